/*
 * Gson target for a step response holding a UiScaDTO under "ui", a lastStep flag that stays false
 * when missing, and a result of any shape.
 */
package com.galrabex.uimanager;

import com.google.gson.annotations.SerializedName;

class UiScaResponseDTO {
	@SerializedName("ui")
	private UiScaDTO ui;
	@SerializedName("lastStep")
	private boolean lastStep;
	/**
	 * Because this is declared as Object, Gson fills it with maps, lists, Double, String or
	 * Boolean, so JSON numbers arrive as Double.
	 */
	@SerializedName("result")
	private Object result;

	UiScaResponseDTO() {
	}

	UiScaDTO getUi() {
		return ui;
	}

	void setUi(UiScaDTO ui) {
		this.ui = ui;
	}

	public boolean isLastStep() {
		return lastStep;
	}

	public void setLastStep(boolean lastStep) {
		this.lastStep = lastStep;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}
}
