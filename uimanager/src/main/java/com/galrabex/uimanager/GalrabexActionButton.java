/*
 * Builds a centred, wrap-content button whose style and margins come from a UiCustomizer, or from
 * a default UiCustomizer when none is passed; getView returns the configured button for a
 * LinearLayout parent.
 */
package com.galrabex.uimanager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

class GalrabexActionButton {
    private Context mContext;
    private UiCustomizer mUiCustomizer;
    private Button mButton;

    public GalrabexActionButton(Context context, UiCustomizer uiCustomizer) {
        mContext = context;
        mUiCustomizer = uiCustomizer != null ? uiCustomizer : new UiCustomizer() ;

        // A style of 0 means no style was set, so the plain constructor is used instead of the
        // four-argument one that applies the style.
        if (mUiCustomizer.getActionButtonStyle() != 0) {
            mButton = new Button(mContext, null, 0, mUiCustomizer.getActionButtonStyle());
        } else {
            mButton = new Button(context);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Each margin is held in dp and converted to pixels on its own; start and end fill the
        // left and right slots.
        layoutParams.setMargins(
                Utils.dpToPixels(context, mUiCustomizer.getActionButtonMarginsInDP().getStart()),
                Utils.dpToPixels(context, mUiCustomizer.getActionButtonMarginsInDP().getTop()),
                Utils.dpToPixels(context, mUiCustomizer.getActionButtonMarginsInDP().getEnd()),
                Utils.dpToPixels(context, mUiCustomizer.getActionButtonMarginsInDP().getBottom())
        );
        mButton.setLayoutParams(layoutParams);
    }

    View getView() {
        return mButton;
    }
}
