// Stand-in for the SlidingMenu library's SlidingMenu: a menu view beside the activity's content.
// attachToActivity leaves the activity's content where it is and lays this layout over it, gone
// while the menu is closed; setMenu inflates the menu into it; toggle/showMenu/showContent open and
// close it (the content slides aside to the side opposite the mode's, uncovering the menu, and keeps
// the behind offset in view). The other setters keep their values; the shadow is drawn along the
// content's edge. Being gone while closed, isShown() answers whether the menu is open, which is how
// the app's screens ask before closing it; so the content stays outside this view, or every walk of
// the window that skips views not shown would skip the whole screen while the menu is closed.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    private final FrameLayout mBehind;
    private ViewGroup mHost;
    private View mMenu;
    private int mMode = LEFT;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mBehindOffset = 0;
    private float mFadeDegree = 0.33f;
    private Drawable mShadowDrawable;
    private boolean mMenuShowing = false;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBehind = new FrameLayout(context);
        mBehind.setClickable(true);
        addView(mBehind, behindParams());
        setVisibility(View.GONE);
        setWillNotDraw(false);
    }

    private LayoutParams behindParams() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(mMode == RIGHT ? ALIGN_PARENT_RIGHT : ALIGN_PARENT_LEFT);
        return params;
    }

    /** LEFT or RIGHT: the side the menu comes from. */
    public void setMode(int mode) {
        mMode = mode;
        mBehind.setLayoutParams(behindParams());
    }

    public int getMode() {
        return mMode;
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    public void setShadowDrawable(int resId) {
        mShadowDrawable = getContext().getResources().getDrawable(resId);
        invalidate();
    }

    /** Width of the content left uncovered beside the open menu. */
    public void setBehindOffset(int offset) {
        mBehindOffset = offset;
        requestLayout();
    }

    public void setBehindOffsetRes(int resId) {
        setBehindOffset((int) getContext().getResources().getDimension(resId));
    }

    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
    }

    /**
     * SLIDING_CONTENT lays the menu over the activity's content view (android.R.id.content's
     * children), which slides aside when the menu opens; SLIDING_WINDOW does the same with the decor
     * view's child.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        if (getParent() != null) {
            throw new IllegalStateException("This SlidingMenu appears to already be attached");
        }
        if (slideStyle == SLIDING_WINDOW) {
            mHost = (ViewGroup) activity.getWindow().getDecorView();
        } else {
            mHost = (ViewGroup) activity.findViewById(android.R.id.content);
        }
        mHost.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int resId) {
        setMenu(LayoutInflater.from(getContext()).inflate(resId, mBehind, false));
    }

    public void setMenu(View view) {
        mBehind.removeAllViews();
        mMenu = view;
        mBehind.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public View getMenu() {
        return mMenu;
    }

    public void showMenu() {
        mMenuShowing = true;
        applyState();
    }

    public void showContent() {
        mMenuShowing = false;
        applyState();
    }

    /** Shows the menu and slides the content aside by the menu's width while the menu is open. */
    private void applyState() {
        setVisibility(mMenuShowing ? View.VISIBLE : View.GONE);
        if (mHost == null) return;
        int menuWidth = Math.max(0, mHost.getWidth() - mBehindOffset);
        for (int i = 0; i < mHost.getChildCount(); i++) {
            View content = mHost.getChildAt(i);
            if (content != this) content.setTranslationX(mMenuShowing ? (mMode == RIGHT ? -menuWidth : menuWidth) : 0);
        }
        invalidate();
    }

    public void toggle() {
        if (mMenuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        LayoutParams params = (LayoutParams) mBehind.getLayoutParams();
        int menuWidth = Math.max(0, width - mBehindOffset);
        if (params.width != menuWidth) {
            params.width = menuWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            applyState();
        }
    }

    /** The shadow along the content's edge while the menu is open. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mMenuShowing) {
            int edge = mMode == RIGHT ? mBehind.getLeft() : mBehind.getRight();
            if (mShadowDrawable != null) {
                int shadowWidth = Math.max(1, mShadowDrawable.getIntrinsicWidth());
                if (mMode == RIGHT) mShadowDrawable.setBounds(edge - shadowWidth, 0, edge, getHeight());
                else mShadowDrawable.setBounds(edge, 0, edge + shadowWidth, getHeight());
                mShadowDrawable.draw(canvas);
            }
        }
    }
}
