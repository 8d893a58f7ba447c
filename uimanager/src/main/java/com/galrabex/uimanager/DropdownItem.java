/*
 * One selectable entry, built by Gson from JSON whose keys match the SerializedName values; the
 * account picker reads its IBAN, bank name and light logo for each row. Label, value and image
 * have getters but no setters, so only deserialization fills them.
 */
package com.galrabex.uimanager;

import com.google.gson.annotations.SerializedName;

public class DropdownItem {

    @SerializedName("darkLogo")
    private String darkLogo;
    @SerializedName("label")
    private String label;
    @SerializedName("value")
    private String value;
    @SerializedName("bankName")
    private String bankName;
    @SerializedName("iban")
    private String iban;
    @SerializedName("liteLogo")
    private String liteLogo;
    /**
     * A missing ibanId key leaves the default 0, since the field is a primitive long.
     */
    @SerializedName("ibanId")
    private long ibanId;
    @SerializedName("image")
    private String image;

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getLiteLogo() {
        return liteLogo;
    }

    public void setLiteLogo(String liteLogo) {
        this.liteLogo = liteLogo;
    }

    public String getDarkLogo() {
        return darkLogo;
    }

    public void setDarkLogo(String darkLogo) {
        this.darkLogo = darkLogo;
    }

    public long getIbanId() {
        return ibanId;
    }

    public void setIbanId(long ibanId) {
        this.ibanId = ibanId;
    }

    public String getImage() {
        return image;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

}
