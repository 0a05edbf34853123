/*
 * Tells the server, with GET requests to two /task endpoints, that a user has done a first search
 * or made a first circle post. The response goes only to the base handler; no event or stored
 * state results. One eager instance is shared, and getInstance overwrites a static Context on
 * every call, so requests use the context from the most recent getInstance call and that call must
 * come first.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;

import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class FirstUseFuncBiz {

	/**
	 * Static, so it is shared by every caller and replaced on each getInstance call.
	 */
	private static Context mContext;

	private static FirstUseFuncBiz biz = new FirstUseFuncBiz();

	private FirstUseFuncBiz() {
	}

	/**
	 * Always returns the same instance; its only side effect is storing the given context.
	 */
	public static FirstUseFuncBiz getInstance(Context context) {
		mContext = context;
		return biz;
	}

	public void reqFirstUseSearch(String userId) {
		// When offline, the request is skipped and nothing is reported back.
		if (NetworkManager.getInstance().hasNetWork(mContext)) {
			RequestParams param = new RequestParams();
			param.put("userId", userId);
			RequestClient.get(ConfigUtil.NET_ROOT_URL + "/task/firstSearch",
					param, new LoadCacheResponseLoginouthandler(mContext,
							new LoadDatahandler() {
								@Override
								public void onStart() {
									super.onStart();
								}

								@Override
								public void onSuccess(Header[] headers,
										String response) {
									super.onSuccess(headers, response);
									
								}

								@Override
								public void onFailure(String error,
										String message) {
									super.onFailure(error, message);
								}

								@Override
								public void onFinish() {
									super.onFinish();
								}
							}));
		}
	}
	
	public void reqFirstSendPost(String userId) {
		if (NetworkManager.getInstance().hasNetWork(mContext)) {
			RequestParams param = new RequestParams();
			param.put("userId", userId);
			// Like reqFirstSendPost's sibling, it sends the user id as a query parameter over GET
			// and ignores the response.
			RequestClient.get(ConfigUtil.NET_ROOT_URL + "/task/circleFirstIssue",
					param, new LoadCacheResponseLoginouthandler(mContext,
							new LoadDatahandler() {
								@Override
								public void onStart() {
									super.onStart();
								}

								@Override
								public void onSuccess(Header[] headers,
										String response) {
									super.onSuccess(headers, response);
									
								}

								@Override
								public void onFailure(String error,
										String message) {
									super.onFailure(error, message);
								}

								@Override
								public void onFinish() {
									super.onFinish();
								}
							}));
		}
	}

	
}
