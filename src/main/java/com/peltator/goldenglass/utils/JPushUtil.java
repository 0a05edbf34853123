package com.peltator.goldenglass.utils;

/**
 * 推送相关的工具方法
 */
public class JPushUtil {

	/**
	 * null、空串或只含空白时为true
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
