/*
 * Stand-in for Google Pay (play-services-wallet), which no registry here serves: only the members
 * that the app calls. A billing service, so it answers unpaid: never ready to pay, and every
 * payment request ends as cancelled.
 */
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    PaymentsClient() {
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(false);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        return Tasks.forCanceled();
    }
}
