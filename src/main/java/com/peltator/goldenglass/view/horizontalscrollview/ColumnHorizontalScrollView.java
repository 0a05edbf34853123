/*
 * A horizontal scroll container for a row of column tabs. Its content scrolls sideways when it is
 * wider than the view. setParam stores the host activity, a screen width and the LinearLayout
 * holding the tabs in fields. No method of this class reads those fields back.
 */
package com.peltator.goldenglass.view.horizontalscrollview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 栏目(Tab)条的横向滚动容器。setParam 给出所在界面、屏幕宽度和放栏目的 LinearLayout；
 * 栏目条比屏幕宽时可以横向滚动。
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

    /** 所在界面 */
    private Activity activity;
    /** 屏幕宽度 */
    private int mScreenWitdh = 0;
    /** 放栏目的布局 */
    private LinearLayout ll_content;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 传入所在界面、屏幕宽度和放栏目的布局
     */
    public void setParam(Activity activity, int mScreenWitdh, LinearLayout ll_content) {
        this.activity = activity;
        // The width is copied as given. Nothing here checks or converts its unit.
        this.mScreenWitdh = mScreenWitdh;
        this.ll_content = ll_content;
    }
}
