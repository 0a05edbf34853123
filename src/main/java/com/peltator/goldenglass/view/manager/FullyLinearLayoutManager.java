/*
 * A LinearLayoutManager that measures every adapter item on each measure pass. The RecyclerView
 * then takes the size of all its items together, within what the parent allows. Auto-measure is
 * switched off so that RecyclerView calls this onMeasure. For each position it builds the item
 * through the recycler, measures it, adds its size along the orientation, keeps the largest size
 * across it, and hands the view back. The cost of each pass grows with the item count.
 */
package com.peltator.goldenglass.view.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 测量全部条目的 LinearLayoutManager：RecyclerView 高度(横向时为宽度)不固定时等于所有条目之和，
 * 放在 ScrollView 里可完整显示。
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    /**
     * A scratch pair, width then height, that measureScrapChild fills for each item and onMeasure
     * reads right after. It is shared across calls, so it only holds the last item measured.
     */
    private int[] mMeasuredDimension = new int[2];

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Returning false makes RecyclerView use the onMeasure below instead of its own two-pass
        // auto-measure.
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        // Along the scroll axis each item gets an UNSPECIFIED spec, so it reports its full natural
        // size, not a size cut to the parent's.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Every position of the adapter is measured, not only the visible ones. With zero items,
        // the size is just the padding.
        for (int i = 0; i < state.getItemCount(); i++) {
            if (getOrientation() == HORIZONTAL) {
                measureScrapChild(recycler, i, unspecified, heightSpec, mMeasuredDimension);
                // Horizontal: widths add up, and the height is the tallest item. For example,
                // items 100, 80 and 120 wide give 300.
                width = width + mMeasuredDimension[0];
                height = Math.max(height, mMeasuredDimension[1]);
            } else {
                measureScrapChild(recycler, i, widthSpec, unspecified, mMeasuredDimension);
                // Vertical: for example, items 40, 50 and 60 tall, each with no margins, give a
                // height of 150, and the width is the widest item.
                height = height + mMeasuredDimension[1];
                width = Math.max(width, mMeasuredDimension[0]);
            }
        }
        // Padding is added once for the whole list, after the loop. With 8px top and 8px bottom,
        // the 150 above becomes 166.
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();

        // The parent's spec has the last word. For the 166 above: EXACTLY 200 gives 200, AT_MOST
        // 150 gives 150, and UNSPECIFIED keeps 166.
        width = resolve(width, widthMode, widthSize);
        height = resolve(height, heightMode, heightSize);
        setMeasuredDimension(width, height);
    }

    /**
     * The same rule View.resolveSize follows, without its too-small state bit. EXACTLY takes the
     * given size, AT_MOST takes the smaller of the two, and anything else keeps the measured
     * value.
     */
    private static int resolve(int measured, int mode, int size) {
        if (mode == View.MeasureSpec.EXACTLY) {
            return size;
        }
        if (mode == View.MeasureSpec.AT_MOST) {
            return Math.min(measured, size);
        }
        return measured;
    }

    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec,
                                   int[] measuredDimension) {
        // Zeroed first so a null view adds nothing to the sums in onMeasure.
        measuredDimension[0] = 0;
        measuredDimension[1] = 0;
        View view = recycler.getViewForPosition(position);
        if (view == null) {
            return;
        }
        // The cast assumes the item's layout params are RecyclerView.LayoutParams. They are when
        // the view comes from a RecyclerView's recycler.
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
        // getChildMeasureSpec subtracts the list's padding and the item's margins from the spec,
        // then applies the item's own width (MATCH_PARENT, WRAP_CONTENT or fixed), as a ViewGroup
        // would.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                getPaddingLeft() + getPaddingRight() + p.leftMargin + p.rightMargin, p.width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                getPaddingTop() + getPaddingBottom() + p.topMargin + p.bottomMargin, p.height);
        view.measure(childWidthSpec, childHeightSpec);
        // Margins are added back, so the sums in onMeasure include the space around each item.
        measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
        measuredDimension[1] = view.getMeasuredHeight() + p.topMargin + p.bottomMargin;
        // The view goes back to the recycler's pool so layout can reuse it rather than keep an
        // extra view.
        recycler.recycleView(view);
    }
}
