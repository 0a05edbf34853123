package com.peltator.goldenglass.utils;

import android.content.Context;

/**
 * dp与px互相换算
 */
public class DisplayUtil {

	/**
	 * px转dp，四舍五入
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * dp转px，四舍五入
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
