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
        return new PaymentsClient(options.environment);
    }

    public static final class WalletOptions {
        final int environment;

        private WalletOptions(int environment) {
            this.environment = environment;
        }

        public static final class Builder {
            private int environment = WalletConstants.ENVIRONMENT_TEST;

            public Builder setEnvironment(int environment) {
                this.environment = environment;
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions(environment);
            }
        }
    }
}
