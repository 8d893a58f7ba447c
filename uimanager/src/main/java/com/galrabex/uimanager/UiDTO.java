/*
 * Top-level Gson mapping of a response holding a list array and a form object. Either one is null
 * when its key is missing from the JSON.
 */
package com.galrabex.uimanager;

import com.google.gson.annotations.SerializedName;

class UiDTO {
    @SerializedName("list")
    private UiList[] list;
    @SerializedName("form")
    private UiForm form;

    UiList[] getList() {
        return list;
    }

    void setList(UiList[] list) {
        this.list = list;
    }

    public UiForm getForm() {
        return form;
    }

    public void setForm(UiForm form) {
        this.form = form;
    }
}
