/*
 * Base ArrayAdapter that draws any item type as a text label plus an icon, with subclasses giving
 * the text, a drawable id, an image URL and an optional default item. The constructor copies the
 * data into its own list, with the default item first when there is one, and count, item and view
 * lookups all read that list. A selected index is kept apart from the spinner: setSelection
 * updates it, and getSelectedItem and isDefaultSelected read it.
 */
package com.galrabex.uimanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

abstract class GenericSpinnerAdapter<T> extends ArrayAdapter<T>
{
    private Context context;
    private List<T> values;
    private int selectedItemIndex = 0;
    public GenericSpinnerAdapter(@NonNull Context context, @NonNull List<T> data)
    {
        // The data also goes to ArrayAdapter, but getCount and getItem are overridden to read
        // values instead.
        super(context, 0, data);
        this.context = context;
        values = new ArrayList<>();
        // With default item D and data [A, B], values becomes [D, A, B] and getCount returns 3.
        // getDefaultItem runs during construction, before subclass fields are set, so an override
        // should not read its own fields.
        if(getDefaultItem() != null)
            values.add(getDefaultItem());

        values.addAll(data);
    }

    public abstract String getItemText(T value);
    public abstract int getImage(T value);
    public abstract String getImageUrl(T value);
    public abstract T getDefaultItem();

    @Override
    public int getCount()
    {
        return values != null ? values.size() : 0;
    }

    @Override
    public T getItem(int position)
    {
        return values.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // Text and image are set only when a new row is inflated; a passed-in convertView is
        // returned as it is.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_iris_sdk_dropdown, parent, false);
            TextView textViewName = convertView.findViewById(R.id.tvText);
            textViewName.setText(getItemText(values.get(position)));
            ImageView imageView = convertView.findViewById(R.id.iv);
            // A non-zero drawable id wins, then a non-empty URL loaded through Glide, and with
            // neither the icon is hidden.
            int image = getImage(values.get(position));
            if (image != 0)
                imageView.setImageResource(image);
            else {
                String imageUrl = getImageUrl(values.get(position));
                if (imageUrl != null && !imageUrl.isEmpty())
                    Glide.with(context).load(imageUrl).into(imageView);
                else {
                    imageView.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        // Each dropdown row is inflated fresh, and convertView is not reused.
        convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_iris_sdk_dropdown, parent, false);
        TextView textViewName = convertView.findViewById(R.id.tvText);
        textViewName.setText(getItemText(values.get(position)));
        ImageView imageView = convertView.findViewById(R.id.iv);
        int image = getImage(values.get(position));
        if(image != 0)
            imageView.setImageResource(image);
        else {
            String imageUrl = getImageUrl(values.get(position));
            if(imageUrl != null && !imageUrl.isEmpty())
                Glide.with(context).load(imageUrl).into(imageView);
            else {
                imageView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public boolean isDefaultSelected() {
        // Items are compared by display text ignoring case, so any item whose text equals the
        // default item's text counts as the default.
        return getItemText(getDefaultItem()).equalsIgnoreCase(getItemText(values.get(selectedItemIndex))) ? true:false;
    }
    /**
     * The position is not range-checked; one past the list makes getSelectedItem throw
     * IndexOutOfBoundsException.
     */
    public void setSelection(int position){
        selectedItemIndex = position;
    }

    public Object getSelectedItem() {
        return getItem(selectedItemIndex);
    }
    public int getSelectedIndex(){ return selectedItemIndex;}
    /**
     * Returns the adapter's own list, so changes to it change the adapter's items.
     */
    public List<T> getItems(){ return values;}
}
