/*
 * Full-screen popup that shows one coupon's value, name, spending threshold and end date over a
 * translucent dark backdrop. The constructor inflates the layout and fills the text views when a
 * coupon is given. It also wires a close button, plus a touch listener that dismisses the popup on
 * a release outside the pop_layout area.
 */
package com.peltator.goldenglass.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.model.CouponModel;

/**
 * 优惠券详情弹窗：面额、名称、使用条件、有效日期；点关闭或窗口外面关闭。
 */
public class CouponDetailPopupWindow extends PopupWindow {

    private View mMenuView;

    @SuppressWarnings("deprecation")
    public CouponDetailPopupWindow(Activity context, CouponModel coupon) {
        super(context);
        mMenuView = LayoutInflater.from(context).inflate(R.layout.view_pop_coupon_detail, null);
        TextView priceTV = (TextView) mMenuView.findViewById(R.id.tv_price);
        TextView couponNameTV = (TextView) mMenuView.findViewById(R.id.tv_couponname);
        TextView regularTV = (TextView) mMenuView.findViewById(R.id.tv_regular);
        TextView dateTV = (TextView) mMenuView.findViewById(R.id.tv_date);
        // A null coupon leaves the layout's default texts in place.
        if (coupon != null) {
            // 与优惠券列表相同的写法
            priceTV.setText("" + coupon.getValue());
            couponNameTV.setText(coupon.getName());
            regularTV.setText("（满" + coupon.getQuota() + "元可用）");
            dateTV.setText("有效日期：" + coupon.getEffectEndTime());
        }
        mMenuView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mMenuView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        // Focusable so that the popup receives touches and key events such as back.
        setFocusable(true);
        // Translucent black backdrop; alpha 0xb0 is 176 of 255, about 69 percent opacity.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // 点详情区域以外的地方关闭
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View content = mMenuView.findViewById(R.id.pop_layout);
                int x = (int) event.getX();
                int y = (int) event.getY();
                // The touch coordinates are relative to mMenuView and are compared with
                // pop_layout's bounds in its parent; only a release outside those bounds dismisses
                // the popup.
                if (event.getAction() == MotionEvent.ACTION_UP && (x < content.getLeft() || x > content.getRight()
                        || y < content.getTop() || y > content.getBottom())) {
                    dismiss();
                }
                // Returning true consumes every touch that reaches the root, so nothing behind the
                // popup receives it.
                return true;
            }
        });
    }
}
