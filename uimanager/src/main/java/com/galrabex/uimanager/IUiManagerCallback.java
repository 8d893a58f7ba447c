package com.galrabex.uimanager;

/**
 * Interface for payments result
 */
public interface IUiManagerCallback {
    /**
     * If payment has been successfully completed.
     *
     * @param responseDataJson json response data.
     */
    void onSuccess(String responseDataJson);

    /**
     * On payment consent.
     *
     * @param uniqueConsentToken the unique consent token.
     */
    void onPaymentConsent(String uniqueConsentToken);

    /**
     * when payment is failed.
     */
    void onError();

    /**
     * Invoked when the user cancels the payment.
     */
    void onCancel();

    /**
     * Invoked on a timeout.
     */
    void onTimeout();

    /**
     * Invoked on a communication error.
     */
    void onCommunicationError(Throwable throwable);
}
