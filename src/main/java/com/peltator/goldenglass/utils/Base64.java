/*
 * Wraps Android's Base64 encoder to turn a string into single-line Base64 text.
 */
package com.peltator.goldenglass.utils;

import java.io.UnsupportedEncodingException;

/**
 * Base64编码（密码提交前使用）
 */
public class Base64 {

	/**
	 * UTF-8字节的Base64编码，不换行；str为null时返回null
	 */
	public static String getBase64(String str) {
		if (str == null) {
			return null;
		}
		try {
			// NO_WRAP keeps the output on one line. For example, "ab" encodes to "YWI=".
			return android.util.Base64.encodeToString(str.getBytes("UTF-8"), android.util.Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			LogUtils.e("getBase64", e);
			return null;
		}
	}
}
