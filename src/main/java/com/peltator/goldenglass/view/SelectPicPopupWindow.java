/*
 * Popup for choosing between taking a photo and picking one. It dims the screen and hands both
 * choice buttons to one caller listener, which tells them apart by view id. Cancel, or a release
 * above the panel, closes it. setTitleString relabels the two buttons after construction, so the
 * same window can offer two other choices.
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

/**
 * 选择照片弹出窗口：底部“拍照”“从相册选择”“取消”三个按钮，前两个交给调用者的监听器
 * (按 id btn_take_photo / btn_pick_photo 区分)，取消或点窗口外面关闭。
 */
public class SelectPicPopupWindow extends PopupWindow {

	private TextView mBtnTakePhoto, mBtnPickPhoto, mBtnCancel;
	private View mMenuView;

	@SuppressWarnings("deprecation")
	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the XML root's layout params are ignored and the
		// MATCH_PARENT size set below applies.
		mMenuView = inflater.inflate(R.layout.view_pop_select_pic, null);
		mBtnTakePhoto = (TextView) mMenuView.findViewById(R.id.btn_take_photo);
		mBtnPickPhoto = (TextView) mMenuView.findViewById(R.id.btn_pick_photo);
		mBtnCancel = (TextView) mMenuView.findViewById(R.id.btn_cancel);
		// 取消按钮
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// 设置按钮监听
		mBtnTakePhoto.setOnClickListener(itemsOnClick);
		mBtnPickPhoto.setOnClickListener(itemsOnClick);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 半透明背景
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// 点按钮区域以外的地方关闭窗口
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Only the panel's top edge is compared. A release above it closes the window,
				// while a release anywhere below that edge, inside the panel or not, keeps it
				// open.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP && y < height) {
					dismiss();
				}
				// Consumes every backdrop touch, whether or not it dismissed the window.
				return true;
			}
		});
	}

	/**
	 * 改两个按钮的文字
	 */
	public void setTitleString(String first, String second) {
		// Works any time after construction, since the buttons are looked up in the constructor.
		// The ids, not the text, still decide which choice the listener sees.
		mBtnTakePhoto.setText(first);
		mBtnPickPhoto.setText(second);
	}
}
