/*
 * Hosts a knowledge-base web page in a WebView under a fixed title bar. The page loads from a
 * fixed URL when the view is created, and a loading indicator stays up until the
 * WEBVIEW_PAGE_FINISHED event arrives over EventBus. Page scripts can call firstSearch and
 * reloadUrlNoNet through the "GLAZE_APP" bridge. The hosting activity calls back to step back in
 * web history or, on a second press within two seconds, close the activity.
 */
package com.peltator.goldenglass.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.application.MyConstant;
import com.peltator.goldenglass.biz.FirstUseFuncBiz;
import com.peltator.goldenglass.biz.InformationWebViewActivityBiz;
import com.peltator.goldenglass.biz.StatisticsLogDataBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.utils.SPUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class SearchFragment extends BaseFragment {
	private LinearLayout btn_back;
	private TextView tv_title;

	private WebView searchfragment_webview;
	private View noNetView;

	private InformationWebViewActivityBiz webViewActivtiybiz;

	/**
	 * Time of the last back press that showed the exit toast; 0 means none yet.
	 */
	private long exitTime = 0;

	private String searchUrl = "https://wiki.example/";


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search, container, false);
		// Paired with unregister in onDestroyView.
		EventBus.getDefault().register(this);
		initTitle(view);
		noNetView = view.findViewById(R.id.no_net);
		view.findViewById(R.id.btn_reload);

		searchfragment_webview = (WebView) view.findViewById(R.id.searchfragment_webview);

		webViewActivtiybiz = new InformationWebViewActivityBiz(getActivity());
		webViewActivtiybiz.setWebView(searchfragment_webview);

		// Exposes this fragment's @JavascriptInterface methods to page scripts as the global
		// object "GLAZE_APP".
		searchfragment_webview.addJavascriptInterface(this, "GLAZE_APP");

		String userAgent = searchfragment_webview.getSettings().getUserAgentString();
		// Appends a marker to the default user agent, letting the page tell it is running inside
		// the app.
		searchfragment_webview.getSettings().setUserAgentString(userAgent + "/Glaze-App-Android");
		webViewActivtiybiz.loadUrl(searchfragment_webview, searchUrl);

		// 直接加载显示加载框
		showLoadingView2();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking start and end are paired in onResume and onPause so each visible period is
		// timed.
		MobclickAgent.onPageStart("SearchFragment");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchFragment");
	}

	private void initTitle(View root) {
		btn_back = (LinearLayout) root.findViewById(R.id.btn_back);
		btn_back.setVisibility(View.INVISIBLE);
		btn_back.setBackgroundResource(R.drawable.btn_back_select);

		tv_title = (TextView) root.findViewById(R.id.tv_title);
		tv_title.setText("知识库");
	}

	public void back() {
		if (searchfragment_webview.canGoBack()) {
			searchfragment_webview.goBack();
		} else {
			// Because exitTime starts at 0, the first press always shows the toast. A second press
			// 1500 ms later is within 2000 ms, so it sends the statistics log and finishes the
			// activity; a press 3000 ms later shows the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getActivity().getApplicationContext(),
						R.string.menu_back_toast, Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				StatisticsLogDataBiz.getInstance().reqPostComment();
				getActivity().finish();
			}
		}
	}

	public void onEventMainThread(Event event) {
		switch (event) {
			case WEBVIEW_PAGE_FINISHED:
				hideLoadingView();
				break;
		}
	}

	/**
	 * Called by page script on a WebView background thread rather than the main thread.
	 */
	@JavascriptInterface
	public void firstSearch(){
		MyApplication.onEvent(MyConstant.STATISTICSTYPE_39, null, null);
		String userid = SPUtil.getSharedSettingMode(getActivity(), "userid", "");
		// The first-use report is sent only when a user id is stored; the statistics event is
		// recorded either way.
		if (!TextUtils.isEmpty(userid)) {
			FirstUseFuncBiz.getInstance(MyApplication.getContext()).reqFirstUseSearch(userid);
		}
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@JavascriptInterface
	public void reloadUrlNoNet() {
		webViewActivtiybiz.loadUrl(searchfragment_webview, searchUrl);
	}
}
