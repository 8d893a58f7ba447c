/*
 * Request body for a payment, written to JSON under its @SerializedName keys; the constructor
 * fills it once, and it has no getters or setters.
 */
package com.galrabex.uimanager;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentData {
    @SerializedName("sum")
    private double sum;

    @SerializedName("description")
    private String description;

    @SerializedName("currency")
    private String currency;

    @SerializedName("merchant")
    private String merchant;

    @SerializedName("toIban")
    private String toIban;

    @SerializedName("publicHash")
    private String publicHash;

    @SerializedName("useOnlySelectedBankHashes")
    private List<String> useOnlySelectedBankHashes;

    /**
     * The arguments put currency before description, unlike the field order, so swapping those two
     * String arguments would still compile without warning.
     */
    public PaymentData(double sum, String currency, String description, String merchant, String toIban, String publicHash, List<String> useOnlySelectedBankHashes) {
        this.sum = sum;
        this.description = description;
        this.currency = currency;
        this.merchant = merchant;
        this.toIban = toIban;
        this.publicHash = publicHash;
        this.useOnlySelectedBankHashes = useOnlySelectedBankHashes;
    }
}
