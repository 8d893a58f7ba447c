/*
 * A plain data holder for a budget payment request that Gson turns into JSON. The constructor sets
 * every field once, and each field is written under the key in its SerializedName, for example
 * language as lang. There are no getters or setters, so nothing can change the values after
 * construction except reflection such as Gson's.
 */
package com.galrabex.uimanager;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BudgetPaymentData {
    /**
     * A primitive double, so it is always written as a JSON number, 0.0 when not given, and
     * amounts like 10.1 keep binary rounding.
     */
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

    /**
     * The caller's list is stored by reference, not copied, so changes made to it before
     * serialization show up in the JSON.
     */
    @SerializedName("useOnlySelectedBankHashes")
    private List<String> useOnlySelectedBankHashes;

    @SerializedName("lang")
    private String language;


    @SerializedName("identifier")
    private String identifier;

    @SerializedName("identifierType")
    private String identifierType;

    @SerializedName("ultimateDebtor")
    private String ultimateDebtor;


    /**
     * Parameters follow field order; description comes before currency here, unlike the
     * WithoutForm payload.
     */
    public BudgetPaymentData(double sum, String description, String currency, String merchant, String toIban, String publicHash,
                             List<String> useOnlySelectedBankHashes, String language, String identifier, String identifierType, String ultimateDebtor) {
        this.sum = sum;
        this.description = description;
        this.currency = currency;
        this.merchant = merchant;
        this.toIban = toIban;
        this.publicHash = publicHash;
        this.useOnlySelectedBankHashes = useOnlySelectedBankHashes;
        this.language = language;
        this.identifier = identifier;
        this.identifierType = identifierType;
        this.ultimateDebtor = ultimateDebtor;
    }

}
