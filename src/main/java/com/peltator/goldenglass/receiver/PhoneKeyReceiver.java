/*
 * Listens for the close-system-dialogs broadcast. It uploads the statistics log only when the
 * reason extra says the home key or the recent-apps key was pressed.
 */
package com.peltator.goldenglass.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peltator.goldenglass.biz.StatisticsLogDataBiz;

/**
 * 监听Home键和最近任务键（系统发出ACTION_CLOSE_SYSTEM_DIALOGS）。应用退到后台时上传统计数据，
 * 和MainActivity按返回键退出时一样
 */
public class PhoneKeyReceiver extends BroadcastReceiver {

	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
			String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
			// Calling equals on the constants means a missing extra (null) just fails the check.
			// Other reasons send nothing.
			if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason) || SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
				StatisticsLogDataBiz.getInstance().reqPostComment();
			}
		}
	}
}
