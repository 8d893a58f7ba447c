/*
 * Carries a budget payment request that names the paying account by the numeric bankAccountId and
 * the receiver by receiverName and receiverIban. Gson writes each field under its SerializedName
 * key. The constructor sets every field and no setters exist.
 */
package com.galrabex.uimanager;

import com.google.gson.annotations.SerializedName;

public class BudgetPaymentDataWithBankAccIdWithoutForm {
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

    /**
     * A primitive int, so it is always sent; there is no absent value, only 0.
     */
    @SerializedName("bankAccountId")
    private int bankAccountId;

    /**
     * A primitive boolean, so it always appears in the JSON, false unless set.
     */
    @SerializedName("emailNotification")
    private boolean emailNotification;

    @SerializedName("publicHash")
    private String publicHash;

    @SerializedName("identifier")
    private String identifier;

    @SerializedName("identifierType")
    private String identifierType;

    @SerializedName("ultimateDebtor")
    private String ultimateDebtor;

    /**
     * Currency comes before description here, the reverse of BudgetPaymentData, and because both
     * are Strings, swapped arguments still compile.
     */
    public BudgetPaymentDataWithBankAccIdWithoutForm(double sum, String currency, String description, String receiverName, String receiverIban,
                                                     int bankAccountId, boolean emailNotification, String publicHash, String identifier, String identifierType, String ultimateDebtor) {
        this.sum = sum;
        this.currency = currency;
        this.description = description;
        this.receiverName = receiverName;
        this.receiverIban = receiverIban;
        this.bankAccountId = bankAccountId;
        this.emailNotification = emailNotification;
        this.publicHash = publicHash;
        this.identifier = identifier;
        this.identifierType = identifierType;
        this.ultimateDebtor = ultimateDebtor;
    }
}
