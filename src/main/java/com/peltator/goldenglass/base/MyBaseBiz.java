/*
 * Gives business-logic helpers a context and one lazily created loading dialog that subclasses
 * show and hide around their work.
 */
package com.peltator.goldenglass.base;

import android.content.Context;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.view.LodingProgressDialog;

public class MyBaseBiz {

	protected Context mContext;
	private LodingProgressDialog dialog;

	public MyBaseBiz(Context context) {
		this.mContext = context;
	}

	/**
	 * 显示等待中
	 */
	protected void showLoadingDialog() {
		// The dialog is created on first show and reused afterwards.
		if (dialog == null)
			dialog = new LodingProgressDialog(mContext, "正在加载中", R.anim.loading_animation, false);
		dialog.show();
	}

	/**
	 * 取消显示等待中
	 */
	protected void hideLoadingDialog() {
		// Does nothing if no show happened yet or the dialog is already hidden.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

}
