/*
 * Shows a read-only text field that opens a system date dialog when tapped and keeps the chosen
 * date as a Date. The field displays dd.MM.yyyy, while getValue, validation and the request DTO
 * use yyyy-MM-dd. isDataValid checks the required flag and an optional pattern from the UiInput
 * against that yyyy-MM-dd value and switches between the normal and error backgrounds. Style,
 * height and backgrounds come from a UiCustomizer, with a default one used when none is passed.
 */
package com.galrabex.uimanager;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class GalrabexDatePicker implements IControl
{
    private Context mContext;
    private UiInput mInput;
    protected UiCustomizer mUiCustomizer;
    protected TextView mEditText;
    /**
     * Null until the user confirms a date in the dialog; while null, getValue returns null and the
     * field counts as empty.
     */
    private Date selectedDate = null;

    GalrabexDatePicker(Context context, UiInput input, UiCustomizer uiCustomizer)
    {
        mContext = context;
        mUiCustomizer = uiCustomizer != null ? uiCustomizer : new UiCustomizer();
        if (mUiCustomizer.getEditTextStyle() != 0) {
            mEditText = new TextView(context, null, 0, mUiCustomizer.getEditTextStyle());
        } else {
            mEditText = new TextView(context);
        }

        mInput = input;
        mEditText.setGravity(Gravity.CENTER_VERTICAL);
        mEditText.setHint(input.getLabel());
        mEditText.setFocusableInTouchMode(true);
        mEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // A height of 0 or less keeps the default height.
        if (mUiCustomizer.getDataFieldHeight() > 0) {
            mEditText.setHeight(Utils.dpToPixels(mContext, mUiCustomizer.getDataFieldHeight()));
        }
        setBackground();

        // Focus is turned off so that a tap reaches the click listener and opens the dialog
        // instead of focusing the field.
        mEditText.setFocusableInTouchMode(false);
        mEditText.setFocusable(false);
        mEditText.setOnClickListener(onDateFieldClick);
        // The calendar icon goes in the right-hand slot.
        mEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_calendar, 0);
    }

    private View.OnClickListener onDateFieldClick = (view -> {
        // The dialog opens on the last chosen date, or on today when none has been chosen.
        showDatePicker(selectedDate == null ? new Date() : selectedDate);
    });

    @Override
    public void setInvalidDataError()
    {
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

    String getValue()
    {
        return selectedDate == null ? null : formatDate(selectedDate, "yyyy-MM-dd");
    }

    @Override
    public boolean isDataValid()
    {
        // An empty required value fails and shows the error background, and an empty optional
        // value passes without the pattern check. Any other value must match the whole pattern, if
        // one is set. The pattern sees yyyy-MM-dd text, not the displayed dd.MM.yyyy text.
        if (mInput.isRequired() && (getValue() == null || getValue().isEmpty())) {
            setErrorBackground();
            return false;
        } else if (!mInput.isRequired() && (getValue() == null || getValue().isEmpty())) {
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

    private void showDatePicker(Date currentDate){
        // the picker is only shown on API 24 and above
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            // On earlier releases a tap has no effect and selectedDate keeps its old value.
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);

        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, (datePicker, year, month, day) -> {
            // getInstance starts from the current moment, so the stored Date keeps the present
            // time of day and only the year, month and day are replaced.
            Calendar select = Calendar.getInstance();
            select.set(Calendar.YEAR, year);
            // The dialog and Calendar both count months from 0, so the month passes through
            // unchanged.
            select.set(Calendar.MONTH, month);
            select.set(Calendar.DATE, day);
            selectedDate = select.getTime();
            // Only the display uses this format; getValue formats the same Date again as
            // yyyy-MM-dd.
            mEditText.setText(formatDate(selectedDate, "dd.MM.yyyy"));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();

    }

    private String formatDate(Date date, String format) {
        // Latin digits whatever the device's locale, so the submitted value matches its pattern.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        return dateFormat.format(date);
    }
}
