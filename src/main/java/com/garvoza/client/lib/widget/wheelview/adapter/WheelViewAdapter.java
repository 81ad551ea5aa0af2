/*
 * Supplies a wheel with item views by index, a separate blank view and the item count. It also
 * registers and unregisters Android DataSetObserver instances so that changes to the data can be
 * signaled.
 */
package com.garvoza.client.lib.widget.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    /**
     * 获取数据item
     */
    View getItem(int index, View convertView, ViewGroup parent);
    /**
     * 获取空白item
     */
    View getEmptyItem(View convertView, ViewGroup parent);
    /**
     * item数量
     */
    int getItemsCount();

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);

}
