/*
 * Lets the user pick an account IBAN from a popup dialog and sends the chosen option's ibanId. The
 * layout is a horizontal row holding a text view that shows the chosen IBAN and a button that
 * opens a DialogIbanPicker over the input's options. mSelectedItem is set either from the default
 * IBAN in the constructor or from the dialog's OK result, and validation and the request value
 * read only that field.
 */
package com.galrabex.uimanager;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

class GalrabexIbanPopupSelector extends LinearLayout implements IControl{
    private Context mContext;
    private TextView tvDisplay;
    private ImageButton bPopup;
    private UiCustomizer mUiCustomizer;
    private UiInput mInput;
    private UiAccountsPopupCustomizer mUiIbanPopupCustomizer;

    public GalrabexIbanPopupSelector(Context context, UiInput uiInput, String defaultIban, UiCustomizer uiGeneralCustomizer,
                                    UiAccountsPopupCustomizer uiAccountsPopupCustomizer) {
        super(context);

        mContext = context;

        mUiCustomizer = uiGeneralCustomizer;
        if (mUiCustomizer == null) {
            mUiCustomizer = new UiCustomizer();
        }

        mUiIbanPopupCustomizer = uiAccountsPopupCustomizer;
        if (mUiIbanPopupCustomizer == null) {
            mUiIbanPopupCustomizer = new UiAccountsPopupCustomizer();
        }

        mInput = uiInput;

        // With a weight sum of 10 and the weights 8 and 2 below, the text takes 80 percent of the
        // row width and the button 20 percent.
        setWeightSum(10f);

        tvDisplay = new TextView(context, null, 0, mUiCustomizer.getDropDownTextViewStyle());
        LayoutParams lp = new LayoutParams(
                0,
                LayoutParams.MATCH_PARENT, 8);
        tvDisplay.setLayoutParams(lp);
        // These backgrounds are set without a zero check, so the customizer's resource ids are
        // applied as given.
        tvDisplay.setBackgroundResource(mUiCustomizer.getDropDownTextViewBackground());

        bPopup = new ImageButton(context, null, 0, mUiCustomizer.getDropdownButtonStyle());
        lp = new LayoutParams(
                0,
                LayoutParams.MATCH_PARENT, 2);
        bPopup.setLayoutParams(lp);
        bPopup.setBackgroundResource(mUiCustomizer.getDropdownButtonBackground());

        lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.setMargins(Utils.dpToPixels(mContext, mUiCustomizer.getDataFieldMarginsInDP().getStart()),
                Utils.dpToPixels(mContext, mUiCustomizer.getDataFieldMarginsInDP().getTop()),
                Utils.dpToPixels(mContext, mUiCustomizer.getDataFieldMarginsInDP().getEnd()),
                Utils.dpToPixels(mContext, mUiCustomizer.getDataFieldMarginsInDP().getBottom()));
        setLayoutParams(lp);

        if (mUiCustomizer.getDataFieldHeight() > 0) {
            // The minimum height applies to the whole row; a value of zero or less leaves it at
            // wrap content.
            setMinimumHeight(Utils.dpToPixels(mContext, mUiCustomizer.getDataFieldHeight()));
        }

        addView(tvDisplay);
        addView(bPopup);

        // A default IBAN that is one of the options starts out selected.
        if (defaultIban != null && !defaultIban.isEmpty()) {
            // Comparison is exact and case-sensitive, and the loop does not stop at a match, so if
            // several options carry the same IBAN the last one is selected.
            for (DropdownItem option : mInput.getValue().getOptions()) {
                if (defaultIban.equals(option.getIban())) {
                    mSelectedItem = option;
                    tvDisplay.setText(option.getIban());
                }
            }
        }

        bPopup.setOnClickListener(onPopupClick);
    }

    private OnClickListener onPopupClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // A new picker is created on each click and filled with the input's current options.
            final DialogIbanPicker picker = new DialogIbanPicker(mUiIbanPopupCustomizer);

            //Set items
            List<DropdownItem> items = Arrays.asList(mInput.getValue().getOptions());
            picker.setItems(items);

            //Set result
            picker.setDialogResult(new IDialogResult() {
                @Override
                public void onOk() {
                    // A null result clears the selection but leaves the previously shown IBAN in
                    // the text view; cancelling changes nothing.
                    mSelectedItem = picker.getValue();

                    if (mSelectedItem != null) {
                        tvDisplay.setText(mSelectedItem.getIban());
                    }

                }
                @Override
                public void onCancel() {

                }
            });
            //Show dialog
            picker.show(mContext);
        }
    };

    private DropdownItem mSelectedItem;

    @Override
    public void setInvalidDataError() {

    }

    @Override
    public UiInput getUiInput() {
        return mInput;
    }

    @Override
    public boolean isDataValid() {

        boolean result = true;

        // Only a required input without a selection fails; the error state recolours both the text
        // view and the button.
        if (mInput.isRequired() && mSelectedItem == null) {
            result = false;
        }

        if (result) {
            tvDisplay.setBackgroundResource(mUiCustomizer.getDropDownTextViewBackground());
            bPopup.setBackgroundResource(mUiCustomizer.getDropdownButtonBackground());
        } else {
            tvDisplay.setBackgroundResource(mUiCustomizer.getDropDownTextViewErrorBackground());
            bPopup.setBackgroundResource(mUiCustomizer.getDropdownButtonErrorBackground());
        }

        return result;
    }

    @Override
    public UiInputRequestDTO getUiInputRequestDTO() {
        // With nothing selected an empty string is sent; otherwise the ibanId as text, not the
        // IBAN.
        return new UiInputRequestDTO(mInput.getName(), mSelectedItem != null ? String.valueOf(mSelectedItem.getIbanId()) : "");
    }

    @Override
    public View getView() {
        return this;
    }
}
