/*
 * Sends order requests for the translation, referral and research services: applying for a
 * service, fetching a page of the user's orders of one kind, cancelling a translation order and
 * loading one order's detail. Each method reads the user id from shared settings, builds its URL
 * under ConfigUtil.NET_ROOT_URL and passes a LoadDatahandler, wrapped in
 * LoadCacheResponseLoginouthandler, to RequestClient. When the response status equals
 * ConfigUtil.NET_CODE_OK, the list and detail handlers first store the parsed result in a public
 * field and then post an Event on the default EventBus. Subscribers therefore read the field once
 * its event arrives. No method returns a value, so the event is the only signal of success.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.base.MyBaseBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.MyServiceModel;
import com.peltator.goldenglass.model.ReferralServiceDetailModel;
import com.peltator.goldenglass.model.ResearchServiceDetailModel;
import com.peltator.goldenglass.model.TranslateServiceDetailModel;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;

/**
 * 定制服务Biz
 * 
 */
public class IndexServiceBiz extends MyBaseBiz {

	/**
	 * Set from the list array of a translation order list response. Each successful page replaces
	 * it rather than adding to it, and a non-OK status or a parse failure leaves it unchanged.
	 */
	public List<MyServiceModel> translateServiceList;
	/**
	 * Parsed from the info object of a translation detail response just before
	 * NET_TRANSLATESERVICE_DETAIL_SUCCESS is posted.
	 */
	public TranslateServiceDetailModel translateServiceDetailModel;
	/**
	 * Parsed from the info object of a referral detail response just before
	 * NET_REFERRALSERVICE_DETAIL_SUCCESS is posted.
	 */
	public ReferralServiceDetailModel referralServiceDetailModel;
	/**
	 * Parsed from the info object of a research detail response just before
	 * NET_RESEARCHSERVICE_DETAIL_SUCCESS is posted.
	 */
	public ResearchServiceDetailModel researchServiceDetailModel;
	/**
	 * Only a successful research application (type 3) fills this, from the response's message.
	 * Applications of type 1 or 2 leave it as it was.
	 */
	public String successMessage;

	/**
	 * Filled the same way as translateServiceList, but from the referral order list.
	 */
	public List<MyServiceModel> referralServiceList;

	/**
	 * Filled the same way as translateServiceList, but from the research order list.
	 */
	public List<MyServiceModel> researchServiceList;

	public IndexServiceBiz(Context context) {
		super(context);
	}

	/**
	 * 申请服务
	 * 
	 * @param json
	 * @param type
	 */
	public void reqPostApplyService(JSONObject json, final int type) {
		// If type is not 1, 2 or 3, this stays null and is passed to RequestClient.post as null.
		String mUrl = null;

		// The default is empty, so without a stored id the query ends in "userId=" with no value.
		String mUserId = SPUtil.getSharedSettingMode(mContext, "userid", "");
		String X_Glaze_Access_Token = SPUtil.getSharedSettingMode(mContext,
				"X-Glaze-Access-Token", "");

		// The type picks the endpoint: 1 is translation, 2 is referral and 3 is research. The user
		// id travels in the query string and json is the request body.
		if (type == 1)
			mUrl = ConfigUtil.NET_ROOT_URL + "/service/translation/orders?userId=" + mUserId;
		else if (type == 2)
			mUrl = ConfigUtil.NET_ROOT_URL + "/service/referral/orders?userId=" + mUserId;
		else if (type == 3)
			mUrl = ConfigUtil.NET_ROOT_URL + "/service/research/orders?userId=" + mUserId;
		RequestClient.post(mContext, mUrl, json, X_Glaze_Access_Token,
				new LoadCacheResponseLoginouthandler(mContext,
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
							public void onSuccess(Header[] headers,
									String response) {
								super.onSuccess(headers, response);
								// A missing or non-numeric status makes Integer.parseInt throw.
								// The catch prints the trace and no event is posted.
								try {
									JSONObject jsonObject = JSONObject
											.parseObject(response);
									int status = Integer.parseInt(jsonObject
											.getString("status"));
									if (status == ConfigUtil.NET_CODE_OK) {
										// The research application keeps the server message and
										// posts its own event, while types 1 and 2 share
										// NET_SERVICE_APPLY_SUCCESS. A non-OK status posts nothing
										// and shows nothing here.
										if (type == 3) {
											successMessage = JSONObject
													.parseObject(response)
													.getString("message");
											// Posted after successMessage is assigned, so a
											// subscriber can read the message when this event
											// arrives.
											EventBus.getDefault()
													.post(Event.NET_SERVICE_APPLY_TYPE3_SUCCESS);
										} else {
											EventBus.getDefault()
													.post(Event.NET_SERVICE_APPLY_SUCCESS);
										}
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

	/**
	 * 获取我的翻译服务列表
	 * 
	 * @param offset
	 * @param limit
	 */
	public void reqGetTransServiceList(int offset, int limit) {
		RequestParams params = new RequestParams();
		String mUrl = ConfigUtil.NET_ROOT_URL + "/service/translation/orders";
		String mUserId = SPUtil.getSharedSettingMode(mContext, "userid", "");
		String X_Glaze_Access_Token = SPUtil.getSharedSettingMode(mContext,
				"X-Glaze-Access-Token", "");
		
		// userId, offset and limit are sent as query parameters and offset and limit pass through
		// unchecked. For example, offset 20 with limit 10 sends offset=20&limit=10.
		params.put("userId", mUserId);
		params.put("offset", offset);
		params.put("limit", limit);
		RequestClient.get(mUrl, params, X_Glaze_Access_Token,
				new LoadCacheResponseLoginouthandler(mContext,
						new LoadDatahandler() {
							@Override
							public void onStart() {
								super.onStart();
								// The dialog opened here is closed in onFinish.
								showLoadingDialog();
							}

							@Override
							public void onLoadCaches(String response) {
								super.onLoadCaches(response);
							}

							@Override
							public void onSuccess(Header[] headers,
									String response) {
								super.onSuccess(headers, response);
								try {
									JSONObject jsonObject = JSONObject
											.parseObject(response);
									int status = Integer.parseInt(jsonObject
											.getString("status"));
									// A non-OK status shows no toast and posts no event, so a
									// subscriber waiting for the list event receives nothing.
									if (status == ConfigUtil.NET_CODE_OK) {
										String list = JSONObject
												.parseObject(response)
												.getString("list");
										// The whole list is replaced, so a caller paging through
										// orders has to keep earlier pages itself.
										translateServiceList = JSON.parseArray(
												list, MyServiceModel.class);
										// Posted after translateServiceList is assigned, so a
										// subscriber reading the field on this event gets the new
										// page.
										EventBus.getDefault()
												.post(Event.NET_SERVICE_TRANSLATION_ORDERS_SUCCESS);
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
								hideLoadingDialog();
							}
						}));
	}

	/**
	 * 获取我的转诊服务列表
	 * 
	 * @param offset
	 * @param limit
	 */
	public void reqGetReferralServiceList(int offset, int limit) {
		// Follows the same flow as reqGetTransServiceList, against the referral order endpoint.
		// The result goes into referralServiceList and NET_SERVICE_REFERRAL_ORDERS_SUCCESS is
		// posted.
		RequestParams params = new RequestParams();
		String mUrl = ConfigUtil.NET_ROOT_URL + "/service/referral/orders";
		String mUserId = SPUtil.getSharedSettingMode(mContext, "userid", "");
		String X_Glaze_Access_Token = SPUtil.getSharedSettingMode(mContext,
				"X-Glaze-Access-Token", "");
		
		params.put("userId", mUserId);
		params.put("offset", offset);
		params.put("limit", limit);
		RequestClient.get(mUrl, params, X_Glaze_Access_Token,
				new LoadCacheResponseLoginouthandler(mContext,
						new LoadDatahandler() {
							@Override
							public void onStart() {
								super.onStart();
								showLoadingDialog();
							}

							@Override
							public void onLoadCaches(String response) {
								super.onLoadCaches(response);
							}

							@Override
							public void onSuccess(Header[] headers,
									String response) {
								super.onSuccess(headers, response);
								try {
									JSONObject jsonObject = JSONObject
											.parseObject(response);
									int status = Integer.parseInt(jsonObject
											.getString("status"));
									if (status == ConfigUtil.NET_CODE_OK) {
										String list = JSONObject
												.parseObject(response)
												.getString("list");
										// Replaced on each success, as with translateServiceList,
										// before the event below is posted.
										referralServiceList = JSON.parseArray(
												list, MyServiceModel.class);
										EventBus.getDefault()
												.post(Event.NET_SERVICE_REFERRAL_ORDERS_SUCCESS);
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
								hideLoadingDialog();
							}
						}));
	}

	/**
	 * 获取我的科研服务列表
	 * 
	 * @param offset
	 * @param limit
	 */
	public void reqGetResearchServiceList(int offset, int limit) {
		// Follows the same flow as reqGetTransServiceList, against the research order endpoint.
		// The result goes into researchServiceList and NET_SERVICE_RESEARCH_ORDERS_SUCCESS is
		// posted.
		RequestParams params = new RequestParams();
		String mUrl = ConfigUtil.NET_ROOT_URL + "/service/research/orders";
		String mUserId = SPUtil.getSharedSettingMode(mContext, "userid", "");
		String X_Glaze_Access_Token = SPUtil.getSharedSettingMode(mContext,
				"X-Glaze-Access-Token", "");
		params.put("userId", mUserId);
		params.put("offset", offset);
		params.put("limit", limit);
		RequestClient.get(mUrl, params, X_Glaze_Access_Token,
				new LoadCacheResponseLoginouthandler(mContext,
						new LoadDatahandler() {
							@Override
							public void onStart() {
								super.onStart();
								showLoadingDialog();
							}

							@Override
							public void onLoadCaches(String response) {
								super.onLoadCaches(response);
							}

							@Override
							public void onSuccess(Header[] headers,
									String response) {
								super.onSuccess(headers, response);
								try {
									JSONObject jsonObject = JSONObject
											.parseObject(response);
									int status = Integer.parseInt(jsonObject
											.getString("status"));
									if (status == ConfigUtil.NET_CODE_OK) {
										String list = JSONObject
												.parseObject(response)
												.getString("list");
										// Replaced on each success, as with translateServiceList,
										// before the event below is posted.
										researchServiceList = JSON.parseArray(
												list, MyServiceModel.class);
										EventBus.getDefault()
												.post(Event.NET_SERVICE_RESEARCH_ORDERS_SUCCESS);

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
								hideLoadingDialog();
							}

						}));
	}

	/**
	 * 取消翻译服务
	 * 
	 * @param orderId
	 * @param cancelReasonType
	 *            取消原因类型
	 * @param cancelReasonRemark
	 *            取消原因备注
	 */
	public void reqDeleteOrder(String orderId, String cancelReasonType,
			String cancelReasonRemark) {
		// Cancels an order through an HTTP DELETE on the translation item endpoint. The reason
		// type and remark are sent exactly as given.
		String mUrl = ConfigUtil.NET_ROOT_URL
				+ "/service/translation/orders/item";
		String mUserId = SPUtil.getSharedSettingMode(mContext, "userid", "");
		String X_Glaze_Access_Token = SPUtil.getSharedSettingMode(mContext,
				"X-Glaze-Access-Token", "");
		
		// The orderId argument is sent as serviceId. The values go in RequestParams, which
		// encodes them; the client decodes a hand-built query again before sending it.
		RequestParams params = new RequestParams();
		params.put("userId", mUserId);
		params.put("serviceId", orderId);
		params.put("cancelReasonType", cancelReasonType);
		params.put("cancelReasonRemark", cancelReasonRemark);
		RequestClient.delete(mContext, mUrl,
				params, X_Glaze_Access_Token,
				new LoadCacheResponseLoginouthandler(mContext,
						new LoadDatahandler() {
							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onSuccess(Header[] headers,
									String response) {
								super.onSuccess(headers, response);
								JSONObject jsonObject = JSONObject
										.parseObject(response);
								// fastjson's getIntValue returns 0 when status is absent, so such
								// a body goes to the else branch.
								int status = jsonObject.getIntValue("status");
								// Both outcomes toast the server message, but only OK posts
								// NET_SERVICE_TRANSLATION_ORDERS_ITEM_SUCCESS.
								if (status == ConfigUtil.NET_CODE_OK) {
									String message = jsonObject
											.getString("message");
									UIUtils.showToast(message);
									EventBus.getDefault()
											.post(Event.NET_SERVICE_TRANSLATION_ORDERS_ITEM_SUCCESS);
								} else {
									String message = jsonObject
											.getString("message");
									UIUtils.showToast(message);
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

	/**
	 * 转诊服务详情
	 * 
	 * @param serviceId
	 *            或者orderId
	 * @param type
	 *            0-使用serviceId；1-使用orderId
	 */
	public void reqReferralServiceDetail(String serviceId, int type) {
		// Without a network connection nothing is sent, no dialog appears and no event is posted,
		// so the caller gets no signal at all.
		if (NetworkManager.getInstance().hasNetWork(mContext)) {

			String mUrl = null;
			RequestParams params = new RequestParams();
			params.put("userId",
					SPUtil.getSharedSettingMode(mContext, "userid", ""));
			// Type 0 looks the order up by serviceId on the item endpoint, and type 1 sends the
			// same argument as orderId to detailByConsultationId. Any other type leaves mUrl null
			// with only userId in params.
			if (type == 0) {
				params.put("serviceId", serviceId);
				mUrl = ConfigUtil.NET_ROOT_URL
						+ "/service/referral/orders/item";
			} else if (type == 1) {
				params.put("orderId", serviceId);
				mUrl = ConfigUtil.NET_ROOT_URL
						+ "/service/referral/orders/detailByConsultationId";

			}
			// This RequestClient.get overload takes no access token, unlike the list and apply
			// requests above.
			RequestClient.get(mUrl, params,
					new LoadCacheResponseLoginouthandler(mContext,
							new LoadDatahandler() {
								@Override
								public void onStart() {
									// In the detail methods the dialog is shown before
									// super.onStart and hidden before super.onFinish. The list
									// methods do it in the reverse order.
									showLoadingDialog();
									super.onStart();
								}

								@Override
								public void onLoadCaches(String response) {
									super.onLoadCaches(response);
								}

								@Override
								public void onSuccess(Header[] headers,
										String response) {
									super.onSuccess(headers, response);
									try {
										JSONObject jsonObject = JSONObject
												.parseObject(response);
										// getIntValue gives 0 for a missing status, so such a body
										// takes the toast branch instead of throwing.
										int status = jsonObject
												.getIntValue("status");
										// On OK, the info object becomes
										// referralServiceDetailModel before the event is posted.
										// Any other status toasts the server message and leaves
										// the field unchanged.
										if (status == ConfigUtil.NET_CODE_OK) {
											String info = jsonObject
													.getString("info");
											referralServiceDetailModel = JSONObject
													.parseObject(
															info,
															ReferralServiceDetailModel.class);
											EventBus.getDefault()
													.post(Event.NET_REFERRALSERVICE_DETAIL_SUCCESS);
										} else {
											String message = jsonObject
													.getString("message");
											UIUtils.showToast(message);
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
									hideLoadingDialog();
									super.onFinish();
								}

							}));
		}
	}

	/**
	 * 获取科研服务详情
	 * 
	 * @param serviceId
	 */
	public void reqResearchServiceDetail(String serviceId) {
		// Follows the same flow as reqReferralServiceDetail with type 0, against the research item
		// endpoint. The result fills researchServiceDetailModel.
		if (NetworkManager.getInstance().hasNetWork(mContext)) {

			String mUrl = null;
			RequestParams params = new RequestParams();
			params.put("userId",
					SPUtil.getSharedSettingMode(mContext, "userid", ""));
			params.put("serviceId", serviceId);
			mUrl = ConfigUtil.NET_ROOT_URL + "/service/research/orders/item";
			RequestClient.get(mUrl, params,
					new LoadCacheResponseLoginouthandler(mContext,
							new LoadDatahandler() {
								@Override
								public void onStart() {
									showLoadingDialog();
									super.onStart();
								}

								@Override
								public void onLoadCaches(String response) {
									super.onLoadCaches(response);
								}

								@Override
								public void onSuccess(Header[] headers,
										String response) {
									super.onSuccess(headers, response);
									try {
										JSONObject jsonObject = JSONObject
												.parseObject(response);
										int status = jsonObject
												.getIntValue("status");
										if (status == ConfigUtil.NET_CODE_OK) {
											String info = jsonObject
													.getString("info");
											researchServiceDetailModel = JSONObject
													.parseObject(
															info,
															ResearchServiceDetailModel.class);
											EventBus.getDefault()
													.post(Event.NET_RESEARCHSERVICE_DETAIL_SUCCESS);
										} else {
											String message = jsonObject
													.getString("message");
											UIUtils.showToast(message);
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
									hideLoadingDialog();
									super.onFinish();
								}
							}));
		}
	}

	/**
	 * 获取翻译服务详情
	 * 
	 * @param serviceId
	 */
	public void reqTranslateServiceDetail(String serviceId) {
		// Follows the same flow as reqReferralServiceDetail with type 0, against the translation
		// item endpoint. The result fills translateServiceDetailModel.
		if (NetworkManager.getInstance().hasNetWork(mContext)) {

			String mUrl = null;
			RequestParams params = new RequestParams();
			params.put("userId",
					SPUtil.getSharedSettingMode(mContext, "userid", ""));
			params.put("serviceId", serviceId);
			mUrl = ConfigUtil.NET_ROOT_URL + "/service/translation/orders/item";
			RequestClient.get(mUrl, params,
					new LoadCacheResponseLoginouthandler(mContext,
							new LoadDatahandler() {
								@Override
								public void onStart() {
									showLoadingDialog();
									super.onStart();
								}

								@Override
								public void onLoadCaches(String response) {
									super.onLoadCaches(response);
								}

								@Override
								public void onSuccess(Header[] headers,
										String response) {
									super.onSuccess(headers, response);
									try {
										JSONObject jsonObject = JSONObject
												.parseObject(response);
										int status = jsonObject
												.getIntValue("status");
										if (status == ConfigUtil.NET_CODE_OK) {
											String info = jsonObject
													.getString("info");
											translateServiceDetailModel = JSONObject
													.parseObject(
															info,
															TranslateServiceDetailModel.class);
											EventBus.getDefault()
													.post(Event.NET_TRANSLATESERVICE_DETAIL_SUCCESS);
										} else {
											String message = jsonObject
													.getString("message");
											UIUtils.showToast(message);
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
									hideLoadingDialog();
									super.onFinish();
								}

							}));
		}
	}
}
