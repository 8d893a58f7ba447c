/*
 * Stand-in for Google Pay (play-services-wallet), which no registry here serves: only the members
 * that the app calls. A billing service, so it answers unpaid: never ready to pay, and every
 * payment request ends as cancelled.
 */
package com.google.android.gms.wallet;

public final class IsReadyToPayRequest {
    private final String json;

    private IsReadyToPayRequest(String json) {
        this.json = json;
    }

    public static IsReadyToPayRequest fromJson(String json) {
        return new IsReadyToPayRequest(json);
    }
}
