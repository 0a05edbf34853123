/*
 * Reads app facts from the platform: the manifest version name, whether a given version string is
 * newer, and whether notifications are enabled.
 */
package com.peltator.goldenglass.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationManagerCompat;

import com.peltator.goldenglass.application.MyApplication;

/**
 * 应用版本、通知权限等信息
 */
public class AppUtil {

	/**
	 * 当前应用的版本名（manifest的versionName），读取失败时返回""
	 */
	public static String getVersionName(Context context) {
		try {
			String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// versionName can be null in the package info. Returning "" keeps the split in
			// isGreaterThanCurrentVersion from failing.
			return versionName == null ? "" : versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.e("getVersionName", e);
			return "";
		}
	}

	/**
	 * version是否比当前版本新。按“.”分段逐段比较数字，如“1.10.0”比“1.9.2”新；
	 * 不是数字的段按字符串比较
	 */
	public static boolean isGreaterThanCurrentVersion(Context context, String version) {
		if (version == null) {
			return false;
		}
		String[] remote = version.trim().split("\\.");
		// An empty current version splits to [""], whose parse fails, so each segment falls back
		// to string order.
		String[] current = getVersionName(context).trim().split("\\.");
		int length = Math.max(remote.length, current.length);
		for (int i = 0; i < length; i++) {
			// Missing segments count as 0, so "1.2" against "1.2.0" is equal and returns false.
			String r = i < remote.length ? remote[i] : "0";
			String c = i < current.length ? current[i] : "0";
			int result;
			try {
				result = Integer.compare(Integer.parseInt(r), Integer.parseInt(c));
			} catch (NumberFormatException e) {
				// Used when either segment is not a number. For example, "2a" against "2" compares
				// as strings and counts as newer.
				result = r.compareTo(c);
			}
			if (result != 0) {
				return result > 0;
			}
		}
		// Equal versions are not newer.
		return false;
	}

	/**
	 * 本应用的通知是否开启
	 */
	public static boolean isNotificationEnabled() {
		return NotificationManagerCompat.from(MyApplication.getContext()).areNotificationsEnabled();
	}
}
