/*
 * Downloads a new APK through the system DownloadManager and shows its progress until the download
 * completes or fails. onCreate reads the release download URL from the global configuration in
 * shared settings, enqueues the download and starts a background thread that polls it every 50 ms.
 * That thread writes mProgress and sends each value to mHandler, which updates the bar and text on
 * the main thread and closes the screen at 100. onDestroy interrupts the thread and drops queued
 * messages. A failed download is removed and also closes the screen.
 */
package com.peltator.goldenglass.activities;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.model.GlobalConfigMode;
import com.peltator.goldenglass.utils.SPUtil;

import java.io.File;

@SuppressLint("HandlerLeak")
public class AppUpdateActivity extends BaseActivity {

	private ProgressBar mProgressBar;
	private TextView mTextView;
	private int mProgress;
	private Thread thread;

	/**
	 * Same location the request in downloadNewVersion writes to (the public external directory
	 * peltator_android), so any earlier APK there is deleted before a new download starts.
	 */
	public static final String PATH_APK = Environment.getExternalStorageDirectory().getAbsolutePath() + "/peltator_android/peltator_android.apk";

	/**
	 * Runs on the main thread. arg1 is a whole-number percentage, and a value of 100 finishes the
	 * activity after it is shown.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 >= 0) {
				mProgressBar.setProgress(msg.arg1);
				mTextView.setText(msg.arg1 + "%");
			} 
			if(msg.arg1 == 100){
				finish();
			}
		};
	};
	GlobalConfigMode global;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_app);
		initView();
		initData();

	}

	@Override
	protected void onDestroy() {
		if (thread != null) {
			thread.interrupt();
		}
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initView(){
		mProgressBar = (ProgressBar) findViewById(R.id.setting_clear_cache_pbar);
		mTextView = (TextView) findViewById(R.id.txt_progress);
		// The global config is stored as JSON whose info field holds the GlobalConfigMode; when
		// nothing is stored, global stays null.
		String data = SPUtil.getSharedSettingMode(this, "systm_global", null);
		if(data!=null){
			global = JSONObject.parseObject(JSONObject.parseObject(data).getString("info"), GlobalConfigMode.class);
		}
	}
	
	private long mProgressId;// 下载的id
	DownloadManager downloadManager;
	private void initData() {
		mProgress =0;
		mProgressBar.setProgress(mProgress);
		mTextView.setText(mProgress + "%");
		PackageManager pkManager =getPackageManager();
		// Proceeds only when the system download provider is in its default enabled state. Any
		// other setting shows a toast asking the user to enable the download manager and closes
		// the screen.
		int state = pkManager.getApplicationEnabledSetting("com.android.providers.downloads");
		if (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
			downloadNewVersion(global.getRelease().getDownloadUrl());
			thread = new Thread(new Runnable() {

				@Override
				public void run() {
					// The loop ends when progress reaches 100 or when onDestroy interrupts the
					// thread; an interruption during sleep also ends it.
					while (mProgress<100 && !Thread.currentThread().isInterrupted()) {
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
							return;
						}

						int[] bytesAndStatus = getBytesAndStatus(mProgressId);
						Message message = new Message();
						// Paused and pending fall through into the running case, so all three
						// report progress. Status 0, returned when the query finds no row, matches
						// no case, and the loop simply polls again.
						switch (bytesAndStatus[2]) {
						case DownloadManager.STATUS_PAUSED:
							Log.v("O_O", "STATUS_PAUSED");
						case DownloadManager.STATUS_PENDING:
							Log.v("O_O", "STATUS_PENDING");
						case DownloadManager.STATUS_RUNNING:
							Log.v("O_O", "STATUS_RUNNING");
							Log.i("hjy", "bytesAndStatus[0]===" + bytesAndStatus[0] + "===bytesAndStatus[1]" + bytesAndStatus[1]);
							float a = bytesAndStatus[0];
							// Percentage of downloaded over total bytes, e.g. 512 of 2048 gives
							// 25.0, truncated to 25.
							float b = a / bytesAndStatus[1] * 100;
							mProgress = (int) b;
							Log.i("hjy", "mProgress=====" + mProgress + "====" + b);
							message.arg1 = mProgress;
							mHandler.sendMessage(message);
							break;
						case DownloadManager.STATUS_SUCCESSFUL:
							Log.v("O_O", "下载完成");
								// Success forces 100, which ends the loop and makes the handler
								// finish the activity.
								mProgress = 100;
								message.arg1 = mProgress;
								mHandler.sendMessage(message);
							break;
						case DownloadManager.STATUS_FAILED:
							Log.v("O_O", "STATUS_FAILED");
							// A failed download is removed from the download manager. finish is
							// posted to the main thread because this code runs on the worker
							// thread.
							downloadManager.remove(mProgressId);
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									finish();
								}
							});
							return;
						}
					}
				}

			});
			thread.start();
		}else{
			Toast.makeText(getApplicationContext(), "请打开下载管理器", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void downloadNewVersion(String url) {
		File apkFile = new File(PATH_APK);
		if (apkFile.exists()) {
			apkFile.delete();
		}
		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setDestinationInExternalPublicDir("peltator_android", "peltator_android.apk");
		// 保存下载的id，用于查询已下载的字节数和下载状态
		mProgressId = downloadManager.enqueue(request);
	}

	/**
	 * 查询下载进度
	 * 
	 * @param mProgressId 下载的id
	 * @return {已下载字节数, 总字节数, 下载状态}
	 */
	public int[] getBytesAndStatus(long mProgressId) {
		// Returns the defaults {-1, -1, 0} when the query yields no row. The cursor is closed in
		// finally whether or not reading succeeds.
		int[] bytesAndStatus = new int[] { -1, -1, 0 };
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(mProgressId);
		Cursor c = null;
		try {
			c = downloadManager.query(query);
			if (c != null && c.moveToFirst()) {
				bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		Log.i("hjy", bytesAndStatus[0] + "==" + bytesAndStatus[1] + "====" + bytesAndStatus[2]);
		return bytesAndStatus;
	}
}
