/*
 * Builds a styled text input from a UiInput and a UiCustomizer and exposes it through IControl, so
 * a form can validate it and collect its name and value. Validation treats the text as required or
 * optional and, when a pattern is set, requires the whole text to match it, switching between
 * normal and error backgrounds. The constructor sets the hint, layout, height and background. A
 * field named "currency" is prefilled and made unfocusable.
 */
package com.galrabex.uimanager;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

class GalrabexEditText implements IControl
{

    private Context mContext;
    private UiInput mInput;
    protected UiCustomizer mUiCustomizer;
    protected EditText mEditText;

    GalrabexEditText(Context context, UiInput input, UiCustomizer uiCustomizer)
    {
        mContext = context;
        mUiCustomizer = uiCustomizer != null ? uiCustomizer : new UiCustomizer();
        if (mUiCustomizer.getEditTextStyle() != 0) {
            mEditText = new EditText(context, null, 0, mUiCustomizer.getEditTextStyle());
        } else {
            mEditText = new EditText(context);
        }

        mInput = input;
        mEditText.setGravity(Gravity.CENTER_VERTICAL);
        mEditText.setHint(input.getLabel());
        mEditText.setFocusableInTouchMode(true);
        mEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // The instanceof check runs inside this constructor but sees the runtime class, so
        // GalrabexPasswordField instances get no full-width layout params or margins here.
        if(!(this instanceof GalrabexPasswordField)) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(
                    Utils.dpToPixels(mContext, mUiCustomizer.getDataFieldMarginsInDP().getStart()),
                    Utils.dpToPixels(mContext, mUiCustomizer.getDataFieldMarginsInDP().getTop()),
                    Utils.dpToPixels(mContext, mUiCustomizer.getDataFieldMarginsInDP().getEnd()),
                    Utils.dpToPixels(mContext, mUiCustomizer.getDataFieldMarginsInDP().getBottom())
            );
            mEditText.setLayoutParams(layoutParams);
        }
        // A height of 0 or less keeps the default height.
        if (mUiCustomizer.getDataFieldHeight() > 0) {
            mEditText.setHeight(Utils.dpToPixels(mContext, mUiCustomizer.getDataFieldHeight()));
        }
        setBackground();
        // The name is compared ignoring case, so "Currency" is also caught; a null name throws
        // here.
        if (mInput.getName().equalsIgnoreCase("currency")) {
            mEditText.setText("BGN");
            // Without focus the user cannot edit the text, but getValue still returns it for the
            // request.
            mEditText.setFocusable(false);
        }
    }

    @Override
    public void setInvalidDataError() {
    }

    protected void setBackground()
    {
        if (mUiCustomizer.getEditTextBackground() != 0) {
            mEditText.setBackgroundResource(mUiCustomizer.getEditTextBackground());
        }
    }

    protected void setErrorBackground()
    {
        if (mUiCustomizer.getEditTextErrorBackground() != 0) {
            mEditText.setBackgroundResource(mUiCustomizer.getEditTextErrorBackground());
        }
    }

    /**
     * Never null; an empty field gives "".
     */
    String getValue()
    {
        return mEditText.getText().toString();
    }

    @Override
    public boolean isDataValid()
    {
        // For example, empty text fails when required and passes when optional without the pattern
        // check. With pattern "[a-z]+", "abc" passes but "abc1" fails, because matches needs the
        // whole text to match.
        if (mInput.isRequired() && getValue().isEmpty()) {
            setErrorBackground();
            return false;
        } else if (!mInput.isRequired() && getValue().isEmpty()) {
            setBackground();
            return true;
        } else {
            boolean dataValid = mInput.getValidation() == null || mInput.getValidation().isEmpty() || getValue().matches(mInput.getValidation());
            if (dataValid) {
                setBackground();
            } else {
                setErrorBackground();
            }
            return dataValid;
        }
    }

    @Override
    public UiInputRequestDTO getUiInputRequestDTO()
    {
        return new UiInputRequestDTO(mInput.getName(), getValue());
    }

    @Override
    public UiInput getUiInput()
    {
        return mInput;
    }

    @Override
    public View getView()
    {
        return mEditText;
    }
}
