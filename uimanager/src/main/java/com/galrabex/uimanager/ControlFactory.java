/*
 * Builds the input control for one form field from the field's type, handing each control the
 * context, the field and the look customizer. The DROPDOWN case alone looks at the passed IBAN: a
 * non-empty one gives a fixed field that shows it, while null or empty gives a popup picker that
 * also takes the popup customizer. A HIDDEN field gets no customizer.
 */
package com.galrabex.uimanager;

import android.content.Context;

class ControlFactory {

    static IControl create(Context context, UiInput uiInput, UiCustomizer customizer, UiAccountsPopupCustomizer popupCustomizer, String passedIban) {

        // A null type falls back to a plain edit text; it must be checked first because switching
        // on a null enum throws NullPointerException.
        if (uiInput.getType() == null) {
            return new GalrabexEditText(context, uiInput, customizer);
        }

        switch (uiInput.getType()) {
            case INPUT:
                return new GalrabexEditText(context, uiInput, customizer);
            case TEXTAREA:
                return new GalrabexTextArea(context, uiInput, customizer);
            case DROPDOWN:
                if(passedIban != null && !passedIban.isEmpty()){
                    return new GalrabexIbanPassedField(context, uiInput, passedIban, customizer);
                }else{
                    return new GalrabexIbanPopupSelector(context, uiInput, passedIban, customizer, popupCustomizer);
                }
            case HIDDEN:
                return new GalrabexHidden(context, uiInput);
            case IBAN:
                return new GalrabexIbanField(context, uiInput, customizer);
            case PASSWORD:
                return new GalrabexPasswordField(context, uiInput, customizer);
            case GENERIC_DROPDOWN:
                return new GalrabexGenericDropdown(context, uiInput, customizer);
            case DATE:
                return new GalrabexDatePicker(context, uiInput, customizer);
        }

        // Reached only for a type the switch does not list, so callers get null for it.
        return null;
    }
}
