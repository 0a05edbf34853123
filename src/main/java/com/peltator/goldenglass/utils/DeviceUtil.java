package com.peltator.goldenglass.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备信息（统计上传用）
 */
public class DeviceUtil {

	/**
	 * 手机品牌
	 */
	public static String getPhoneBrand() {
		return Build.BRAND;
	}

	/**
	 * 手机型号
	 */
	public static String getPhoneModel() {
		return Build.MODEL;
	}

	/**
	 * 设备号：能读到IMEI时用IMEI（需要READ_PHONE_STATE权限，Android 10起不再提供给普通应用），
	 * 否则用ANDROID_ID
	 */
	@SuppressWarnings("deprecation")
	public static String getDeviceId(Context context) {
		String deviceId = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				deviceId = tm.getDeviceId();
			}
		} catch (SecurityException e) {
			LogUtils.i("no permission to read the IMEI");
		}
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return deviceId;
	}

	/**
	 * 运营商：中国移动、中国联通、中国电信，其他返回运营商名称，无SIM卡时返回""
	 */
	public static String getMobileType(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			return "";
		}
		String operator = tm.getSimOperator();
		if (TextUtils.isEmpty(operator)) {
			return "";
		}
		if (operator.equals("46000") || operator.equals("46002") || operator.equals("46004")
				|| operator.equals("46007") || operator.equals("46008")) {
			return "中国移动";
		} else if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
			return "中国联通";
		} else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
			return "中国电信";
		}
		String name = tm.getSimOperatorName();
		return name == null ? operator : name;
	}

	/**
	 * 联网方式：WIFI、2G、3G、4G、5G，移动网络类型未知时为MOBILE，无网络时为""
	 */
	@SuppressWarnings("deprecation")
	public static String getAPNType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return "";
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return info.getTypeName();
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return "2G";
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return "3G";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "4G";
		case TelephonyManager.NETWORK_TYPE_NR:
			return "5G";
		default:
			return "MOBILE";
		}
	}

	/**
	 * 当前应用的版本名
	 */
	public static String getVersionName(Context context) {
		return AppUtil.getVersionName(context);
	}

	/**
	 * 读取application节点下的meta-data，如渠道号UMENG_CHANNEL，没有时返回null
	 */
	public static String getAppMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				Object value = info.metaData.get(key);
				return value == null ? null : String.valueOf(value);
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.e("getAppMetaData", e);
		}
		return null;
	}
}
