/*
 * Adds an article to the user's collection, removes it again, and loads the user's collection
 * list. Callers pass the endpoint URL, the user id comes from shared settings, and the access
 * token is sent with each request. Results reach the UI as toasts and EventBus events. The list is
 * kept in collectList and read through getcollectList after NET_INFORMATION_COLLECT_LIST_SUCCESS
 * arrives.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.base.MyBaseBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.CollectInfoItem;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;

public class InfoCollectBiz extends MyBaseBiz {

	/**
	 * Holds the constructor argument and is used for settings, requests and handlers. The one
	 * exception is reqGetCollectInfoList, which reads the user id through the inherited mContext.
	 */
	private Context context;
	/**
	 * Null until the first successful list load, and each later success replaces it.
	 */
	private List<CollectInfoItem> collectList;

	public InfoCollectBiz(Context context) {
		super(context);
		this.context = context;
	}

	public List<CollectInfoItem> getcollectList() {
		return collectList;
	}

	/**
	 * 收藏
	 * 
	 */
	public void reqPutCollect(String url, String infoId) {
		String mUserId = SPUtil.getSharedSettingMode(context, "userid", "");
		// The url must not already have a query string, because one starting with "?" is appended.
		// The values are concatenated without URL encoding, so a url ".../collect" with userId 7
		// and infoId 42 becomes ".../collect?userId=7&infoId=42".
		url = url + "?userId=" + mUserId + "&infoId=" + infoId;
		System.out.println("收藏url---" + url);
		// A PUT with an empty JSON body, since all of its input is in the query string.
		RequestClient.put(
				context,
				url,
				new JSONObject(),
				SPUtil.getSharedSettingMode(context, "X-Glaze-Access-Token", ""),
				new LoadCacheResponseLoginouthandler(context,
						new LoadDatahandler() {
							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onLoadCaches(String response) {
								super.onLoadCaches(response);
							}

							@Override
							public void onSuccess(Header[] headers, String response) {
								super.onSuccess(headers, response);
								try {
									int status = Integer.parseInt(JSONObject.parseObject(response).getString("status"));
									// OK, 201 and NET_CODE_404 each have their own toast and
									// event. Any other status toasts the server message only if it
									// is non-empty and posts no event.
									if (status == ConfigUtil.NET_CODE_OK) {
										UIUtils.showToast("收藏成功");
										EventBus.getDefault().post(Event.NET_INFORMATION_COLLECT_SUCCESS);
									} else if(status == 201) {
										UIUtils.showToast("您已收藏过该篇文章");

										// 已收藏过该文章
										EventBus.getDefault().post(Event.NET_INFORMATION_COLLECT_FAILURE_201);
									} else if(status == ConfigUtil.NET_CODE_404) {
										UIUtils.showToast("文章不存在");

										EventBus.getDefault().post(Event.NET_INFORMATION_COLLECT_FAILURE_404);
									} else {
										String message = JSONObject.parseObject(response).getString("message");
										if (!TextUtils.isEmpty(message)) {
											UIUtils.showToast(message);
										}
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(String error, String response) {

								super.onFailure(error, response);
								System.out.println("打赏---error----" + response);
								try {
								// The 201 and 404 branches repeat those in onSuccess, so the same
								// toast and event follow whichever callback the status arrives in.
								// error is the HTTP status and response the body's message, which
								// the base onFailure above has already shown.
								int status = Integer.parseInt(error);
								// Other failure statuses get no extra toast or event. A
								// non-numeric error makes parseInt throw into the catch below.
								if(status == 201) {
									UIUtils.showToast("您已收藏过该篇文章");

									// 已收藏过该文章
									EventBus.getDefault().post(Event.NET_INFORMATION_COLLECT_FAILURE_201);
								} else if(status == ConfigUtil.NET_CODE_404) {
									UIUtils.showToast("文章不存在");

									EventBus.getDefault().post(Event.NET_INFORMATION_COLLECT_FAILURE_404);
								}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}

							@Override
							public void onFinish() {
								super.onFinish();
							}
						}));
	}

	/**
	 * 取消收藏
	 * 
	 */
	public void reqDeleteCollect(String url, String infoId) {
		String mUserId = SPUtil.getSharedSettingMode(context, "userid", "");
		// Builds the query string the same way as reqPutCollect, and the DELETE is sent with null
		// params.
		url = url + "?userId=" + mUserId + "&infoId=" + infoId;
		RequestClient.delete(context, url, null, SPUtil.getSharedSettingMode(context, "X-Glaze-Access-Token", ""),
				new LoadCacheResponseLoginouthandler(context,
						new LoadDatahandler() {
							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onLoadCaches(String response) {
								super.onLoadCaches(response);
							}

							@Override
							public void onSuccess(Header[] headers, String response) {
								super.onSuccess(headers, response);
								try {
									int status = Integer.parseInt(JSONObject.parseObject(response).getString("status"));
									// Only OK posts NET_INFORMATION_COLLECT_CANCEL_SUCCESS. Any
									// other status toasts the server message only if it is
									// non-empty.
									if (status == ConfigUtil.NET_CODE_OK) {
										UIUtils.showToast("取消收藏成功");
										EventBus.getDefault().post(Event.NET_INFORMATION_COLLECT_CANCEL_SUCCESS);
									} else {
										String message = JSONObject.parseObject(response).getString("message");
										if (!TextUtils.isEmpty(message)) {
											UIUtils.showToast(message);
										}
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(String error, String response) {
								super.onFailure(error, response);
								// Failure only toasts the server message (the base onFailure above), and no event is posted.
							}

							@Override
							public void onFinish() {
								super.onFinish();
							}
						}));
	}

	/**
	 * 资讯收藏列表
	 * GET
	 * 
	 */
	public void reqGetCollectInfoList(String url, int limit, int offset) {
		// The caller supplies the full list URL, and limit, offset and userId are sent as query
		// parameters.
		RequestParams params = new RequestParams();
		params.put("limit", limit);
		params.put("offset", offset);
		params.put("userId", SPUtil.getSharedSettingMode(mContext, "userid", ""));
		RequestClient.get(url, params,
				SPUtil.getSharedSettingMode(context, "X-Glaze-Access-Token", ""),
				new LoadCacheResponseLoginouthandler(context,
						new LoadDatahandler() {
							@Override
							public void onStart() {
								super.onStart();
								// The dialog opened here is closed in onFinish, whether the
								// request succeeded or failed.
								showLoadingDialog();
							}

							@Override
							public void onLoadCaches(String response) {
								super.onLoadCaches(response);
							}

							@Override
							public void onSuccess(Header[] headers, String response) {
								super.onSuccess(headers, response);
								try {
									int status = Integer.parseInt(JSONObject.parseObject(response).getString("status"));
									if (status == ConfigUtil.NET_CODE_OK) {
										String list = JSONObject.parseObject(response).getString("list");
										// Replaces the whole list, which getcollectList then
										// returns. Subscribers should read it only after the event
										// below.
										collectList = JSON.parseArray(list, CollectInfoItem.class);

										EventBus.getDefault().post(Event.NET_INFORMATION_COLLECT_LIST_SUCCESS);
									} else {
										String message = JSONObject.parseObject(response).getString("message");
										if (!TextUtils.isEmpty(message)) {
											UIUtils.showToast(message);
										}
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(String error, String response) {
								super.onFailure(error, response);
							}

							@Override
							public void onFinish() {
								super.onFinish();
								hideLoadingDialog();
							}
						}));
	}
}
