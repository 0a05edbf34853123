/*
 * Shows a genetic report or an interpretation source document in a WebView. The intent supplies
 * reportNo and isUnscramble. Interpretation mode requests a literature PDF through DocumentBiz;
 * otherwise, when a network is present, the report literature is requested through the shared
 * GeneticTestingBiz. The matching success event loads the returned preview URL into the WebView.
 * The activity listens on EventBus from onCreate until onDestroy.
 */
package com.peltator.goldenglass.activities.gene;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.biz.DocumentBiz;
import com.peltator.goldenglass.biz.GeneticTestingBiz;
import com.peltator.goldenglass.biz.InformationWebViewActivityBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.GeneticReportUrl;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.UIUtils;

import de.greenrobot.event.EventBus;

public class ReportCheckActivity extends BaseActivity implements View.OnClickListener {

	private WebView mReportView;
	private String reportNo;
	private InformationWebViewActivityBiz webViewActivtiybiz;
	private GeneticTestingBiz geneticTestingBiz;
	private String mReportUrl;
	private boolean isUnscramble;
	private DocumentBiz documentBiz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering before initData sends its requests ensures the result events are received.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_gene_check_report);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			reportNo = bundle.getString("reportNo");
			LogUtils.i("带过来的reportNo：" + reportNo);
		}
		// This must be read before initView, which uses it to choose the title and to create
		// documentBiz.
		isUnscramble = getIntent().getBooleanExtra("isUnscramble", false);
		initView();
		initData();
	}

	private void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		mReportView = (WebView) findViewById(R.id.report_check_view);
		findViewById(R.id.btn_back).setOnClickListener(this);
		if (isUnscramble) {
			tvTitle.setText("解读原文");
			// documentBiz is created only in this mode, where initData uses it to request the PDF.
			documentBiz = new DocumentBiz(this);
		} else {
			tvTitle.setText("查看报告");
		}
	}

	private void initData() {
		webViewActivtiybiz = new InformationWebViewActivityBiz(this);
		webViewActivtiybiz.setWebView(mReportView);
		String userAgentString = mReportView.getSettings().getUserAgentString();
		// Adds the "/Glaze-App-Android" suffix to the WebView's default user agent on every page
		// request.
		String userAgent = userAgentString + "/Glaze-App-Android";
		mReportView.getSettings().setUserAgentString(userAgent);

		geneticTestingBiz = GeneticTestingBiz.getInstance(this);
		if (isUnscramble) {
			documentBiz.reqGetLiteraturePdf(reportNo);
		} else {
			// Without a network no request is sent, and the WebView stays blank.
			if (UIUtils.hasNetWork(this)) {
				geneticTestingBiz.reqGetReportLiterature(reportNo);
			}
		}
	}

	public void onEventMainThread(Event event) {
		switch (event) {
		case NET_GENETIC_REPORTLITERATURE_SUCCESS:
			// previewUrl is read from the shared biz instance that the request filled in.
			mReportUrl = geneticTestingBiz.previewUrl;
			if (mReportUrl != null) {
				LogUtils.i(mReportUrl);
				webViewActivtiybiz.loadUrl(mReportView, mReportUrl);
			}
			break;
		case NET_GENETICTING_REPORT_FAILURE:
			// A failure is only logged, and the page stays blank.
			LogUtils.e("获取报告路径错误");
			break;
		case NET_LITERATURE_PDF_SUCCESS:
			GeneticReportUrl geneticReportUrl = documentBiz.geneticReportUrl;
			if (geneticReportUrl != null) {
				webViewActivtiybiz.loadUrl(mReportView, geneticReportUrl.previewUrl);
			}
			break;
		default:
			break;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
