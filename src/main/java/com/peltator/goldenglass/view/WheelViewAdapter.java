package com.peltator.goldenglass.view;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter interface for wheel view.
 */
public interface WheelViewAdapter {
    /**
     * Gets items count
     * @return Count of items
     */
    int getItemsCount();

    /**
     * Returns the view for the item at index; convertView may be reused instead of inflating a new
     * view.
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Returns the view for a slot that has no item, with the same reuse of convertView.
     */
    View getEmptyItem( View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this
     * adapter.
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
