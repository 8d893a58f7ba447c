/*
 * Gson mapping of one list entry: a label, country, country flag URL, country code, image URL and
 * a nested UiAction. Only getters exist here, so values come from the JSON keys, and any missing
 * key yields null.
 */
package com.galrabex.uimanager;

import com.google.gson.annotations.SerializedName;

class UiList {
    @SerializedName("label")
    private String label;
    @SerializedName("country")
    private String country;
    @SerializedName("countryFlagUrl")
    private String countryFlagUrl;
    @SerializedName("countryCode")
    private String countryCode;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("action")
    private UiAction action;

    UiAction getAction() {
        return action;
    }

    String getImageUrl() {
        return imageUrl;
    }

    String getLabel() {
        return label;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryFlagUrl() {
        return countryFlagUrl;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
