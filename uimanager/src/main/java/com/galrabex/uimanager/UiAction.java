/*
 * Gson maps one JSON action object onto these fields by the keys given in SerializedName. Keys
 * absent from the JSON leave the strings and the array null and external false. Instances are
 * nested in UiForm and UiList.
 */
package com.galrabex.uimanager;

import com.google.gson.annotations.SerializedName;

class UiAction {
    @SerializedName("contentType")
    private String contentType;
    @SerializedName("inputs")
    private String[] inputs;
    @SerializedName("target")
    private String target;
    @SerializedName("url")
    private String url;
    @SerializedName("startUrl")
    private String startUrl;
    @SerializedName("endUrl")
    private String endUrl;
    /**
     * This flag has a getter but no setter here, so it keeps whatever the external key held, or
     * false.
     */
    @SerializedName("external")
    private boolean external;

    String getContentType() {
        return contentType;
    }

    void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Returns the array itself, so changes to its elements are visible through this object.
     */
    String[] getInputs() {
        return inputs;
    }

    void setInputs(String[] inputs) {
        this.inputs = inputs;
    }

    String getTarget() {
        return target;
    }

    void setTarget(String target) {
        this.target = target;
    }

    String getUrl() {
        return url;
    }

    void setUrl(String url) {
        this.url = url;
    }

    public String getStartUrl() {
        return startUrl;
    }

    public void setStartUrl(String startUrl) {
        this.startUrl = startUrl;
    }

    public String getEndUrl() {
        return endUrl;
    }

    public void setEndUrl(String endUrl) {
        this.endUrl = endUrl;
    }

    public boolean isExternal() {
        return external;
    }
}
