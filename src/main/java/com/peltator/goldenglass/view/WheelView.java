/*
 * Draws the adapter's items as one vertical LinearLayout, rebuilt around currentItem on every
 * measure and draw and translated so currentItem sits centred, shifted by scrollingOffset. Drags
 * and Scroller animations both feed pixel deltas into doScroll. It adds them to scrollingOffset
 * and, whenever the offset rounds to whole items, moves currentItem and takes that many item
 * heights back out of the offset. After a drag ends without a fling, or when a fling's animation
 * runs out, justify animates the remaining offset to zero and finishScrolling clears it and
 * reports the end. The justifying flag tells the one shared animation Runnable which of these two
 * phases it is running.
 */
package com.peltator.goldenglass.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮控件：竖直滚动显示适配器(WheelViewAdapter)的条目，中间一行为当前条目。
 * 拖动、快速滑动后自动对齐到最近的条目；当前条目改变时通知 OnWheelChangedListener，
 * 滚动开始、结束时通知 OnWheelScrollListener。
 */
public class WheelView extends View {

    /** 默认可见条目数 */
    private static final int DEF_VISIBLE_ITEMS = 5;
    /** 左右留白 */
    private static final int PADDING = 10;
    /** 对齐动画时长 */
    private static final int SCROLLING_DURATION = 400;
    /** 小于此距离不再对齐 */
    private static final int MIN_DELTA_FOR_SCROLLING = 1;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Cached item height, where 0 means unknown; it is reset whenever the items or the visible
     * count change.
     */
    private int itemHeight = 0;
    private boolean isCyclic = false;
    private int wheelBackground;

    /** 当前条目相对中间位置的偏移（像素，向下为正） */
    private int scrollingOffset;
    /**
     * Set on the first scroll step and cleared by finishScrolling, so start and end are each
     * reported once per scroll.
     */
    private boolean isScrollingPerformed;

    /** 当前画出的条目 */
    private LinearLayout itemsLayout;
    /**
     * Index, before wrapping, of itemsLayout's first child. It may be negative or at least the
     * item count, and onDraw uses currentItem - firstItem to find the current row.
     */
    private int firstItem;

    private GestureDetector gestureDetector;
    private Scroller scroller;
    /**
     * Scroller Y read by the previous animation frame; each frame's delta is lastScrollY - currY.
     */
    private int lastScrollY;
    private float lastTouchedY;
    /**
     * True while the Scroller runs the snap to an item rather than a fling.
     */
    private boolean justifying;
    /**
     * Main-looper handler, so animation frames run on the UI thread.
     */
    private final Handler animationHandler = new Handler(Looper.getMainLooper());

    private Paint linePaint;

    private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel();
        }

        @Override
        public void onInvalidated() {
            invalidateWheel();
        }
    };

    public WheelView(Context context) {
        super(context);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    private void initData(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                justifying = false;
                // The fling starts at Y 0 with the velocity negated and near-int bounds, so it is
                // not clipped. The Runnable negates again with lastScrollY - currY: a downward
                // fling lowers Y, which gives positive deltas and moves the items down like the
                // finger.
                scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                startAnimation();
                return true;
            }
        });
        // Holding still is not turned into a long-press gesture.
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context, new DecelerateInterpolator());
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#D6D6D6"));
        linePaint.setStrokeWidth(2);
    }

    /**
     * 设置适配器，重新画出条目
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            // The old adapter's data changes stop rebuilding this wheel.
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        invalidateWheel();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * 设置可见条目数
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        // Clearing the cache makes the next measure recompute the item height for the new count.
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    /**
     * 是否循环滚动
     */
    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidateWheel();
    }

    /**
     * 设置滚轮背景资源
     */
    public void setWheelBackground(int resource) {
        wheelBackground = resource;
        setBackgroundResource(wheelBackground);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设置当前条目；超出范围时循环滚轮取模，否则忽略。条目改变时通知 OnWheelChangedListener。
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int itemCount = viewAdapter.getItemsCount();
        if (index < 0 || index >= itemCount) {
            if (isCyclic) {
                // Wraps out-of-range indexes: with 12 items, -1 becomes 11 and 25 becomes 1.
                while (index < 0) {
                    index += itemCount;
                }
                index %= itemCount;
            } else {
                return;
            }
        }
        if (index != currentItem) {
            // A change of item clears the offset; doScroll saves the offset before calling here
            // for that reason.
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    protected void notifyScrollingListenersAboutStart() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingListenersAboutEnd() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    private void invalidateWheel() {
        itemsLayout = null;
        itemHeight = 0;
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    // ------------------------------------------------------------------ 条目

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * 按当前条目重建可见范围内（上下各多一条）的条目视图
     */
    private void buildItems(int width) {
        // With 5 visible items, half is 3, so current-3..current+3 are built: 7 rows, one spare
        // above and one below.
        int half = visibleItems / 2 + 1;
        int first = currentItem - half;
        int last = currentItem + half;
        // 偏移超过半个条目时多画一条
        if (itemHeight > 0) {
            // Whole items of offset: with height 40 and offset 90, extra is 2 and two more rows
            // are built above; a negative offset adds rows below.
            int extra = scrollingOffset / itemHeight;
            first -= Math.max(extra, 0);
            last -= Math.min(extra, 0);
        }
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            itemsLayout.removeAllViews();
        }
        firstItem = first;
        int count = getItemsCount();
        for (int i = first; i <= last; i++) {
            View view;
            if (count > 0 && (isCyclic || (i >= 0 && i < count))) {
                // Wraps negative positions too: with 10 items, -3 maps to 7.
                int index = ((i % count) + count) % count;
                view = viewAdapter.getItem(index, null, itemsLayout);
            } else {
                view = viewAdapter == null ? null : viewAdapter.getEmptyItem(null, itemsLayout);
            }
            if (view == null) {
                // Every slot gets a child, even a blank View, so row indexes stay aligned with
                // firstItem.
                view = new View(getContext());
            }
            itemsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Inner width leaves PADDING on both sides and never goes below 0.
        int childWidth = Math.max(width - 2 * PADDING, 0);
        // Exact width but unbounded height, so each item takes its natural height.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Laid out at the origin; onDraw places it with a canvas translate.
        itemsLayout.layout(0, 0, childWidth, itemsLayout.getMeasuredHeight());
    }

    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (itemsLayout != null && itemsLayout.getChildCount() > 0) {
            // The first built child sets the height for every row.
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
        }
        if (itemHeight <= 0) {
            // Fallback is an equal share of the view: 250 px with 5 visible gives 50.
            itemHeight = getHeight() > 0 ? getHeight() / visibleItems : 0;
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Built before sizing, so the desired width and height come from real item measurements.
        buildItems(widthSize);
        int width = widthSize;
        if (widthMode != MeasureSpec.EXACTLY) {
            int desired = itemsLayout.getMeasuredWidth() + 2 * PADDING;
            width = widthMode == MeasureSpec.AT_MOST ? Math.min(desired, widthSize) : desired;
        }
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // The desired height is visible rows times item height, but no less than the suggested
            // minimum.
            int desired = Math.max(getItemHeight() * visibleItems, getSuggestedMinimumHeight());
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(desired, heightSize) : desired;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getItemsCount() == 0) {
            return;
        }
        buildItems(getWidth());
        int h = getItemHeight();
        if (h == 0) {
            return;
        }
        // 当前条目画在正中间
        canvas.save();
        // Offset of the current row's top minus the space that centres it. With h 40, view height
        // 200 and currentItem - firstItem 3: top = 120 + (40 - 200) / 2 = 40, and translating by
        // -40 puts the row at 80..120. scrollingOffset then shifts the items down.
        int top = (currentItem - firstItem) * h + (h - getHeight()) / 2;
        canvas.translate(PADDING, -top + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();

        // 中间选中区域的上下边线
        int center = getHeight() / 2;
        // The two lines bound the centre row, one item high.
        int offset = h / 2;
        canvas.drawLine(0, center - offset, getWidth(), center - offset, linePaint);
        canvas.drawLine(0, center + offset, getWidth(), center + offset, linePaint);
    }

    // ------------------------------------------------------------------ 滚动

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            // true is returned even when disabled or empty, so the gesture is still consumed.
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchedY = event.getY();
                // A new press stops any fling or snap in progress.
                scroller.forceFinished(true);
                animationHandler.removeCallbacks(animation);
                if (getParent() != null) {
                    // Keeps parents from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Y grows downward, so a positive distance moves the items down.
                int distanceY = (int) (event.getY() - lastTouchedY);
                if (distanceY != 0) {
                    startScrolling();
                    doScroll(distanceY);
                    // 只扣掉已经滚过的整数像素，余下的小数留到下次
                    lastTouchedY += distanceY;
                }
                break;
            default:
                break;
        }
        // onFling returns true, so a flung UP skips this; the fling's animation calls justify
        // itself when it ends.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            notifyScrollingListenersAboutStart();
        }
    }

    /**
     * 滚动 delta 像素：偏移跨过半个条目时当前条目随之改变
     */
    private void doScroll(int delta) {
        int itemCount = getItemsCount();
        int h = getItemHeight();
        if (itemCount == 0 || h == 0) {
            return;
        }
        scrollingOffset += delta;
        // Items crossed, rounded, so the item changes at half an item: with h 40 and offset 25,
        // count is round(0.625) = 1, currentItem drops by 1 and the offset becomes 25 - 40 = -15.
        int count = Math.round((float) scrollingOffset / h);
        int pos = currentItem - count;
        if (isCyclic) {
            pos = ((pos % itemCount) + itemCount) % itemCount;
        } else if (pos < 0) {
            // At the ends only the items actually moved are subtracted, so the overscroll stays in
            // the offset.
            count = currentItem;
            pos = 0;
        } else if (pos >= itemCount) {
            count = currentItem - itemCount + 1;
            pos = itemCount - 1;
        }
        // Saved because setCurrentItem sets scrollingOffset to 0.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        }
        scrollingOffset = offset - count * h;
        if (!isCyclic) {
            // 两端最多拉出一个条目
            if (pos == 0 && scrollingOffset > h) {
                scrollingOffset = h;
            } else if (pos == itemCount - 1 && scrollingOffset < -h) {
                scrollingOffset = -h;
            }
        }
        invalidate();
    }

    /**
     * 滚回到最近条目的正中
     */
    private void justify() {
        if (Math.abs(scrollingOffset) > MIN_DELTA_FOR_SCROLLING) {
            justifying = true;
            lastScrollY = 0;
            // Scroller Y runs 0 to scrollingOffset, and the Runnable feeds back lastScrollY -
            // currY: an offset of 15 gets deltas summing to -15, which brings it to 0.
            scroller.startScroll(0, 0, 0, scrollingOffset, SCROLLING_DURATION);
            startAnimation();
        } else {
            finishScrolling();
        }
    }

    private void finishScrolling() {
        if (scrollingOffset != 0) {
            scrollingOffset = 0;
            invalidate();
        }
        if (isScrollingPerformed) {
            notifyScrollingListenersAboutEnd();
            isScrollingPerformed = false;
        }
    }

    private void startAnimation() {
        startScrolling();
        animationHandler.removeCallbacks(animation);
        animationHandler.post(animation);
    }

    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // Difference from the last frame; it is the negative of the Scroller's movement.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // 快速滑动接近停止时改为对齐
            if (more && !justifying && Math.abs(currY - scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
                scroller.forceFinished(true);
                more = false;
            }
            if (more) {
                // About 10 ms per frame.
                animationHandler.postDelayed(this, 10);
            } else if (!justifying) {
                // A finished fling continues as a snap; justify sets justifying or ends the scroll
                // at once.
                justify();
            } else {
                justifying = false;
                // A finished snap clears any leftover offset and reports the scroll end.
                finishScrolling();
            }
        }
    };
}
