/*
 * Fetches statistics data for the KPI screens over HTTP and hands the results to the UI through
 * EventBus. Each request method first checks connectivity and returns silently if there is none.
 * Otherwise it reads the stored user id and access token, builds query parameters and issues a GET
 * through RequestClient with a LoadDatahandler callback. On a response whose status matches
 * ConfigUtil.NET_CODE_OK, the callback parses the payload into one of the instance's public fields
 * or the shared chart list, and only then posts an Event. Subscribers are expected to read that
 * field from this same instance when the event arrives.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.KPIChart;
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
 * The parsed results live on the instance, so a screen must keep the same MyKPIBiz it used to send
 * the request in order to read the data when the matching event arrives. Each field keeps its
 * previous value when a request fails or returns a non-OK status.
 */
public class MyKPIBiz extends MyBaseBiz {

    public MyKPIBiz(Context context) {
        super(context);
    }

    /* 疾病列表 */
    public List<DiseaseItemModel> diseaseList;
    /* 默认信息 */
    public DefaultInfoModel defaultInfoModel;
    /* 首页概览 */
    public KpiSummaryModel kpiSummaryModel;
    /* 通用列表 */
    private List<KPIChart> mKpiChartList;

    /**
     * Returns whichever chart list was parsed last by reqGetStatisticCommonList or
     * reqGetStatisticEfficacyList, since both write the same field. It is null until one of them
     * succeeds.
     */
    public List<KPIChart> getmCurativeList() {
        return mKpiChartList;
    }

    /**
     * 获取首页概览
     */
    public void reqGetSummaryTreatment() {
        /* 网络是否可用 */
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            /* 用户id */
            String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
            /* 授权码 */
            String token = SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");
            /* 准备请求参数 */
            RequestParams param = new RequestParams();
            // The user id and the token are read on every call rather than cached, so a change in
            // the stored settings takes effect on the next request.
            param.add("userId", userId);
            // The token is passed to RequestClient separately from the query parameters rather
            // than added to them as userId is.
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/statistic/summary_top", param, token,
                    new LoadCacheResponseLoginouthandler(mContext,
                            new LoadDatahandler() {
                                @Override
                                public void onStart() {
                                    super.onStart();
                                }

                                @Override
                                public void onSuccess(Header[] headers, String resultCache) {
                                    super.onSuccess(headers, resultCache);
                                    // The body is parsed first as a generic object so the status
                                    // can be checked before the "info" payload is mapped to a
                                    // model. A null or non-JSON body throws here and ends in the
                                    // catch below.
                                    try {
                                        /* JSONObject解析 */
                                        JSONObject jsonObject = JSONObject.parseObject(resultCache);
                                        /* 状态字 */
                                        int status = jsonObject.getIntValue("status");
                                        // Any other status leaves kpiSummaryModel unchanged and
                                        // posts no event, so a subscriber waiting for the success
                                        // event simply hears nothing.
                                        if (ConfigUtil.NET_CODE_OK == status) {
                                            /* Model类对象 */
                                            kpiSummaryModel = JSON.parseObject(jsonObject.getString("info"), KpiSummaryModel.class);
                                            // The field is assigned before the post so that a
                                            // subscriber reading kpiSummaryModel while handling
                                            // the event sees the new value.
                                            EventBus.getDefault().post(Event.NET_STATISTIC_SUMMARY_TOP_SUCCESS);
                                        }
                                    } catch (Exception e) {
                                        // Parse errors are only printed; no event is posted and no
                                        // message is shown to the user.
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onLoadCaches(String resultCache) {
                                    // Cached content is passed only to the parent handler and is
                                    // not parsed here, so events come only from onSuccess.
                                    super.onLoadCaches(resultCache);
                                }

                                @Override
                                public void onFailure(String error, String msg) {
                                    // This request shows no toast and no loading dialog, so a
                                    // failure leaves the screen unchanged.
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
     * 获取默认信息
     */
    public void reqGetDefaultInfo() {
        /* 网络是否可用 */
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            /* 用户id */
            String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
            /* 授权码 */
            String token = SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");
            /* 准备请求参数 */
            RequestParams param = new RequestParams();
            param.add("userId", userId);
            // Follows the same flow as the summary request, but the "info" payload is stored in
            // defaultInfoModel.
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/statistic/cooperativeHospital/queryInfo", param, token,
                    new LoadCacheResponseLoginouthandler(mContext,
                            new LoadDatahandler() {
                                @Override
                                public void onStart() {
                                    super.onStart();
                                }

                                @Override
                                public void onSuccess(Header[] headers, String resultCache) {
                                    super.onSuccess(headers, resultCache);
                                    try {
                                        /* JSONObject解析 */
                                        JSONObject jsonObject = JSONObject.parseObject(resultCache);
                                        /* 状态字 */
                                        int status = jsonObject.getIntValue("status");
                                        if (ConfigUtil.NET_CODE_OK == status) {
                                            // A null "info" value would leave defaultInfoModel
                                            // null while the success event is still posted on the
                                            // next line.
                                            defaultInfoModel = JSON.parseObject(jsonObject.getString("info"), DefaultInfoModel.class);
                                            EventBus.getDefault().post(Event.NET_COOPERATIVEHOSPITAL_QUERYINFO_SUCCESS);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onLoadCaches(String resultCache) {
                                    super.onLoadCaches(resultCache);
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
     * 获取列表
     */
    public void reqGetStatisticCommonList(final int type, int pageNo) {
        /* 网络是否可用 */
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            /* 准备请求参数 */
            RequestParams param = new RequestParams();
            /* 用户id */
            String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
            /* 授权码 */
            String token = SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");
            // The type picks the endpoint: 1 is the summary, 2 the economic list and 3 the
            // management list.
            String mUrl = null;
            if (type == 1) {
                mUrl = ConfigUtil.NET_ROOT_URL + "/statistic/summary_new";
            } else if (type == 2) {
                mUrl = ConfigUtil.NET_ROOT_URL + "/statistic/list/economic_new";
                // Only the economic list is paged. For example, type 2 with pageNo 3 sends
                // pageNo=3 and userId to /statistic/list/economic_new, while types 1 and 3 send
                // only userId.
                param.put("pageNo", pageNo);
            } else if (type == 3) {
                mUrl = ConfigUtil.NET_ROOT_URL + "/statistic/list/management_new";
            }
            // userId is added after the branch, so it goes with whichever endpoint was chosen.
            param.put("userId", userId);
            // The handler below shows a loading dialog for the whole request and reports failures
            // with a toast, unlike the summary and default info requests.
            RequestClient.get(mUrl, param, token,
                    new LoadCacheResponseLoginouthandler(mContext,
                            new LoadDatahandler() {
                                @Override
                                public void onStart() {
                                    super.onStart();
                                    // This call is paired with hideLoadingDialog in onFinish,
                                    // which closes the dialog whether the request succeeded or
                                    // failed.
                                    showLoadingDialog();
                                }

                                @Override
                                public void onSuccess(Header[] headers, String resultCache) {
                                    super.onSuccess(headers, resultCache);
                                    try {
                                        /* JSONObject解析 */
                                        JSONObject jsonObject = JSONObject.parseObject(resultCache);
                                        /* 状态字 */
                                        int status = jsonObject.getIntValue("status");
                                        if (ConfigUtil.NET_CODE_OK == status) {
                                            // The response is read from "list" rather than "info",
                                            // and it replaces the list shared with the efficacy
                                            // request. If both requests are in flight, the one
                                            // that finishes last wins, whatever event was just
                                            // posted.
                                            mKpiChartList = JSON.parseArray(jsonObject.getString("list"), KPIChart.class);
                                            // type is declared final in the signature so this
                                            // anonymous callback can read it. The event tells the
                                            // subscriber which of the three endpoints filled the
                                            // list.
                                            if (type == 1) {
                                                EventBus.getDefault().post(Event.NET_STATISTIC_SUMMARY_NEW_SUCCESS);
                                            } else if (type == 2) {
                                                EventBus.getDefault().post(Event.NET_STATISTIC_LIST_ECONOMIC_NEW_SUCCESS);
                                            } else if (type == 3) {
                                                EventBus.getDefault().post(Event.NET_STATISTIC_LIST_MANAGEMENT_NEW_SUCCESS);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onLoadCaches(String resultCache) {
                                    super.onLoadCaches(resultCache);
                                }

                                @Override
                                public void onFailure(String error, String msg) {
                                    super.onFailure(error, msg);
                                    // The message text comes from the network layer and is shown
                                    // as-is.
                                    UIUtils.showToast(msg);
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    // onFinish runs after both success and failure, so the dialog
                                    // opened in onStart is always dismissed here.
                                    hideLoadingDialog();
                                }
                            }));
        }
    }

    /**
     * 获取疗效列表
     */
    public void reqGetStatisticEfficacyList(final int type, String diseaseId, String province, String section) {
        /* 网络是否可用 */
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            /* 用户id */
            String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
            /* 授权码 */
            String token = SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");
            /* 准备请求参数 */
            RequestParams param = new RequestParams();
            // userId is added before the branch, so every efficacy variant sends it along with its
            // own filters.
            param.add("userId", userId);
            String mUrl = null;
            // Types 1 and 2 filter by diseaseId. Type 3 ignores diseaseId and filters by province
            // and section instead.
            if (type == 1) {
                mUrl = ConfigUtil.NET_ROOT_URL + "/statistic/list/efficacy";
                param.add("diseaseId", diseaseId);
            } else if (type == 2) {
                mUrl = ConfigUtil.NET_ROOT_URL + "/statistic/list/efficacyGroup";
                param.add("diseaseId", diseaseId);
            } else if (type == 3) {
                mUrl = ConfigUtil.NET_ROOT_URL + "/statistic/list/management_cross_region_rank";
                // Unlike add, put is used here for province and section, matching the put calls in
                // the common list request.
                param.put("province", province);
                param.put("section", section);
            }
            RequestClient.get(mUrl, param, token,
                    new LoadCacheResponseLoginouthandler(mContext,
                            new LoadDatahandler() {
                                @Override
                                public void onStart() {
                                    super.onStart();
                                    showLoadingDialog();
                                }

                                @Override
                                public void onSuccess(Header[] headers, String resultCache) {
                                    super.onSuccess(headers, resultCache);
                                    try {
                                        /* JSONObject解析 */
                                        JSONObject jsonObject = JSONObject.parseObject(resultCache);
                                        /* 状态字 */
                                        int status = jsonObject.getIntValue("status");
                                        // On success the parsed list goes into the same
                                        // mKpiChartList field that the common list request fills.
                                        if (ConfigUtil.NET_CODE_OK == status) {
                                            mKpiChartList = JSON.parseArray(jsonObject.getString("list"), KPIChart.class);
                                            // Types 1 and 2 post the same event, so a subscriber
                                            // that needs to tell the plain and grouped efficacy
                                            // lists apart must remember which type it requested.
                                            if (type == 1) {
                                                EventBus.getDefault().post(Event.NET_STATISTIC_EFFICACY_SUCCESS);
                                            } else if (type == 2) {
                                                EventBus.getDefault().post(Event.NET_STATISTIC_EFFICACY_SUCCESS);
                                            } else if (type == 3) {
                                                // Only type 3 has its own event, for the
                                                // cross-region ranking list.
                                                EventBus.getDefault().post(Event.NET_STATISTIC_LIST_MANAGEMENT_CROSS_REGION_RANK_SUCCESS);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onLoadCaches(String resultCache) {
                                    super.onLoadCaches(resultCache);
                                }

                                @Override
                                public void onFailure(String error, String msg) {
                                    super.onFailure(error, msg);
                                    // As in the common list request, a failure is shown as a toast
                                    // and the loading dialog is still closed in onFinish.
                                    UIUtils.showToast(msg);
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    // The dialog is dismissed after both success and failure.
                                    hideLoadingDialog();
                                }
                            }));
        }
    }

    /**
     * 获取疾病列表
     */
    public void reqGetDiseaseList() {
        /* 网络是否可用 */
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            /* 用户id */
            String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
            /* 授权码 */
            String token = SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");
            // The disease list has a single fixed endpoint and takes no type. Its results
            // presumably supply the diseaseId passed to reqGetStatisticEfficacyList.
            String mUrl = ConfigUtil.NET_ROOT_URL + "/statistic/list/efficacy/diseaseList";
            RequestParams param = new RequestParams();
            param.add("userId", userId);
            // No loading dialog is shown for this request, but failures are still reported with a
            // toast.
            RequestClient.get(mUrl, param, token,
                    new LoadCacheResponseLoginouthandler(mContext,
                            new LoadDatahandler() {
                                @Override
                                public void onStart() {
                                    super.onStart();
                                }

                                @Override
                                public void onSuccess(Header[] headers, String resultCache) {
                                    super.onSuccess(headers, resultCache);
                                    try {
                                        /* JSONObject解析 */
                                        JSONObject jsonObject = JSONObject.parseObject(resultCache);
                                        /* 状态字 */
                                        int status = jsonObject.getIntValue("status");
                                        if (ConfigUtil.NET_CODE_OK == status) {
                                            // The parsed list replaces diseaseList as a whole
                                            // rather than being appended to it, and it is kept
                                            // apart from mKpiChartList so chart requests never
                                            // overwrite it.
                                            diseaseList = JSON.parseArray(jsonObject.getString("list"), DiseaseItemModel.class);
                                            // Subscribers should read diseaseList from this
                                            // instance when this event arrives. The field keeps
                                            // its old value if parsing throws.
                                            EventBus.getDefault().post(Event.NET_STATISTIC_DISEASELIST_SUCCESS);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onLoadCaches(String resultCache) {
                                    super.onLoadCaches(resultCache);
                                }

                                @Override
                                public void onFailure(String error, String msg) {
                                    super.onFailure(error, msg);
                                    // The failure message is shown directly, and diseaseList keeps
                                    // whatever value it held before.
                                    UIUtils.showToast(msg);
                                }

                                @Override
                                public void onFinish() {
                                    // There is no loading dialog to close here, so onFinish only
                                    // defers to the parent handler.
                                    super.onFinish();
                                }
                            }));
        }
    }
}
