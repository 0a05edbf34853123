/*
 * Requests patient-case data for the stored user: the patient count, a keyword-filtered page of
 * patients, one patient's detail, that patient's access entries, saving and cancelling an access
 * entry, and a code for adding a patient. Each method checks NetworkManager first and sends
 * nothing when there is no network. When the reply's status equals NET_CODE_OK, the parsed result
 * goes into a public field and an EventBus event is posted, so screens subscribe to the event and
 * then read the field. Parse errors fall into empty catch blocks, which leave the fields and the
 * UI unchanged.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.base.MyBaseBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.CmlAccessListModel;
import com.peltator.goldenglass.model.CmlPatientDetailModel;
import com.peltator.goldenglass.model.CmlPatientListModel;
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

public class CMLBiz extends MyBaseBiz {

	public CMLBiz(Context context) {
		super(context);
	}

	/**
	 * Holds the count reply, parsed into the same model type used for patient list rows.
	 */
	public CmlPatientListModel model;
	/**
	 * Sends the stored user id and token. A non-OK status is ignored with no toast, and transport
	 * failures also show nothing here.
	 */
	public void reqGetPatientCount() {
		if (NetworkManager.getInstance().hasNetWork(mContext)) {
			RequestParams param = new RequestParams();
			param.put("userId", SPUtil.getSharedSettingMode(mContext, "userid", ""));
			final String token = SPUtil.getSharedSettingMode(mContext,
					"X-Glaze-Access-Token", "");
			// 对接网络请求
			RequestClient.get(ConfigUtil.NET_ROOT_URL + "/cml_case/get_patient_count", param,
					token,new LoadCacheResponseLoginouthandler(mContext,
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
										JSONObject jsonObject = JSONObject.parseObject(response);
										// Only the OK status writes model and posts the event; a
										// body that fails to parse reaches the empty catch, and
										// the screen gets no signal.
										if (jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
											String str = jsonObject.getString("info");
											model = JSONObject.parseObject(str,CmlPatientListModel.class);
											EventBus.getDefault().post(Event.NET_GET_CML_COUNT_SUCCESS);
										}
									} catch (Exception e) {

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
	 * Each fetched page replaces this list rather than being appended to it.
	 */
	public List<CmlPatientListModel> patientListModels;
	/**
	 * keyword, limit and offset go through unchanged as query parameters, together with the stored
	 * user id. No range or null check is done here.
	 */
	public void reqGetPatientList(String keyword,int limit,int offset) {
		if (NetworkManager.getInstance().hasNetWork(mContext)) {
			RequestParams param = new RequestParams();
			param.put("keyword", keyword);
			param.put("limit", limit);
			param.put("offset", offset);
			param.put("userId", SPUtil.getSharedSettingMode(mContext, "userid", ""));
			final String token = SPUtil.getSharedSettingMode(mContext,
					"X-Glaze-Access-Token", "");
			// 对接网络请求
			RequestClient.get(ConfigUtil.NET_ROOT_URL + "/cml_case/get_patient_list", param,
					token,new LoadCacheResponseLoginouthandler(mContext,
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
										JSONObject jsonObject = JSONObject.parseObject(response);
										if (jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
											String list = jsonObject.getString("list");
											patientListModels = JSONArray.parseArray(list,CmlPatientListModel.class);
											EventBus.getDefault().post(Event.NET_GET_CML_PATIENT_LIST_SUCCESS);
										}else{
											// A non-OK reply shows the server's message field as a
											// toast and keeps the previous list.
											UIUtils.showToast(jsonObject.getString("message"));
										}
									} catch (Exception e) {

									}
								}

								@Override
								public void onFailure(String error, String msg) {
									super.onFailure(error, msg);
									// Transport failures show the handler's message, so both
									// failure paths of this request reach the user.
									UIUtils.showToast(msg);
								}

								@Override
								public void onFinish() {
									super.onFinish();
								}
							}));

		}
	}

	public CmlPatientDetailModel patientDetailModel;
	/**
	 * Sends only the patient id and the stored user id, with no access token.
	 */
	public void reqGetPatientDetail(String patientId) {
		if (NetworkManager.getInstance().hasNetWork(mContext)) {
			RequestParams param = new RequestParams();
			param.put("patientId", patientId);
			param.put("userId", SPUtil.getSharedSettingMode(mContext, "userid", ""));
			// 对接网络请求
			RequestClient.get(ConfigUtil.NET_ROOT_URL + "/cml_case/get_patient_detail", param,
					new LoadCacheResponseLoginouthandler(mContext,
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
										JSONObject jsonObject = JSONObject.parseObject(response);
										if (jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
											String info = jsonObject.getString("info");
											// Each successful reply replaces the stored detail, so
											// the field reflects whichever patient was requested
											// last.
											patientDetailModel=JSONObject.parseObject(info,CmlPatientDetailModel.class);
											EventBus.getDefault().post(Event.NET_GET_CML_PATIENT_DETAIL_SUCCESS);
										}else {
											UIUtils.showToast(jsonObject.getString("message"));
										}
									} catch (Exception e) {

									}
								}

								@Override
								public void onFailure(String error, String msg) {
									super.onFailure(error, msg);
									UIUtils.showToast(msg);
								}

								@Override
								public void onFinish() {
									super.onFinish();
								}
							}));

		}
	}

	public List<CmlAccessListModel> accessListModels;
	/**
	 * Also sends no token. This request shows a loading dialog from onStart until onFinish.
	 */
	public void reqGetAccessList(String patientId) {
		if (NetworkManager.getInstance().hasNetWork(mContext)) {
			RequestParams param = new RequestParams();
			param.put("patientId", patientId);
			param.put("userId", SPUtil.getSharedSettingMode(mContext, "userid", ""));
			// 对接网络请求
			RequestClient.get(ConfigUtil.NET_ROOT_URL + "/cml_case/get_cml_access_list", param,
					new LoadCacheResponseLoginouthandler(mContext,
							new LoadDatahandler() {
								@Override
								public void onStart() {
									super.onStart();
									showLoadingDialog();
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
										JSONObject jsonObject = JSONObject.parseObject(response);
										if (jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
											String list = jsonObject.getString("list");
											// Replaced on each success, so entries from a
											// previously viewed patient are dropped.
											accessListModels=JSONArray.parseArray(list,CmlAccessListModel.class);
											EventBus.getDefault().post(Event.NET_GET_CML_ACCESS_LIST_SUCCESS);
										}else {
											UIUtils.showToast(jsonObject.getString("message"));
										}
									} catch (Exception e) {

									}
								}

								@Override
								public void onFailure(String error, String msg) {
									super.onFailure(error, msg);
									UIUtils.showToast(msg);
								}

								@Override
								public void onFinish() {
									super.onFinish();
									hideLoadingDialog();
								}
							}));

		}
	}

	/**
	 * Copies six fields of the given model into a JSON body. cmlAccessModel must be non-null,
	 * since its fields are read before any request starts.
	 */
	public void reqPostCmlAccess(CmlAccessListModel cmlAccessModel) {
		if(NetworkManager.getInstance().hasNetWork(mContext)){

			JSONObject jsonObject=new JSONObject();
			jsonObject.put("id",cmlAccessModel.id);
			jsonObject.put("patientId",cmlAccessModel.patientId);
			jsonObject.put("accessDate",cmlAccessModel.accessDate);
			jsonObject.put("accessType",cmlAccessModel.accessType);
			jsonObject.put("accessContent",cmlAccessModel.accessContent);
			jsonObject.put("remindFrequency",cmlAccessModel.remindFrequency);

			// The user id is concatenated into the URL without encoding, and the token is passed
			// separately from the body.
			RequestClient.post(mContext,ConfigUtil.NET_ROOT_URL + "/cml_case/opearate_cml_access?userId="+
							SPUtil.getSharedSettingMode(mContext, "userid", ""), jsonObject,
					SPUtil.getSharedSettingMode(mContext,"X-Glaze-Access-Token", ""),
					new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
						@Override
						public void onStart() {
							super.onStart();
							showLoadingDialog();
						}

						@Override
						public void onLoadCaches(String data) {
							super.onLoadCaches(data);
						}

						@Override
						public void onSuccess(Header[] headers, String response) {
							super.onSuccess(headers, response);
							try{
								// This local shadows the request body of the same name; only the
								// reply is read here.
								com.alibaba.fastjson.JSONObject jsonObject= JSONObject.parseObject(response);
								if (jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
									// On success the server's message is shown as a toast before
									// the event is posted. A non-OK status shows nothing.
									UIUtils.showToast(jsonObject.getString("message"));
									EventBus.getDefault().post(Event.NET_POST_CML_ACCESS_SUCCESS);
								}

							}catch (Exception e){

							}
						}

						@Override
						public void onFailure(String error, String msg) {
							super.onFailure(error, msg);
							UIUtils.showToast(msg);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							hideLoadingDialog();
						}
					}));

		}
	}

	/**
	 * Sends an empty JSON body. The user id and accessId travel only in the query string, joined
	 * without encoding.
	 */
	public void reqPostCancelCmlAccess(String accessId) {
		if(NetworkManager.getInstance().hasNetWork(mContext)){


			com.alibaba.fastjson.JSONObject jsonObject=new com.alibaba.fastjson.JSONObject();
			RequestClient.post(mContext,ConfigUtil.NET_ROOT_URL + "/cml_case/cancel_cml_access?userId="+
							SPUtil.getSharedSettingMode(mContext, "userid", "")+"&accessId="+accessId, jsonObject,
					SPUtil.getSharedSettingMode(mContext,"X-Glaze-Access-Token", ""),
					new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
						@Override
						public void onStart() {
							super.onStart();

						}

						@Override
						public void onLoadCaches(String data) {
							super.onLoadCaches(data);
						}

						@Override
						public void onSuccess(Header[] headers, String response) {
							super.onSuccess(headers, response);
							try{
								com.alibaba.fastjson.JSONObject jsonObject= JSONObject.parseObject(response);
								if (jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
									UIUtils.showToast(jsonObject.getString("message"));
									// Unlike the save request, no loading dialog is shown, so only
									// this toast and event mark completion.
									EventBus.getDefault().post(Event.NET_POST_CML_ACCESS_CANCEL_SUCCESS);
								}

							}catch (Exception e){

							}
						}

						@Override
						public void onFailure(String error, String msg) {
							super.onFailure(error, msg);
							UIUtils.showToast(msg);

						}

						@Override
						public void onFinish() {
							super.onFinish();

						}
					}));

		}
	}
	/**
	 * Holds the add-patient code reply, parsed into the list row model type.
	 */
	public CmlPatientListModel patientCodeModel;
	/**
	 * Shows a loading dialog while the request is pending. A non-OK reply is ignored without a
	 * toast, while a transport failure shows the handler's message.
	 */
	public void reqGetAddPatientCode() {
		if (NetworkManager.getInstance().hasNetWork(mContext)) {
			RequestParams params = new RequestParams();
			params.put("userId", SPUtil.getSharedSettingMode(mContext, "userid", ""));
			final String token = SPUtil.getSharedSettingMode(mContext,
					"X-Glaze-Access-Token", "");

			RequestClient.get(ConfigUtil.NET_ROOT_URL + "/cml_case/get_add_patient_code", params, token,
					new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
						@Override
						public void onStart() {
							super.onStart();
							showLoadingDialog();
						}

						@Override
						public void onLoadCaches(String data) {
							super.onLoadCaches(data);
						}

						@Override
						public void onSuccess(Header[] headers, String response) {
							super.onSuccess(headers, response);

							try {
								com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(response);
								if (jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
									String info = jsonObject.getString("info");
									patientCodeModel=JSONObject.parseObject(info,CmlPatientListModel.class);
									EventBus.getDefault().post(Event.NET_GET_ADD_PATIENT_CODE_SUCCESS);
								}

							} catch (Exception e) {

							}
						}

						@Override
						public void onFailure(String error, String msg) {
							super.onFailure(error, msg);
							UIUtils.showToast(msg);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// Hides the dialog opened in onStart; nothing else in this request
							// closes it.
							hideLoadingDialog();
						}
					}));


		}
	}



}
