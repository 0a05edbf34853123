/*
 * Reports to a listener when a vertical scroll change reaches the top or the bottom of the
 * content.
 */
package com.peltator.goldenglass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.peltator.goldenglass.interf.ISmartScrollChangedListener;

/**
 * 滚到顶部、底部时回调 ISmartScrollChangedListener 的 ScrollView。
 */
public class MySmartScrollView extends ScrollView {

    private ISmartScrollChangedListener mSmartScrollChangedListener;

    public MySmartScrollView(Context context) {
        super(context);
    }

    public MySmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySmartScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScanScrollChangedListener(ISmartScrollChangedListener smartScrollChangedListener) {
        mSmartScrollChangedListener = smartScrollChangedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // No listener, or a change that is only horizontal, does nothing.
        if (mSmartScrollChangedListener == null || t == oldt) {
            return;
        }
        if (t <= 0) {
            mSmartScrollChangedListener.onScrolledToTop();
        } else if (getChildCount() > 0) {
            View child = getChildAt(0);
            // The bottom counts as reached once the visible bottom meets the child's height plus
            // vertical padding: a 400px view over a 1000px child with no padding reports at t =
            // 600 or more.
            if (t + getHeight() >= child.getHeight() + getPaddingTop() + getPaddingBottom()) {
                mSmartScrollChangedListener.onScrolledToBottom();
            }
        }
    }
}
