package com.peltator.goldenglass.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.model.UserInfoModel;
import com.v5kf.client.lib.V5ClientConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 界面相关的工具方法：提示、网络判断、尺寸换算、屏幕尺寸等
 */
public class UIUtils {

	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * 显示短提示。可在任意线程调用，非主线程时转到主线程显示
	 */
	public static void showToast(final String msg) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * 屏幕中间显示的短提示
	 */
	public static void showCenterToast(final String msg) {
		Runnable show = new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			mainHandler.post(show);
		}
	}

	/**
	 * 提示网络不可用
	 */
	public static void showNoNetWorkToast(Context context) {
		showToast(context.getString(R.string.net_conn_err));
	}

	/**
	 * 当前是否有已连接的网络
	 */
	public static boolean hasNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Same check as hasNetWork; callers show showNoNetWorkToast when it returns false.
	 */
	public static boolean hasNetWorkForToast(Context context) {
		return hasNetWork(context);
	}

	/**
	 * dp转px，四舍五入
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 收起软键盘
	 */
	public static void foldUpKey(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 按屏幕宽度的比例计算高度（px），如ratio为0.5时返回屏幕宽度的一半
	 */
	public static int getGovHeight(Context context, float ratio) {
		return (int) (getWindowsWidth(context) * ratio);
	}

	/**
	 * 下拉刷新的“上次更新”时间文字
	 */
	public static String getLabel(Context context) {
		return DateUtils.formatDateTime(context, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
	}

	/**
	 * 毫秒时间转为“yyyy-MM-dd HH:mm”
	 */
	public static String getTime(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(new Date(time));
	}

	/**
	 * 屏幕高度（px）
	 */
	public static int getWindowsHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * 屏幕宽度（px）
	 */
	public static int getWindowsWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * 软键盘是否弹出：根布局底部与可见区域底部相差超过100dp时视为弹出
	 */
	public static boolean isKeyboardShown(View rootView) {
		final int softKeyboardHeight = 100;
		Rect r = new Rect();
		rootView.getWindowVisibleDisplayFrame(r);
		DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
		int heightDiff = rootView.getBottom() - r.bottom;
		return heightDiff > softKeyboardHeight * dm.density;
	}

	/**
	 * 给TextView设置左侧图标
	 */
	public static void setLeftImage(Context context, TextView textView, int resId) {
		Drawable drawable = context.getResources().getDrawable(resId);
		textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}

	/**
	 * 把当前登录用户的信息交给V5客服，没有登录信息时不做处理
	 */
	public static void setUserInfoToV5(Context context) {
		String userInfoStr = SPUtil.getSharedSettingMode(context, "userinfo", "");
		if (TextUtils.isEmpty(userInfoStr)) {
			return;
		}
		UserInfoModel userInfo = JSONObject.parseObject(userInfoStr, UserInfoModel.class);
		if (userInfo == null) {
			return;
		}
		V5ClientConfig config = V5ClientConfig.getInstance(context);
		config.setUid(userInfo.getUserId());
		config.setNickname(userInfo.getName());
		config.setAvatar(userInfo.getAvatar());
	}

	/**
	 * 按列数和子项尺寸计算GridView的宽高，使其在ScrollView中完整显示
	 */
	public static void calGridViewWidthAndHeight(int numColumns, GridView gridView) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		int totalHeight = 0;
		int itemWidth = 0;
		// 每行取第一个子项的高度
		for (int i = 0; i < count; i += numColumns) {
			View item = adapter.getView(i, null, gridView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
			itemWidth = Math.max(itemWidth, item.getMeasuredWidth());
		}
		int rows = (count + numColumns - 1) / numColumns;
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight + gridView.getVerticalSpacing() * Math.max(rows - 1, 0)
				+ gridView.getPaddingTop() + gridView.getPaddingBottom();
		params.width = itemWidth * numColumns + gridView.getHorizontalSpacing() * (numColumns - 1)
				+ gridView.getPaddingLeft() + gridView.getPaddingRight();
		gridView.setLayoutParams(params);
	}
}
