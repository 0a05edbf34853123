/*
 * Wraps any adapter set on it in a SwipeMenuAdapter and decides, per gesture, between scrolling
 * the list and swiping one row. onInterceptTouchEvent records the press, finds the
 * SwipeMenuItemLayout under it and gives it the DOWN. checkTouchState then marks the gesture
 * horizontal once it moves sideways past MAX_X, unless vertical movement past MAX_Y and larger
 * than the sideways movement came first. From then on onTouchEvent forwards MOVE and UP to that
 * row and sends the list a synthetic CANCEL, so the list neither scrolls nor clicks. mTouchView
 * keeps the row from the last press, and through it an open menu is found and closed on the next
 * press.
 */
package com.peltator.goldenglass.view.SwipeMenuListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可左滑出菜单的 ListView：每行的菜单由 SwipeMenuCreator 创建，点菜单项回调
 * OnMenuItemClickListener（position 为适配器里的位置）。同一时间只有一行的菜单打开，
 * 菜单打开时点别处先收回菜单。
 */
public class SwipeMenuListView extends ListView {

    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;

    /**
     * MAX_X and MAX_Y start in dp and are turned into pixels in init.
     */
    private int MAX_X = 3;
    private int MAX_Y = 5;
    private float mDownX;
    private float mDownY;
    private int mTouchState;
    private SwipeMenuItemLayout mTouchView;
    /** 这次按下只用来收回已打开的菜单 */
    private boolean mSwallow;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float density = getContext().getResources().getDisplayMetrics().density;
        // dp to px with rounding: at density 3, MAX_X becomes 9 and MAX_Y becomes 15.
        MAX_X = (int) (MAX_X * density + 0.5f);
        MAX_Y = (int) (MAX_Y * density + 0.5f);
        mTouchState = TOUCH_STATE_NONE;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // null is passed through unwrapped, so setting a null adapter still clears the list.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(getContext(), adapter, this));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.mOnMenuItemClickListener = onMenuItemClickListener;
    }

    void createMenu(SwipeMenu menu) {
        if (mMenuCreator != null) {
            mMenuCreator.create(menu);
        }
    }

    void onMenuItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
        if (view.getParent() instanceof SwipeMenuItemLayout) {
            ((SwipeMenuItemLayout) view.getParent()).smoothCloseMenu();
        }
        if (mOnMenuItemClickListener != null) {
            mOnMenuItemClickListener.onMenuItemClick(view.getPosition(), menu, index);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTouchState = TOUCH_STATE_NONE;
                mSwallow = false;
                int position = pointToPosition((int) mDownX, (int) mDownY);
                // pointToPosition gives INVALID_POSITION (-1) when no row is under the press, and
                // getChildAt returns null for an out-of-range index, so view may be null here.
                View view = getChildAt(position - getFirstVisiblePosition());
                if (mTouchView != null && mTouchView.isOpen()) {
                    if (view == mTouchView && inMenuView(mTouchView, ev)) {
                        // 点的是菜单按钮，交给按钮处理
                        return super.onInterceptTouchEvent(ev);
                    }
                    // Any other press while a menu is open only closes it. mSwallow makes
                    // onTouchEvent eat the rest of this gesture, so it cannot scroll the list or
                    // click a row.
                    mTouchView.smoothCloseMenu();
                    mSwallow = true;
                    return true;
                }
                // The tracked row is replaced by the row under this press, or null if that child
                // is not a swipe row.
                mTouchView = view instanceof SwipeMenuItemLayout ? (SwipeMenuItemLayout) view : null;
                if (mTouchView != null) {
                    // The row gets the DOWN so it records the start X and time it needs later.
                    mTouchView.onSwipe(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the gesture is horizontal, returning true takes the rest of it from the
                // list's children.
                if (checkTouchState(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (mSwallow) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // The flag is cleared only at gesture end, so every event until UP or CANCEL is
                // consumed.
                mSwallow = false;
            }
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                checkTouchState(ev);
                if (mTouchState == TOUCH_STATE_X) {
                    // mTouchView cannot be null here, because checkTouchState only sets
                    // TOUCH_STATE_X when a row is tracked.
                    mTouchView.onSwipe(ev);
                    cancelListTouch(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_X) {
                    mTouchView.onSwipe(ev);
                    cancelListTouch(ev);
                    // Reset so the next gesture starts undecided. ACTION_DOWN in
                    // onInterceptTouchEvent also resets it.
                    mTouchState = TOUCH_STATE_NONE;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 判断这次滑动是横向(拉菜单)还是纵向(滚动列表)，横向时返回 true
     */
    private boolean checkTouchState(MotionEvent ev) {
        // Decided once per gesture; later calls only report the decision.
        if (mTouchState == TOUCH_STATE_NONE && mTouchView != null) {
            float dy = Math.abs(ev.getY() - mDownY);
            float dx = Math.abs(ev.getX() - mDownX);
            // Vertical wins only past MAX_Y and when greater than dx; otherwise a dx past MAX_X
            // makes it horizontal. At density 3, dx 10 and dy 4 give horizontal.
            if (dy > MAX_Y && dy > dx) {
                mTouchState = TOUCH_STATE_Y;
            } else if (dx > MAX_X) {
                mTouchState = TOUCH_STATE_X;
                if (getParent() != null) {
                    // Keeps enclosing parents from intercepting the rest of a horizontal swipe.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        }
        return mTouchState == TOUCH_STATE_X;
    }

    private void cancelListTouch(MotionEvent ev) {
        // A copy is cancelled so the original event keeps its action for the row.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private boolean inMenuView(SwipeMenuItemLayout layout, MotionEvent ev) {
        View menuView = layout.getMenuView();
        // Converts list coordinates into the row's own, since the menu view's bounds are relative
        // to the row.
        float x = ev.getX() - layout.getLeft();
        float y = ev.getY() - layout.getTop();
        return x >= menuView.getLeft() && x < menuView.getRight() && y >= menuView.getTop() && y < menuView.getBottom();
    }

    public interface OnMenuItemClickListener {
        /**
         * @param position 行在适配器里的位置
         * @param menu     这一行的菜单
         * @param index    菜单项序号，按加入菜单的顺序从 0 开始
         */
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
