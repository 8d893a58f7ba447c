/*
 * Payment request body for Gson: each field is written under the JSON key in its SerializedName,
 * covering description, currency, public hash, target IBAN, e-mail flag and amount, plus
 * identifier, identifier type and ultimate debtor. The class has no getters or setters, so values
 * are fixed at construction and read only by reflection such as Gson's.
 */
package com.galrabex.uimanager;

import com.google.gson.annotations.SerializedName;

public class DirectBudgetPaymentData {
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
    /**
     * The amount is a double, so it is serialized as a JSON number such as 12.5 rather than a
     * string.
     */
    @SerializedName("sum")
    private double sum;
    @SerializedName("identifier")
    private String identifier;
    @SerializedName("identifierType")
    private String identifierType;
    @SerializedName("ultimateDebtor")
    private String ultimateDebtor;

    public DirectBudgetPaymentData(String description, String currency, String publicHash, String toIban,
                                   boolean emailNotification, double sum, String identifier, String identifierType,
                                   String ultimateDebtor) {
        this.description = description;
        this.currency = currency;
        this.publicHash = publicHash;
        this.toIban = toIban;
        this.emailNotification = emailNotification;
        this.sum = sum;
        this.identifier = identifier;
        this.identifierType = identifierType;
        this.ultimateDebtor = ultimateDebtor;
    }
}
