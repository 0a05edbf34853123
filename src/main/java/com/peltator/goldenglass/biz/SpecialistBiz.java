/*
 * Runs the expert-related requests: listing experts, applying to be one, reading the user's
 * application, reading an expert's times and details, and validating a chosen consultation time.
 * Each method sends only when NetworkManager reports a network. With none, it returns with no
 * request, dialog or event. On success, a parsed result goes into the matching public field before
 * the matching Event is posted, so subscribers read the field when the event arrives. A status
 * other than NET_CODE_OK shows the server message as a toast and posts nothing, and exceptions are
 * printed and swallowed. All but the validation call show the loading dialog in onStart and hide
 * it in onFinish.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.base.MyBaseBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.ExpertApplyModel;
import com.peltator.goldenglass.model.ExpertListModel;
import com.peltator.goldenglass.model.consultation.DateWeek;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SpecialistBiz extends MyBaseBiz {
    //专家列表
    public List<ExpertListModel> expertListModel;
    //专家-申请
    public ExpertApplyModel expertApplyModel;
    //专家-时间
    public List<DateWeek> expertTimeModel;
    //专家详情
    public ExpertListModel expertModel;
    public SpecialistBiz(Context context) {
        super(context);
    }


    /**
     * The query is built by string concatenation, and the keyword goes in params. With area empty,
     * deptId is left out; for example keyword "heart", offset 0 and limit 20 give
     * "?offset=0&limit=20&keyword=heart". Otherwise area must hold at least three entries, and
     * only the first three are sent, each as a repeated area parameter. The client decodes and
     * re-encodes the URL but encodes params once, so a keyword with "&", "+" or "%" arrives as
     * typed. A null keyword or deptId becomes the text "null".
     */
    public void reqGetExpertList(String deptId, String keyword, ArrayList<String> area, int offset, int limit) {
        // Without a network nothing is sent and no event is posted, so a screen waiting for
        // NET_EXPERT_LIST_SUCCESS gets no signal.
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            RequestParams params = new RequestParams();
            params.put("keyword", String.valueOf(keyword));
            String remturl;
            if (area.size() == 0){
                remturl = "?offset=" + offset + "&limit=" + limit;
            } else {
                remturl = "?deptId=" + deptId + "&area=" + area.get(0) + "&area=" + area.get(1) + "&area=" + area.get(2) + "&offset=" + offset + "&limit=" + limit;
            }


            // The root URL, path and hand-built query are joined by plain concatenation, and
            // params adds the keyword on top.
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/expert/list" + remturl, params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingDialog();
                }

                @Override
                public void onLoadCaches(String responseBody) {
                    super.onLoadCaches(responseBody);
                }

                @Override
                public void onSuccess(Header[] headers, String responseBody) {
                    super.onSuccess(headers, responseBody);
                    try {
                        JSONObject json = JSONObject.parseObject(responseBody);
                        // getIntValue yields 0 when status is absent, which takes the toast
                        // branch.
                        int status = json.getIntValue("status");
                        if (status == ConfigUtil.NET_CODE_OK) {
                            // The field is only replaced on success. After a failed or non-OK
                            // response it still holds the previous list.
                            expertListModel = JSONObject.parseArray(json.getString("list"), ExpertListModel.class);
                            EventBus.getDefault().post(Event.NET_EXPERT_LIST_SUCCESS);
                        } else {
                            UIUtils.showToast(json.getString("message"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Transport failures go only to the base handler. No event is posted, and the
                // dialog is closed by onFinish.
                @Override
                public void onFailure(String string, String message) {
                    super.onFailure(string, message);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // The dialog is hidden in onFinish rather than in onSuccess or onFailure, so
                    // it closes whatever the outcome.
                    hideLoadingDialog();
                }
            }));
        }
    }

    //申请一对一专家
    public void reqPutApplyExpert(String id, String  personalIntroduction, String goodAtProfessional, String positivePhoto, List<String> honorPhoto ) {
        // The five arguments go into the JSON body, and fastjson writes honorPhoto as a JSON
        // array. userId is added to the query string by concatenation. The access token is read
        // from the "X-Glaze-Access-Token" preference, with an empty string when it is unset.
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("personalIntroduction", personalIntroduction);
            jsonObject.put("goodAtProfessional", goodAtProfessional);
            jsonObject.put("positivePhoto", positivePhoto);
            jsonObject.put("honorPhoto", honorPhoto);
            String userId = SPUtil.getSharedSettingMode(mContext, "userid", "");
            RequestClient.put(mContext, ConfigUtil.NET_ROOT_URL + "/expert/applyExpert?userId=" + userId, jsonObject,  SPUtil.getSharedSettingMode(mContext, "X-Glaze-Access-Token", ""), new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingDialog();
                }

                @Override
                public void onLoadCaches(String responseBody) {
                    super.onLoadCaches(responseBody);
                }

                @Override
                public void onSuccess(Header[] headers, String responseBody) {
                    super.onSuccess(headers, responseBody);
                    try {
                        JSONObject json = JSONObject.parseObject(responseBody);
                        int status = json.getIntValue("status");
                        // Success only posts the event. No field is set, because the application
                        // response is not kept.
                        if (status == ConfigUtil.NET_CODE_OK) {
                            EventBus.getDefault().post(Event.NET_APPAlY_EXPERT_SUCCESS);
                        } else {
                            UIUtils.showToast(json.getString("message"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String string, String message) {
                    super.onFailure(string, message);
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
     * Looks up the current user's application by the "userid" preference, sent as a query
     * parameter.
     */
    public void reqGetExpertApply() {
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            RequestParams params = new RequestParams();
            params.put("userId", SPUtil.getSharedSettingMode(mContext, "userid", ""));
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/expert/getExpertApply", params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingDialog();
                }

                @Override
                public void onLoadCaches(String responseBody) {
                    super.onLoadCaches(responseBody);
                }

                @Override
                public void onSuccess(Header[] headers, String responseBody) {
                    super.onSuccess(headers, responseBody);
                    try {
                        JSONObject json = JSONObject.parseObject(responseBody);
                        int status = json.getIntValue("status");
                        if (status == ConfigUtil.NET_CODE_OK) {
                            // The "info" object becomes expertApplyModel. An unchanged field plus
                            // no event means the last lookup did not succeed.
                            expertApplyModel = JSONObject.parseObject(json.getString("info"), ExpertApplyModel.class);
                            EventBus.getDefault().post(Event.NET_EXPERT_APPLY_SUCCESS);
                        } else {
                            UIUtils.showToast(json.getString("message"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String string, String message) {
                    super.onFailure(string, message);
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
     * Reads one expert's available times, keyed by expertId.
     */
    public void reqGetExpertTime(String expertId) {
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            RequestParams params = new RequestParams();
            params.put("expertId", expertId);
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/expert/getExpertTime", params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingDialog();
                }

                @Override
                public void onLoadCaches(String responseBody) {
                    super.onLoadCaches(responseBody);
                }

                @Override
                public void onSuccess(Header[] headers, String responseBody) {
                    super.onSuccess(headers, responseBody);
                    try {
                        JSONObject json = JSONObject.parseObject(responseBody);
                        int status = json.getIntValue("status");
                        if (status == ConfigUtil.NET_CODE_OK) {
                            // The "list" array is mapped to DateWeek entries and replaces
                            // expertTimeModel as a whole.
                            expertTimeModel = JSONObject.parseArray(json.getString("list"), DateWeek.class);
                            EventBus.getDefault().post(Event.NET_EXPERT_TIME_SUCCESS);
                        } else {
                            UIUtils.showToast(json.getString("message"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String string, String message) {
                    super.onFailure(string, message);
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
     * Reads one expert's details, keyed by expertId.
     */
    public void reqGetExpertDetail(String expertId) {
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            RequestParams params = new RequestParams();
            params.put("expertId", expertId);
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/expert/getExpertDetail", params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingDialog();
                }

                @Override
                public void onLoadCaches(String responseBody) {
                    super.onLoadCaches(responseBody);
                }

                @Override
                public void onSuccess(Header[] headers, String responseBody) {
                    super.onSuccess(headers, responseBody);
                    try {
                        JSONObject json = JSONObject.parseObject(responseBody);
                        int status = json.getIntValue("status");
                        if (status == ConfigUtil.NET_CODE_OK) {
                            // Uses the same ExpertListModel type as the list entries but stores
                            // into expertModel, so fetching details never disturbs
                            // expertListModel.
                            expertModel = JSONObject.parseObject(json.getString("info"), ExpertListModel.class);
                            EventBus.getDefault().post(Event.NET_EXPERT_DETAIL_SUCCESS);
                        } else {
                            UIUtils.showToast(json.getString("message"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String string, String message) {
                    super.onFailure(string, message);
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
     * Checks whether the current user may take the given consultation time with this expert.
     * operateType is sent as a number next to userId, expertId and consultationTime. Unlike the
     * other calls it shows no loading dialog.
     */
    public void reqGetValidateExpertTime(String expertId, String consultationTime, int operateType) {
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            RequestParams params = new RequestParams();
            params.put("userId", SPUtil.getSharedSettingMode(mContext, "userid", ""));
            params.put("expertId", expertId);
            params.put("consultationTime", consultationTime);
            params.put("operateType", operateType);
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/consultationOrder/validateExpert", params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onLoadCaches(String responseBody) {
                    super.onLoadCaches(responseBody);
                }

                @Override
                public void onSuccess(Header[] headers, String responseBody) {
                    super.onSuccess(headers, responseBody);
                    try {
                        JSONObject json = JSONObject.parseObject(responseBody);
                        int status = json.getIntValue("status");
                        // A rejection shows the server message as a toast and posts no event, so
                        // callers proceed only on the success event.
                        if (status == ConfigUtil.NET_CODE_OK) {
                            EventBus.getDefault().post(Event.NET_CONSULTATIONORDER_VALIDATEEXPERT_SUCCESS);
                        } else {
                            UIUtils.showToast(json.getString("message"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String string, String message) {
                    super.onFailure(string, message);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            }));
        }
    }

}
