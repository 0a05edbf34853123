/*
 * Loads the user's collected literature list and the literature PDF location for a genetic report,
 * reporting success through EventBus events plus fields that the subscriber reads afterwards. Both
 * requests return at once, with no event, when NetworkManager reports no network. Each pairs
 * showLoadingDialog in onStart with hideLoadingDialog in onFinish and calls the handler's super
 * method in every callback. Unlike CouponBiz and DcwRelationCaseBiz, they use the
 * RequestClient.get overload that takes no token argument.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.base.MyBaseBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.GeneticReportUrl;
import com.peltator.goldenglass.model.literature.LiteratureListItemModel;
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
 * Inherits mContext and the loading-dialog helpers from MyBaseBiz.
 */
public class DocumentBiz extends MyBaseBiz {

    /**
     * Replaced on each successful collect-list response; left unchanged when a request fails or
     * the body cannot be parsed.
     */
    public List<LiteratureListItemModel> documentCollectModels;
    public GeneticReportUrl geneticReportUrl;

    public DocumentBiz(Context mContext) {
        super(mContext);
    }

    /**
     * Pages through collected literature of one type for the stored user, with offset before
     * limit. Without network nothing is sent and no event or toast follows, so callers cannot rely
     * on the success event arriving.
     */
    public void reqGetDocumentCollectList(int literatureType, int offset, int limit) {
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            RequestParams param = new RequestParams();
            param.put("userId", SPUtil.getSharedSettingMode(mContext, "userid", ""));
            param.put("literatureType", literatureType);
            param.put("offset", offset);
            param.put("limit", limit);
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/content/literatureCollect/list_new",
                    param, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                        @Override
                        public void onStart() {
                            // The dialog is shown before delegating to super, and onFinish hides
                            // it, so the two callbacks must stay paired if either one changes.
                            DocumentBiz.this.showLoadingDialog();
                            super.onStart();
                        }

                        @Override
                        public void onLoadCaches(String content) {

                            super.onLoadCaches(content);
                        }

                        @Override
                        public void onSuccess(Header[] headers, String data) {
                            super.onSuccess(headers, data);
                            // Any exception while parsing is printed and swallowed, so a malformed
                            // body posts no event and shows no toast.
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(data);
                                int statusCode = jsonObject.getIntValue("status");
                                if (statusCode == ConfigUtil.NET_CODE_OK) {
                                    String list = jsonObject.getString("list");
                                    documentCollectModels = JSONArray.parseArray(list, LiteratureListItemModel.class);
                                    EventBus.getDefault().post(Event.NET_DOCUEMNT_COLLECT_LIST_SUCCESS);
                                } else {
                                    String errorMessage = jsonObject.getString("message");
                                    UIUtils.showToast(errorMessage);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String error, String response) {
                            // Only the base handler runs here; no event is posted for a failure.
                            super.onFailure(error, response);
                        }

                        @Override
                        public void onFinish() {
                            DocumentBiz.this.hideLoadingDialog();
                            super.onFinish();
                        }
                    }));
        }

    }


    /**
     * Looks up the literature PDF for a report name. The single object under info is parsed into
     * geneticReportUrl before NET_LITERATURE_PDF_SUCCESS is posted.
     */
    public void reqGetLiteraturePdf(String reportName) {
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            RequestParams param = new RequestParams();
            param.put("userId", SPUtil.getSharedSettingMode(mContext, "userid", ""));
            param.put("reportName", reportName);
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/geneticting/reportLiterature",
                    param, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                        @Override
                        public void onStart() {
                            DocumentBiz.this.showLoadingDialog();
                            super.onStart();
                        }

                        @Override
                        public void onLoadCaches(String content) {

                            super.onLoadCaches(content);
                        }

                        @Override
                        public void onSuccess(Header[] headers, String data) {
                            super.onSuccess(headers, data);
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(data);
                                int statusCode = jsonObject.getIntValue("status");
                                if (statusCode == ConfigUtil.NET_CODE_OK) {
                                    String info = jsonObject.getString("info");
                                    geneticReportUrl = JSONObject.parseObject(info, GeneticReportUrl.class);
                                    EventBus.getDefault().post(Event.NET_LITERATURE_PDF_SUCCESS);
                                } else {
                                    String errorMessage = jsonObject.getString("message");
                                    UIUtils.showToast(errorMessage);
                                }
                            } catch (Exception e) {
                                // Swallowed like the collect-list parse error, so a malformed body
                                // leaves geneticReportUrl unchanged and posts nothing.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String error, String response) {
                            super.onFailure(error, response);
                        }

                        @Override
                        public void onFinish() {
                            DocumentBiz.this.hideLoadingDialog();
                            super.onFinish();
                        }
                    }));
        }

    }


}
