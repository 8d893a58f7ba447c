/*
 * Lists the kinds of input control. Gson's SerializedName maps each exact JSON string to the
 * constant of the same name, both when parsing and when writing.
 */
package com.galrabex.uimanager;

import com.google.gson.annotations.SerializedName;

enum InputType {
    @SerializedName("INPUT")
    INPUT,
    @SerializedName("TEXTAREA")
    TEXTAREA,
    @SerializedName("DROPDOWN")
    DROPDOWN,
    @SerializedName("HIDDEN")
    HIDDEN,
    @SerializedName("IBAN")
    IBAN,
    @SerializedName("PASSWORD")
    PASSWORD,
    @SerializedName("GENERIC_DROPDOWN")
    GENERIC_DROPDOWN,
    @SerializedName("DATE")
    DATE,
}
