/*
 * Static helpers for dp-to-pixel conversion, showing an error dialog, case-insensitive label
 * lookup, and IBAN checks through IbanValidator.
 */
package com.galrabex.uimanager;

import android.content.Context;

class Utils {

	static int dpToPixels(Context context, int dp) {
		float displayDensity = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds non-negative results to the nearest pixel: 5 dp at
		// density 1.5 gives (int) 8.0 = 8, and 3 dp gives (int) 5.0 = 5.
		return (int) (dp * displayDensity + 0.5f);
	}

	static void showErrorMessage(Context context,
								 String message, UiMessageDialogCustomizer customizer) {
		DialogMessage dialogMessage = new DialogMessage(customizer);
		dialogMessage.setTitle(context.getString(R.string.error_message_title));
		dialogMessage.setMessage(message);
		dialogMessage.show(context);
	}

	/**
	 * Codes match regardless of case. A null array, or a label whose code is null, throws
	 * NullPointerException.
	 */
	static boolean uiLabelIsInList(String lblCode, UiLabel[] labels) {
		for (UiLabel label : labels) {
			if (label.getLblCode().equalsIgnoreCase(lblCode)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * When codes repeat, the first matching label's text is returned; with no match the result is
	 * an empty string.
	 */
	static String getUiLabelTextByCode(String lblCode, UiLabel[] labels) {
		for (UiLabel label : labels) {
			if (label.getLblCode().equalsIgnoreCase(lblCode)) {
				return label.getLbl();
			}
		}
		return "";
	}

	static boolean isIbanValid(String iban) {
		return IbanValidator.isValid(iban);
	}
}
