/*
 * Bridges the async HTTP client's callbacks to a LoadDatahandler, which gets start, finish,
 * success and failure as strings. Bodies are read as UTF-8 and are either plain JSON or text that
 * Des3Util.decode turns into JSON. The JSON's own status field then decides between success and
 * failure, even when the HTTP code is 200 or 202. A token-expiry failure clears the stored login
 * and opens a re-login prompt. A tips array in a 200/202 body opens one prompt per tip.
 */
package com.peltator.goldenglass.net;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.TransparentActivity;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.application.MyConstant;
import com.peltator.goldenglass.biz.StatisticsLogDataBiz;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.Des3Util;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.StringUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

public class LoadCacheResponseLoginouthandler extends AsyncHttpResponseHandler {
	private Context context;
	/**
	 * Receives every outcome and is called unguarded in each callback, so it must be non-null.
	 */
	private LoadDatahandler mHandler;

	public LoadCacheResponseLoginouthandler(Context context, LoadDatahandler mHandler) {
		super();
		this.context = context;
		this.mHandler = mHandler;
	}

	@Override
	public void onStart() {
		super.onStart();
		mHandler.onStart();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		String message = null;
		try {
			// The body is read as UTF-8, and a non-JSON body is decoded before parsing. A null
			// body or unparsable text leaves the message null; mHandler.onFailure is still
			// called and the 401 handling still runs.
			String respose = new String(responseBody, "UTF-8");
			if (StringUtil.isJson(respose)) {
				JSONObject jsonObject = JSONObject.parseObject(respose);
				message = jsonObject.getString("message");
			} else {
				String decodeResopse = Des3Util.decode(respose);
				JSONObject jsonObject = JSONObject.parseObject(decodeResopse);
				message = jsonObject.getString("message");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			mHandler.onFailure(statusCode + "", message);
			// The prompt opens only while the shared isFirst setting is true, and that setting is
			// set false first, so later expiries open nothing while it stays false. After that,
			// the stored user id and access token are cleared.
			if (statusCode == ConfigUtil.NET_TOKEN_OUT) {
				boolean isFirst = SPUtil.getSharedSettingMode(context, "isFirst", true);
				if (isFirst) {
					SPUtil.setSharedSettingMode(context, "isFirst", false);
					Intent intent = new Intent();
					Bundle bundle=new Bundle();
					bundle.putString(TransparentActivity.TIP, "登录验证失效，请重新登录");
					bundle.putString(TransparentActivity.TIP_LOGIN, "login");
					MyApplication.isLogin=false;
					MyApplication.isOpen=false;
					MyApplication.onEvent(MyConstant.STATISTICSTYPE_21, null, null);

					StatisticsLogDataBiz.getInstance().reqPostComment();
					SPUtil.setSharedSettingMode(context, "userid", null);
					SPUtil.setSharedSettingMode(context, "X-Glaze-Access-Token", null);
					intent.setClass(context, TransparentActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		mHandler.onFinish();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		LogUtils.i("得到的返回码" + statusCode);
		// Records whether mHandler already got a result, so the catch below never reports twice.
		// Codes other than 200 and 202 start true. The 200/202 path sets it just before calling
		// mHandler, so an exception in the later tips handling sends nothing more.
		boolean delivered = statusCode != 200 && statusCode != 202;
		try {
			String rerspone = null;
			String errorResponse = null;
			String json = null;
			JSONObject jsonObject;
			switch (statusCode) {
			case 200:
			case 202:
				rerspone = new String(responseBody, "UTF-8");
				if (StringUtil.isJson(rerspone)) {
					json = rerspone;
					LogUtils.i("返回的内容" + json);
					jsonObject = JSONObject.parseObject(json);
					errorResponse = jsonObject.getString("message");
					// A body status that is present and outside 200–204 is a failure, reported
					// with the HTTP code rather than the body status; a missing status counts as
					// success. Example: HTTP 200 with status 500 and message x calls
					// onFailure("200", "x"), while a body with only a message calls onSuccess with
					// the whole JSON.
					if (jsonObject.getInteger("status") != null && (jsonObject.getInteger("status") != 200 && jsonObject.getInteger("status") != 201 && jsonObject.getInteger("status") != 202 && jsonObject.getInteger("status") != 203 && jsonObject.getInteger("status") != 204)) {
						delivered = true;
						mHandler.onFailure(statusCode + "", errorResponse);
					} else {
						delivered = true;
						mHandler.onSuccess(headers, json);
					}
				} else {
					// The decoded text is handled like the plain JSON branch above. A decode or
					// parse error reaches the catch, which reports failure with a null message.
					json = Des3Util.decode(rerspone);
					LogUtils.i("返回的内容" + json);
					jsonObject = JSONObject.parseObject(json);
					errorResponse = jsonObject.getString("message");
					if (jsonObject.getInteger("status") != null && (jsonObject.getInteger("status") != 200 && jsonObject.getInteger("status") != 201 && jsonObject.getInteger("status") != 202 && jsonObject.getInteger("status") != 203 && jsonObject.getInteger("status") != 204)) {
						delivered = true;
						mHandler.onFailure(statusCode + "", errorResponse);
					} else {
						delivered = true;
						mHandler.onSuccess(headers, json);
					}
				}

				// Runs after mHandler was notified, whether of success or failure. Each entry of
				// the tips array opens its own TransparentActivity with that tip, as a new task.
				if (jsonObject.containsKey("tips")){
					LogUtils.i("hjytips  is ok");
					List<String> tips = JSONObject.parseArray(jsonObject.getString("tips"), String.class);

					for (int i=0 ;i<tips.size(); i++){
						String tip  = tips.get(i);
						LogUtils.i("hjy==="+tip);
						Intent intent = new Intent();
						Bundle bundle=new Bundle();
						bundle.putString(TransparentActivity.TIP, tip);
						intent.setClass(context, TransparentActivity.class);
						intent.putExtras(bundle);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
				break;
			// 204 has no body to parse, so success is reported with an empty string.
			case 204:
				mHandler.onSuccess(headers, "");
				break;
			// 403, like 401 below, gets neither success nor failure from this method.
			case 403:
				break;
			// errorResponse is still null on this path; the failure is forwarded to mHandler
			// without a message.
			case 400:
				mHandler.onFailure(statusCode + "", errorResponse);
				break;
			case 401:
				break;
			default:
				mHandler.onFailure(statusCode + "", errorResponse);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (!delivered) {
				mHandler.onFailure(statusCode + "", null);
			}
		}
	}

	/**
	 * Not an override of the client's callback. It prints both values and forwards only when
	 * errorResponse is non-null, so a failure without a message stops here.
	 */
	public void onFailure(String error, String errorResponse) {
		System.out.println("-----error:" + error + "-----errorMessage:" + errorResponse);
		if (errorResponse != null) {
			mHandler.onFailure(error, errorResponse);
		}
	}

	/**
	 * 退出环信
	 */
	private void logoutEaseChat() {
		// The callback only logs success or the error code and message; progress reports are
		// ignored.
		EMClient.getInstance().logout(true, new EMCallBack() {

			@Override
			public void onSuccess() {
				Log.d("main", "注销登录成功----");
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {
				Log.d("main", "注销登录失败！" + "code:" + code + "-------" + message);
			}
		});
	}
}
