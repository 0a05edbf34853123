/*
 * Small rounded red label with bold white text that overlays a corner of another view to show a
 * count. init gives it FrameLayout params pinned to the top right and starts it hidden.
 * setBadgeCount sets its visibility from the text. setTargetView places it over a target, wrapping
 * the target in a new FrameLayout when its parent is some other ViewGroup. The gravity and margin
 * setters rely on the FrameLayout params that init sets.
 */
package com.peltator.goldenglass.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：红底白字的小圆标，贴在目标控件的角上显示数量。数量为 0 或空时隐藏。
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Keeps existing FrameLayout params; otherwise it uses wrap-content params at the top
        // right, which the later gravity and margin setters cast to.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.RIGHT | Gravity.TOP);
            setLayoutParams(layoutParams);
        }
        setTextColor(Color.WHITE);
        setTypeface(null, android.graphics.Typeface.BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setPadding(dip2Px(5), dip2Px(1), dip2Px(5), dip2Px(1));
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        // Eight radii give one x and y pair for each of the four corners, all 9 dip, so every
        // corner is rounded equally.
        float radius = dip2Px(9);
        float[] radiusArray = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        ShapeDrawable background = new ShapeDrawable(new RoundRectShape(radiusArray, null, null));
        background.getPaint().setColor(Color.parseColor("#FF3B30"));
        setBackgroundDrawable(background);
        // Starts hidden, because a count of 0 sets visibility to GONE.
        setBadgeCount(0);
    }

    /**
     * 显示数量，小于等于 0 时隐藏
     */
    public void setBadgeCount(int count) {
        // Delegates to the string overload, so 0 and negative numbers such as -3 (text "-3") are
        // hidden there.
        setBadgeCount(String.valueOf(count));
    }

    /**
     * 显示文字(如 "99+")，为空或 "0" 时隐藏
     */
    public void setBadgeCount(String count) {
        setText(count);
        // Hides on null, empty, exactly "0" or any leading minus sign; other text such as "00" or
        // "99+" stays visible.
        boolean hide = count == null || count.length() == 0 || "0".equals(count) || count.startsWith("-");
        setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * 角标在目标控件上的位置，如 Gravity.TOP | Gravity.RIGHT
     */
    public void setBadgeGravity(int gravity) {
        // Casts without a check, so the badge must carry FrameLayout.LayoutParams, as init gives
        // it.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    /**
     * 角标外边距(dip)
     */
    public void setBadgeMargin(int leftDipMargin, int topDipMargin, int rightDipMargin, int bottomDipMargin) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // Each margin goes through dip2Px, e.g. 4 dip becomes 12 px at density 3.0.
        params.leftMargin = dip2Px(leftDipMargin);
        params.topMargin = dip2Px(topDipMargin);
        params.rightMargin = dip2Px(rightDipMargin);
        params.bottomMargin = dip2Px(bottomDipMargin);
        setLayoutParams(params);
    }

    /**
     * 把角标贴到目标控件上：目标的父布局是 FrameLayout 时直接加进去，
     * 否则用一个 FrameLayout 在原位置包住目标控件，再把角标加进这个 FrameLayout。
     */
    public void setTargetView(View target) {
        // Detaches from any previous parent first, so repeated calls move the badge instead of
        // adding it twice; a null target leaves it detached.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        // A target with no parent matches neither branch, so the badge stays detached.
        ViewParent parent = target.getParent();
        // A FrameLayout parent already stacks its children, so the badge is added last and is
        // drawn above the target.
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).addView(this);
        } else if (parent instanceof ViewGroup) {
            ViewGroup parentContainer = (ViewGroup) parent;
            // Remembers the target's position so that the wrapper takes exactly the same slot
            // among its siblings.
            int groupIndex = parentContainer.indexOfChild(target);
            parentContainer.removeView(target);

            FrameLayout badgeContainer = new FrameLayout(getContext());
            // The wrapper takes over the target's original layout params and the target is set to
            // fill the wrapper, so the parent lays out the wrapper as it laid out the target.
            ViewGroup.LayoutParams parentLayoutParams = target.getLayoutParams();
            badgeContainer.setLayoutParams(parentLayoutParams);
            target.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            parentContainer.addView(badgeContainer, groupIndex, parentLayoutParams);
            badgeContainer.addView(target);
            // Added after the target so that it is drawn on top of it.
            badgeContainer.addView(this);
        }
    }

    private int dip2Px(float dip) {
        // Rounds to the nearest pixel: 5 dip at density 1.5 is 7.5 + 0.5, truncated to 8 px.
        return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
