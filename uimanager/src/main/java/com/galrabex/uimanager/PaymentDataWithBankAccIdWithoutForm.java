/*
 * Payment data that MainActivity builds for IrisUiManager.createPayWithBankAccIdWithoutForm; it
 * maps to JSON through its @SerializedName keys and is set once by its constructor, with no
 * getters or setters.
 */
package com.galrabex.uimanager;

import com.google.gson.annotations.SerializedName;

public class PaymentDataWithBankAccIdWithoutForm {
    @SerializedName("sum")
    private double sum;

    @SerializedName("currency")
    private String currency;

    @SerializedName("description")
    private String description;

    @SerializedName("receiverName")
    private String receiverName;

    @SerializedName("receiverIban")
    private String receiverIban;

    @SerializedName("bankAccountId")
    private int bankAccountId;

    @SerializedName("emailNotification")
    private boolean emailNotification;

    @SerializedName("publicHash")
    private String publicHash;

    /**
     * The parameters follow the field order; MainActivity passes 0.01 BGN, bank account id 145364,
     * false for emailNotification and the literal text string as the public hash.
     */
    public PaymentDataWithBankAccIdWithoutForm(double sum, String currency, String description, String receiverName, String receiverIban, int bankAccountId, boolean emailNotification, String publicHash) {
        this.sum = sum;
        this.currency = currency;
        this.description = description;
        this.receiverName = receiverName;
        this.receiverIban = receiverIban;
        this.bankAccountId = bankAccountId;
        this.emailNotification = emailNotification;
        this.publicHash = publicHash;
    }
}
