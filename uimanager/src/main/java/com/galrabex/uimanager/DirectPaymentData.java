/*
 * Gson request body for a payment with description, currency, public hash, target IBAN, e-mail
 * notification flag and amount, each under its SerializedName key; with no getters, its values are
 * set once by the constructor and read only by reflection such as Gson's.
 */
package com.galrabex.uimanager;

import com.google.gson.annotations.SerializedName;

public class DirectPaymentData {

    @SerializedName("description")
    private String description;
    @SerializedName("currency")
    private String currency;
    @SerializedName("publicHash")
    private String publicHash;
    @SerializedName("toIban")
    private String toIban;
    @SerializedName("emailNotification")
    private boolean emailNotification;
    @SerializedName("sum")
    private double sum;

    public DirectPaymentData(String description, String currency, String publicHash, String toIban,
                             boolean emailNotification, double sum) {
        this.description = description;
        this.currency = currency;
        this.publicHash = publicHash;
        this.toIban = toIban;
        this.emailNotification = emailNotification;
        this.sum = sum;
    }
}
