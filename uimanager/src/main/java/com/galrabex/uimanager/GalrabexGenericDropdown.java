/*
 * Shows a form input's options in an Android spinner and turns the user's pick into a request
 * value. The constructor sizes and styles the layout, then setSpinner builds an adapter over a
 * copy of the options and setSpinnerAdapter attaches it with the selection listener. That listener
 * keeps mSelectedItem in step with the spinner, and both isDataValid and getUiInputRequestDTO read
 * only that field.
 */
package com.galrabex.uimanager;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.Arrays;
import java.util.List;

class GalrabexGenericDropdown extends LinearLayout implements IControl{
    private Context mContext;
    private AppCompatSpinner spinner;
    private UiCustomizer mUiCustomizer;
    private UiInput mInput;
    /**
     * Last item the spinner reported as selected; null until the first selection callback arrives.
     */
    private DropdownItem mSelectedItem;

    /**
     * Left empty: this control shows errors through isDataValid switching backgrounds.
     */
    @Override
    public void setInvalidDataError() {

    }

    @Override
    public UiInput getUiInput() {
        return mInput;
    }

    private View mView;
    public GalrabexGenericDropdown(Context context, UiInput uiInput, UiCustomizer uiCustomizer) {
        super(context);
        mContext = context;

        mUiCustomizer = uiCustomizer;
        // A null customizer is replaced by a default one, so every later getter call has an object
        // to read.
        if (mUiCustomizer == null) {
            mUiCustomizer = new UiCustomizer();
        }

        mInput = uiInput;

        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        // Margins are given in dp by the customizer, converted to pixels and applied to this
        // layout rather than to the spinner.
        lp.setMargins(Utils.dpToPixels(mContext, mUiCustomizer.getDataFieldMarginsInDP().getStart()),
                Utils.dpToPixels(mContext, mUiCustomizer.getDataFieldMarginsInDP().getTop()),
                Utils.dpToPixels(mContext, mUiCustomizer.getDataFieldMarginsInDP().getEnd()),
                Utils.dpToPixels(mContext, mUiCustomizer.getDataFieldMarginsInDP().getBottom()));
        setLayoutParams(lp);

        lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        spinner = new AppCompatSpinner(context);
        spinner.setLayoutParams(lp);
        addView(spinner);

        setBackground();

        // A height of zero or less sets no minimum, so the spinner keeps its wrap-content height.
        if (mUiCustomizer.getDataFieldHeight() > 0) {
            spinner.setMinimumHeight(Utils.dpToPixels(mContext, mUiCustomizer.getDataFieldHeight()));
        }

        setSpinner();
    }

    /**
     * Besides storing the choice, tells the adapter which position is selected; nothing happens
     * while no adapter is attached. onNothingSelected is empty, so an earlier choice is kept.
     */
    private AdapterView.OnItemSelectedListener onItemSelectedListener  = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (spinner.getAdapter() != null) {
                ((GenericSpinnerAdapter) spinner.getAdapter()).setSelection(position);

                mSelectedItem = (DropdownItem) ((GenericSpinnerAdapter) spinner.getAdapter()).getSelectedItem();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    public boolean isDataValid() {

        boolean result = true;

        // Only a required input with no selection fails; an optional one is valid with nothing
        // picked.
        if (mInput.isRequired() && mSelectedItem == null) {
            result = false;
        }

        if (result) {
            setBackground();
        } else {
            setErrorBackground();
        }

        return result;
    }

    @Override
    public UiInputRequestDTO getUiInputRequestDTO() {
        // With no selection the value sent is null, not an empty string.
        return new UiInputRequestDTO(mInput.getName(), mSelectedItem != null ? mSelectedItem.getValue() : null);
    }

    @Override
    public View getView() {
        return this;
    }

    private void setSpinner() {

        // The options array is cloned first, so the fixed-size list given to the adapter does not
        // share the input's array.
        List<DropdownItem> items = Arrays.asList(mInput.getValue().getOptions().clone());

        GenericSpinnerAdapter adapter = new GenericSpinnerAdapter<DropdownItem>(mContext, items) {

            @Override
            public String getItemText(DropdownItem item) {
                return item.getLabel();
            }

            @Override
            public int getImage(DropdownItem item) {
                return 0;
            }

            @Override
            public String getImageUrl(DropdownItem item) {
                return item.getImage();
            }

            @Override
            public DropdownItem getDefaultItem() {
                return null;
            }
        };

        setSpinnerAdapter(adapter);
    }

    /**
     * The listener is re-attached on each call, but mSelectedItem keeps its old value until the
     * new adapter reports a selection.
     */
    public void setSpinnerAdapter(GenericSpinnerAdapter adapter) {
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(onItemSelectedListener);
    }

    protected void setBackground() {
        // A zero resource id leaves the current background as it is.
        if (mUiCustomizer.getEditTextBackground() != 0) {
            setBackgroundResource(mUiCustomizer.getEditTextBackground());
        }
    }

    protected void setErrorBackground() {
        if (mUiCustomizer.getEditTextErrorBackground() != 0) {
            setBackgroundResource(mUiCustomizer.getEditTextErrorBackground());
        }
    }
}
