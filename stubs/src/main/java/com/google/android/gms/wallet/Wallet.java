/*
 * Stand-in for Google Pay (play-services-wallet), which no registry here serves: only the members
 * that the app calls. A billing service, so it answers unpaid: never ready to pay, and every
 * payment request ends as cancelled.
 */
package com.google.android.gms.wallet;

import android.content.Context;

public final class Wallet {
    private Wallet() {
    }

    public static PaymentsClient getPaymentsClient(Context context, WalletOptions options) {
        return new PaymentsClient();
    }

    /** The options of a client; the stand-in has one environment, so it keeps none. */
    public static final class WalletOptions {
        private WalletOptions() {
        }

        public static final class Builder {
            public Builder setEnvironment(int environment) {
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions();
            }
        }
    }
}
