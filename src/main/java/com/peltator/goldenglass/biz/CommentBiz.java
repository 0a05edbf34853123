/*
 * Serves the comments on the article detail screen. requestGet loads the comment list and
 * requestPost publishes a new comment; both go through RequstClient while showWaitDialog shows a
 * loading dialog. Loaded comments are stored in the shared IMModel from
 * InformationFragment.getIMModel() before NET_COMMENT_LIST_SUCCESS is posted on the EventBus.
 * Publishing results go out as NET_COMMENT_SUCCESS or NET_COMMENT_FAILED, and the server's message
 * is shown in a tip dialog through showDialog. The success, failure and finish callbacks each
 * dismiss the shared dialog field and null it, so whichever runs first closes it and the later
 * ones skip it.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.fragment.InformationFragment;
import com.peltator.goldenglass.model.CommentModel;
import com.peltator.goldenglass.model.CommentPublishModel;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.RequstClient;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.LodingProgressDialog;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

/**
 * 资讯详情界面评论
 */
public class CommentBiz {
    private Context context;
    //数据加载对话框
    private LodingProgressDialog dialog;


    public CommentBiz(Context context) {
        this.context = context;
    }

    /**
     * 请求评论列表网络
     *
     * @param requestUrl
     * @param params
     */
    public void requestGet(String requestUrl, RequestParams params) {
        // The dialog is opened before the request starts, so every callback below can find it.
        showWaitDialog();
        RequstClient.get(requestUrl, params, new LoadCacheResponseLoginouthandler(context,
                new LoadDatahandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoadCaches(String caches) {
                        super.onLoadCaches(caches);
                    }

                    @Override
                    public void onSuccess(Header[] headers, String response) {
                        // The dialog is closed here and again in onFinish; the null and isShowing
                        // guard makes the second call a no-op.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        LogUtils.i(getClass().getName() + "获取的数据===" + response);
                        try {
                            // Only a "status" of 200 stores the list and posts success; any other
                            // status posts no event at all. Example: a body of {"status":404}
                            // leaves subscribers waiting. A body that cannot be parsed, or a
                            // failure while storing, lands in the catch and posts
                            // NET_COMMENT_LIST_SUCCESS_EMPTY instead.
                            if (JSONObject.parseObject(response).getIntValue("status") == 200) {
                                CommentModel mRecommendationModel = JSONObject.parseObject(response, CommentModel.class);
                                IMModel tempIModel = InformationFragment.getIMModel();
                                tempIModel.setCommentList(mRecommendationModel.getList());
                                EventBus.getDefault().post(Event.NET_COMMENT_LIST_SUCCESS);
                            }
                        } catch (Exception e) {
                            EventBus.getDefault().post(Event.NET_COMMENT_LIST_SUCCESS_EMPTY);
                        }
                        // super.onSuccess runs after any event has been posted, whatever the
                        // status was.
                        super.onSuccess(headers, response);
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        super.onFailure(error, message);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        LogUtils.i("错误信息：" + message);
                        EventBus.getDefault().post(Event.NET_COMMENT_LIST_FAILED);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }

                }));
    }

    /**
     * 发表评论
     *
     * @param requestUrl
     * @param params
     */
    public void requestPost(String requestUrl, JSONObject params) {
        // Without a network connection nothing happens: no dialog, no request and no event.
        if (UIUtils.hasNetWork(context)) {
            showWaitDialog();
            RequstClient.post(context, requestUrl, params, new LoadCacheResponseLoginouthandler(context,
                    new LoadDatahandler() {

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onLoadCaches(String caches) {
                            super.onLoadCaches(caches);
                        }

                        @Override
                        public void onSuccess(Header[] headers, String response) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            }
                            LogUtils.i(getClass().getName() + "获取的数据===" + response);
                            try {
                                // The status is read from the raw JSON, apart from the model
                                // parse. Only status 200 shows the server message and posts
                                // NET_COMMENT_SUCCESS; any other status shows nothing and posts
                                // nothing.
                                int status = JSONObject.parseObject(response).getIntValue("status");
                                CommentPublishModel mRecommendationModel = JSONObject.parseObject(response, CommentPublishModel.class);
                                if (status == 200) {
                                    showDialog(mRecommendationModel.getMessage());
                                    EventBus.getDefault().post(Event.NET_COMMENT_SUCCESS);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            super.onSuccess(headers, response);
                        }

                        @Override
                        public void onFailure(String error, String message) {
                            super.onFailure(error, message);
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            }
                            LogUtils.i("错误信息：" + message);
                            // The failure message is read as a JSON body with a message field;
                            // when it is null, both the tip dialog and the failure event are
                            // skipped.
                            if (message != null) {
                                CommentPublishModel mRecommendationModel = JSONObject.parseObject(message, CommentPublishModel.class);
                                showDialog(mRecommendationModel.getMessage());
                                EventBus.getDefault().post(Event.NET_COMMENT_FAILED);
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            }
                        }

                    }));

        }
    }


    /**
     * The dialog field is replaced on each call, so the callbacks only dismiss the latest dialog.
     */
    public void showWaitDialog() {
        dialog = new LodingProgressDialog(context, "加载中...", R.anim.loading_animation);
        dialog.show();

    }

    private void showDialog(String message) {
        // This local dialog hides the loading-dialog field, so the click listener closes only this
        // tip dialog.
        final MyDialogUtils dialog = new MyDialogUtils(context);
        // Shows the server message as the body, under the R.string.dialog_tip title; the single
        // click listener closes the dialog.
        dialog.showCheckDialog(3, R.string.dialog_tip, message,
                null, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismissDialog();
                    }
                }, null, null, true, 0,
                R.drawable.icon_full);

    }
}
