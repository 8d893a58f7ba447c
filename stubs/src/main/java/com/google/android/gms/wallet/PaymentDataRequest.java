/*
 * Stand-in for Google Pay (play-services-wallet), which no registry here serves: only the members
 * that the app calls. A billing service, so it answers unpaid: never ready to pay, and every
 * payment request ends as cancelled.
 */
package com.google.android.gms.wallet;

public final class PaymentDataRequest {
    private final String json;

    private PaymentDataRequest(String json) {
        this.json = json;
    }

    public static PaymentDataRequest fromJson(String json) {
        return new PaymentDataRequest(json);
    }
}
