/*
 * Builds a read-only text control from an HTML string, styled and spaced by a UiCustomizer. The
 * constructor does all the work. The IControl methods report no input, no request data and a valid
 * state, so a form treats the control as display only.
 */
package com.galrabex.uimanager;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class GalrabexTextView implements IControl {

    private Context mContext;
    private TextView mTextView;

    private UiCustomizer mUiCustomizer;

    public GalrabexTextView(Context context, String text, UiCustomizer uiCustomizer) {
        mContext = context;
        // A null customizer falls back to a default UiCustomizer, so the style and margin getters
        // below always have an object to call.
        mUiCustomizer = uiCustomizer == null ? new UiCustomizer() : uiCustomizer;
        // A style of 0 means no style is set; otherwise the four-argument TextView constructor
        // applies that resource as the default style.
        if (mUiCustomizer.getTextViewStyle() != 0) {
            mTextView = new TextView(context, null, 0, mUiCustomizer.getTextViewStyle());
        } else {
            mTextView = new TextView(context);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Margins are stored in dp and converted to pixels for the current display.
        layoutParams.setMargins(
                Utils.dpToPixels(mContext, mUiCustomizer.getTextViewMarginsInDP().getStart()),
                Utils.dpToPixels(mContext, mUiCustomizer.getTextViewMarginsInDP().getTop()),
                Utils.dpToPixels(mContext, mUiCustomizer.getTextViewMarginsInDP().getEnd()),
                Utils.dpToPixels(mContext, mUiCustomizer.getTextViewMarginsInDP().getBottom())
        );

        mTextView.setLayoutParams(layoutParams);
        // From API level 24 the overload of Html.fromHtml that takes flags is used, with 0 meaning
        // legacy mode; older levels use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mTextView.setText(Html.fromHtml(text, 0));
        } else {
            mTextView.setText(Html.fromHtml(text));
        }
        // LinkMovementMethod makes links parsed from the HTML clickable.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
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
    public UiInputRequestDTO getUiInputRequestDTO(){
        return null;

    }
}
