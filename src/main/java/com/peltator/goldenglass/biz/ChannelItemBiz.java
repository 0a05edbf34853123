/*
 * Loads information-category data with a GET request while a loading dialog is shown. On success
 * the JSON response is parsed into an InformationWeekNews and stored in the IMModel returned by
 * InformationFragment.getIMModel(). NET_INFORMATION_CATEGORY_SUCCESS is then posted on the default
 * EventBus, so subscribers read the data from that shared model. On failure
 * NET_INFORMATION_CATEGORY_FAILED is posted instead. The dialog field is shared between
 * showmeidialog and the handler's onFinish, which dismisses it and clears it.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.fragment.InformationFragment;
import com.peltator.goldenglass.model.InformationWeekNews;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.RequstClient;
import com.peltator.goldenglass.view.LodingProgressDialog;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

/**
 * 资讯业务层,资讯请求
 */
public class ChannelItemBiz {
    private Context context;

    /**
     * Loading dialog created by showmeidialog; onFinish sets it back to null once it has dismissed
     * it.
     */
    private LodingProgressDialog dialog;

    public ChannelItemBiz(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new dialog and overwrites the field, so onFinish can only reach the most
     * recent one.
     */
    public void showmeidialog() {
        dialog = new LodingProgressDialog(context, "正在加载中",
                R.anim.loading_animation);
        dialog.show();

    }

    public void reqGetInformationCategory(String requestUrl, RequestParams params) {
        // The dialog is opened before the request starts, so it is already showing when the
        // callbacks arrive.
        showmeidialog();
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
                        super.onSuccess(headers, response);
                        System.out.println(getClass().getName() + "获取的数据===" + response);
                        // A parse error, or a failure while storing into the shared model, is
                        // caught here and only printed; in that case neither the success nor the
                        // failure event is posted.
                        try {
                            InformationWeekNews mInformationWeekNews = JSONObject.parseObject(response, InformationWeekNews.class);
                            // The data is stored before the event is posted, so any subscriber
                            // that reacts already finds it in the shared IMModel.
                            IMModel tempIModel = InformationFragment.getIMModel();
                            tempIModel.setInformationWeekNews(mInformationWeekNews);
                            //通知资讯fragment去更新数据
                            EventBus.getDefault().post(Event.NET_INFORMATION_CATEGORY_SUCCESS);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        super.onFailure(error, message);
                        EventBus.getDefault().post(Event.NET_INFORMATION_CATEGORY_FAILED);
                    }

                    @Override
                    public void onFinish() {
                        // The null and isShowing checks make onFinish do nothing when the dialog
                        // was already closed or cleared.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        super.onFinish();
                    }

                }));
    }

}
