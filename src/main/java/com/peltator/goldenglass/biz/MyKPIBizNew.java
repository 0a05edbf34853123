/*
 * Fetches statistics for a KPI screen over HTTP and hands each result to the UI through the public
 * fields and EventBus. Every req method first checks for a network connection and does nothing
 * when there is none: no request, no event and no toast. Otherwise it reads the user id and access
 * token from shared preferences and builds a GET to a path under ConfigUtil.NET_ROOT_URL. The
 * LoadDatahandler it wraps in a LoadCacheResponseLoginouthandler stores the parsed "info" object
 * or "list" array in one field on an OK status, then posts a matching Event constant. Subscribers
 * should read that field only after its event.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.KPIChart;
import com.peltator.goldenglass.model.dict.KeyValueModel;
import com.peltator.goldenglass.model.kpi.DefaultInfoModel;
import com.peltator.goldenglass.model.kpi.DiseaseItemModel;
import com.peltator.goldenglass.model.kpi.KpiSummaryModel;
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
 * Extends MyBaseBiz, which supplies mContext and the showLoadingDialog and hideLoadingDialog
 * helpers that the chart requests call from their handlers.
 */
public class MyKPIBizNew extends MyBaseBiz {

	/**
	 * Last chart returned by reqGetSummaryDistribution, whichever of its six type codes was asked
	 * for; null until the first OK reply, and a failed or non-OK reply leaves the previous chart
	 * in place.
	 */
	public KPIChart summaryKpiChart;
	/**
	 * Last chart from reqGetEfficacyDistribution, shared by its lifetime and remission variants,
	 * so it holds whichever reply was stored most recently.
	 */
	public KPIChart efficacyKpiChart;
	/**
	 * Last chart from reqGetEconomicDistribution; all four type codes write here and post the same
	 * event.
	 */
	public KPIChart economicKpiChart;
	/**
	 * Last chart from reqGetManagementDeptInsideDistribution, filled by both of its type codes.
	 */
	public KPIChart managementDeptInsideKpiChart;
	/**
	 * Last chart from reqGetManagementDeptOutsideDistribution, filled by all three of its type
	 * codes.
	 */
	public KPIChart managementDeptOutsideKpiChart;
	/**
	 * Filled from the "info" object of the summary_total reply in reqGetSummaryData.
	 */
	public KpiSummaryModel kpiSummaryModel;
	/**
	 * Filled from the "list" array, not "info", of the treatmentType reply.
	 */
	public List<KeyValueModel> treatmentTypeList;
	/**
	 * Filled from the "list" array of the efficacy diseaseList reply in reqGetDiseaseList.
	 */
	public List<DiseaseItemModel> diseaseList;
	/**
	 * Filled from the "info" object of the cooperativeHospital queryInfo reply in
	 * reqGetDefaultInfo.
	 */
	public DefaultInfoModel defaultInfoModel;

	public MyKPIBizNew(Context context) {
		super(context);
	}

	/**
	 * Requests the total summary for the stored user id without a loading dialog or failure toast,
	 * so the screen learns only of success, through NET_STATISTIC_SUMMARY_TOTAL_SUCCESS.
	 */
	public void reqGetSummaryData() {
		if (NetworkManager.getInstance().hasNetWork(mContext)) {
			String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
			String token = SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");
			RequestParams param = new RequestParams();
			param.add("userId", userId);
			String mUrl = ConfigUtil.NET_ROOT_URL + "/statistic/summary_total";
			RequestClient.get(mUrl, param, token,
					new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onLoadCaches(String res) {
							super.onLoadCaches(res);
						}

						@Override
						public void onSuccess(Header[] headers, String data) {
							super.onSuccess(headers, data);
							// A body that is not valid JSON throws inside this try; the empty
							// catch keeps kpiSummaryModel unchanged and posts no event.
							try {
								JSONObject jsonObject = JSONObject.parseObject(data);
								// fastjson's getIntValue gives 0 when "status" is absent, so such
								// a body is compared as status 0.
								int status = jsonObject.getIntValue("status");
								if (ConfigUtil.NET_CODE_OK == status) {
									// The field is assigned before the event is posted, so a
									// subscriber that reads it while handling the event sees the
									// new model.
									kpiSummaryModel = JSON.parseObject(jsonObject.getString("info"), KpiSummaryModel.class);
									EventBus.getDefault().post(Event.NET_STATISTIC_SUMMARY_TOTAL_SUCCESS);
								}
							} catch (Exception e) {
							}
						}

						@Override
						public void onFailure(String error, String content) {
							super.onFailure(error, content);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					}));
		}
	}

	/**
	 * type selects the endpoint: 1 gender, 2 age, 3 area, 4 phases and 5 plan, each sent with
	 * diseaseId, and 6 disease, which omits diseaseId. For example type 4 with diseaseId "12"
	 * requests summary/phases with diseaseId=12 and userId. All six write summaryKpiChart and post
	 * the same event, so the caller must track which type it asked for.
	 */
	public void reqGetSummaryDistribution(int type, String diseaseId) {
		if (NetworkManager.getInstance().hasNetWork(mContext)) {
			RequestParams param = new RequestParams();
			String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
			String token = SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");
			String mUrl = null;

			if (type == 1) {
				mUrl = ConfigUtil.NET_ROOT_URL + "/statistic/summary/gender";
				param.put("diseaseId", diseaseId);
			} else if (type == 2) {
				mUrl = ConfigUtil.NET_ROOT_URL + "/statistic/summary/age";
				param.put("diseaseId", diseaseId);
			} else if (type == 3) {
				mUrl = ConfigUtil.NET_ROOT_URL + "/statistic/summary/area";
				param.put("diseaseId", diseaseId);
			} else if (type == 4) {
				mUrl = ConfigUtil.NET_ROOT_URL + "/statistic/summary/phases";
				param.put("diseaseId", diseaseId);
			} else if (type == 5) {
				mUrl = ConfigUtil.NET_ROOT_URL + "/statistic/summary/plan";
				param.put("diseaseId", diseaseId);
			} else if (type == 6) {
				mUrl = ConfigUtil.NET_ROOT_URL + "/statistic/summary/disease";
			}
			// Added after the branch so the user id is sent for every type code.
			param.put("userId", userId);
			RequestClient.get(mUrl, param, token,
					new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {

						@Override
						public void onStart() {
							super.onStart();
							// Paired with hideLoadingDialog in onFinish; the four chart methods
							// with a type argument follow this pattern, while the list and summary
							// requests show no dialog.
							showLoadingDialog();
						}

						@Override
						public void onLoadCaches(String res) {
							super.onLoadCaches(res);
						}

						@Override
						public void onSuccess(Header[] headers, String data) {
							super.onSuccess(headers, data);
							try {
								JSONObject jsonObject = JSONObject.parseObject(data);
								int status = jsonObject.getIntValue("status");
								if (ConfigUtil.NET_CODE_OK == status) {
									// The chart for whichever type was requested replaces the
									// previous one in the single shared field.
									summaryKpiChart = JSON.parseObject(jsonObject.getString("info"), KPIChart.class);
									EventBus.getDefault().post(Event.NET_STATISTIC_SUMMARY_DISTRIBUTION_SUCCESS);
								}
							} catch (Exception e) {
								// A parse exception is only logged; no event is posted and
								// summaryKpiChart keeps its earlier value.
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(String error, String content) {
							super.onFailure(error, content);
							// The failure content from the handler is shown to the user as a
							// toast.
							UIUtils.showToast(content);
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
	 * Unlike the other requests, sends no user id, no parameters and no token, using the
	 * two-argument RequestClient.get; the treatment types come from the reply's "list" array.
	 */
	public void reqGetTreatmentTypeList() {
		if (NetworkManager.getInstance().hasNetWork(mContext)) {
			String mUrl = ConfigUtil.NET_ROOT_URL + "/statistic/treatmentType";
			RequestClient.get(mUrl, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onLoadCaches(String res) {
					super.onLoadCaches(res);
				}

				@Override
				public void onSuccess(Header[] headers, String data) {
					super.onSuccess(headers, data);
					try {
						JSONObject jsonObject = JSONObject.parseObject(data);
						int status = jsonObject.getIntValue("status");
						if (ConfigUtil.NET_CODE_OK == status) {
							// parseArray turns the "list" JSON array into KeyValueModel items,
							// replacing any earlier list.
							treatmentTypeList = JSON.parseArray(jsonObject.getString("list"), KeyValueModel.class);
							EventBus.getDefault().post(Event.NET_STATISTIC_TREATMENTTYPE_SUCCESS);
						}
					} catch (Exception e) {
						e.printStackTrace();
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

	/**
	 * diseaseId and treatmentType are sent as given for both types; type 1 requests the efficacy
	 * lifetime list and type 2 the remission list, and both fill efficacyKpiChart.
	 */
	public void reqGetEfficacyDistribution(int type, String diseaseId, String treatmentType) {
		if (NetworkManager.getInstance().hasNetWork(mContext)) {
			RequestParams param = new RequestParams();
			String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
			String token = SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");
			String mUrl = null;
			// These three parameters are set before the type branch, so they go with either
			// endpoint.
			param.put("userId", userId);
			param.put("diseaseId", diseaseId);
			param.put("treatmentType", treatmentType);
			if (type == 1) {
				mUrl = ConfigUtil.NET_ROOT_URL + "/statistic/list/efficacy/lifetime";
			} else if (type == 2) {
				mUrl = ConfigUtil.NET_ROOT_URL + "/statistic/list/efficacy/remission";
			}
			RequestClient.get(mUrl, param, token,
					new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {

						@Override
						public void onStart() {
							super.onStart();
							showLoadingDialog();
						}

						@Override
						public void onLoadCaches(String res) {
							super.onLoadCaches(res);
						}

						@Override
						public void onSuccess(Header[] headers, String data) {
							super.onSuccess(headers, data);
							try {
								JSONObject jsonObject = JSONObject.parseObject(data);
								int status = jsonObject.getIntValue("status");
								if (ConfigUtil.NET_CODE_OK == status) {
									// Both the lifetime and remission replies are parsed as a
									// KPIChart from "info".
									efficacyKpiChart = JSON.parseObject(jsonObject.getString("info"), KPIChart.class);
									EventBus.getDefault().post(Event.NET_STATISTIC_EFFICACY_DISTRIBUTION_SUCCESS);
								}
							} catch (Exception e) {
								e.printStackTrace();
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
	}

	/**
	 * Sends only the user id; type picks one of the economic_new endpoints: 1 month_cases, 2
	 * inHospital_avg, 3 targetRank, 4 locusRank.
	 */
	public void reqGetEconomicDistribution(int type) {
		if (NetworkManager.getInstance().hasNetWork(mContext)) {
			RequestParams param = new RequestParams();
			String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
			String token = SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");
			param.put("userId", userId);
			String mUrl = null;
			if (type == 1) {
				mUrl = ConfigUtil.NET_ROOT_URL + "/statistic/economic_new/month_cases";
			} else if (type == 2) {
				mUrl = ConfigUtil.NET_ROOT_URL + "/statistic/economic_new/inHospital_avg";
			} else if (type == 3) {
				mUrl = ConfigUtil.NET_ROOT_URL + "/statistic/economic_new/targetRank";
			} else if (type == 4) {
				mUrl = ConfigUtil.NET_ROOT_URL + "/statistic/economic_new/locusRank";
			}
			RequestClient.get(mUrl, param, token,
					new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {

						@Override
						public void onStart() {
							super.onStart();
							showLoadingDialog();
						}

						@Override
						public void onLoadCaches(String res) {
							super.onLoadCaches(res);
						}

						@Override
						public void onSuccess(Header[] headers, String data) {
							super.onSuccess(headers, data);
							try {
								JSONObject jsonObject = JSONObject.parseObject(data);
								int status = jsonObject.getIntValue("status");
								if (ConfigUtil.NET_CODE_OK == status) {
									// Every economic type code overwrites this one field and posts
									// NET_STATISTIC_ECONOMIC_DISTRIBUTION_SUCCESS.
									economicKpiChart = JSON.parseObject(jsonObject.getString("info"), KPIChart.class);
									EventBus.getDefault().post(Event.NET_STATISTIC_ECONOMIC_DISTRIBUTION_SUCCESS);
								}
							} catch (Exception e) {
								e.printStackTrace();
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
	}

	/**
	 * type 1 requests management_new submitCases and type 2 inHospitalTimeAvg, both sent with the
	 * user id and a diseaseId parameter.
	 */
	public void reqGetManagementDeptInsideDistribution(int type, String diseaseId) {
		if (NetworkManager.getInstance().hasNetWork(mContext)) {
			RequestParams param = new RequestParams();
			String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
			String token = SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");
			String mUrl = null;
			param.put("userId", userId);
			// TextUtils.isEmpty is true for null as well as "", so a null diseaseId is replaced by
			// an empty value and the parameter is still added.
			if (TextUtils.isEmpty(diseaseId)) {
				param.put("diseaseId", "");
			} else {
				param.put("diseaseId", diseaseId);
			}

			if (type == 1) {
				mUrl = ConfigUtil.NET_ROOT_URL + "/statistic/management_new/submitCases";
			} else if (type == 2) {
				mUrl = ConfigUtil.NET_ROOT_URL + "/statistic/management_new/inHospitalTimeAvg";

			}
			RequestClient.get(mUrl, param, token,
					new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {

						@Override
						public void onStart() {
							super.onStart();
							showLoadingDialog();
						}

						@Override
						public void onLoadCaches(String res) {
							super.onLoadCaches(res);
						}

						@Override
						public void onSuccess(Header[] headers, String data) {
							super.onSuccess(headers, data);
							try {
								JSONObject jsonObject = JSONObject.parseObject(data);
								int status = jsonObject.getIntValue("status");
								if (ConfigUtil.NET_CODE_OK == status) {
									// Both inside types share this field and
									// NET_STATISTICMANAGEMENT_INSIDE_DISTRIBUTION_SUCCESS.
									managementDeptInsideKpiChart = JSON.parseObject(jsonObject.getString("info"), KPIChart.class);
									EventBus.getDefault().post(Event.NET_STATISTICMANAGEMENT_INSIDE_DISTRIBUTION_SUCCESS);
								}
							} catch (Exception e) {
								e.printStackTrace();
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

	}

	/**
	 * province and section are sent as given; type 1 requests management_new gene, 2 target and 3
	 * treatmentPeriod, all stored in managementDeptOutsideKpiChart.
	 */
	public void reqGetManagementDeptOutsideDistribution(int type, String province, String section) {
		if (NetworkManager.getInstance().hasNetWork(mContext)) {
			RequestParams param = new RequestParams();
			String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
			String token = SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");
			String mUrl = null;
			param.put("userId", userId);

			param.put("province", province);
			param.put("section", section);

			if (type == 1) {
				mUrl = ConfigUtil.NET_ROOT_URL + "/statistic/management_new/gene";
			} else if (type == 2) {
				mUrl = ConfigUtil.NET_ROOT_URL + "/statistic/management_new/target";
			} else if (type == 3) {
				mUrl = ConfigUtil.NET_ROOT_URL + "/statistic/management_new/treatmentPeriod";
			}
			RequestClient.get(mUrl, param, token,
					new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {

						@Override
						public void onStart() {
							super.onStart();
							showLoadingDialog();
						}

						@Override
						public void onLoadCaches(String res) {
							super.onLoadCaches(res);
						}

						@Override
						public void onSuccess(Header[] headers, String data) {
							super.onSuccess(headers, data);
							try {
								JSONObject jsonObject = JSONObject.parseObject(data);
								int status = jsonObject.getIntValue("status");
								if (ConfigUtil.NET_CODE_OK == status) {
									// A reply for any of the three outside types replaces the last
									// one stored here.
									managementDeptOutsideKpiChart = JSON.parseObject(jsonObject.getString("info"), KPIChart.class);
									EventBus.getDefault().post(Event.NET_STATISTICMANAGEMENT_OUTSIDE_DISTRIBUTION_SUCCESS);
								}
							} catch (Exception e) {
								e.printStackTrace();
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

	}

	/**
	 * Loads the disease list used for efficacy filtering, with no loading dialog; a failure still
	 * shows a toast.
	 */
	public void reqGetDiseaseList() {
		if (NetworkManager.getInstance().hasNetWork(mContext)) {
			String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
			String token = SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");
			String mUrl = ConfigUtil.NET_ROOT_URL + "/statistic/list/efficacy/diseaseList";
			RequestParams param = new RequestParams();
			param.add("userId", userId);
			RequestClient.get(mUrl, param, token,
					new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onLoadCaches(String res) {
							super.onLoadCaches(res);
						}

						@Override
						public void onSuccess(Header[] headers, String data) {
							super.onSuccess(headers, data);
							try {
								JSONObject jsonObject = JSONObject.parseObject(data);
								int status = jsonObject.getIntValue("status");
								if (ConfigUtil.NET_CODE_OK == status) {
									// The "list" array is parsed into DiseaseItemModel items and
									// replaces diseaseList wholesale.
									diseaseList = JSON.parseArray(jsonObject.getString("list"), DiseaseItemModel.class);
									EventBus.getDefault().post(Event.NET_STATISTIC_DISEASELIST_SUCCESS);
								}
							} catch (Exception e) {
								e.printStackTrace();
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

	/**
	 * Requests the cooperative hospital default info for the stored user id; like
	 * reqGetSummaryData it shows no dialog or toast, and a parse error is discarded without an
	 * event.
	 */
	public void reqGetDefaultInfo() {
		if (NetworkManager.getInstance().hasNetWork(mContext)) {
			String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
			String token = SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");
			RequestParams param = new RequestParams();
			param.add("userId", userId);
			String mUrl = ConfigUtil.NET_ROOT_URL + "/statistic/cooperativeHospital/queryInfo";
			RequestClient.get(mUrl, param, token,
					new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onLoadCaches(String res) {
							super.onLoadCaches(res);
						}

						@Override
						public void onSuccess(Header[] headers, String data) {
							super.onSuccess(headers, data);
							try {
								JSONObject jsonObject = JSONObject.parseObject(data);
								int status = jsonObject.getIntValue("status");
								if (ConfigUtil.NET_CODE_OK == status) {
									// Parsed from "info" and stored before
									// NET_COOPERATIVEHOSPITAL_QUERYINFO_SUCCESS is posted.
									defaultInfoModel = JSON.parseObject(jsonObject.getString("info"),
											DefaultInfoModel.class);
									EventBus.getDefault().post(Event.NET_COOPERATIVEHOSPITAL_QUERYINFO_SUCCESS);
								}
							} catch (Exception e) {
							}
						}

						@Override
						public void onFailure(String error, String content) {
							super.onFailure(error, content);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					}));
		}
	}
}
