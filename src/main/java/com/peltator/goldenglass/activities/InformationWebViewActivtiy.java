/*
 * Displays a web page inside a WebView, under a title bar whose back button closes the screen.
 * onCreate builds the title bar, hands the WebView to an InformationWebViewActivityBiz helper, and
 * then asks that helper to load the URL passed in the launching intent's "url" extra.
 */
package com.peltator.goldenglass.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltator.goldenglass.R;
import com.peltator.goldenglass.biz.InformationWebViewActivityBiz;

public class InformationWebViewActivtiy extends BaseActivity {

	private LinearLayout mLeftLayout;
	private TextView tv_title;
	private TextView btn_right;
	private WebView ingormation_activity_webview;
	private InformationWebViewActivityBiz webViewActivtiybiz;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_webview);
		initTitle();
		ingormation_activity_webview=(WebView)findViewById(R.id.ingormation_activity_webview);
		webViewActivtiybiz=new InformationWebViewActivityBiz(this);
		webViewActivtiybiz.setWebView(ingormation_activity_webview);
		// The launching intent must carry extras that include a "url" string. setWebView runs
		// before loadUrl, so the helper already holds its view when loading starts.
		String url=getIntent().getExtras().getString("url");
		webViewActivtiybiz.loadUrl(ingormation_activity_webview,url);
		
	}
	private void initTitle() {
		mLeftLayout = (LinearLayout) findViewById(R.id.btn_back);
		mLeftLayout.setOnClickListener(listener);
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText("咨询内容");
		btn_right=(TextView)findViewById(R.id.btn_right);
		// The shared title bar's right-hand button is hidden on this screen.
		btn_right.setVisibility(View.GONE);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			}
		}
	};
}
