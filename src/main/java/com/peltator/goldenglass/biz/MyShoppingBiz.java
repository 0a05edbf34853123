/*
 * Loads an exchange order list behind a loading dialog and reports the outcome on EventBus, and
 * also configures WebViews for showing pages. requestGet shows the dialog, stores an OK result in
 * the IMModel returned by IntegralExchangeFragmentAct.getIMModel and posts a success or failure
 * event; its onFinish closes the dialog. The WebView helpers share no state with the request.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.integral.IntegralExchangeFragmentAct;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.OrderResultList;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.view.LodingProgressDialog;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class MyShoppingBiz {
	private Context context;
	/**
	 * The dialog currently shown by showmeidialog; onFinish sets it back to null after dismissing
	 * it.
	 */
	private LodingProgressDialog dialog;

	public MyShoppingBiz(Context context) {
		this.context = context;
	}

	/**
	 * Creates and shows a new dialog unless one is already showing. onFinish dismisses the one
	 * currently referenced and clears the reference.
	 */
	public void showmeidialog() {
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		dialog = new LodingProgressDialog(context, "正在加载中", R.anim.loading_animation);
		dialog.show();
	}

	/**
	 * params and token are passed through unchanged; the entire response body, not a nested field,
	 * is parsed into OrderResultList.
	 */
	public void requestGet(String url, RequestParams params, String token) {
		showmeidialog();
		RequestClient.get(url, params, token, new LoadCacheResponseLoginouthandler(context, new LoadDatahandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoadCaches(String res) {
				super.onLoadCaches(res);
			}

			@Override
			public void onSuccess(Header[] headers, String data) {
				System.out.println(getClass().getName() + "获取的数据===" + data);
				try {
					JSONObject getJsonObject = JSONObject.parseObject(data);
					// "status" is read as a string and parsed. If it is missing or not numeric, an
					// exception is thrown and caught below, where the failure event is posted.
					int status = Integer.parseInt(getJsonObject.getString("status"));
					// A parsed but non-OK status posts neither event; failure is posted only from
					// onFailure or after a parse exception.
					if (status == ConfigUtil.NET_CODE_OK) {
						// 订单列表请求数据成功
						OrderResultList orderResultList = JSONObject.parseObject(data, OrderResultList.class);
						IMModel imModel = IntegralExchangeFragmentAct.getIMModel();
						imModel.setOrderResultList(orderResultList);
						EventBus.getDefault().post(Event.NET_EXCHANGE_ORDER_LIST_SUCCESS);
					}
				} catch (Exception e) {
					e.printStackTrace();
					EventBus.getDefault().post(Event.NET_EXCHANGE_ORDER_LIST_FAILURE);
				}
				// super.onSuccess runs only after the result is stored and the event posted.
				super.onSuccess(headers, data);
			}

			@Override
			public void onFailure(String error, String content) {
				super.onFailure(error, content);
				System.out.println("错误信息：" + content);
				// 订单列表请求数据失败
				EventBus.getDefault().post(Event.NET_EXCHANGE_ORDER_LIST_FAILURE);
			}

			@Override
			public void onFinish() {
				// 关闭圆形进度条
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					// Clearing the reference lets the next showmeidialog call create a fresh
					// dialog.
					dialog = null;
				}
				super.onFinish();
			}
		}));
	}

	/**
	 * Shows the first view and hides the other two with GONE, so they take no layout space.
	 */
	public void setWebViewState(WebView webView, WebView webView2,
								WebView webView3) {
		webView.setVisibility(View.VISIBLE);
		webView2.setVisibility(View.GONE);
		webView3.setVisibility(View.GONE);
	}

	public void setWebView(WebView webView) {
		webView.setHorizontalScrollBarEnabled(false);// 水平不显示
		webView.setVerticalScrollBarEnabled(false); // 垂直不显示
		webView.setSaveEnabled(false);

		WebSettings ws = webView.getSettings();

		ws.setUseWideViewPort(true);

		ws.setLoadWithOverviewMode(true);
		// 监听
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});

	}

	public void loadUrl(final WebView webView, final String url)
	{
		// View.post queues the load on the view's UI thread, so loadUrl can be called from other
		// threads.
		webView.post(new Runnable()
		{
			@Override
			public void run()
			{
				webView.loadUrl(url);
			}
		});
	}

}
