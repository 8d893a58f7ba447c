/*
 * Restricts a text field to upper-case letters and digits and checks its content as an IBAN on
 * validation.
 */
package com.galrabex.uimanager;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

class GalrabexIbanField extends GalrabexEditText {

    GalrabexIbanField(Context context, UiInput uiInput, UiCustomizer uiGeneralCustomizer) {
        super(context, uiInput, uiGeneralCustomizer);
        final EditText editText = (EditText) super.getView();
        final InputFilter alphanumericFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // An empty source is a deletion and must pass through unchanged.
                if (source.equals("")) { // for backspace
                    return source;
                }
                if (source.toString().matches("[A-Z\\d]+")) {
                    return source;
                }
                return "";
            }
        };
        // Filters run in array order, so AllCaps turns typed "de" into "DE" before the character
        // check; an insertion containing any other character, such as a space in pasted "DE 89",
        // is dropped as a whole.
        editText.setFilters(new InputFilter[]{new InputFilter.AllCaps(), alphanumericFilter});
    }

    @Override
    public boolean isDataValid() {
        boolean result = Utils.isIbanValid(getValue());

        if (result) {
            super.setBackground();
        } else {
            super.setErrorBackground();
        }

        return result;
    }
}
