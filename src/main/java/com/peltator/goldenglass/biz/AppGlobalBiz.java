/*
 * Sends app-wide lookups to the server: the score switch state, the banner carousel, one
 * activity's details, and a redirect URL from a second host. Each method hands RequestClient a
 * LoadDatahandler wrapped in LoadCacheResponseLoginouthandler. When the reply's status equals
 * NET_CODE_OK, it stores the parsed result in a public field or a static flag and then posts an
 * EventBus event. The two methods that take an OnRequestResultListener also pass the result to it
 * before posting. Every method except reqGetSwitchState first asks NetworkManager for a network
 * and does nothing, with no callback, when there is none.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.interf.OnRequestResultListener;
import com.peltator.goldenglass.model.ActivityInfoModel;
import com.peltator.goldenglass.model.advertising.AdvertisingModel;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class AppGlobalBiz extends MyBaseBiz {

	public AppGlobalBiz(Context context) {
		super(context);
	}

	/**
	 * Makes no network check first, so the request is always handed to RequestClient. The stored
	 * user id and token default to empty strings when nothing is saved.
	 */
	public void reqGetSwitchState(){
		RequestParams params = new RequestParams();
		params.put("userId", SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", ""));
		final String token = SPUtil.getSharedSettingMode(MyApplication.getContext(),
				"X-Glaze-Access-Token", "");
		RequestClient.get(ConfigUtil.NET_ROOT_URL + "/score_bao/switch_state", params, token,
				new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(Header[] headers, String response) {
						super.onSuccess(headers, response);
						JSONObject jsonObject = JSONObject.parseObject(response);
						if(jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK){
							String str = jsonObject.getString("info");
							JSONObject json = JSONObject.parseObject(str);
							// getInteger returns a boxed value that is unboxed here, so an info
							// object without isOpen throws instead of reading as closed. This
							// handler has no try block.
							int i= json.getInteger("isOpen");
							// Only 1 opens the switch; 0 or any other value sets the global flag
							// to false.
							if(i==1){
								MyApplication.isOpen=true;
							}else{
								MyApplication.isOpen=false;
							}
							// Posted after MyApplication.isOpen is written, so subscribers see the
							// new flag.
							EventBus.getDefault().post(Event.NET_SCORE_BAO_SWITCH_STATE_SUCCESS);
						}
					}


					@Override
					public void onFailure(String error, String msg) {
						super.onFailure(error, msg);
						// On a transport failure the handler's message is shown as a toast and the
						// flag keeps its previous value.
						UIUtils.showToast(msg);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				}));
	}
	/**
	 * Last parsed carousel data, null until the first successful reply.
	 */
	public AdvertisingModel advertisingModel;

	/**
	 * Uses the RequestClient.get overload without a token, so no access token is sent with this
	 * request.
	 */
	public void reqAppBannerList() {
		if (NetworkManager.getInstance().hasNetWork(mContext)) {
			RequestParams param = new RequestParams();
			// 对接网络请求
			RequestClient.get(ConfigUtil.NET_ROOT_URL + "/advertise/carousel",
					param, new LoadCacheResponseLoginouthandler(mContext,
							new LoadDatahandler() {
								@Override
								public void onStart() {
									super.onStart();
								}

								@Override
								public void onLoadCaches(String data) {
									super.onLoadCaches(data);
								}

								@Override
								public void onSuccess(Header[] headers,
										String response) {
									super.onSuccess(headers, response);
									// A parse failure, such as a body that is not JSON, is caught
									// and printed. In that case no event is posted and
									// advertisingModel keeps its old value.
									try {
										JSONObject jsonObject = JSONObject
												.parseObject(response);
										if (jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
											String info = jsonObject.getString("info");
											advertisingModel=JSONObject.parseObject(info,AdvertisingModel.class);
											EventBus.getDefault().post(Event.NET_ADVERTISE_CAROUSEL_SUCCESS);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(String error, String msg) {
									super.onFailure(error, msg);

								}

								@Override
								public void onFinish() {
									super.onFinish();

								}
							}));

		}
	}
	/**
	 * Last fetched activity, overwritten by each successful reqGetActivityInfo reply.
	 */
	public ActivityInfoModel activityInfoModel;

	/**
	 * listener must be non-null. It is called inside the try block on success, so a null listener
	 * would throw there, the catch would print it, and the event would not be posted.
	 */
	public void reqGetActivityInfo(final String activityId, final OnRequestResultListener listener) {
		if (NetworkManager.getInstance().hasNetWork(mContext)) {
			RequestParams param = new RequestParams();
			param.put("activityId", activityId);
			// 对接网络请求
			RequestClient.get(ConfigUtil.NET_ROOT_URL + "/activity/info",
					param, new LoadCacheResponseLoginouthandler(mContext,
							new LoadDatahandler() {
								@Override
								public void onStart() {
									super.onStart();
								}

								@Override
								public void onLoadCaches(String data) {
									super.onLoadCaches(data);
								}

								@Override
								public void onSuccess(Header[] headers,
													  String response) {
									super.onSuccess(headers, response);
									try {
										JSONObject jsonObject = JSONObject
												.parseObject(response);
										if (jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
											String info = jsonObject.getString("info");
											activityInfoModel=JSONObject.parseObject(info,ActivityInfoModel.class);
											// The listener receives the same object just stored in
											// activityInfoModel, and it is called before the event
											// is posted.
											listener.onRequestResult(activityInfoModel);
											EventBus.getDefault().post(Event.NET_ACTIVITY_INFO_SUCCESS);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(String error, String msg) {
									super.onFailure(error, msg);
								}

								@Override
								public void onFinish() {
									super.onFinish();

								}
							}));

		}
	}

	/**
	 * The url field of the info object in the last successful reply.
	 */
	public String dui8Url;

	/**
	 * Targets the H5 root URL rather than the main API root. It sends redirect and the stored user
	 * id as query parameters, along with the token.
	 */
	public void reqGetDui8Url(String redirect, final OnRequestResultListener listener) {
		if (NetworkManager.getInstance().hasNetWork(mContext)) {
			String userId=SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
			final String token = SPUtil.getSharedSettingMode(MyApplication.getContext(),
					"X-Glaze-Access-Token", "");

			RequestParams param = new RequestParams();
			param.put("redirect", redirect);
			param.put("userId",userId);
			// 对接网络请求

			RequestClient.get(ConfigUtil.NET_ROOT_H5_URL + "/tbd-exchange-order-api/external_exchange_order/get_activity_url",
					param, token,new LoadCacheResponseLoginouthandler(mContext,
							new LoadDatahandler() {
								@Override
								public void onStart() {
									super.onStart();
								}

								@Override
								public void onLoadCaches(String data) {
									super.onLoadCaches(data);
								}

								@Override
								public void onSuccess(Header[] headers,
													  String response) {
									super.onSuccess(headers, response);
									try {
										JSONObject jsonObject = JSONObject
												.parseObject(response);
										if (jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
											String info = jsonObject.getString("info");
											// The url sits inside the nested info object, so the
											// reply is parsed twice.
											JSONObject json = JSONObject.parseObject(info);
											dui8Url=json.getString("url");
											// If the info object has no url field, getString
											// returns null and the listener receives null.
											listener.onRequestResult(dui8Url);
											EventBus.getDefault().post(Event.NET_GET_ACTIVITY_URL_SUCCESS);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(String error, String msg) {
									super.onFailure(error, msg);
								}

								@Override
								public void onFinish() {
									super.onFinish();

								}
							}));

		}
	}
}
