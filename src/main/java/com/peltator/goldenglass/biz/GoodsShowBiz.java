/*
 * Backs the goods detail screen: it styles three tab-like image and text views, sets up and fills
 * WebViews, and sends three HTTP requests whose outcomes go out as EventBus events. One loading
 * dialog, built in the constructor, is shown when a request starts and dismissed on success,
 * failure and finish. The isShowing guard on each dismiss lets these repeated calls pass
 * harmlessly. Order and item-detail results are written into the IMModel from
 * IntegralExchangeFragmentAct.getIMModel() before the success event is posted, so subscribers read
 * the data from that model once the event arrives.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.TransparentActivity;
import com.peltator.goldenglass.activities.integral.IntegralExchangeFragmentAct;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.IntegralDetailJson;
import com.peltator.goldenglass.model.OrderResult;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.view.LodingProgressDialog;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

//商品详情Biz
public class GoodsShowBiz {
    /**
     * Used to build the dialog, wrap each response handler and, for the order request, show toasts
     * and start the tip activity.
     */
    private Context context;
    /**
     * Shared by all three requests, so overlapping calls show and dismiss the same dialog
     * instance.
     */
    private LodingProgressDialog dialog;

    /**
     * The dialog must exist before any request method runs, because each onStart calls
     * dialog.show() without a null check.
     */
    public GoodsShowBiz(Context context) {
        this.context = context;
        initLoadingDialog();
    }

    /**
     * 初始化加载框
     */
    public void initLoadingDialog() {
        // The final false argument is passed through to LodingProgressDialog unchanged; its
        // meaning is defined by that class.
        dialog = new LodingProgressDialog(context, "正在加载中", R.anim.loading_animation, false);
    }

    /**
     * 设置对应的背景
     *
     * @param imageView1
     * @param imageView2
     * @param imageView3
     */
    public void setImageBackground(ImageView imageView1, ImageView imageView2, ImageView imageView3) {
        // Marks the first view as the selected tab and resets the other two, so callers choose the
        // active tab by argument order.
        imageView1.setBackgroundResource(R.color.common_green_font);
        imageView2.setBackgroundResource(R.color.common_bg_gray);
        imageView3.setBackgroundResource(R.color.common_bg_gray);
    }

    /**
     * 设置对应的颜色
     *
     * @param tvGoodsSpeType
     * @param tvGoodsDetail
     * @param tvGoodsReplay
     */
    public void setTextViewColor(TextView tvGoodsSpeType, TextView tvGoodsDetail, TextView tvGoodsReplay) {
        // Same pattern as the backgrounds: the first view gets the highlight color and the other
        // two the same neutral text color.
        tvGoodsSpeType.setTextColor(Color.parseColor("#2ab67c"));
        tvGoodsDetail.setTextColor(Color.parseColor("#333333"));
        tvGoodsReplay.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * 添加网络请求
     *
     * @param url
     */
    public void reqPut(String url, String token) {
        // The PUT carries an empty JSON object as its body; the URL alone identifies what is
        // added.
        JSONObject jsonObject = new JSONObject();
        // The token is passed to RequestClient.put with the request, and the handler is wrapped in
        // LoadCacheResponseLoginouthandler like every request in this class.
        RequestClient.put(context, url, jsonObject,token, new LoadCacheResponseLoginouthandler(context, new LoadDatahandler() {
            @Override
            public void onStart() {
                // Shown before super.onStart so the dialog is visible from the moment the request
                // begins.
                dialog.show();

                super.onStart();
            }

            @Override
            public void onLoadCaches(String content) {
                super.onLoadCaches(content);
            }

            @Override
            public void onSuccess(Header[] headers, String content) {
                super.onSuccess(headers, content);
                // Dismissed here and again in onFinish; the isShowing check makes the second call
                // a no-op.
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                LogUtils.i(getClass().getName() + "获取的数据===" + content);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(content);
                    // Only a status equal to NET_CODE_204 counts as added; any other status posts
                    // no event. A missing or non-numeric status throws and is swallowed by the
                    // catch below.
                    if (Integer.parseInt(jsonObject.getString("status")) == ConfigUtil.NET_CODE_204) {
                        EventBus.getDefault().post(Event.NET_EXCHANGE_GOODSDETAIL_ADD_SUCCESS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message, String errormsg) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                LogUtils.i("错误信息：" + errormsg);
                // Posted after the dismiss, so subscribers see the dialog already closed.
                EventBus.getDefault().post(Event.NET_EXCHANGE_GOODSDETAIL_ADD_FAILURE);
                super.onFailure(message, errormsg);
            }

            @Override
            public void onFinish() {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                super.onFinish();
            }
        }));
    }

    /**
     * 生成订单操作
     *
     * @param url
     * @param params
     */
    public void reqPost(String url, JSONObject params,String token) {
        // Logs the full URL with the JSON body appended after a question mark, for tracing only;
        // the body itself goes out through RequestClient.post.
        LogUtils.i("hjy" + url + "?" + params.toJSONString());
        RequestClient.post(context, url, params,token,
                new LoadCacheResponseLoginouthandler(context, new LoadDatahandler() {
                    @Override
                    public void onStart() {
                        dialog.show();
                        super.onStart();
                    }

                    @Override
                    public void onLoadCaches(String content) {
                        super.onLoadCaches(content);
                    }

                    @Override
                    public void onSuccess(Header[] headers, String content) {
                        super.onSuccess(headers, content);
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        LogUtils.i("获取的数据===" + content);
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(content);
                            // getIntValue reads the status as a number; any value other than
                            // NET_CODE_OK leaves the model untouched and posts nothing.
                            if (jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
                                JSONObject jsonObject2 = jsonObject.getJSONObject("info");
                                // The "info" object is serialized back to a string and parsed
                                // again to map it onto OrderResult.
                                OrderResult orderResult = JSONObject.parseObject(jsonObject2.toJSONString(), OrderResult.class);
                                // The result is stored on the shared model, not returned;
                                // subscribers to NET_EXCHANGE_ORDER_SUCCESS read it from there.
                                IMModel model=IntegralExchangeFragmentAct.getIMModel();
                                model.setOrderResult(orderResult);
                                EventBus.getDefault().post(Event.NET_EXCHANGE_ORDER_SUCCESS);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message, String errormsg) {
                        LogUtils.i("hjy" + errormsg);
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Branches on the status that LoadCacheResponseLoginouthandler hands on with the
                        // body's message. 412 only shows the server message and posts no event. 413 posts
                        // a failure and opens the tip screen. 401 posts a failure without a toast. Any
                        // other status posts a failure and shows the message.
                        JSONObject jsonObject = new JSONObject();
                        // The status arrives as a string and is stored that way, so each branch
                        // below parses it back with Integer.parseInt; a non-numeric value throws
                        // NumberFormatException out of this callback before super.onFailure runs.
                        jsonObject.put("status", message);
                        jsonObject.put("message", errormsg);
                        if(Integer.parseInt(jsonObject.getString("status"))==412){
                            Toast.makeText(context,jsonObject.getString("message"),Toast.LENGTH_LONG).show();
                        }else if(Integer.parseInt(jsonObject.getString("status"))==413){
                            EventBus.getDefault().post(Event.NET_EXCHANGE_ORDER_FAILURE);
                            Intent intent=new Intent();
                            Bundle bundle=new Bundle();
                            bundle.putString(TransparentActivity.TIP,"您目前没有认证，请联系4 0 0 1 2 3 4 5 6 7 完成认证");
                            intent.setClass(context,TransparentActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }else if(Integer.parseInt(jsonObject.getString("status"))==ConfigUtil.NET_TOKEN_OUT){
                            EventBus.getDefault().post(Event.NET_EXCHANGE_ORDER_FAILURE);
                        }else{
                            EventBus.getDefault().post(Event.NET_EXCHANGE_ORDER_FAILURE);
                            Toast.makeText(context,jsonObject.getString("message"),Toast.LENGTH_LONG).show();
                        }
                        // Runs after the branching, so the wrapper's own failure handling follows
                        // the toast, event or activity launch.
                        super.onFailure(message, errormsg);
                    }

                    @Override
                    public void onFinish() {
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        super.onFinish();
                    }
                }));
    }

    /**
     * 添加网络请求
     *
     * @param url
     * @param params
     */
    public void requestGet(String url, RequestParams params) {
        // Unlike reqPut and reqPost, this GET sends no token.
        RequestClient.get(url, params, new LoadCacheResponseLoginouthandler(context, new LoadDatahandler() {
            @Override
            public void onStart() {
                dialog.show();
                super.onStart();
            }

            @Override
            public void onLoadCaches(String content) {
                super.onLoadCaches(content);
            }

            @Override
            public void onSuccess(Header[] headers, String content) {
                // Here the dialog is dismissed before super.onSuccess, which runs last at the end
                // of this method.
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                LogUtils.i(getClass().getName() + "获取的数据===" + content);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(content);
                    // The status is read as a string and parsed, so a missing status throws and is
                    // caught, posting no event.
                    if (Integer.parseInt(jsonObject.getString("status")) == ConfigUtil.NET_CODE_OK) {
                        // The whole response body, not just its "info" part, is mapped onto
                        // IntegralDetailJson.
                        IntegralDetailJson integralDetailJson = JSONObject.parseObject(content, IntegralDetailJson.class);
                        IMModel model=IntegralExchangeFragmentAct.getIMModel();
                        model.setDetailJson(integralDetailJson);
                        EventBus.getDefault().post(Event.NET_EXCHANGE_ITEM_SUCCESS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onSuccess(headers, content);
            }

            @Override
            public void onFailure(String message, String errormsg) {
                super.onFailure(message, errormsg);
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                LogUtils.i("错误信息：" + errormsg);
                EventBus.getDefault().post(Event.NET_EXCHANGE_ITEM_FAILURE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }));
    }

    /**
     * 显示第一个，隐藏其余两个
     *
     * @param imageLayout
     * @param goodDetailLayout
     * @param goodCommentLayout
     */
    public void setWebViewState(WebView imageLayout, WebView goodDetailLayout, WebView goodCommentLayout) {
        // GONE rather than INVISIBLE, so the two hidden WebViews take no layout space and the
        // first fills the area.
        imageLayout.setVisibility(View.VISIBLE);
        goodDetailLayout.setVisibility(View.GONE);
        goodCommentLayout.setVisibility(View.GONE);
    }

    /**
     * WebView 的设置
     */
    public void setWebView(WebView webView) {
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        // Turns off saving of the view's instance state, so its content is not restored from saved
        // state after recreation.
        webView.setSaveEnabled(false);

        WebSettings webSettings = webView.getSettings();
        // Wide viewport together with overview mode makes a page lay out at its own width and then
        // zoom out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the link here keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);//在当前的webview中跳转到新的url
                return true;
            }
        });
    }

    /**
     * The second argument is treated as HTML markup, not fetched as an address: it is passed as
     * the data of loadDataWithBaseURL with no base URL.
     */
    public void loadUrl(final WebView webView, final String url) {
        // Posting to the view queues the load on the UI thread, so this method can be called from
        // any thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8",null);
            }
        });
    }
}
