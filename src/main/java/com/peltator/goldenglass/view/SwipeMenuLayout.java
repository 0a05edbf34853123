/*
 * Lays out its first child across the full width and the remaining children in a row to its right,
 * then reveals them by scrolling the whole group horizontally between 0 and the summed menu width.
 * Touch handling lives in dispatchTouchEvent, which sees every event before the children. It
 * tracks velocity, decides when a horizontal drag starts and moves scrollX while dragging. On
 * release it animates open or closed with a Scroller driven by the mAnimation runnable. Once
 * dragging starts, onInterceptTouchEvent takes the stream from the children; taps on the content
 * close an open menu or call the listener.
 */
package com.peltator.goldenglass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.peltator.goldenglass.interf.OnSwipLayoutClickListener;

/**
 * 侧滑菜单布局：第一个子 View 是内容，其余子 View 依次排在内容右边作为菜单。
 * 左滑露出菜单，超过菜单一半宽度(或快速左滑)时展开，否则收回。
 * 点内容时：菜单展开则收回，否则回调 OnSwipLayoutClickListener。
 */
public class SwipeMenuLayout extends ViewGroup {

    private static final int ANIMATION_DURATION = 300;

    /**
     * Slop and maximum fling velocity come from ViewConfiguration scaled for the screen density.
     */
    private int mScaleTouchSlop;
    private int mMaxVelocity;
    /**
     * Sum of the menu children's widths plus horizontal margins, rebuilt on each measure; it is
     * the largest scrollX a drag or expand reaches.
     */
    private int mRightMenuWidths;
    /**
     * mDownX and mDownY mark where the gesture began and decide whether it is a horizontal drag;
     * mLastX is the previous event's x, used for per-move deltas. All are raw screen coordinates.
     */
    private float mDownX;
    private float mDownY;
    private float mLastX;
    /**
     * Set by the move that crosses the slop horizontally, and cleared on the next ACTION_DOWN.
     */
    private boolean mDragging;
    private VelocityTracker mVelocityTracker;
    private Scroller mScroller;
    private View mContentView;
    private OnSwipLayoutClickListener mOnSwipLayoutClickListener;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mScaleTouchSlop = configuration.getScaledTouchSlop();
        mMaxVelocity = configuration.getScaledMaximumFlingVelocity();
        mScroller = new Scroller(context);
        // 自己接收按下事件，后面的滑动事件才会都经过这里
        setClickable(true);
    }

    public void setOnSwipLayoutClickListener(OnSwipLayoutClickListener listener) {
        mOnSwipLayoutClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reset before summing, since onMeasure can run several times per layout.
        mRightMenuWidths = 0;
        int contentWidth = 0;
        int height = 0;
        int childCount = getChildCount();
        // The content is child 0 even if it is GONE; it then adds no width, but isOnContent still
        // tests against its bounds.
        mContentView = childCount > 0 ? getChildAt(0) : null;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Every child is first measured against this view's own specs, so a MATCH_PARENT menu
            // may get the wrong height until the pass below.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            if (i == 0) {
                contentWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            } else {
                mRightMenuWidths += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
        }
        // Only the content width sets this view's width; the menus lie outside it and are reached
        // by scrolling.
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        height = resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // 菜单与内容等高
        int menuHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 1; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            if (lp.height == LayoutParams.MATCH_PARENT) {
                // Remeasured with EXACTLY specs, keeping the first-pass width and taking the inner
                // height minus margins, never below 0.
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(menuHeight - lp.topMargin - lp.bottomMargin, 0),
                                MeasureSpec.EXACTLY));
            }
        }
        // 内容占满自身宽度
        if (mContentView != null && mContentView.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mContentView.getLayoutParams();
            int contentSpace = width - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin;
            // A MATCH_PARENT content measured under an AT_MOST or UNSPECIFIED spec may not match
            // the final width, so it is remeasured to the exact inner width with its height kept.
            // Example: width 1080, padding 0 and 16 px margins on each side give 1048.
            if (lp.width == LayoutParams.MATCH_PARENT && mContentView.getMeasuredWidth() != contentSpace) {
                mContentView.measure(MeasureSpec.makeMeasureSpec(Math.max(contentSpace, 0), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(mContentView.getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children sit left to right, separated only by margins: the content starts at
        // paddingLeft, then each menu starts at the previous child's right edge, so at scrollX 0
        // the menus start past the content's right edge.
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            int childTop = getPaddingTop() + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            left = childLeft + child.getMeasuredWidth() + lp.rightMargin;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // onMeasure and onLayout cast every child's params to MarginLayoutParams, so all
        // generators produce that type. checkLayoutParams rejects any other type, and addView then
        // converts it.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Obtained lazily on the first event of a gesture and released on up or cancel.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = false;
                mDownX = mLastX = ev.getRawX();
                mDownY = ev.getRawY();
                // abortAnimation jumps the scroller to its end, so a still-posted mAnimation run
                // snaps to that end and stops reposting.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left makes gap positive, and a positive scrollBy shifts the
                // children left, revealing the menu.
                float gap = mLastX - ev.getRawX();
                // A drag starts only once the finger has moved beyond the slop and more sideways
                // than vertically, leaving vertical scrolling to the parent; from then on the
                // parent may not intercept.
                if (!mDragging && Math.abs(ev.getRawX() - mDownX) > mScaleTouchSlop
                        && Math.abs(ev.getRawX() - mDownX) > Math.abs(ev.getRawY() - mDownY)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    scrollBy((int) gap, 0);
                    // Clamped into 0..mRightMenuWidths: with a 200 px menu, a scrollX of 230
                    // becomes 200 and -15 becomes 0.
                    if (getScrollX() < 0) {
                        scrollTo(0, 0);
                    }
                    if (getScrollX() > mRightMenuWidths) {
                        scrollTo(mRightMenuWidths, 0);
                    }
                }
                mLastX = ev.getRawX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // Pixels per second, capped at the system maximum; negative means leftward.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
                    float velocityX = mVelocityTracker.getXVelocity();
                    // A leftward fling faster than 1000 px/s opens the menu and a rightward one
                    // faster than 1000 closes it; slower releases open only past half the menu.
                    // With a 200 px menu, scrollX 120 at 300 px/s opens, and scrollX 80 at -1500
                    // px/s also opens.
                    if (velocityX < -1000 || (velocityX <= 1000 && getScrollX() > mRightMenuWidths / 2)) {
                        smoothExpand();
                    } else {
                        smoothClose();
                    }
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && isOnContent(ev)) {
                    if (getScrollX() > 0) {
                        // 菜单展开时点内容只收回菜单
                        smoothClose();
                        releaseVelocityTracker();
                        // A copy turned into ACTION_CANCEL goes to the children, so the content
                        // clears its pressed state and fires no click of its own. The tracker is
                        // released first because this early return skips the release below.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    } else if (mOnSwipLayoutClickListener != null) {
                        // The UP event still goes on to the children after this callback.
                        mOnSwipLayoutClickListener.OnContentViewClick();
                    }
                }
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        // Every event except the tap-to-close case is still dispatched to the children as usual.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 横向拖动时不再把事件交给子 View
        if (mDragging) {
            // Returning true makes the framework send ACTION_CANCEL to the child that held the
            // gesture.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isOnContent(MotionEvent ev) {
        if (mContentView == null) {
            return false;
        }
        // Children keep their laid-out positions while the group scrolls, so the scroll offset is
        // added to the touch x: at scrollX 150, a tap at x 100 lies at 250 in child space.
        float x = ev.getX() + getScrollX();
        return x >= mContentView.getLeft() && x < mContentView.getRight();
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * 平滑展开菜单
     */
    public void smoothExpand() {
        // Moves from the current scrollX to fully open over 300 ms; the Scroller only computes
        // positions, and mAnimation applies them.
        mScroller.startScroll(getScrollX(), 0, mRightMenuWidths - getScrollX(), 0, ANIMATION_DURATION);
        post(mAnimation);
    }

    /**
     * 平滑收回菜单
     */
    public void smoothClose() {
        // Distance -scrollX brings the scroll back to 0 from wherever it is.
        mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0, ANIMATION_DURATION);
        post(mAnimation);
    }

    /**
     * Reposts itself every 10 ms while the scroller runs, then ends on the scroller's final x.
     */
    private final Runnable mAnimation = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), 0);
                postDelayed(this, 10);
            } else {
                scrollTo(mScroller.getFinalX(), 0);
            }
        }
    };
}
