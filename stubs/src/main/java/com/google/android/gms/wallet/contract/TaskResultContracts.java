/*
 * Stand-in for Google Pay (play-services-wallet), which no registry here serves: only the members
 * that the app calls. A billing service, so it answers unpaid: never ready to pay, and every
 * payment request ends as cancelled.
 */
package com.google.android.gms.wallet.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.PaymentData;

public final class TaskResultContracts {
    private TaskResultContracts() {
    }

    /**
     * Hands the result of a finished payment task back at once; no payment sheet is shown.
     */
    public static final class GetPaymentDataResult extends ActivityResultContract<Task<PaymentData>, ApiTaskResult<PaymentData>> {
        @Override
        public Intent createIntent(Context context, Task<PaymentData> task) {
            return new Intent();
        }

        @Override
        public SynchronousResult<ApiTaskResult<PaymentData>> getSynchronousResult(Context context, Task<PaymentData> task) {
            return new SynchronousResult<>(resultOf(task));
        }

        @Override
        public ApiTaskResult<PaymentData> parseResult(int resultCode, Intent intent) {
            return new ApiTaskResult<>(null, new Status(CommonStatusCodes.CANCELED));
        }

        private static ApiTaskResult<PaymentData> resultOf(Task<PaymentData> task) {
            if (task.isCanceled()) {
                return new ApiTaskResult<>(null, new Status(CommonStatusCodes.CANCELED));
            }
            if (task.isSuccessful()) {
                return new ApiTaskResult<>(task.getResult(), new Status(CommonStatusCodes.SUCCESS));
            }
            Exception error = task.getException();
            if (error instanceof ApiException) {
                return new ApiTaskResult<>(null, ((ApiException) error).getStatus());
            }
            return new ApiTaskResult<>(null, new Status(CommonStatusCodes.INTERNAL_ERROR, String.valueOf(error)));
        }
    }
}
