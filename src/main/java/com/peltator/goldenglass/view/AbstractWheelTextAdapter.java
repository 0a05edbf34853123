/*
 * Base for wheel adapters whose rows are single centred lines of text. A subclass supplies
 * getItemsCount and getItemText, and getItem builds or reuses a TextView and fills it with that
 * text. Empty slots use the same view styling with blank text. Data set observers are stored in a
 * list that is created lazily.
 */
package com.peltator.goldenglass.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * 文字滚轮适配器的基类：每个条目是一行居中的文字，文字由子类的 getItemText 给出。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** 条目文字颜色 */
    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    /** 条目文字大小(sp) */
    public static final int DEFAULT_TEXT_SIZE = 18;

    protected Context context;
    /**
     * Created on the first registration, so it stays null when no observer is ever added;
     * unregister allows for that.
     */
    private List<DataSetObserver> datasetObservers;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * 第 index 个条目显示的文字
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes, including every index when the count is 0, return null before
        // getItemText is reached.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // Reuses convertView only when it is a TextView; any other view is replaced by a freshly
        // styled one, so every row carries the style from createTextView.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : createTextView();
        CharSequence text = getItemText(index);
        // A null text from the subclass is shown as an empty row.
        textView.setText(text == null ? "" : text);
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : createTextView();
        textView.setText("");
        return textView;
    }

    private TextView createTextView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(DEFAULT_TEXT_COLOR);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        view.setSingleLine(true);
        // Converts 10 dip to pixels for the screen density, e.g. 20 px at density 2.0, used as top
        // and bottom padding so every row has the same height.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        view.setPadding(0, padding, 0, padding);
        view.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (datasetObservers == null) {
            datasetObservers = new LinkedList<DataSetObserver>();
        }
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (datasetObservers != null) {
            datasetObservers.remove(observer);
        }
    }
}
