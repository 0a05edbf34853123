/*
 * Stacks a body text above a toggle line. setText shows the full text and clears mChecked. The
 * next onLayout then posts a check of the laid-out line count. The toggle appears and the body is
 * cut to three lines only when the text runs past three lines. Clicking the toggle flips mExpanded
 * and applies the line limit and label again.
 */
package com.peltator.goldenglass.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开收起的文字：超过 3 行时先只显示 3 行，下面的“展开”/“收起”切换全文。
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {

    /** 收起时显示的行数 */
    private static final int DEFAULT_MAX_LINE_COUNT = 3;

    private TextView mDescView;
    private TextView mToggleView;
    private boolean mExpanded = false;
    /** 已按全文行数决定过是否收起 */
    private boolean mChecked = true;

    public CollapsibleTextView(Context context) {
        super(context);
        init(context);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        mDescView = new TextView(context);
        mDescView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mDescView.setTextColor(Color.parseColor("#555555"));
        mDescView.setLineSpacing(0, 1.2f);
        addView(mDescView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mToggleView = new TextView(context);
        mToggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mToggleView.setTextColor(Color.parseColor("#2ab67c"));
        mToggleView.setGravity(Gravity.RIGHT);
        mToggleView.setVisibility(GONE);
        mToggleView.setOnClickListener(this);
        addView(mToggleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置文字，回到收起状态
     */
    public void setText(String text) {
        mExpanded = false;
        mChecked = false;
        // Removes any earlier limit so the line count measured after layout is that of the full
        // text and not a previous three-line cap.
        mDescView.setMaxLines(Integer.MAX_VALUE);
        mDescView.setText(text);
        mToggleView.setVisibility(GONE);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 按全文排好版后再看行数，决定是否需要收起
        if (!mChecked) {
            // Set before posting so that later layout passes do not queue the same check again.
            mChecked = true;
            // Posting lets the current layout pass finish first, so getLineCount reflects the text
            // laid out at its final width.
            post(new Runnable() {
                @Override
                public void run() {
                    // Text of three lines or fewer keeps the toggle hidden and gets no line limit.
                    if (mDescView.getLineCount() > DEFAULT_MAX_LINE_COUNT) {
                        mToggleView.setVisibility(VISIBLE);
                        updateState();
                    }
                }
            });
        }
    }

    private void updateState() {
        // Collapsed shows three lines and expanded removes the cap; the label offers the opposite
        // action.
        mDescView.setMaxLines(mExpanded ? Integer.MAX_VALUE : DEFAULT_MAX_LINE_COUNT);
        mToggleView.setText(mExpanded ? "收起" : "展开");
    }

    @Override
    public void onClick(View v) {
        mExpanded = !mExpanded;
        updateState();
    }
}
