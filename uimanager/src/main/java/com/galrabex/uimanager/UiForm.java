/*
 * Gson mapping of a form: the action, the trigger carrying its label, and arrays of inputs and
 * labels. A missing key leaves its field null, so an absent inputs key gives null, not an empty
 * array.
 */
package com.galrabex.uimanager;

import com.google.gson.annotations.SerializedName;

class UiForm {
    @SerializedName("action")
    private UiAction action;
    @SerializedName("actionTrigger")
    private UiActionTrigger actionTrigger;
    @SerializedName("inputs")
    private UiInput[] inputs;
    @SerializedName("labels")
    private UiLabel[] labels;

    UiAction getAction() {
        return action;
    }

    void setAction(UiAction action) {
        this.action = action;
    }

    UiActionTrigger getActionTrigger() {
        return actionTrigger;
    }

    void setActionTrigger(UiActionTrigger actionTrigger) {
        this.actionTrigger = actionTrigger;
    }

    UiInput[] getInputs() {
        return inputs;
    }

    void setInputs(UiInput[] inputs) {
        this.inputs = inputs;
    }

    UiLabel[] getLabels() {
        return labels;
    }

    void setLabels(UiLabel[] labels) {
        this.labels = labels;
    }
}
