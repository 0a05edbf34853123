package com.peltator.goldenglass.view;

import android.content.Context;

/**
 * 下拉选择弹窗，与 PopWindowsManager 相同(默认宽度)：initPopWindows 在按钮下弹出选项列表，
 * dismissPopWindows 关闭。
 */
public class PopwindowsManager extends PopWindowsManager {

	public PopwindowsManager(Context context) {
		super(context);
	}
}
