/*
 * Static helpers that read screen size and status-bar height from resources, and fill a TextView
 * with the names for three region ids.
 */
package com.peltator.goldenglass.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.TextView;

/**
 * 屏幕尺寸、状态栏高度、地区显示
 */
public class BaseTools {

	/**
	 * 屏幕宽度（px）
	 */
	public static int getWindowsWidth(Context context) {
		// The pixel sizes come from the resources' display metrics, so they follow the current
		// orientation.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * 屏幕高度（px）
	 */
	public static int getWindowsHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * 状态栏高度（px），取系统资源status_bar_height，没有时为0
	 */
	public static int getStateBarHeight(Context context) {
		// getIdentifier returns 0 when the resource does not exist, which is why the result falls
		// back to 0.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}

	/**
	 * 把省、市、区的id解析为名称显示在textView上，如“北京,北京市,朝阳区”
	 * 
	 * @param area
	 *            依次为省、市、区的id，不足三项时不做处理
	 */
	public static void setAddress(Context context, String[] area, TextView textView) {
		// A null or short array leaves the TextView's text unchanged. Entries after the third are
		// ignored.
		if (area == null || area.length < 3) {
			return;
		}
		textView.setText(ResolveAddressUtil.setAddress(context, area[0], area[1], area[2]));
	}
}
