/*
 * Grows to the height of all its rows and passes taps on empty grid space to an optional listener.
 * Touches on items, and any touch when no listener is set or the view is disabled, take the normal
 * GridView path.
 */
package com.peltator.goldenglass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 放在 ScrollView/ListView 里的 GridView：按全部条目的高度展开，不再自己滚动。
 * 点在没有条目的空白处时交给 OnTouchInvalidPositionListener 处理。
 */
public class MyGridView extends GridView {

    private OnTouchInvalidPositionListener mTouchInvalidPosListener;

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps the size clear of the two mode bits of the MeasureSpec.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * 空白处按下时消费事件，抬起时回调监听器，由它的返回值决定是否消费。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchInvalidPosListener == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        int motionPosition = pointToPosition((int) event.getX(), (int) event.getY());
        // Down and move events on empty space are consumed so that the up event of the same
        // gesture is sent here. Only the up event reaches the listener, which gets the action code
        // and decides whether that event is consumed.
        if (motionPosition == INVALID_POSITION) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                return mTouchInvalidPosListener.onTouchInvalidPosition(event.getActionMasked());
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        mTouchInvalidPosListener = listener;
    }

    public interface OnTouchInvalidPositionListener {
        /**
         * 在没有条目的位置抬起手指时调用
         *
         * @param index 触摸事件的 action
         * @return 是否消费该事件
         */
        boolean onTouchInvalidPosition(int index);
    }
}
