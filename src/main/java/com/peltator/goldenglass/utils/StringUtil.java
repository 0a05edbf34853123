package com.peltator.goldenglass.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Random;

/**
 * 字符串相关的工具方法
 */
public class StringUtil {

	/**
	 * 手机号码段
	 */
	private static final String[] PHONE_PREFIX = { "130", "131", "132", "133", "135", "136", "137", "138",
			"139", "150", "151", "152", "155", "156", "157", "158", "159", "176", "177", "180", "181", "182",
			"185", "186", "187", "188", "189" };

	/**
	 * 是否为JSON对象或数组文本
	 */
	public static boolean isJson(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		String trimmed = str.trim();
		if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
			return false;
		}
		try {
			JSON.parse(trimmed);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 所选年月是否不晚于当前月份
	 * 
	 * @param month
	 *            从1开始的月份
	 */
	public static boolean isBeforeThisMonth(int year, int month) {
		Calendar now = Calendar.getInstance();
		int thisYear = now.get(Calendar.YEAR);
		int thisMonth = now.get(Calendar.MONTH) + 1;
		return year < thisYear || (year == thisYear && month <= thisMonth);
	}

	/**
	 * 所选日期是否不早于今天
	 * 
	 * @param month
	 *            从1开始的月份
	 */
	public static boolean isAfterToday(int year, int month, int day) {
		Calendar now = Calendar.getInstance();
		int today = now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
		return year * 10000 + month * 100 + day >= today;
	}

	/**
	 * 价格显示，最多保留两位小数，如350.5显示“350.5”，100显示“100”
	 */
	public static String formatStringPrice(double price) {
		DecimalFormat format = new DecimalFormat("0.##");
		return format.format(price);
	}

	/**
	 * 随机生成一个隐藏中间四位的手机号，后接suffix，如“138****2046刚刚转入了积分”
	 */
	public static String getRandomPhoneNum(String suffix) {
		Random random = new Random();
		String prefix = PHONE_PREFIX[random.nextInt(PHONE_PREFIX.length)];
		String end = String.format("%04d", random.nextInt(10000));
		return prefix + "****" + end + suffix;
	}

	/**
	 * 把JSON数组文本（如["a","b"]）转为字符串数组，空文本或非数组时返回null
	 */
	public static String[] getArrayList(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONArray array = JSONArray.parseArray(json);
			if (array == null) {
				return null;
			}
			String[] result = new String[array.size()];
			for (int i = 0; i < array.size(); i++) {
				result[i] = array.getString(i);
			}
			return result;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 用逗号连接数组中不为空的项，如{"a", null, "b"}得到“a,b”
	 */
	public static String getStringFromList(String[] values) {
		StringBuilder sb = new StringBuilder();
		if (values != null) {
			for (String value : values) {
				if (!TextUtils.isEmpty(value)) {
					if (sb.length() > 0) {
						sb.append(",");
					}
					sb.append(value);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 全角字符转半角，全角空格转为普通空格
	 */
	public static String ToDBC(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
			} else if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}
}
