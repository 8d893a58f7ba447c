/*
 * Gson mapping of one form input: its label, name, required flag, validation string, type and
 * value. Keys missing from the JSON leave the matching object fields null and required false.
 */
package com.galrabex.uimanager;

import com.google.gson.annotations.SerializedName;

class UiInput {
    @SerializedName("label")
    private String label;
    @SerializedName("name")
    private String name;
    /**
     * When the JSON has no required key, this deserializes as false, so isRequired returns false
     * unless the JSON sets it.
     */
    @SerializedName("required")
    private boolean required;
    @SerializedName("validation")
    private String validation;
    @SerializedName("type")
    private InputType type;
    @SerializedName("value")
    private UiValue value;

    String getLabel() {
        return label;
    }

    void setLabel(String label) {
        this.label = label;
    }

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    boolean isRequired() {
        return required;
    }

    void setRequired(boolean required) {
        this.required = required;
    }

    String getValidation() {
        return validation;
    }

    void setValidation(String validation) {
        this.validation = validation;
    }

    public InputType getType() {
        return type;
    }

    public void setType(InputType type) {
        this.type = type;
    }

    public UiValue getValue() {
        return value;
    }

    public void setValue(UiValue value) {
        this.value = value;
    }
}
