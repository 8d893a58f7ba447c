/*
 * Shows an already chosen IBAN as fixed text and sends the id of the matching option instead of
 * the IBAN itself. The constructor styles and sizes a TextView from the customizer. Both
 * getUiInputRequestDTO and isDataValid resolve the IBAN against the input's options on every call,
 * so validity depends on that lookup finding a match.
 */
package com.galrabex.uimanager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class GalrabexIbanPassedField implements IControl {
    private Context mContext;
    private String mIban;
    protected TextView mEditText;
    protected UiCustomizer mUiCustomizer;
    private UiInput mInput;

    @Override
    public void setInvalidDataError() {

    }

    GalrabexIbanPassedField(Context context, UiInput input, String iban, UiCustomizer uiCustomizer) {
        mContext = context;

        mIban = iban;

        mUiCustomizer = uiCustomizer;
        if (mUiCustomizer == null) {
            mUiCustomizer = new UiCustomizer();
        }

        // A non-zero style resource is applied through the four-argument TextView constructor;
        // otherwise the default style is used.
        if (mUiCustomizer.getEditTextStyle() != 0) {
            mEditText = new TextView(context, null, 0, mUiCustomizer.getEditTextStyle());
        } else {
            mEditText = new TextView(context);
        }
        mInput = input;
        mEditText.setGravity(Gravity.CENTER_VERTICAL);

        mEditText.setText(mIban);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(Utils.dpToPixels(mContext, mUiCustomizer.getDataFieldMarginsInDP().getStart()),
                Utils.dpToPixels(mContext, mUiCustomizer.getDataFieldMarginsInDP().getTop()),
                Utils.dpToPixels(mContext, mUiCustomizer.getDataFieldMarginsInDP().getEnd()),
                Utils.dpToPixels(mContext, mUiCustomizer.getDataFieldMarginsInDP().getBottom()));
        mEditText.setLayoutParams(lp);

        if (mUiCustomizer.getDataFieldHeight() > 0) {
            mEditText.setHeight(Utils.dpToPixels(mContext, mUiCustomizer.getDataFieldHeight()));
        }

        setBackground();
    }

    protected void setBackground() {
        if (mUiCustomizer.getEditTextBackground() != 0) {
            mEditText.setBackgroundResource(mUiCustomizer.getEditTextBackground());
        }
    }

    protected void setErrorBackground() {
        if (mUiCustomizer.getEditTextErrorBackground() != 0) {
            mEditText.setBackgroundResource(mUiCustomizer.getEditTextErrorBackground());
        }
    }

    /**
     * Returns the shown text, which is the IBAN given to the constructor; the request value does
     * not use it.
     */
    String getValue() {
        return mEditText.getText().toString();
    }

    @Override
    public boolean isDataValid() {
        // Valid only when the IBAN matches one of the options, since an unmatched IBAN yields an
        // empty value.
        boolean result = !getUiInputRequestDTO().getValue().isEmpty();

        if (result) {
            setBackground();
        } else {
            setErrorBackground();
        }

        return result;
    }

    @Override
    public UiInputRequestDTO getUiInputRequestDTO() {
        // Matching ignores case and the first matching option wins; for example an IBAN "de89..."
        // matches an option "DE89..." whose ibanId 42 is sent as the text "42". With no match the
        // value stays empty.
        String value = "";
        for (DropdownItem item : mInput.getValue().getOptions()) {
            if (mIban.equalsIgnoreCase(item.getIban())) {
                value = String.valueOf(item.getIbanId());
                break;
            }
        }

        return new UiInputRequestDTO(mInput.getName(), value);
    }

    @Override
    public UiInput getUiInput() {
        return mInput;
    }

    @Override
    public View getView() {
        return mEditText;
    }


}
