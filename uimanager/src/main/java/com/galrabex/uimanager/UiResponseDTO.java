/*
 * Gson target for one UI step response: a screen description, flags for the last step and for
 * closing the window, a header, and result and consent kept as raw JSON trees for later parsing.
 * Missing boolean keys stay false and missing objects stay null.
 */
package com.galrabex.uimanager;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

class UiResponseDTO {

	@SerializedName("ui")
	private UiDTO ui;
	@SerializedName("lastStep")
	private boolean lastStep;
	@SerializedName("result")
	private JsonElement result;
	@SerializedName("header")
	private UiHeader header;
	@SerializedName("consent")
	private JsonElement consent;
	@SerializedName("closeWindow")
	private boolean closeWindow;

	UiDTO getUi() {
		return ui;
	}

	void setUi(UiDTO ui) {
		this.ui = ui;
	}

	public boolean isLastStep() {
		return lastStep;
	}

	public JsonElement getResult() {
		return result;
	}

	public UiHeader getHeader() {
		return header;
	}

	public JsonElement getConsent() {
		return consent;
	}

	public boolean isCloseWindow() {
		return closeWindow;
	}

}
