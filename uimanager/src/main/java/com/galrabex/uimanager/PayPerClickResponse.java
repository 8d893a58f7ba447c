/*
 * Holds one pay-by-click record as mapped from JSON. Each private field names its JSON key with
 * @SerializedName, and since there are only getters, values get in through reflection such as
 * Gson's, not through setters. When a key is missing, a String or List field stays null and a
 * number field stays zero. Dates, statuses and flags stay as the raw text received, because
 * nothing here parses or checks them.
 */
package com.galrabex.uimanager;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayPerClickResponse {
    /**
     * Because this is a primitive int, a missing or null id reads as 0, so an absent id cannot be
     * told apart from a real id of 0.
     */
    @SerializedName("id")
    private int id;

    public int getId() {
        return id;
    }

    /**
     * Kept as the raw text received, since no date format is assumed or parsed; fromDate, endDate,
     * payDate and documentDate are handled the same way.
     */
    @SerializedName("dateCreated")
    private String dateCreated;

    public String getDateCreated() {
        return dateCreated;
    }

    /**
     * Stored as a double, so amounts with cents may not be exact in binary; 0.1, for example, is
     * held only approximately.
     */
    @SerializedName("sum")
    private double sum;

    public double getSum() {
        return sum;
    }

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

    @SerializedName("description")
    private String description;

    public String getDescription() {
        return description;
    }


    @SerializedName("link")
    private String link;

    public String getLink() {
        return link;
    }


    @SerializedName("qr")
    private String qr;

    public String getQr() {
        return qr;
    }

    @SerializedName("type")
    private String type;

    public String getType() {
        return type;
    }

    @SerializedName("currency")
    private String currency;

    public String getCurrency() {
        return currency;
    }

    /**
     * Like id, a missing merchantId reads as 0.
     */
    @SerializedName("merchantId")
    private int merchantId;

    public int getMerchantId() {
        return merchantId;
    }

    @SerializedName("merchantName")
    private String merchantName;

    public String getMerchantName() {
        return merchantName;
    }

    @SerializedName("objectId")
    private String objectId;

    public String getObjectId() {
        return objectId;
    }

    @SerializedName("objectName")
    private String objectName;

    public String getObjectName() {
        return objectName;
    }

    @SerializedName("payDate")
    private String payDate;

    public String getPayDate() {
        return payDate;
    }

    /**
     * Kept as free text, so no fixed set of status values is enforced here.
     */
    @SerializedName("payStatus")
    private String payStatus;

    public String getPayStatus() {
        return payStatus;
    }

    @SerializedName("qrHash")
    private String qrHash;

    public String getQrHash() {
        return qrHash;
    }

    @SerializedName("iban")
    private String iban;

    public String getIban() {
        return iban;
    }

    @SerializedName("publicHash")
    private String publicHash;

    public String getPublicHash() {
        return publicHash;
    }

    @SerializedName("hookHash")
    private String hookHash;

    public String getHookHash() {
        return hookHash;
    }

    @SerializedName("checkHash")
    private String checkHash;

    public String getCheckHash() {
        return checkHash;
    }

    @SerializedName("consumer")
    private String consumer;

    public String getConsumer() {
        return consumer;
    }

    /**
     * Kept as a String, not a boolean, so when Gson reads a JSON true or false here, it becomes
     * the text true or false.
     */
    @SerializedName("repayable")
    private String repayable;

    public String getRepayable() {
        return repayable;
    }

    @SerializedName("redirectUrl")
    private String redirectUrl;

    public String getRedirectUrl() {
        return redirectUrl;
    }

    @SerializedName("userHash")
    private String userHash;

    public String getUserHash() {
        return userHash;
    }

    @SerializedName("lang")
    private String lang;

    public String getLang() {
        return lang;
    }

    @SerializedName("successUrl")
    private String successUrl;

    public String getSuccessUrl() {
        return successUrl;
    }

    @SerializedName("errorUrl")
    private String errorUrl;

    public String getErrorUrl() {
        return errorUrl;
    }

    @SerializedName("ibanSuccessUrl")
    private String ibanSuccessUrl;

    public String getIbanSuccessUrl() {
        return ibanSuccessUrl;
    }

    @SerializedName("ibanErrorUrl")
    private String ibanErrorUrl;

    public String getIbanErrorUrl() {
        return ibanErrorUrl;
    }

    @SerializedName("ibanHookHash")
    private String ibanHookHash;

    public String getIbanHookHash() {
        return ibanHookHash;
    }

    @SerializedName("extraPaymentType")
    private String extraPaymentType;

    public String getExtraPaymentType() {
        return extraPaymentType;
    }

    @SerializedName("regulatoryReportType")
    private String regulatoryReportType;

    public String getRegulatoryReportType() {
        return regulatoryReportType;
    }

    @SerializedName("identifier")
    private String identifier;

    public String getIdentifier() {
        return identifier;
    }

    @SerializedName("identifierType")
    private String identifierType;

    public String getIdentifierType() {
        return identifierType;
    }

    @SerializedName("paymentCategory")
    private String paymentCategory;

    public String getPaymentCategory() {
        return paymentCategory;
    }

    @SerializedName("fromDate")
    private String fromDate;

    public String getFromDate() {
        return fromDate;
    }

    @SerializedName("endDate")
    private String endDate;

    public String getEndDate() {
        return endDate;
    }

    @SerializedName("documentNumber")
    private String documentNumber;

    public String getDocumentNumber() {
        return documentNumber;
    }

    @SerializedName("documentDate")
    private String documentDate;

    public String getDocumentDate() {
        return documentDate;
    }

    @SerializedName("ultimateDebtor")
    private String ultimateDebtor;

    public String getUltimateDebtor() {
        return ultimateDebtor;
    }

    /**
     * This stays null when the key is absent, so callers must check it before iterating.
     */
    @SerializedName("bankHashes")
    private List<String> bankHashes;

    /**
     * Returns the held list itself, so any change made through it changes this object.
     */
    public List<String> getBankHashes() {
        return bankHashes;
    }

}
