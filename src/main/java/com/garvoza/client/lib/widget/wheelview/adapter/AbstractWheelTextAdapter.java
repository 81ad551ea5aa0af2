/*
 * Builds wheel item views from text. getItem and getEmptyItem reuse convertView or create one
 * through newItemView, find the text view through getTextView, and fill it with getItemText(index)
 * or an empty string. The two resource ids set by the setters decide both steps, so set them
 * before the first view is built, because a reused view keeps the layout it was built with. The
 * adapter also keeps the wheels' DataSetObservers, and notifyDataChangedEvent calls onChanged on
 * each one.
 */
package com.garvoza.client.lib.widget.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter whose items are text: each item is the item layout (or a plain TextView when none
 * is set) with getItemText(index) put into its text view.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected Context context;
    protected LayoutInflater inflater;

    /** 0 means no layout: items are plain TextViews */
    private int itemResourceId;
    /** 0 means the item layout's root is the text view */
    private int itemTextResourceId;

    /**
     * Created on the first registration and null until then, which both unregister and notify
     * check.
     */
    private List<DataSetObserver> observers;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /**
     * 第index项显示的文字
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An out-of-range index gives null instead of a view, and so does every index when
        // getItemsCount() is 0.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = newItemView(parent);
        }
        TextView textView = getTextView(convertView);
        if (textView != null) {
            CharSequence text = getItemText(index);
            // A null text from the subclass shows as an empty item, so a reused view never keeps
            // its old text.
            textView.setText(text == null ? "" : text);
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = newItemView(parent);
        }
        TextView textView = getTextView(convertView);
        if (textView != null) {
            textView.setText("");
        }
        return convertView;
    }

    private View newItemView(ViewGroup parent) {
        if (itemResourceId == 0) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            // The padding is 12 dp turned into pixels and truncated, above and below: at density
            // 1.5 it is 18 px, and at 2.625 it is 31 px.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(0, padding, 0, padding);
            return textView;
        }
        return inflater.inflate(itemResourceId, parent, false);
    }

    private TextView getTextView(View view) {
        if (itemTextResourceId == 0) {
            // With no text id set, a layout whose root is not a TextView yields null, and getItem
            // then leaves that view without text.
            return view instanceof TextView ? (TextView) view : null;
        }
        return view.findViewById(itemTextResourceId);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new ArrayList<>();
        }
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    /**
     * Tells the wheels showing this adapter that the items changed.
     */
    public void notifyDataChangedEvent() {
        if (observers != null) {
            // Iterating a copy lets an observer unregister itself inside onChanged without a
            // ConcurrentModificationException.
            for (DataSetObserver observer : new ArrayList<>(observers)) {
                observer.onChanged();
            }
        }
    }
}
