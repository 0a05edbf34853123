/*
 * Runs a search GET against a URL and parameters supplied by the caller. The whole response body
 * is parsed into searchInfoList, and success or failure is reported on the default EventBus.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.InformationWeekNews;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.RequestClient;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

public class InformationSearchBiz {
    private Context context;
    /**
     * Replaced on each successful parse, just before the success event is posted.
     */
    public InformationWeekNews searchInfoList;

    public InformationSearchBiz(Context context) {
        this.context = context;
    }

    /**
     * 搜索
     */
    public void requestGet(String url, RequestParams params) {
        RequestClient.get(url, params, new LoadCacheResponseLoginouthandler(context,
                new LoadDatahandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoadCaches(String response) {
                        super.onLoadCaches(response);
                    }

                    @Override
                    public void onSuccess(org.apache.http.Header[] headers, String data) {
                        System.out.println(getClass().getName() + "获取的数据===" + data);

                        try {
                            // The entire body is mapped to the model without any status check, so
                            // only a parse exception sends this path to failure.
                            searchInfoList = JSONObject.parseObject(data,
                                    InformationWeekNews.class);

                            EventBus.getDefault().post(
                                    Event.NET_INFORMATION_SEARCH_SUCCESS);
                        } catch (Exception e) {
                            // A parse failure posts the same FAILED event as a transport failure,
                            // so subscribers cannot tell the two apart.
                            e.printStackTrace();
                            EventBus.getDefault().post(
                                    Event.NET_INFORMATION_SEARCH_FAILED);
                        }
                        // Here super.onSuccess runs only after the event has been posted, whereas
                        // the other handlers call it first.
                        super.onSuccess(headers, data);
                    }

                    @Override
                    public void onFailure(String error, String msg) {
                        super.onFailure(error, msg);
                        System.out.println("错误信息：" + msg);
                        // Transport failures are printed and then reported with the shared FAILED
                        // event.
                        EventBus.getDefault().post(
                                Event.NET_INFORMATION_SEARCH_FAILED);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));
    }
}
