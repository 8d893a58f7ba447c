/*
 * List adapter that inflates one layout per row and hands binding, clicks and selected or
 * unselected styling to subclasses through abstract methods, while it tracks a single selected row
 * itself. A tap calls onItemClick, then asks for the old and new rows to be rebound, and binding
 * styles a row as selected only when its position equals the stored index.
 */
package com.galrabex.uimanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

abstract class GenericRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<T> mItemList;
    private Context mContext;

    /**
     * -1 means no row is selected yet, so no bound position matches it.
     */
    private int mLastSelectedIndex = -1;

    abstract int getLayoutResId();

    abstract void onBindData(T model, int position, View view);

    abstract void onItemClick(T model, int position);

    abstract void setSelected(View view);

    abstract void setNotSelected(View view);

    public GenericRecyclerViewAdapter(Context context, List<T> itemList) {
        this.mContext = context;
        this.mItemList = itemList;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        protected View view;

        public ItemViewHolder(View v) {
            super(v);
            this.view = v;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent with attach false, so the parent's layout params apply while
        // RecyclerView adds the view itself.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(getLayoutResId(), viewGroup, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View view = ((ItemViewHolder) holder).view;
        T model = getItem(position);

        // After the subclass binds the data, every bind sets one of the two styles, because a
        // recycled view keeps the style of the row it showed before.
        onBindData(model, position, view);

        // change selected index text color
        if(position == mLastSelectedIndex)
            setSelected(view);
        else
            setNotSelected(view);

        view.setOnClickListener(v -> {

            // call to listener
            onItemClick(model, position);

            // Updating old as well as new positions
            notifyItemChanged(mLastSelectedIndex);
            // The index changes between the two notify calls, so when both rows rebind the old one
            // gets setNotSelected and the new one setSelected; moving from row 0 to row 2 repaints
            // row 0's IBAN black and row 2's red in the account picker.
            mLastSelectedIndex = position;
            notifyItemChanged(position);
        });
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    public void addItems(ArrayList<T> itemList) {
        // Replaces the list reference rather than copying it and redraws every row; the selected
        // index is kept as it was.
        this.mItemList = itemList;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mItemList.get(position);
    }
}
