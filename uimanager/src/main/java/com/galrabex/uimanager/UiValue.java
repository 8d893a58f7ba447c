package com.galrabex.uimanager;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped value of an input: its preset value and, for dropdowns, the options to pick from.
 */
class UiValue {
    @SerializedName("value")
    private String value;
    @SerializedName("options")
    private DropdownItem[] options;

    String getValue() {
        return value;
    }

    DropdownItem[] getOptions() {
        return options;
    }
}
