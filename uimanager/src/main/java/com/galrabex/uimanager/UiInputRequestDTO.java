package com.galrabex.uimanager;

import com.google.gson.annotations.SerializedName;

/**
 * One input's name and value as posted to the action URL of a form.
 */
class UiInputRequestDTO {
    @SerializedName("name")
    private String name;
    @SerializedName("value")
    private String value;

    UiInputRequestDTO(String name, String value) {
        this.name = name;
        this.value = value;
    }

    String getValue() {
        return value;
    }
}
