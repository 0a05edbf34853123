/*
 * Holds the look of one swipe-menu button as plain mutable fields with no checks. SwipeMenuView
 * reads the width as the button's pixel width, the title size in sp, the colour and the background
 * once, when it builds its buttons, so the setters only take effect if they are called before that
 * view is constructed.
 */
package com.peltator.goldenglass.view.SwipeMenuListView;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单的一项：背景、宽度(px)、标题及其字号(sp)、颜色。
 */
public class SwipeMenuItem {

    private Context mContext;
    private String title;
    private int titleSize;
    private int titleColor;
    private Drawable background;
    /**
     * Defaults to 0, which SwipeMenuView turns into a zero-pixel-wide button.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
