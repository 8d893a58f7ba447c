package com.galrabex.uimanager;

import android.content.Context;
import android.view.Gravity;

/**
 * Multi-line variant of GalrabexEditText. Equal min and max keep the box exactly three lines tall,
 * with text starting at the top.
 */
class GalrabexTextArea extends GalrabexEditText {

    GalrabexTextArea(Context context, UiInput uiInput, UiCustomizer uiCustomizer) {
        super(context, uiInput, uiCustomizer);
        mEditText.setSingleLine(false);
        mEditText.setMinLines(3);
        mEditText.setMaxLines(3);
        mEditText.setGravity(Gravity.TOP);
    }
}
