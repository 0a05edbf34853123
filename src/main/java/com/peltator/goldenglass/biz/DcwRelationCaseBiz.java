/*
 * Requests shared cases that can be linked to a case number, the cases already linked, one case's
 * basic information, and the removal of a link, then reports each outcome through an EventBus
 * event. Results are kept in instance state that is read after the event: dcwRelationList through
 * its getter, and basicInfo as a raw string. Both list requests write the same list, so the posted
 * event, not the field, says which one filled it. The basic-info and cancel requests read the user
 * id from stored settings, while the list requests take it from the caller.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.DcwRelationModel;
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

public class DcwRelationCaseBiz {

    /**
     * Used to read the stored user id and access token and passed to every response handler; it is
     * final, so an instance stays bound to the context it was built with.
     */
    private final Context mContext;
    /**
     * Replaced as a whole by each successful list response, and never cleared on failure.
     */
    private List<DcwRelationModel> dcwRelationList;
    /**
     * Kept as the raw info string from reqGetCorrectDcwBasic; it is not parsed into a model here.
     */
    public String basicInfo;

    public DcwRelationCaseBiz(Context context) {
       this.mContext =context;
    }

    public List<DcwRelationModel> getDcwRelationList() {
        return dcwRelationList;
    }
    /**
     * Searches for cases that can be linked to caseNo, filtered by name and short name. The
     * argument order is limit then offset, the reverse of CouponBiz.reqCouponList.
     */
    public void reqGetSearchDcwList(String userId, String name, String shortName, int limit, int offset, String caseNo) {
        RequestParams param = new RequestParams();
        param.put("userId", userId);
        param.put("limit", limit);
        param.put("offset", offset);
        param.put("name",name);
        param.put("shortName",shortName);
        param.put("caseNo",caseNo);
        RequestClient.get(ConfigUtil.NET_ROOT_URL + "/share_case/correlate/list",
                param, SPUtil.getSharedSettingMode(mContext, "X-Glaze-Access-Token", ""),
                new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(Header[] headers, String data) {
                        JSONObject jsonObj = JSONObject.parseObject(data);
                        int statusCode = jsonObj.getIntValue("status");
                        // A non-OK status posts neither event and shows no toast; the failure
                        // event comes only from onFailure.
                        if (ConfigUtil.NET_CODE_OK == statusCode) {
                            String info = jsonObj.getString("list");
                            dcwRelationList = JSON.parseArray(info, DcwRelationModel.class);
                            EventBus.getDefault().post(Event.NET_DCW_CASE_LIST_SUCCESS);
                        }
                    }

                    @Override
                    public void onFailure(String error, String response) {
                        EventBus.getDefault().post(Event.NET_DCW_CASE_LIST_FAILURE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));
    }
    /**
     * Lists the cases already related to caseNo, filling the same dcwRelationList as the search
     * but posting its own success and failure events.
     */
    public void reqGetRelatedDcwList(String userId, String caseNo, int limit, int offset) {
        RequestParams param = new RequestParams();
        param.put("userId", userId);
        param.put("limit", limit);
        param.put("offset", offset);
        param.put("caseNo",caseNo);
        RequestClient.get(ConfigUtil.NET_ROOT_URL + "/share_case/relatedList",
                param, SPUtil.getSharedSettingMode(mContext, "X-Glaze-Access-Token", ""),
                new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(Header[] headers, String data) {
                        JSONObject jsonObj = JSONObject.parseObject(data);
                        int statusCode = jsonObj.getIntValue("status");
                        if (ConfigUtil.NET_CODE_OK == statusCode) {
                            String info = jsonObj.getString("list");
                            dcwRelationList = JSON.parseArray(info, DcwRelationModel.class);
                            EventBus.getDefault().post(Event.NET_DCW_CASE_RELATED_LIST_SUCCESS);
                        }
                    }

                    @Override
                    public void onFailure(String error, String response) {
                        EventBus.getDefault().post(Event.NET_DCW_CASE_RELATED_LIST_FAILURE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));
    }
    /**
     * Fetches basic details for one case id. Unlike the list requests, a non-OK status and
     * onFailure both show the same toast and post the same failure event, so subscribers handle
     * them alike.
     */
    public void reqGetCorrectDcwBasic(String dcwId) {
        RequestParams param = new RequestParams();
        param.put("userId", SPUtil.getSharedSettingMode(mContext, "userid", ""));
        param.put("dcwId", dcwId);
        RequestClient.get(ConfigUtil.NET_ROOT_URL + "/share_case/basic",
                param, SPUtil.getSharedSettingMode(mContext, "X-Glaze-Access-Token", ""),
                new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(Header[] headers, String data) {
                        JSONObject jsonObj = JSONObject.parseObject(data);
                        int statusCode = jsonObj.getIntValue("status");
                        if (ConfigUtil.NET_CODE_OK == statusCode) {
                            // Stored before the event is posted, so subscribers that read
                            // basicInfo on NET_DCW_CASE_RELATED_BASIC_SUCCESS see this response.
                            basicInfo = jsonObj.getString("info");
                            EventBus.getDefault().post(Event.NET_DCW_CASE_RELATED_BASIC_SUCCESS);
                        } else {
                            UIUtils.showToast("获取被关联病例患者基本信息失败~");
                            EventBus.getDefault().post(Event.NET_DCW_CASE_RELATED_BASIC_FAILURE);
                        }
                    }

                    @Override
                    public void onFailure(String error, String response) {
                        UIUtils.showToast("获取被关联病例患者基本信息失败~");
                        EventBus.getDefault().post(Event.NET_DCW_CASE_RELATED_BASIC_FAILURE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));
    }
    /**
     * Removes the link for caseNo, sent as a GET with the stored user id like the other requests
     * in this class.
     */
    public void reqCancelCorrectDcw(String caseNo) {
        RequestParams param = new RequestParams();
        param.put("userId", SPUtil.getSharedSettingMode(mContext, "userid", ""));
        param.put("caseNo",caseNo);
        RequestClient.get(ConfigUtil.NET_ROOT_URL + "/share_case/cancel_related",
                param, SPUtil.getSharedSettingMode(mContext, "X-Glaze-Access-Token", ""),
                new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(Header[] headers, String data) {
                        JSONObject jsonObj = JSONObject.parseObject(data);
                        int statusCode = jsonObj.getIntValue("status");
                        if (ConfigUtil.NET_CODE_OK == statusCode) {
                            UIUtils.showToast("取消关联成功~");
                            EventBus.getDefault().post(Event.NET_DCW_CASE_CANCEL_RELATED_SUCCESS);
                        }else {
                            // The server message is toasted only when it is non-empty, but the
                            // failure event is posted either way.
                            if (!TextUtils.isEmpty(jsonObj.getString("message"))) {
                                UIUtils.showToast(jsonObj.getString("message"));
                            }
                            EventBus.getDefault().post(Event.NET_DCW_CASE_CANCEL_RELATED_FAILURE);
                        }
                    }

                    @Override
                    public void onFailure(String error, String response) {
                        // response is already the body's "message" field.
                        if (!TextUtils.isEmpty(response)) {
                            UIUtils.showToast(response);
                        }
                        // Posted whether or not a message was shown, matching the non-OK path in
                        // onSuccess.
                        EventBus.getDefault().post(Event.NET_DCW_CASE_CANCEL_RELATED_FAILURE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));
    }
}
