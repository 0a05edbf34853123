/*
 * Stacks a horizontal date strip above a grid of time slots with three columns. Both adapters
 * start with null data. The week adapter receives the time adapter when it is constructed. setData
 * passes the list only to the week adapter, and the click listener is attached only to the time
 * adapter.
 */
package com.peltator.goldenglass.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.peltator.goldenglass.adapter.consultation.ConsultationTimeAdapter;
import com.peltator.goldenglass.adapter.consultation.ConsultationWeekAdapter;
import com.peltator.goldenglass.interf.OnWeekDateItemClickListener;
import com.peltator.goldenglass.model.consultation.DateWeek;

import java.util.List;

/**
 * 会诊预约时间表：上面一行是可横向滚动的日期，下面是选中日期的时间段。
 * 点可预约的时间段时回调 OnWeekDateItemClickListener。
 */
public class ConsultationDateView extends LinearLayout {

    /** 每行时间段数 */
    private static final int TIME_COLUMNS = 3;

    private ConsultationWeekAdapter weekAdapter;
    private ConsultationTimeAdapter timeAdapter;

    public ConsultationDateView(Context context) {
        super(context);
        init(context);
    }

    public ConsultationDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // The time adapter is created first because the week adapter takes it as a constructor
        // argument.
        timeAdapter = new ConsultationTimeAdapter(context, null);
        weekAdapter = new ConsultationWeekAdapter(context, null, timeAdapter);

        RecyclerView weekView = new RecyclerView(context);
        weekView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        weekView.setAdapter(weekAdapter);
        addView(weekView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        RecyclerView timeView = new RecyclerView(context);
        timeView.setLayoutManager(new GridLayoutManager(context, TIME_COLUMNS));
        // Nested scrolling is off so the grid does not scroll separately inside a scrolling
        // parent.
        timeView.setNestedScrollingEnabled(false);
        timeView.setAdapter(timeAdapter);
        addView(timeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置各天的时间段，默认选中第二天
     */
    public void setData(List<DateWeek> dateWeekList) {
        // Only the week adapter receives the list; what the time grid shows depends on that
        // adapter.
        weekAdapter.setData(dateWeekList);
    }

    public void setOnWeekDateItemClickListener(OnWeekDateItemClickListener listener) {
        timeAdapter.setOnWeekDateItemClickListener(listener);
    }
}
