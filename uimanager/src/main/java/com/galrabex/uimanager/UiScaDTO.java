/*
 * Gson target that reads only the "form" key into a UiForm, leaving it null when absent.
 */
package com.galrabex.uimanager;

import com.google.gson.annotations.SerializedName;

class UiScaDTO {
	@SerializedName("form")
	private UiForm form;

	UiScaDTO() {
	}

	UiForm getForm() {
		return form;
	}

	void setForm(UiForm form) {
		this.form = form;
	}
}
