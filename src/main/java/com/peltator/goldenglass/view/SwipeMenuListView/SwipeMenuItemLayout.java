/*
 * Lays one list row out as a content view with a menu view placed just past its right edge, and
 * slides both left by mOffset pixels, clamped to 0 to the menu width. SwipeMenuListView forwards
 * horizontal touch events to onSwipe, which measures the drag from the DOWN position and on UP or
 * CANCEL chooses to open or close. smoothOpenMenu and smoothCloseMenu set state at once, then
 * animate mOffset with a Scroller that a posted Runnable steps every 10 ms. All child positioning
 * goes through layoutChildren, whether it comes from onLayout, a drag or an animation frame, while
 * closeMenu snaps shut without animating.
 */
package com.peltator.goldenglass.view.SwipeMenuListView;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 列表的一行：内容视图加右边的侧滑菜单。左滑超过菜单一半宽度(或快速左滑)时打开菜单，否则收回。
 */
public class SwipeMenuItemLayout extends FrameLayout {

    private static final int STATE_CLOSE = 0;
    private static final int STATE_OPEN = 1;
    /**
     * Open and close animation length in milliseconds.
     */
    private static final int ANIMATION_DURATION = 350;

    private View mContentView;
    private SwipeMenuView mMenuView;
    private int state = STATE_CLOSE;
    /** 当前滑开的距离 */
    private int mOffset;
    private float mDownX;
    private long mDownTime;
    private int mMinFlingVelocity;
    private Scroller mScroller;
    /**
     * Animation start point: the Scroller's x runs from 0 to target minus start, so each frame
     * adds currX to this value.
     */
    private int mStartOffset;
    /**
     * The last animation frame snaps to this value, so the row ends exactly open or closed
     * whatever rounding the Scroller did.
     */
    private int mTargetOffset;

    public SwipeMenuItemLayout(View contentView, SwipeMenuView menuView) {
        super(contentView.getContext());
        mContentView = contentView;
        mMenuView = menuView;
        // The menu view needs this back-reference so its click handler can ask isOpen.
        mMenuView.setLayout(this);
        mScroller = new Scroller(getContext());
        // Minimum fling speed in px/s; onSwipe treats four times this as a fling.
        mMinFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * 换成适配器新给的内容视图
     */
    public void setContentView(View contentView) {
        removeView(mContentView);
        mContentView = contentView;
        // Index 0 keeps the content under the menu view in drawing order, so the menu stays the
        // last child.
        addView(mContentView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public SwipeMenuView getMenuView() {
        return mMenuView;
    }

    public void setPosition(int position) {
        mMenuView.setPosition(position);
    }

    public int getPosition() {
        return mMenuView.getPosition();
    }

    public boolean isOpen() {
        return state == STATE_OPEN;
    }

    /**
     * 处理列表转来的横向滑动事件
     */
    public boolean onSwipe(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownTime = event.getEventTime();
                // A new press halts any running animation, so its frames stop overwriting the
                // offset the drag now sets.
                stopAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                // Leftward drag distance from the press. When open, the menu width is added so the
                // drag continues from fully open: with a 200 px menu and the finger 50 px right of
                // the press, dis = -50 + 200 = 150.
                int dis = (int) (mDownX - event.getX());
                if (state == STATE_OPEN) {
                    dis += mMenuView.getWidth();
                }
                swipe(dis);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = mDownX - event.getX();
                // Elapsed time is floored at 1 ms so the speed division below never divides by
                // zero.
                long time = Math.max(event.getEventTime() - mDownTime, 1);
                // Speed in px/s: 120 px left in 100 ms gives 1200 px/s, a fling if that exceeds
                // four times the minimum fling velocity.
                boolean isFling = dx * 1000 / time > mMinFlingVelocity * 4;
                if (state == STATE_OPEN) {
                    // 已打开时右滑收回
                    if (-dx > mMenuView.getWidth() / 2f || dx * 1000 / time < -mMinFlingVelocity * 4) {
                        smoothCloseMenu();
                    } else {
                        smoothOpenMenu();
                    }
                } else if (isFling || dx > mMenuView.getWidth() / 2f) {
                    smoothOpenMenu();
                } else {
                    smoothCloseMenu();
                    // false is returned only in this case, when a closed row stays closed.
                    return false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void swipe(int dis) {
        if (dis > mMenuView.getWidth()) {
            dis = mMenuView.getWidth();
        }
        if (dis < 0) {
            dis = 0;
        }
        mOffset = dis;
        layoutChildren();
    }

    private void layoutChildren() {
        int width = getMeasuredWidth();
        int height = mContentView.getMeasuredHeight();
        // The content moves left by mOffset and the menu starts at width - mOffset: with width
        // 1080, a 200 px menu and offset 200, the content covers -200..880 and the menu 880..1080.
        mContentView.layout(-mOffset, 0, width - mOffset, height);
        mMenuView.layout(width - mOffset, 0, width - mOffset + mMenuView.getMeasuredWidth(), height);
    }

    public void smoothCloseMenu() {
        state = STATE_CLOSE;
        animateTo(0);
    }

    public void smoothOpenMenu() {
        state = STATE_OPEN;
        animateTo(mMenuView.getWidth());
    }

    /**
     * 立即收回菜单（行被复用时）
     */
    public void closeMenu() {
        stopAnimation();
        // A row that is already shut and at rest is left alone, so it is not laid out again.
        if (state == STATE_OPEN || mOffset != 0) {
            state = STATE_CLOSE;
            swipe(0);
        }
    }

    private void animateTo(int target) {
        stopAnimation();
        mStartOffset = mOffset;
        mTargetOffset = target;
        // Scroller x goes from 0 to the signed distance, which may be negative when closing.
        mScroller.startScroll(0, 0, target - mOffset, 0, ANIMATION_DURATION);
        post(mAnimation);
    }

    private void stopAnimation() {
        removeCallbacks(mAnimation);
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
    }

    private final Runnable mAnimation = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                swipe(mStartOffset + mScroller.getCurrX());
                // Reposts every 10 ms while the Scroller still reports movement.
                postDelayed(this, 10);
            } else {
                swipe(mTargetOffset);
            }
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
        int height = mContentView.getMeasuredHeight();
        // The menu is measured at its natural width, the sum of its button widths, and at exactly
        // the content's height, so the buttons fill the row.
        mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // An UNSPECIFIED width spec falls back to the content's measured width.
        setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? mContentView.getMeasuredWidth() : width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }
}
