package com.galrabex.uimanager;

/**
 * Receives the item of type T that was clicked in a list.
 */
interface IRecyclerViewItemClickListener<T>
{
    void onItemClick(T clickedItem);
}
