/*
 * Sends the app's information and Q&A requests through RequestClient and publishes each outcome on
 * the default EventBus. Each request method builds its parameters or JSON body and wraps a
 * LoadDatahandler in a LoadCacheResponseLoginouthandler. On success it reads the numeric "status"
 * field, and when that equals ConfigUtil.NET_CODE_OK it stores the parsed result in a field and
 * then posts an Event constant. Other statuses and transport failures show a toast instead.
 * Subscribers read the fields or getters after the event arrives, and every response replaces the
 * previous value. Two helpers style a pair of toggle buttons and format the current time.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.CategoryListModel;
import com.peltator.goldenglass.model.InfoCommentListModel;
import com.peltator.goldenglass.model.InfoDetailNewModel;
import com.peltator.goldenglass.model.InformationEvent;
import com.peltator.goldenglass.model.InformationListModel;
import com.peltator.goldenglass.model.QuestionListModel;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class InformationBiz extends MyBaseBiz {

    /**
     * Kept for resource lookups, reading the stored user id and access token, and building each
     * response handler.
     */
    private Context context;
    /**
     * Null until the first successful reqGetCategoryList, and replaced by each later success.
     */
    private List<CategoryListModel> categoryListModels;
    /**
     * Shared by reqGetInfoList and reqGetRecommendInfoList, so it holds whichever list arrived
     * last. The InformationEvent posted with it tells subscribers which request that was.
     */
    private List<InformationListModel> informationListModels;
    /**
     * Filled by reqGetCommentList just before Event.NET_INFO_COMMENT_LIST_SUCCESS is posted.
     */
    private List<InfoCommentListModel> infoCommentListModels;
    /**
     * Public rather than behind a getter, and read directly by subscribers of
     * Event.NET_GET_QA_CATEGORY_LIST_SUCCESS.
     */
    public List<CategoryListModel> qaCategoryListModels;
    public List<QuestionListModel> questionListModels;
    /**
     * Holds the single detail object from reqGetInformationDetailNew, not a list.
     */
    public InfoDetailNewModel infoDetailNew;

    public List<CategoryListModel> getCategoryListModels() {
        return categoryListModels;
    }


    public List<InformationListModel> getInformationListModels() {
        return informationListModels;
    }

    public List<InfoCommentListModel> getInfoCommentListModels() {
        return infoCommentListModels;
    }

    /**
     * The same context goes to the superclass and into this class's own field.
     */
    public InformationBiz(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 点击左边按钮样式
     */
    public void setLeftBtnClickState(Button btnLeft, Button btnRight) {

        // Left is the selected state: it gets the highlighted drawable and title-background text,
        // and the right button gets the plain drawable and white text. setBtnRightClickState is
        // the mirror image, so both buttons must always be passed in the same order.
        btnLeft.setBackgroundResource(R.drawable.btn_information_frame_left_hl);
        btnLeft.setTextColor(context.getResources().getColor(R.color.common_title_bg));
        btnRight.setBackgroundResource(R.drawable.btn_information_frame_right);
        btnRight.setTextColor(context.getResources().getColor(R.color.white));
    }

    /**
     * 点击右边按钮样式
     */
    public void setBtnRightClickState(Button btnLeft, Button btnRight) {
        // Mirror of setLeftBtnClickState: here the right button takes the highlighted drawable and
        // title-background text colour.
        btnLeft.setBackgroundResource(R.drawable.btn_information_frame_left);
        btnLeft.setTextColor(context.getResources().getColor(R.color.white));
        btnRight.setBackgroundResource(R.drawable.btn_information_frame_right_hl);
        btnRight.setTextColor(context.getResources().getColor(R.color.common_title_bg));
    }

    /**
     * 获取当前系统时间
     */
    public static String getTime() {
        // The pattern has no year or seconds, so 5 March at 14:07 in the device's default time
        // zone formats as "03-05 14:07".
        SimpleDateFormat sDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return sDateFormat.format(new java.util.Date());
    }

    // 获取资讯分类列表

    public void reqGetCategoryList() {
        // The user id is read from shared settings on every call, with "" as the fallback
        // argument.
        RequestParams params = new RequestParams();
        params.put("userId", SPUtil.getSharedSettingMode(context,
                "userid", ""));
        // No loading dialog is shown for this request, unlike the information and recommendation
        // lists.
        RequestClient.get(ConfigUtil.NET_ROOT_URL + "/information/category/list", params,
                new LoadCacheResponseLoginouthandler(context, new LoadDatahandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(org.apache.http.Header[] headers, String data) {
                        super.onSuccess(headers, data);
                        // {"status":200,"message":"OK","list":[]}
                        JSONObject jsonObject = JSONObject.parseObject(data);
                        // A missing or non-numeric status makes Integer.parseInt throw, and there
                        // is no try block here to catch it.
                        int status = Integer.parseInt(jsonObject.getString("status"));
                        if (status == ConfigUtil.NET_CODE_OK) {
                            // The field is assigned before the post, so a subscriber that reads
                            // getCategoryListModels() on the event sees the new list.
                            categoryListModels = JSONArray.parseArray(jsonObject.getString("list"),
                                    CategoryListModel.class);
                            EventBus.getDefault().post(
                                    Event.NET_CATEGORY_LIST_SUCCESS);
                        } else {
                            // On a non-OK status the server's message is shown and the previously
                            // stored list is left unchanged.
                            UIUtils.showToast(jsonObject.getString("message"));
                        }
                    }

                    @Override
                    public void onFailure(String error, String msg) {
                        super.onFailure(error, msg);
                        // Transport-level failures only show the handler's message; no event is
                        // posted.
                        UIUtils.showToast(msg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));
    }

    // 获取咨询列表

    public void reqGetInfoList(final String categoryId, String offset, int limit) {
        // The offset arrives as a String and the limit as an int, and both go into the query
        // parameters as given.
        RequestParams params = new RequestParams();
        params.put("categoryId", categoryId);
        params.put("offset", offset);
        params.put("limit", limit);
        RequestClient.get(ConfigUtil.NET_ROOT_URL + "/information/info_list", params,
                new LoadCacheResponseLoginouthandler(context, new LoadDatahandler() {

                    @Override
                    public void onStart() {
                        // The dialog shown here is hidden in onFinish, so it stays up for the
                        // whole request on both the success and failure paths.
                        showLoadingDialog();
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(org.apache.http.Header[] headers, String data) {
                        super.onSuccess(headers, data);
                        // {"status":200,"message":"OK","list":[]}
                        JSONObject jsonObject = JSONObject.parseObject(data);
                        int status = Integer.parseInt(jsonObject.getString("status"));
                        if (status == ConfigUtil.NET_CODE_OK) {
                            // This overwrites the list that reqGetRecommendInfoList also writes.
                            informationListModels = JSONArray.parseArray(jsonObject.getString("list"),
                                    InformationListModel.class);
                            // The event carries the requested categoryId, so a screen showing one
                            // category can ignore results meant for another.
                            EventBus.getDefault().post(
                                    new InformationEvent(categoryId));
                        } else {
                            UIUtils.showToast(jsonObject.getString("message"));
                        }
                    }

                    @Override
                    public void onFailure(String error, String msg) {
                        super.onFailure(error, msg);
                        UIUtils.showToast(msg);
                    }

                    @Override
                    public void onFinish() {
                        // Closes the dialog opened in onStart.
                        hideLoadingDialog();
                        super.onFinish();
                    }
                }));
    }

    // 获取推荐列表

    public void reqGetRecommendInfoList(int offset, int limit) {
        // Pages through recommended items by offset and limit only, with no category or user id.
        RequestParams params = new RequestParams();
        params.put("offset", offset);
        params.put("limit", limit);
        RequestClient.get(ConfigUtil.NET_ROOT_URL + "/information/info_recommend_list", params,
                new LoadCacheResponseLoginouthandler(context, new LoadDatahandler() {

                    @Override
                    public void onStart() {
                        showLoadingDialog();
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(org.apache.http.Header[] headers, String data) {
                        super.onSuccess(headers, data);
                        // {"status":200,"message":"OK","list":[]}
                        JSONObject jsonObject = JSONObject.parseObject(data);
                        int status = Integer.parseInt(jsonObject.getString("status"));
                        if (status == ConfigUtil.NET_CODE_OK) {
                            // This writes the same field as reqGetInfoList.
                            informationListModels = JSONArray.parseArray(jsonObject.getString("list"),
                                    InformationListModel.class);
                            // A fixed tag takes the place of a category id, so subscribers can
                            // tell recommendation results apart from category lists.
                            EventBus.getDefault().post(
                                    new InformationEvent("recommend_menu_id"));
                        } else {
                            UIUtils.showToast(jsonObject.getString("message"));
                        }
                    }

                    @Override
                    public void onFailure(String error, String msg) {
                        super.onFailure(error, msg);
                        UIUtils.showToast(msg);
                    }

                    @Override
                    public void onFinish() {
                        hideLoadingDialog();
                        super.onFinish();
                    }
                }));
    }

    // 查看评论

    public void reqGetCommentList(String id, String offset, int limit) {
        // The comment list is paged by offset and limit and tied to both the information item and
        // the stored user id.
        RequestParams params = new RequestParams();
        params.put("infoId", id);
        params.put("offset", offset);
        params.put("limit", limit);
        params.put("userId", SPUtil.getSharedSettingMode(context,
                "userid", ""));
        RequestClient.get(ConfigUtil.NET_ROOT_URL + "/information/comment/list", params,
                new LoadCacheResponseLoginouthandler(context, new LoadDatahandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(org.apache.http.Header[] headers, String data) {
                        super.onSuccess(headers, data);
                        // An empty body is treated as a separate outcome: Event.NET_204 is posted
                        // and no parsing is attempted.
                        if (TextUtils.isEmpty(data)) {
                            EventBus.getDefault().post(
                                    Event.NET_204);
                        } else {
                            // Parse errors inside this block are only printed, so neither an event
                            // nor a toast follows them.
                            try {
                                // {"status":200,"message":"OK","list":[]}
                                JSONObject jsonObject = JSONObject.parseObject(data);
                                int status = Integer.parseInt(jsonObject.getString("status"));
                                if (status == ConfigUtil.NET_CODE_OK) {
                                    // The list is stored before the success event is posted, so
                                    // subscribers reading getInfoCommentListModels() see it.
                                    infoCommentListModels = JSONArray.parseArray(jsonObject.getString("list"),
                                            InfoCommentListModel.class);
                                    EventBus.getDefault().post(
                                            Event.NET_INFO_COMMENT_LIST_SUCCESS);
                                } else {
                                    UIUtils.showToast(jsonObject.getString("message"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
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

    /**
     * 添加评论
     */
    public void reqPostCommentList(String infoId, String content, String commentId, String toUserId) {
        // The comment fields travel in a JSON body, and the user id travels in the URL's query
        // string.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("infoId", infoId);
        jsonObject.put("content", content);
        jsonObject.put("commentId", commentId);
        jsonObject.put("toUserId", toUserId);
        // The stored access token, with "" as the fallback argument, is passed as a separate
        // argument to RequestClient.post.
        RequestClient.post(
                context,
                ConfigUtil.NET_ROOT_URL
                        + "/information/comment"
                        + "?userId=" + SPUtil.getSharedSettingMode(context, "userid", ""),
                jsonObject,
                SPUtil.getSharedSettingMode(context,
                        "X-Glaze-Access-Token", ""),
                new LoadCacheResponseLoginouthandler(context, new LoadDatahandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(org.apache.http.Header[] headers, String data) {
                        super.onSuccess(headers, data);
                        JSONObject jsonObject = JSONObject.parseObject(data);
                        int status = Integer.parseInt(jsonObject.getString("status"));
                        if (status == ConfigUtil.NET_CODE_OK) {
                            // Even on success the server's message is shown, and then the event is
                            // posted so the screen can refresh its comments.
                            UIUtils.showToast(jsonObject.getString("message"));
                            EventBus.getDefault().post(Event.NET_POST_COMMENT_LIST_SUCCESS);

                        } else {
                            UIUtils.showToast(jsonObject.getString("message"));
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

    /**
     * 评论点赞
     */
    public void reqPostCommentFavorite(String infoId, String commentId) {

        // The body is an empty JSON object, because the user, information and comment ids are all
        // appended to the query string below.
        JSONObject jsonObject = new JSONObject();
        RequestClient.post(
                context,
                ConfigUtil.NET_ROOT_URL
                        + "/information/comment/favorite"
                        + "?userId=" + SPUtil.getSharedSettingMode(context, "userid", "") + "&infoId=" + infoId + "&commentId=" + commentId,
                jsonObject,
                SPUtil.getSharedSettingMode(context,
                        "X-Glaze-Access-Token", ""),
                new LoadCacheResponseLoginouthandler(context, new LoadDatahandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(org.apache.http.Header[] headers, String data) {
                        super.onSuccess(headers, data);
                        JSONObject jsonObject = JSONObject.parseObject(data);
                        int status = Integer.parseInt(jsonObject.getString("status"));
                        if (status == ConfigUtil.NET_CODE_OK) {

                            // The success path shows the server message before posting the event,
                            // the same as adding a comment.
                            UIUtils.showToast(jsonObject.getString("message"));

                            EventBus.getDefault().post(Event.NET_POST_COMMENT_FAVORITE_SUCCESS);

                        } else {
                            UIUtils.showToast(jsonObject.getString("message"));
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

    /**
     * 获取资讯详情
     */
    public void reqGetInformationDetailNew(final String infoId, final String categoryId) {
        // The request sends the information id, the category id and the stored user id together.
        RequestParams params = new RequestParams();
        params.put("infoId", infoId);
        params.put("categoryId", categoryId);
        params.put("userId", SPUtil.getSharedSettingMode(context,
                "userid", ""));
        RequestClient.get(ConfigUtil.NET_ROOT_URL + "/information/detail_new", params,
                new LoadCacheResponseLoginouthandler(context, new LoadDatahandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(org.apache.http.Header[] headers, String data) {
                        super.onSuccess(headers, data);
                        // {"status":200,"message":"OK","info":{}}
                        JSONObject jsonObject = JSONObject.parseObject(data);
                        // The raw response body is logged at error level before its status is
                        // checked.
                        Log.e("data-->", data.toString());
                        int status = Integer.parseInt(jsonObject.getString("status"));
                        if (status == ConfigUtil.NET_CODE_OK) {
                            // "info" holds a single object, so parseObject is used here instead of
                            // parseArray.
                            infoDetailNew = JSONObject.parseObject(
                                    jsonObject.getString("info"), InfoDetailNewModel.class);
                            EventBus.getDefault().post(Event.NET_GET_INFO_DETAIL_SUCCESS);
                        } else {
                            UIUtils.showToast(jsonObject.getString("message"));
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

    /**
     * 问答:获取问答分类列表
     */
    public void reqGetQaCategoryList() {
        // The request is sent with empty parameters, and this list is stored in the public
        // qaCategoryListModels field.
        RequestParams params = new RequestParams();
        RequestClient.get(ConfigUtil.NET_ROOT_URL + "/qa/category_list", params,
                new LoadCacheResponseLoginouthandler(context, new LoadDatahandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(org.apache.http.Header[] headers, String data) {
                        super.onSuccess(headers, data);
                        // {"status":200,"message":"OK","list":[]}
                        JSONObject jsonObject = JSONObject.parseObject(data);
                        int status = Integer.parseInt(jsonObject.getString("status"));
                        if (status == ConfigUtil.NET_CODE_OK) {
                            // The Q&A categories reuse CategoryListModel but are kept apart from
                            // categoryListModels, so the two category lists do not overwrite each
                            // other.
                            qaCategoryListModels = JSONArray.parseArray(
                                    jsonObject.getString("list"), CategoryListModel.class);
                            EventBus.getDefault().post(Event.NET_GET_QA_CATEGORY_LIST_SUCCESS);
                        } else {
                            UIUtils.showToast(jsonObject.getString("message"));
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

    /**
     * 问答:获取问答分类下的问题列表
     */
    public void reqGetQaQuestionList(final String categoryId) {
        // Only the category id is sent, with no paging parameters.
        RequestParams params = new RequestParams();
        params.put("categoryId", categoryId);
        RequestClient.get(ConfigUtil.NET_ROOT_URL + "/qa/question_list",
                params, new LoadCacheResponseLoginouthandler(context, new LoadDatahandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(org.apache.http.Header[] headers, String data) {
                        super.onSuccess(headers, data);
                        // {"status":200,"message":"OK","list":[]}
                        JSONObject jsonObject = JSONObject.parseObject(data);
                        int status = Integer.parseInt(jsonObject.getString("status"));
                        if (status == ConfigUtil.NET_CODE_OK) {
                            // The public field is replaced before the event is posted.
                            questionListModels = JSONArray.parseArray(
                                    jsonObject.getString("list"), QuestionListModel.class);
                            EventBus.getDefault().post(
                                    Event.NET_GET_QA_QUESTION_LIST_SUCCESS);
                        } else {
                            UIUtils.showToast(jsonObject.getString("message"));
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

    /**
     * 问答:提交反馈
     */
    public void reqPostQaFeedback(String feedback, List<String> images) {
        // The stored user id is sent in the body as "memberId", and the image list is placed in
        // the body as a JSON array.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("memberId", SPUtil.getSharedSettingMode(context,
                "userid", ""));
        jsonObject.put("feedback", feedback);
        jsonObject.put("images", images);
        // Unlike the comment endpoints, this one carries no userId query parameter.
        RequestClient.post(context, ConfigUtil.NET_ROOT_URL + "/qa/feedback",
                jsonObject, SPUtil.getSharedSettingMode(context,
                        "X-Glaze-Access-Token", ""),
                new LoadCacheResponseLoginouthandler(context, new LoadDatahandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(org.apache.http.Header[] headers, String data) {
                        super.onSuccess(headers, data);
                        JSONObject jsonObject = JSONObject.parseObject(data);
                        int status = Integer.parseInt(jsonObject.getString("status"));
                        if (status == ConfigUtil.NET_CODE_OK) {
                            // Success shows the server's message and then posts
                            // Event.NET_GET_QA_FEEDBACK_SUCCESS.
                            UIUtils.showToast(jsonObject.getString("message"));
                            EventBus.getDefault().post(
                                    Event.NET_GET_QA_FEEDBACK_SUCCESS);
                        } else {
                            UIUtils.showToast(jsonObject.getString("message"));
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
