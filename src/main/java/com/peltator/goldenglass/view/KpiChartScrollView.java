/*
 * Copies its horizontal scroll position onto one linked view, so the two move together while the
 * linked view keeps its own vertical position.
 */
package com.peltator.goldenglass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 报表用的横向滚动视图：与 setScrollView 给出的另一个视图同步横向滚动(表头与数据一起左右移动)。
 */
public class KpiChartScrollView extends HorizontalScrollView {

    private View mView;

    public KpiChartScrollView(Context context) {
        super(context);
    }

    public KpiChartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KpiChartScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 要跟着一起滚动的视图
     */
    public void setScrollView(View view) {
        mView = view;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Skipping when the positions already match stops two views linked to each other from
        // calling each other back without end.
        if (mView != null && mView.getScrollX() != l) {
            mView.scrollTo(l, mView.getScrollY());
        }
    }
}
