/*
 * Fetches and posts recruit-project data for the CRO recruitment screens, reading the logged-in
 * user id from shared settings under "userid". Each request method hands RequestClient a
 * LoadCacheResponseLoginouthandler that wraps an anonymous LoadDatahandler. When the response
 * "status" equals ConfigUtil.NET_CODE_OK, the handler stores the parsed part of the JSON in a
 * public field and then posts a matching Event constant on the default EventBus. Subscribers are
 * expected to read that field from this object after the event arrives, so the field is always
 * assigned before the post. Network failures show the handler's content as a toast, and several
 * methods keep a loading dialog up from onStart to onFinish.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.RecruitRecordDetailModel;
import com.peltator.goldenglass.model.RecruitRecordListModel;
import com.peltator.goldenglass.model.ShareModel;
import com.peltator.goldenglass.model.patient.CROSubmitModel;
import com.peltator.goldenglass.model.patient.RecruitDcwItem;
import com.peltator.goldenglass.model.patient.RecruitProjectListModel;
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

/**
 * CRO项目招募模块biz
 * 
 */
public class CROBiz extends MyBaseBiz {
	/** 招募项目列表对象 */
	public RecruitProjectListModel recruitProjectListModel;
	/** 招募病例申请记录列表对象 */
	public List<RecruitRecordListModel> recruitRecordListModels;
	/** 招募病例申请记录详情对象 */
	public RecruitRecordDetailModel recruitRecordDetail;
	/** 招募项目二维码地址 */
	public String qrUrl;
	/**
	 * Holds the project-and-case info parsed by reqGetDcwMsg; it is valid once
	 * NET_SERVICE_RECRUIT_GET_PROJECT_AND_DCW_TO_MESSAGE_SUCCESS has been posted.
	 */
	public RecruitDcwItem recruitDcwItem;
	/**
	 * Holds the share info parsed by reqGetShareInfo; it is valid once
	 * NET_SERVICE_RECRUIT_GET_SHARE_INFO_SUCCESS has been posted.
	 */
	public ShareModel shareModel;

	/**
	 * The context passed here becomes mContext, inherited from MyBaseBiz, which every request
	 * below uses for its handler and for settings reads.
	 */
	public CROBiz(Context context) {
		super(context);
	}

	/**
	 * 获取招募项目列表
	 * 
	 * @param diseaseId 疾病ID
	 * @return void
	 */
	public void reqGetProjectList(String diseaseId) {
		// The disease id travels as a query parameter of the GET request.
		RequestParams requestParams = new RequestParams();
		requestParams.put("diseaseId", diseaseId);
		RequestClient.get(ConfigUtil.NET_ROOT_URL + "/service_recruit/project_list", requestParams,
				new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(Header[] headers, String responseString) {
						super.onSuccess(headers, responseString);
						JSONObject jsonObject = JSONObject.parseObject(responseString);
						// A response whose status is not OK is dropped without a toast or event,
						// so a waiting screen gets no signal in that case.
						if (jsonObject.getIntValue("status")==ConfigUtil.NET_CODE_OK) {
							// The "info" object replaces the whole list model, and the field is
							// set before the event is posted so that subscribers see the new
							// value.
							recruitProjectListModel = JSONObject.parseObject(jsonObject.getString("info"), RecruitProjectListModel.class);
							EventBus.getDefault().post(Event.NET_GET_PROJECT_LIST_SUCCESS);
						}
					}

					@Override
					public void onFailure(String error, String content) {
						super.onFailure(error, content);
						UIUtils.showToast(content);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				}));
	}
	/**
	 * 获取招募病例申请记录列表
	 * 
	 * @param offset
	 * @param limit
	 * @param type
	 * @return void
	 */
	public void reqGetRecordList(int offset,int limit,int type) {
		RequestParams requestParams = new RequestParams();
		// The user id comes from shared settings; when it is unset, the given default is sent
		// instead.
		requestParams.put("userId", SPUtil.getSharedSettingMode(mContext,"userid", ""));
		requestParams.put("type", type);
		requestParams.put("offset", offset);
		requestParams.put("limit", limit);
		RequestClient.get(ConfigUtil.NET_ROOT_URL + "/service_recruit/record_list", requestParams,
				new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
					@Override
					public void onStart() {
						// The dialog opens before the base onStart runs, and it closes in onFinish
						// after the base onFinish.
						showLoadingDialog();
						super.onStart();
					}
					@Override
					public void onSuccess(Header[] headers, String responseString) {
						super.onSuccess(headers, responseString);
						JSONObject jsonObject = JSONObject.parseObject(responseString);
						if (jsonObject.getIntValue("status")==ConfigUtil.NET_CODE_OK) {
							// The field is replaced by each page, not appended to. For example,
							// with offset 20 and limit 10 only that page of ten arrives, and any
							// earlier pages are overwritten, so a paging caller must merge pages
							// itself.
							recruitRecordListModels = JSONArray.parseArray(jsonObject.getString("list"), RecruitRecordListModel.class);
							EventBus.getDefault().post(Event.NET_GET_RECORD_LIST_SUCCESS);
						}
					}
					@Override
					public void onFailure(String error, String content) {
						super.onFailure(error, content);
						UIUtils.showToast(content);
					}
					@Override
					public void onFinish() {
						super.onFinish();
						hideLoadingDialog();
					}
				}));
	}
	/**
	 * 获取招募病例申请记录详情
	 * 
	 * @param recordId 记录ID
	 * @return void
	 */
	public void reqGetRecordDetail(String recordId) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("recordId", recordId);
		RequestClient.get(ConfigUtil.NET_ROOT_URL + "/service_recruit/record_detail", requestParams,
				new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
					@Override
					public void onStart() {
						showLoadingDialog();
						super.onStart();
					}

					@Override
					public void onSuccess(Header[] headers, String responseString) {
						super.onSuccess(headers, responseString);
						JSONObject jsonObject = JSONObject.parseObject(responseString);
						if (jsonObject.getIntValue("status")==ConfigUtil.NET_CODE_OK) {
							// The "info" object is parsed into the detail model that the success
							// event refers to.
							recruitRecordDetail = JSONObject.parseObject(jsonObject.getString("info"), RecruitRecordDetailModel.class);
							EventBus.getDefault().post(Event.NET_GET_RECORD_DETAIL_SUCCESS);
						}
					}
					@Override
					public void onFailure(String error, String content) {
						super.onFailure(error, content);
						UIUtils.showToast(content);
					}
					@Override
					public void onFinish() {
						super.onFinish();
						hideLoadingDialog();
					}
				}));
	}
	/**
	 * 取消录入
	 * 
	 * @param recordId 记录ID
	 * @return void
	 */
	public void reqPostCROCancel(String recordId) {
		// The body is an empty JSON object; the record id and user id go in the URL query string
		// instead.
		JSONObject jsonObject = new JSONObject();
		// The saved access token from shared settings goes along as a separate argument of this
		// authenticated post.
		RequestClient.post(mContext, ConfigUtil.NET_ROOT_URL + "/service_recruit/cro_cancel?recordId=" + recordId+"&userId="+SPUtil.getSharedSettingMode(mContext,"userid", ""), jsonObject,SPUtil.getSharedSettingMode(mContext,"X-Glaze-Access-Token", ""),
				new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
					@Override
					public void onStart() {
						showLoadingDialog();
						super.onStart();
					}

					@Override
					public void onSuccess(Header[] headers, String responseString) {
						super.onSuccess(headers, responseString);
						JSONObject jsonObject = JSONObject.parseObject(responseString);
						if (jsonObject.getIntValue("status")==ConfigUtil.NET_CODE_OK) {
							EventBus.getDefault().post(Event.NET_POST_CRO_CANCEL_SUCCESS);
						}
						// The server message is shown whether or not the status is OK, so the user
						// sees a rejection reason as well as a confirmation.
						UIUtils.showToast(jsonObject.getString("message"));
					}
					@Override
					public void onFailure(String error, String content) {
						super.onFailure(error, content);
						UIUtils.showToast(content);
					}
					@Override
					public void onFinish() {
						super.onFinish();
						hideLoadingDialog();
					}
				}));
	}
	/**
	 * 提交CROSubmitModel Model
	 * @param model 提交内容
	 * @return void
	 */
	public void reqPostCROSubmit(CROSubmitModel model) {
		// Each model field is copied into the JSON body under the same key. A key added to
		// CROSubmitModel is not sent until it is also put here.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("patientName", model.patientName);
		jsonObject.put("patientPhone", model.patientPhone);
		jsonObject.put("patientPhoneExtra", model.patientPhoneExtra);
		jsonObject.put("remark", model.remark);
		jsonObject.put("caseImgs", model.caseImgs);
		jsonObject.put("dcwId", model.dcwId);
		jsonObject.put("dcwCode", model.dcwCode);
		jsonObject.put("projectId", model.projectId);
		jsonObject.put("patientBirthday", model.patientBirthday);
		jsonObject.put("patientSex", model.patientSex);
		jsonObject.put("patientCancer", model.patientCancer);
		jsonObject.put("patientStages", model.patientStages);
		jsonObject.put("patientCity", model.patientCity);
		jsonObject.put("patientAddress", model.patientAddress);
		jsonObject.put("patientHospital", model.patientHospital);
		jsonObject.put("patientDept", model.patientDept);
		jsonObject.put("patientLinkman", model.patientLinkman);
		jsonObject.put("applyerType", model.applyerType);
		jsonObject.put("recommendState", model.recommendState);
		// The user id goes in the query string, while the token comes from the same settings entry
		// as the one the cancel post uses.
		RequestClient.post(mContext, ConfigUtil.NET_ROOT_URL + "/service_recruit/cro_submit?userId="+SPUtil.getSharedSettingMode(mContext,"userid", ""), jsonObject,SPUtil.getSharedSettingMode(mContext,"X-Glaze-Access-Token", ""),
				new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
					@Override
					public void onStart() {
						showLoadingDialog();
						super.onStart();
					}
					
					@Override
					public void onSuccess(Header[] headers, String responseString) {
						super.onSuccess(headers, responseString);
						JSONObject jsonObject = JSONObject.parseObject(responseString);
						if (jsonObject.getIntValue("status")==ConfigUtil.NET_CODE_OK) {
							EventBus.getDefault().post(Event.NET_POST_CRO_SUBMIT_SUCCESS);
						}
						UIUtils.showToast(jsonObject.getString("message"));
					}
					@Override
					public void onFailure(String error, String content) {
						super.onFailure(error, content);
						UIUtils.showToast(content);
					}
					@Override
					public void onFinish() {
						super.onFinish();
						hideLoadingDialog();
					}
				}));
	}
	/**
	 * 发送短信
	 * @param patientPhone
	 * @return void
	 */
	public void reqPostMsgSend(String patientPhone) {
		// The body is sent empty because the phone number travels in the URL.
		JSONObject jsonObject = new JSONObject();
		// This call passes no access token, unlike the submit and cancel posts. The phone number
		// is URL-encoded before it is appended to the query string.
		RequestClient.post(mContext, ConfigUtil.NET_ROOT_URL + "/service_recruit/msg_send?patientPhone="+Uri.encode(patientPhone), jsonObject, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
			@Override
			public void onStart() {
				showLoadingDialog();
				super.onStart();
			}
			@Override
			public void onSuccess(Header[] headers, String responseString) {
				super.onSuccess(headers, responseString);
				JSONObject jsonObject = JSONObject.parseObject(responseString);
				if (jsonObject.getIntValue("status")==ConfigUtil.NET_CODE_OK) {
					EventBus.getDefault().post(Event.NET_POST_MSG_SEND_SUCCESS);
				}
				// As with submit and cancel, the server message is shown for both OK and non-OK
				// statuses.
				UIUtils.showToast(jsonObject.getString("message"));
			}
			@Override
			public void onFailure(String error, String content) {
				super.onFailure(error, content);
				UIUtils.showToast(content);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				hideLoadingDialog();
			}
		}));
	}

	/**
	 * Holds the latest page of recruit cases from reqGetRecruitCaseList; like the record list, it
	 * is overwritten on each call rather than merged.
	 */
	public List<RecruitDcwItem> recruitDcwItems;
	/**
	 * Searches the cases of a project by a free-text query condition, paged by offset and limit,
	 * and shows no loading dialog.
	 */
	public void reqGetRecruitCaseList(String projectId, String subject, int offset, int limit) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("userId", SPUtil.getSharedSettingMode(mContext,"userid","")); // 用户ID
		requestParams.put("projectId", projectId); // 项目ID
		requestParams.put("queryCondition", subject);// 查询条件
		requestParams.put("offset", offset); // 起始位置
		requestParams.put("limit", limit); // 结束位置
		RequestClient.get(ConfigUtil.NET_ROOT_URL + "/service_recruit/recruit_case_list", requestParams,
				new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(Header[] headers, String responseString) {
						super.onSuccess(headers, responseString);
						JSONObject jsonObject = JSONObject.parseObject(responseString);
						if (jsonObject.getIntValue("status")==ConfigUtil.NET_CODE_OK) {
							// The "list" array is parsed directly into RecruitDcwItem objects
							// before the event is posted.
							recruitDcwItems = JSONArray.parseArray(jsonObject.getString("list"), RecruitDcwItem.class);
							EventBus.getDefault().post(Event.NET_GET_RECRUIT_CASE_LIST_SUCCESS);
						}
					}

					@Override
					public void onFailure(String error, String content) {
						super.onFailure(error, content);
						UIUtils.showToast(content);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				}));
	}
	/**
	 * 获取招募项目对应员工二维码地址
	 * 
	 * @param projectId
	 *            招募项目id
	 * @return void
	 */
	public void reqGetQrCodeUrl(String projectId) {
		RequestParams requestParams = new RequestParams();
		// The user id goes out as "memberId", read through the application context rather than
		// mContext, from the same "userid" key.
		requestParams.put("memberId", SPUtil.getSharedSettingMode(MyApplication.getContext(),"userid",""));
		requestParams.put("projectId", projectId);
		RequestClient.get(ConfigUtil.NET_ROOT_URL + "/service_recruit/get_project_recommand_code", requestParams, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
			@Override
			public void onStart() {
				showLoadingDialog();
				super.onStart();
			}

			@Override
			public void onSuccess(Header[] headers, String responseString) {
				super.onSuccess(headers, responseString);
				JSONObject jsonObject = JSONObject.parseObject(responseString);
				if (jsonObject.getIntValue("status")==ConfigUtil.NET_CODE_OK) {
					// Only the "qrUrl" string is kept from the "info" object; the rest of that
					// object is discarded.
					JSONObject info = JSONObject.parseObject(jsonObject.getString("info"));
					qrUrl = info.getString("qrUrl");
					EventBus.getDefault().post(Event.NET_SERVICE_RECRUIT_GET_QR_CODE);
				}
			}

			@Override
			public void onFailure(String error, String content) {
				super.onFailure(error, content);
				UIUtils.showToast(content);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideLoadingDialog();
			}
		}));
	}
	/**
	 * 获取招募项目和病例信息
	 * 
	 * @param dcwId
	 *            病例ID
	 * @return void
	 */
	public void reqGetDcwMsg(String dcwId) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("dcwId", dcwId);
		requestParams.put("userId", SPUtil.getSharedSettingMode(MyApplication.getContext(),"userid",""));
		RequestClient.get(ConfigUtil.NET_ROOT_URL + "/service_recruit/get_project_and_dcw_to_message", requestParams, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
			@Override
			public void onStart() {
				// Unlike the other methods, this one opens the dialog after the base onStart has
				// run.
				super.onStart();
				showLoadingDialog();
			}

			@Override
			public void onSuccess(Header[] headers, String responseString) {
				super.onSuccess(headers, responseString);
				JSONObject jsonObject = JSONObject.parseObject(responseString);
				if (jsonObject.getIntValue("status")==ConfigUtil.NET_CODE_OK) {
					// The single "info" object is parsed into the same item type that the case
					// list uses.
					recruitDcwItem = JSONObject.parseObject(jsonObject.getString("info"),RecruitDcwItem.class);
					EventBus.getDefault().post(Event.NET_SERVICE_RECRUIT_GET_PROJECT_AND_DCW_TO_MESSAGE_SUCCESS);
				}
			}

			@Override
			public void onFailure(String error, String content) {
				super.onFailure(error, content);
				UIUtils.showToast(content);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideLoadingDialog();
			}
		}));
	}
	/**
	 * 获取招募项目分享信息
	 * 
	 * @param projectId
	 *            招募项目id
	 * @return void
	 */
	public void reqGetShareInfo(String projectId) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("projectId", projectId);
		requestParams.put("userId", SPUtil.getSharedSettingMode(MyApplication.getContext(),"userid",""));
		// This request runs without a loading dialog, so the caller sees nothing until the success
		// event or a failure toast.
		RequestClient.get(ConfigUtil.NET_ROOT_URL + "/service_recruit/get_project_share_info", requestParams, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(Header[] headers, String responseString) {
				super.onSuccess(headers, responseString);
				JSONObject jsonObject = JSONObject.parseObject(responseString);
				if (jsonObject.getIntValue("status")==ConfigUtil.NET_CODE_OK) {
					shareModel = JSONObject.parseObject(jsonObject.getString("info"), ShareModel.class);
					EventBus.getDefault().post(Event.NET_SERVICE_RECRUIT_GET_SHARE_INFO_SUCCESS);
				}
			}

			@Override
			public void onFailure(String error, String content) {
				super.onFailure(error, content);
				UIUtils.showToast(content);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		}));
	}
}
