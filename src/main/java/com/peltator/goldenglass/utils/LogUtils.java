package com.peltator.goldenglass.utils;

import android.util.Log;

/**
 * 日志工具类。i和d只在ConfigUtil.isDebug为true时输出，e总是输出
 */
public class LogUtils {

	private static final String TAG = "goldenglass";

	public static void i(String msg) {
		if (ConfigUtil.isDebug) {
			Log.i(TAG, String.valueOf(msg));
		}
	}

	public static void d(String msg) {
		if (ConfigUtil.isDebug) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, String.valueOf(msg), tr);
	}
}
