/*
 * Sends the literature requests: detail, category list, search list, favourite toggle, document
 * request, and order list, detail and cancel. Every public method first asks NetworkManager
 * whether a network is available and returns silently when it is not, with no dialog, toast or
 * event. The user id is read from shared preferences. GET calls carry their values in
 * RequestParams, while the POST and PUT calls append them to the URL and send empty RequestParams.
 * Each callback shows the loading dialog in onStart and hides it in onFinish. An OK status stores
 * the parsed data in a public field and posts an Event. Other statuses show the server's "message"
 * as a toast, and parse exceptions are caught and printed.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.base.MyBaseBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.literature.LiteratureDetailModel;
import com.peltator.goldenglass.model.literature.LiteratureJournalModel;
import com.peltator.goldenglass.model.literature.LiteratureListItemModel;
import com.peltator.goldenglass.model.literature.LiteratureOrderDetailModel;
import com.peltator.goldenglass.model.literature.LiteratureOrderListItem;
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

public class LiteratureBiz extends MyBaseBiz {


    public LiteratureBiz(Context context) {
        super(context);
    }

    /**
     * Set by reqGetLiteratureDetail from "info"; read it after NET_DOCUMENT_DETAIL_SUCCESS.
     */
    public LiteratureDetailModel literatureDetailModel;



    /**
     * Set by reqGetJournalList from the "list" array.
     */
    public List<LiteratureJournalModel> literatureJournalList;
    /**
     * Set by reqGetLiteratureList. Every caller of that method shares this one field whatever
     * event it passes, so a later response replaces an earlier one. Read it as soon as the event
     * arrives.
     */
    public List<LiteratureListItemModel> literatureList;
    /**
     * Fetches one literature entry by id with GET, without a token.
     */
    public void reqGetLiteratureDetail(String id){
        // When offline, the method returns before any callback runs, so the caller's screen gets
        // no event and no dialog.
        if (!NetworkManager.getInstance().hasNetWork(mContext))
            return;
        RequestParams param = new RequestParams();
        param.put("userId", SPUtil.getSharedSettingMode(mContext,"userid",""));
        param.put("id", id);
        RequestClient.get(ConfigUtil.NET_ROOT_URL + "/content/literature/get",param, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onLoadCaches(String response) {
                super.onLoadCaches(response);
            }

            @Override
            public void onStart() {
                // The dialog is shown before the parent's onStart runs, and in onFinish it is
                // hidden before the parent's onFinish runs.
                showLoadingDialog();
                super.onStart();
            }

            @Override
            public void onSuccess(Header[] headers, String response) {
                super.onSuccess(headers, response);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    int status = jsonObject.getIntValue("status");
                    if(status==ConfigUtil.NET_CODE_OK){
                        String info = jsonObject.getString("info");
                        literatureDetailModel = JSONObject.parseObject(info, LiteratureDetailModel.class);
                        EventBus.getDefault().post(Event.NET_DOCUMENT_DETAIL_SUCCESS);
                    }else {
                        // A non-OK status shows the server's message instead of posting an event.
                        UIUtils.showToast(jsonObject.getString("message"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String responseCode, String string) {
                super.onFailure(responseCode, string);
            }

            @Override
            public void onFinish() {
                hideLoadingDialog();
                super.onFinish();
            }
        }));
    }

    /**
     * Requests the category list. Offset and limit are sent as given for the server to page the
     * results.
     */
    public void reqGetJournalList(int limit,int offset){
        if (!NetworkManager.getInstance().hasNetWork(mContext))
            return;
        RequestParams param = new RequestParams();
        param.put("userId", SPUtil.getSharedSettingMode(mContext,"userid",""));
        param.put("offset", offset);
        param.put("limit", limit);
        RequestClient.get(ConfigUtil.NET_ROOT_URL + "/content/literature/category/list",param, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onLoadCaches(String response) {
                super.onLoadCaches(response);
            }

            @Override
            public void onStart() {
                showLoadingDialog();
                super.onStart();
            }

            @Override
            public void onSuccess(Header[] headers, String response) {
                super.onSuccess(headers, response);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    int status = jsonObject.getIntValue("status");
                    if(status==ConfigUtil.NET_CODE_OK){
                        String list = jsonObject.getString("list");
                        // The array text is converted into LiteratureJournalModel items before
                        // NET_CONTENT_LITERATURE_CATEGORY_LIST_SUCCESS is posted.
                        literatureJournalList = JSONArray.parseArray(list,LiteratureJournalModel.class);
                        EventBus.getDefault().post(Event.NET_CONTENT_LITERATURE_CATEGORY_LIST_SUCCESS);
                    }else {
                        UIUtils.showToast(jsonObject.getString("message"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String responseCode, String string) {
                super.onFailure(responseCode, string);
            }

            @Override
            public void onFinish() {
                hideLoadingDialog();
                super.onFinish();
            }
        }));
    }

    /**
     * The event to post on success is supplied by the caller, so several screens can share this
     * request and still tell their responses apart. Keyword and category id are sent as given.
     */
    public void reqGetLiteratureList(String keyword,String categoryId,int contentType,int limit,int offset,Event event){
        if (!NetworkManager.getInstance().hasNetWork(mContext))
            return;
        RequestParams param = new RequestParams();
        param.put("userId", SPUtil.getSharedSettingMode(mContext,"userid",""));
        param.put("keyword",keyword);
        param.put("categoryId",categoryId);
        // The value -1 leaves the filter out. For example, contentType 2 adds "contentType=2",
        // while -1 adds no contentType parameter.
        if (contentType!=-1){
            param.put("contentType",contentType);
        }
        param.put("offset", offset);
        param.put("limit", limit);
        RequestClient.get(ConfigUtil.NET_ROOT_URL + "/content/literature/list_new",param, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onLoadCaches(String response) {
                super.onLoadCaches(response);
            }

            @Override
            public void onStart() {
                showLoadingDialog();
                super.onStart();
            }

            @Override
            public void onSuccess(Header[] headers, String response) {
                super.onSuccess(headers, response);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    int status = jsonObject.getIntValue("status");
                    if(status==ConfigUtil.NET_CODE_OK){
                        String list = jsonObject.getString("list");
                        literatureList = JSONArray.parseArray(list,LiteratureListItemModel.class);
                        // This posts the caller's own event object, not a fixed constant.
                        EventBus.getDefault().post(event);
                    }else {
                        UIUtils.showToast(jsonObject.getString("message"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String responseCode, String string) {
                super.onFailure(responseCode, string);
            }

            @Override
            public void onFinish() {
                hideLoadingDialog();
                super.onFinish();
            }
        }));
    }

    /**
     * Toggles a favourite with POST. The body is empty and literatureType travels as the
     * "operateType" query value.
     */
    public void reqPostLiteratureCollect(String literatureId,int literatureType){
        if (!NetworkManager.getInstance().hasNetWork(mContext))
            return;
        RequestParams param = new RequestParams();
        // For example, user "7", literatureId "15" and type 1 give
        // "?userId=7&literatureId=15&operateType=1", appended to "/content/literature/collect".
        String url = "?userId=" + SPUtil.getSharedSettingMode(mContext,"userid","") + "&literatureId=" + literatureId+ "&operateType=" + literatureType;
        RequestClient.post(ConfigUtil.NET_ROOT_URL + "/content/literature/collect"+ url,param, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onLoadCaches(String response) {
                super.onLoadCaches(response);
            }

            @Override
            public void onStart() {
                showLoadingDialog();
                super.onStart();
            }

            @Override
            public void onSuccess(Header[] headers, String response) {
                super.onSuccess(headers, response);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    int status = jsonObject.getIntValue("status");
                    // Status 202 is handled like an OK status: the message is shown and
                    // NET_DOCUMENT_COLLECT_SUCCESS is posted. Every other status only shows the
                    // message.
                    if(status==ConfigUtil.NET_CODE_OK||status==202){
                        UIUtils.showToast(jsonObject.getString("message"));
                        EventBus.getDefault().post(Event.NET_DOCUMENT_COLLECT_SUCCESS);
                    }else {
                        UIUtils.showToast(jsonObject.getString("message"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String responseCode, String string) {
                super.onFailure(responseCode, string);
            }

            @Override
            public void onFinish() {
                hideLoadingDialog();
                super.onFinish();
            }
        }));
    }

    /**
     * Sends a request for the document to be mailed to the given address. The POST body is empty
     * and the values are in the query string.
     */
    public void reqPostLiteratureSubmitScore(String literatureId,String email){
        if (!NetworkManager.getInstance().hasNetWork(mContext))
            return;
        RequestParams param = new RequestParams();
        String url = "?userId=" + SPUtil.getSharedSettingMode(mContext,"userid","") + "&literatureId=" + literatureId+"&email="+Uri.encode(email);
        RequestClient.post(ConfigUtil.NET_ROOT_URL + "/content/literature/submit_get_document"+ url,param, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onLoadCaches(String response) {
                super.onLoadCaches(response);
            }

            @Override
            public void onStart() {
                showLoadingDialog();
                super.onStart();
            }

            @Override
            public void onSuccess(Header[] headers, String response) {
                super.onSuccess(headers, response);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    // The status is not checked; the server's message is the only result, and no
                    // event is posted.
                    UIUtils.showToast(jsonObject.getString("message"));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String responseCode, String string) {
                super.onFailure(responseCode, string);
            }

            @Override
            public void onFinish() {
                hideLoadingDialog();
                super.onFinish();
            }
        }));
    }


    /**
     * Set by reqGetFindOrderList from the "list" array.
     */
    public List<LiteratureOrderListItem> literatureOrderList;
    /**
     * Fetches a page of the user's literature orders, with limit and offset sent unchanged.
     */
    public void reqGetFindOrderList(int limit,int offset){
        if (!NetworkManager.getInstance().hasNetWork(mContext))
            return;
        RequestParams param = new RequestParams();
        param.put("userId", SPUtil.getSharedSettingMode(mContext,"userid",""));
        param.put("offset", offset);
        param.put("limit", limit);
        RequestClient.get(ConfigUtil.NET_ROOT_URL + "/content/literature_order/order_list",param, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onLoadCaches(String response) {
                super.onLoadCaches(response);
            }

            @Override
            public void onStart() {
                showLoadingDialog();
                super.onStart();
            }

            @Override
            public void onSuccess(Header[] headers, String response) {
                super.onSuccess(headers, response);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    int status = jsonObject.getIntValue("status");
                    if(status==ConfigUtil.NET_CODE_OK){
                        String list = jsonObject.getString("list");
                        literatureOrderList = JSONArray.parseArray(list,LiteratureOrderListItem.class);
                        // The event is posted only after the list has been assigned, so
                        // subscribers see the new list.
                        EventBus.getDefault().post(Event.NET_CONTENT_LITERATURE_ORDER_ORDER_LIST_SUCCESS);
                    }else {
                        UIUtils.showToast(jsonObject.getString("message"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String responseCode, String string) {
                super.onFailure(responseCode, string);
            }

            @Override
            public void onFinish() {
                hideLoadingDialog();
                super.onFinish();
            }
        }));
    }

    /**
     * Set by reqGetFindOrderDetail from "info".
     */
    public LiteratureOrderDetailModel literatureOrderDetailModel;

    /**
     * Fetches one order's detail by order id for the stored user.
     */
    public void reqGetFindOrderDetail(String orderId){
        if (!NetworkManager.getInstance().hasNetWork(mContext))
            return;
        RequestParams param = new RequestParams();
        param.put("userId", SPUtil.getSharedSettingMode(mContext,"userid",""));
        param.put("orderId", orderId);
        RequestClient.get(ConfigUtil.NET_ROOT_URL + "/content/literature_order/order_detail",param, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onLoadCaches(String response) {
                super.onLoadCaches(response);
            }

            @Override
            public void onStart() {
                showLoadingDialog();
                super.onStart();
            }

            @Override
            public void onSuccess(Header[] headers, String response) {
                super.onSuccess(headers, response);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    int status = jsonObject.getIntValue("status");
                    if(status==ConfigUtil.NET_CODE_OK){
                        String info = jsonObject.getString("info");
                        // The "info" object is mapped onto LiteratureOrderDetailModel before
                        // NET_CONTENT_LITERATURE_ORDER_DETAIL_SUCCESS is posted.
                        literatureOrderDetailModel = JSONObject.parseObject(info,LiteratureOrderDetailModel.class);
                        EventBus.getDefault().post(Event.NET_CONTENT_LITERATURE_ORDER_DETAIL_SUCCESS);
                    }else {
                        UIUtils.showToast(jsonObject.getString("message"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String responseCode, String string) {
                super.onFailure(responseCode, string);
            }

            @Override
            public void onFinish() {
                hideLoadingDialog();
                super.onFinish();
            }
        }));
    }


    /**
     * Cancels an order with an HTTP PUT. User id and order id go in the query string, and the
     * parameter body stays empty.
     */
    public void reqPutOrderCancel(String orderId){
        if (!NetworkManager.getInstance().hasNetWork(mContext))
            return;
        RequestParams param = new RequestParams();
        // For example, user "7" and order "88" give "?userId=7&orderId=88".
        String url = "?userId=" + SPUtil.getSharedSettingMode(mContext,"userid","") + "&orderId=" + orderId;
        RequestClient.put(ConfigUtil.NET_ROOT_URL + "/content/literature_order/order_cancel"+url,param, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onLoadCaches(String response) {
                super.onLoadCaches(response);
            }

            @Override
            public void onStart() {
                showLoadingDialog();
                super.onStart();
            }

            @Override
            public void onSuccess(Header[] headers, String response) {
                super.onSuccess(headers, response);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    int status = jsonObject.getIntValue("status");
                    // Only an OK status posts the cancel event, while the toast on the next step
                    // shows the server message for every status.
                    if(status==ConfigUtil.NET_CODE_OK){
                        EventBus.getDefault().post(Event.NET_CONTENT_LITERATURE_ORDER_ORDER_CANCEL_SUCCESS);
                    }
                    UIUtils.showToast(jsonObject.getString("message"));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String responseCode, String string) {
                super.onFailure(responseCode, string);
                // Unlike the other failure handlers in this class, this one shows the failure text
                // to the user.
                UIUtils.showToast(string);
            }

            @Override
            public void onFinish() {
                hideLoadingDialog();
                super.onFinish();
            }
        }));
    }
}
