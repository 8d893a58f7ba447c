/*
 * Builds a centered, plain-text title control from a string, using the bank-title style and
 * margins from a UiCustomizer. The constructor creates and lays out the TextView, and getView
 * hands it to the caller.
 */
package com.galrabex.uimanager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Centered title control with no input; like GalrabexTextView, it always passes validation and
 * returns null for input and request data.
 */
class GalrabexTextViewBankTitle implements IControl {

    private Context mContext;
    private TextView mTextView;

    private UiCustomizer mUiCustomizer;

    public GalrabexTextViewBankTitle(Context context, String text, UiCustomizer uiCustomizer) {
        mContext = context;
        // A null customizer is replaced with a default one, so the bank-title getters below always
        // have an object to call.
        mUiCustomizer = uiCustomizer == null ? new UiCustomizer() : uiCustomizer;
        // A style of 0 means no custom style; otherwise the resource is passed to TextView as its
        // default style.
        if (mUiCustomizer.getTextViewBankTitleStyle() != 0) {
            mTextView = new TextView(context, null, 0, mUiCustomizer.getTextViewBankTitleStyle());
        } else {
            mTextView = new TextView(context);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The dp margins are converted to pixels for this display's density.
        layoutParams.setMargins(
                Utils.dpToPixels(mContext, mUiCustomizer.getTextViewBankTitleMarginsInDP().getStart()),
                Utils.dpToPixels(mContext, mUiCustomizer.getTextViewBankTitleMarginsInDP().getTop()),
                Utils.dpToPixels(mContext, mUiCustomizer.getTextViewBankTitleMarginsInDP().getEnd()),
                Utils.dpToPixels(mContext, mUiCustomizer.getTextViewBankTitleMarginsInDP().getBottom())
        );
        // Two kinds of centering are set. layoutParams.gravity places the view within a parent
        // LinearLayout, while setGravity centers the text inside the view, which matters because
        // the width is MATCH_PARENT.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        mTextView.setLayoutParams(layoutParams);
        // Set as plain text: unlike GalrabexTextView, there is no HTML parsing and no clickable
        // links.
        mTextView.setText(text);
    }

    @Override
    public View getView() {
        return mTextView;
    }

    @Override
    public UiInput getUiInput() {
        return null;
    }

    @Override
    public boolean isDataValid() {
        return true;
    }

    @Override
    public void setInvalidDataError() {

    }

    @Override
    public UiInputRequestDTO getUiInputRequestDTO() {
        return null;
    }

}
