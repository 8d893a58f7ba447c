/*
 * Turns the inherited edit text into a masked password field inside a Material TextInputLayout
 * with a show/hide toggle icon. The wrapper, not the edit text, receives the margins and minimum
 * height, and getView returns it, so callers place the wrapper in their layout.
 */
package com.galrabex.uimanager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;

class GalrabexPasswordField extends GalrabexEditText {

    private TextInputLayout mTextInputLayout;

    GalrabexPasswordField(Context context, UiInput uiInput, UiCustomizer uiGeneralCustomizer) {
        super(context, uiInput, uiGeneralCustomizer);

        mTextInputLayout = new TextInputLayout(context, null, 0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        if (mUiCustomizer.getDataFieldHeight() > 0) {
            mTextInputLayout.setMinimumHeight(Utils.dpToPixels(context, mUiCustomizer.getDataFieldHeight()));
        }

        lp.setMargins(Utils.dpToPixels(context, uiGeneralCustomizer.getDataFieldMarginsInDP().getStart()),
                Utils.dpToPixels(context, uiGeneralCustomizer.getDataFieldMarginsInDP().getTop()),
                Utils.dpToPixels(context, uiGeneralCustomizer.getDataFieldMarginsInDP().getEnd()),
                Utils.dpToPixels(context, uiGeneralCustomizer.getDataFieldMarginsInDP().getBottom()));
        mTextInputLayout.setLayoutParams(lp);

        // The end icon toggles masking; its tint comes from the customizer, and the floating hint
        // is turned off.
        mTextInputLayout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
        mTextInputLayout.setEndIconTintList(ColorStateList.valueOf(mUiCustomizer.getPasswordToggleTintColor()));
        mTextInputLayout.setHintEnabled(false);
        // Both flags are needed: the class selects text input and the variation makes it masked.
        mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        // The edit text becomes the wrapper's child last, after its input type is set.
        mTextInputLayout.addView(mEditText);
    }

    @Override
    public View getView() {
        return mTextInputLayout;
    }
}
