/*
 * Wraps a spinner inflated from a layout and fills it with countries, each shown by its name and
 * image URL through an anonymous GenericSpinnerAdapter. The constructor builds the adapter and
 * then preselects the country whose code matches the default code. Every selection is copied into
 * the adapter's own selected index. An outside listener set through
 * setSpinnerOnItemSelectedListener hears each later selection but never the first one the spinner
 * fires.
 */
package com.galrabex.uimanager;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.List;

class GalrabexCountriesDropdown extends LinearLayout
{
    private Context mContext;
    private AppCompatSpinner spinner;
    private View mView;
    private SpinnerOnItemSelectedListener spinnerOnItemSelectedListener;
    private final String defaultCountry;
    /**
     * Stays false until the first onItemSelected call, so that call is not passed on to the
     * outside listener.
     */
    private boolean selectionSet = false;
    public GalrabexCountriesDropdown(Context context, List<Country> countriesList, String defaultCountryCode)
    {
        super(context);
        mContext = context;
        mView = inflate(mContext, R.layout.view_spinner, this);
        spinner = mView.findViewById(R.id.spinner);
        defaultCountry = defaultCountryCode;
        setSpinner(countriesList);
    }

    public void setSpinnerAdapter(GenericSpinnerAdapter spinnerAdapter){
        spinner.setAdapter(spinnerAdapter);
        // The listener is attached with the adapter, so any adapter set later still has its
        // selected index kept in step with the spinner.
        spinner.setOnItemSelectedListener(onItemSelectedListener);
    }
    public GenericSpinnerAdapter getSpinnerAdapter(){
        return (GenericSpinnerAdapter) spinner.getAdapter();
    }
    private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView parent, View view, int position, long id) {
            if(spinner.getAdapter() != null) {
                ((GenericSpinnerAdapter)spinner.getAdapter()).setSelection(position);
                // the first selection is the initial one and is not reported
                if(spinnerOnItemSelectedListener != null && selectionSet)
                    spinnerOnItemSelectedListener.onItemSelected(getSpinnerAdapter().getSelectedItem());

                // Set only after the check above, so the first call can never reach the outside
                // listener.
                selectionSet = true;
            }

        }

        @Override
        public void onNothingSelected(AdapterView parent) {

        }
    };
    public void setSpinnerOnItemSelectedListener(SpinnerOnItemSelectedListener listener){
        spinnerOnItemSelectedListener = listener;
    }

    private void setSpinner(List<Country> countriesList){
        setSpinnerAdapter(new GenericSpinnerAdapter<Country>(mContext, countriesList) {
            @Override
            public String getItemText(Country value) {
                return value.getName();
            }

            @Override
            public int getImage(Country value) {
                return 0;
            }

            @Override
            public String getImageUrl(Country value) {
                return value.getImage();
            }

            @Override
            public Country getDefaultItem() {
                // With no default item, no placeholder row is put before the countries, so spinner
                // positions equal list indices, which getIndex relies on.
                return null;
            }
        });
        // With a null or empty code the spinner stays on position 0.
        if(defaultCountry != null && !defaultCountry.isEmpty())
            spinner.setSelection(getIndex(countriesList, defaultCountry));
    }
    /**
     * Returns the position of the first country whose code equals the given code ignoring case, so
     * "bg" finds "BG". With no match it returns 0, which selects the first country. A country with
     * a null code throws a NullPointerException here.
     */
    private int getIndex(List<Country> countries, String countryCode){
        int index = 0;
        for(Country country : countries){
            if(country.getCountryCode().equalsIgnoreCase(countryCode)){
                return index;
            }
            index++;
        }
        return 0;
    }

    public interface SpinnerOnItemSelectedListener{
        void onItemSelected(Object item);
    }
}
