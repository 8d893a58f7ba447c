/*
 * Stand-in for Google Pay (play-services-wallet), which no registry here serves: only the members
 * that the app calls. A billing service, so it answers unpaid: never ready to pay, and every
 * payment request ends as cancelled.
 */
package com.google.android.gms.wallet.contract;

import com.google.android.gms.common.api.Status;

/** The result of a finished task and the status that it ended with. */
public final class ApiTaskResult<T> {
    private final T result;
    private final Status status;

    ApiTaskResult(T result, Status status) {
        this.result = result;
        this.status = status;
    }

    public T getResult() {
        return result;
    }

    public Status getStatus() {
        return status;
    }
}
