/*
 * Gson mapping for the single label key of a form's action trigger, which is null when the key is
 * absent.
 */
package com.galrabex.uimanager;

import com.google.gson.annotations.SerializedName;

class UiActionTrigger {
    @SerializedName("label")
    private String label;

    String getLabel() {
        return label;
    }

    void setLabel(String label) {
        this.label = label;
    }
}
