/*
 * Lays out adapter items in a horizontal row and creates views only for items that overlap the
 * visible width, putting the rest in a queue for reuse. Drags and flings seen by the
 * GestureDetector change only mNextX and then request layout. Each onLayout pass moves from
 * mCurrentX to mNextX by a shift dx: it drops children that leave the screen, adds new ones at
 * either edge and places every child starting from mDisplayOffset. mLeftViewIndex and
 * mRightViewIndex bracket the attached adapter positions, so child i is position mLeftViewIndex +
 * 1 + i.
 */
package com.peltator.goldenglass.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向列表：按 ListAdapter 从左到右排列条目，可拖动、快速滑动，点击条目回调 OnItemClickListener。
 * 移出屏幕的条目视图放入回收队列，作为 convertView 再次使用。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /** 最左边已显示条目的前一个位置 */
    private int mLeftViewIndex = -1;
    /** 最右边已显示条目的后一个位置 */
    private int mRightViewIndex = 0;
    /** 当前滚动位置 */
    private int mCurrentX;
    /** 下一次布局要到的滚动位置 */
    private int mNextX;
    /** 最大滚动位置，最后一个条目放上之前未知 */
    private int mMaxX = Integer.MAX_VALUE;
    /** 第一个子视图左边相对控件左边的偏移 */
    private int mDisplayOffset = 0;
    private Scroller mScroller;
    private GestureDetector mGesture;
    /**
     * Holds views removed from either end, plus a view fetched only for measuring in onMeasure;
     * each getView call polls one out as convertView, or null when the queue is empty.
     */
    private Queue<View> mRemovedViewQueue = new LinkedList<View>();
    /**
     * Set by the data observer so that the next onLayout rebuilds every child while keeping the
     * scroll position.
     */
    private boolean mDataChanged = false;

    /**
     * A change only flags a rebuild, so the list stays where it was; an invalidation resets it to
     * the start with no children.
     */
    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            invalidate();
            requestLayout();
        }
    };

    /**
     * Posted from onLayout to run another layout pass on a later frame, which keeps a fling
     * moving.
     */
    private Runnable mRequestLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        initView(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Returns to the starting state: no item is attached, so the first fill begins at position 0,
     * and mMaxX stays unknown until the last item is placed.
     */
    private void initView(Context context) {
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, mOnGesture);
        mLeftViewIndex = -1;
        mRightViewIndex = 0;
        mDisplayOffset = 0;
        mCurrentX = 0;
        mNextX = 0;
        mMaxX = Integer.MAX_VALUE;
    }

    private synchronized void reset() {
        initView(getContext());
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // Queued views came from the previous adapter, so they are dropped rather than handed to
        // the new one as convertView.
        mRemovedViewQueue.clear();
        reset();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * Attaches the child without another layout request, at the right end (-1) or the left end
     * (0), then measures it. Missing params default to wrap-content width and full height; a fixed
     * width is measured exactly, any other width may grow up to this view's width.
     */
    private void addAndMeasureChild(final View child, int viewPos) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        int childWidthSpec = params.width >= 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY),
                getPaddingTop() + getPaddingBottom(), params.height);
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 高度不是固定值时，按第一个条目的高度确定自身高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only when the height is not fixed and there is at least one item: the first child, or
        // item 0 fetched from the adapter when none is attached, sets the height plus padding.
        if (heightMode != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
            View child = getChildCount() > 0 ? getChildAt(0) : mAdapter.getView(0, mRemovedViewQueue.poll(), this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            int childHeightSpec = params != null && params.height > 0
                    ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childWidthSpec = params != null && params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST);
            child.measure(childWidthSpec, childHeightSpec);
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            // Example: a 120px item with 8px padding on each side needs 136, which becomes 100
            // under an AT_MOST spec of 100.
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            // A view fetched only for measuring goes into the queue, so the fill at position 0 can
            // reuse it.
            if (getChildCount() == 0) {
                mRemovedViewQueue.offer(child);
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        // Every child is removed and the state reset, then mNextX takes the old position, so the
        // refill starts at position 0 and scrolls back to where it was.
        if (mDataChanged) {
            int oldCurrentX = mCurrentX;
            initView(getContext());
            removeAllViewsInLayout();
            mNextX = oldCurrentX;
            mDataChanged = false;
        }
        if (mScroller.computeScrollOffset()) {
            mNextX = mScroller.getCurrX();
        }
        // Clamp to [0, mMaxX]; reaching either end stops the fling.
        if (mNextX <= 0) {
            mNextX = 0;
            mScroller.forceFinished(true);
        }
        if (mNextX >= mMaxX) {
            mNextX = mMaxX;
            mScroller.forceFinished(true);
        }

        // dx is the shift for the children: going from mCurrentX 100 to mNextX 130 gives dx = -30,
        // moving them 30px left. Removal runs before filling, so the edge children used as anchors
        // for the fill are ones that stay.
        int dx = mCurrentX - mNextX;
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        mCurrentX = mNextX;

        // mCurrentX can end above mMaxX when the last item is found in this pass and mMaxX drops
        // below the position just taken; the next pass clamps it.
        if (!mScroller.isFinished() || mCurrentX > mMaxX) {
            post(mRequestLayoutRunnable);
        }
    }

    private void fillList(final int dx) {
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);

        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    /**
     * Appends items while the shifted right edge is short of the width. When the last item is
     * added, mMaxX becomes the scroll position where its right edge meets the view's right edge:
     * at mCurrentX 0, items ending at 900 in a 600-wide view give 300; content narrower than the
     * view gives 0.
     */
    private void fillListRight(int rightEdge, final int dx) {
        while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
            View child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (mRightViewIndex == mAdapter.getCount() - 1) {
                mMaxX = mCurrentX + rightEdge - getWidth();
            }
            if (mMaxX < 0) {
                mMaxX = 0;
            }
            mRightViewIndex++;
        }
    }

    /**
     * Prepends earlier items while the shifted left edge is still inside the view, moving
     * mDisplayOffset left by each width so that the row starts at the new first child.
     */
    private void fillListLeft(int leftEdge, final int dx) {
        while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
            View child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            mLeftViewIndex--;
            mDisplayOffset -= child.getMeasuredWidth();
        }
    }

    /**
     * A child dropped on the left moves mDisplayOffset right by its width, so the new first child
     * keeps its place; on the right only the index bound moves back.
     */
    private void removeNonVisibleItems(final int dx) {
        View child = getChildAt(0);
        while (child != null && child.getRight() + dx <= 0) {
            mDisplayOffset += child.getMeasuredWidth();
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mLeftViewIndex++;
            child = getChildAt(0);
        }

        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth()) {
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mRightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    /**
     * Example: offset -40 with dx -10 and widths 100 and 120 puts the children at -50..50 and
     * 50..170, their tops at the top padding.
     */
    private void positionItems(final int dx) {
        if (getChildCount() > 0) {
            mDisplayOffset += dx;
            int left = mDisplayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, getPaddingTop(), left + childWidth, getPaddingTop() + child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }

    /**
     * Children get the event first so their own clicks still work; the gesture detector sees every
     * event too, and either one handling it counts.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }

    private synchronized void scrollBy(int dx) {
        mNextX += dx;
        requestLayout();
    }

    private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            // A touch stops a running fling where it is.
            mScroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            synchronized (HorizontalListView.this) {
                // The velocity is negated because a finger moving right scrolls toward smaller x;
                // mMaxX may still be Integer.MAX_VALUE before the last item has been placed.
                mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
            }
            requestLayout();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A mostly horizontal drag stops the parent from intercepting, so a vertical scroll
            // container does not take over the gesture.
            if (getParent() != null && Math.abs(distanceX) > Math.abs(distanceY)) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            scrollBy((int) distanceX);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Rect viewRect = new Rect();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                viewRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                if (viewRect.contains((int) e.getX(), (int) e.getY())) {
                    // Example: mLeftViewIndex 4 and the third child (i = 2) give position 7.
                    int position = mLeftViewIndex + 1 + i;
                    performItemClick(child, position, mAdapter.getItemId(position));
                    break;
                }
            }
            return true;
        }
    };
}
