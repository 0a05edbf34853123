/*
 * Popup for choosing how to get a photo. It inflates its own layout, gives the caller's listener
 * to the take-photo and pick-picture buttons, and closes itself from a back control. It spans the
 * screen width and the window height minus the status bar, is focusable, uses a bottom animation
 * style and sits on a translucent dark background.
 */
package com.peltator.goldenglass.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.utils.BaseTools;

/**
 * 选择照片弹出窗口
 */
public class SelectDcwPopupWindow extends PopupWindow {

	private TextView mBtnTakePhoto, mBtnSelectPicture;
	private final View mMenuView;
	
	@SuppressWarnings({ "deprecation" })
	public SelectDcwPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.view_pop_dcw_select_pic, null);
		
		// The back control only dismisses the window; the caller's listener is not told.
		mMenuView.findViewById(R.id.select_dcw_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mBtnTakePhoto = (TextView) mMenuView.findViewById(R.id.btn_take_photo);
		mBtnSelectPicture = (TextView) mMenuView.findViewById(R.id.btn_select_picture);

		// 设置按钮监听
		mBtnTakePhoto.setOnClickListener(itemsOnClick);
		// Both buttons share the caller's listener, which must tell them apart by view id.
		// Dismissing the window after a choice is left to that listener.
		mBtnSelectPicture.setOnClickListener(itemsOnClick);

		// 设置SelectDcwPopupWindow的View
		this.setContentView(mMenuView);
		
		// 设置SelectDcwPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectDcwPopupWindow弹出窗体的高
		this.setHeight(BaseTools.getWindowsHeight(context) - BaseTools.getStateBarHeight(context));
		
		// 设置SelectDcwPopupWindow弹出窗体可点击
		this.setFocusable(true);

		// 设置SelectDcwPopupWindow弹出窗体动画效果
		this.setAnimationStyle(com.hyphenate.easeui.R.style.AnimBottom);

		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);

		// 设置SelectDcwPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// 消费内容区域的所有触摸事件
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

	}

}
