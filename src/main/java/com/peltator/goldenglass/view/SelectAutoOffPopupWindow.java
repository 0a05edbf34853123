/*
 * Full-screen popup that dims the screen behind a panel whose turn-off button runs the caller's
 * listener. The cancel button and any release above or below the panel close the window. Clicking
 * turn-off does not dismiss the window here; only the caller's listener runs.
 */
package com.peltator.goldenglass.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.peltator.goldenglass.activities.R;

/**
 * 关闭自动转入的弹窗：“关闭自动转入”按钮交给调用者的监听器，取消或点窗口外面关闭。
 */
public class SelectAutoOffPopupWindow extends PopupWindow {

    private View mMenuView;

    @SuppressWarnings("deprecation")
    public SelectAutoOffPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        // Inflated with a null parent, so root layout params from the XML are dropped and the
        // window size set below decides the size.
        mMenuView = LayoutInflater.from(context).inflate(R.layout.view_pop_auto_off, null);
        mMenuView.findViewById(R.id.score_pay_turn_off).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mMenuView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        // Together with the background drawable, focus lets the window take key events, so back
        // dismisses it.
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // 点按钮区域以外的地方关闭
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the vertical position is checked. A release to the left or right of the
                // panel, but within its top-to-bottom band, keeps the window open. Returning true
                // consumes every touch that reaches this backdrop, whether or not it closed the
                // window.
                View content = mMenuView.findViewById(R.id.pop_layout);
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP && (y < content.getTop() || y > content.getBottom())) {
                    dismiss();
                }
                return true;
            }
        });
    }
}
