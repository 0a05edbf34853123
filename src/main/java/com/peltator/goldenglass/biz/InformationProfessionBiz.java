/*
 * Loads business-category news with a GET request while a loading dialog is shown. A successful
 * response is parsed into an InformationWeekNews, stored in the shared IMModel from
 * InformationFragment.getIMModel(), and announced with NET_INFORMATION_CATEGORY_BUSINESS_SUCCESS
 * on the default EventBus. A parse error or a network failure posts
 * NET_INFORMATION_CATEGORY_BUSINESS_FAILED, and a network failure also shows a toast. The dialog
 * field is shared between showmeidialog and onFinish.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;
import android.widget.Toast;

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

public class InformationProfessionBiz {
    private Context context;

    private LodingProgressDialog dialog;

    public InformationProfessionBiz(Context context){
        this.context =context;
    }
    /**
     * Any dialog still showing is dismissed before the field is replaced, so repeated calls do not
     * leave an older dialog on screen behind the new one.
     */
    public void showmeidialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new LodingProgressDialog(context, "正在加载中",
                R.anim.loading_animation);
        dialog.show();

    }

    public void requestGet(String requestUrl,RequestParams params) {
        // The dialog is opened before the request starts, so onFinish has it to dismiss.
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
                        System.out.println(getClass().getName() + "获取的数据===" + response);
                        try {
                            InformationWeekNews mInformationWeekNews = JSONObject.parseObject(response, InformationWeekNews.class);
                            IMModel tempIModel = InformationFragment.getIMModel();
                            // The data is stored before the event is posted, so subscribers find
                            // it already in the shared model.
                            tempIModel.setInformationWeekNews(mInformationWeekNews);
                            EventBus.getDefault().post(Event.NET_INFORMATION_CATEGORY_BUSINESS_SUCCESS);
                        } catch (Exception e) {
                            // Parse errors are printed and the failure event is posted, and
                            // super.onSuccess still runs.
                            e.printStackTrace();
                            EventBus.getDefault().post(Event.NET_INFORMATION_CATEGORY_BUSINESS_FAILED);
                        }
                        super.onSuccess(headers, response);
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        super.onFailure(error, message);
                        // Every request failure shows this fixed-text toast, then posts the same
                        // failure event that a parse error does.
                        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(Event.NET_INFORMATION_CATEGORY_BUSINESS_FAILED);
                     }

                    @Override
                    public void onFinish() {
                        // The guard makes onFinish a no-op when the dialog is already gone, and
                        // the field is cleared once it has been dismissed.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        
                        super.onFinish();
                    }

                }));
    }
}
