/*
 * Gson mapping of a label. getLblCode returns an empty string when lblCode is missing, while
 * getLbl returns null. Only lbl has a setter.
 */
package com.galrabex.uimanager;

import com.google.gson.annotations.SerializedName;

class UiLabel {
    @SerializedName("lbl")
    private String lbl;
    @SerializedName("lblCode")
    private String lblCode;

    String getLbl() {
        return lbl;
    }

    public String getLblCode() {
        return this.lblCode == null ? "" : this.lblCode;
    }

    void setLbl(String lbl) {
        this.lbl = lbl;
    }
}
