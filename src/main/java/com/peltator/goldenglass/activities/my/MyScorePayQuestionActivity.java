/*
 * Shows the FAQ page in a WebView loaded through InformationWebViewActivityBiz, with a title-bar
 * button on the right that opens the V5 customer chat. Scripts on the page can call back into the
 * activity through a JavaScript bridge to reload the page.
 */
package com.peltator.goldenglass.activities.my;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.InformationWebViewActivityBiz;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.v5kf.client.lib.V5ClientAgent;

public class MyScorePayQuestionActivity extends MyBaseActivity {

    private WebView mWebView;
    private InformationWebViewActivityBiz mWebBiz;

    @Override
    protected int getRootView() {
        return R.layout.activity_score_question;
    }

    @Override
    protected void initView() {
        tvTitle.setText("常见问题");
        tvRight.setText("咨询客服");
        mWebView = (WebView) findViewById(R.id.pay_question_web_view);
        mWebBiz = new InformationWebViewActivityBiz(this);
        mWebBiz.setWebView(mWebView);
        // Exposes this activity's @JavascriptInterface methods to page scripts under the name
        // GLAZE_APP.
        mWebView.addJavascriptInterface(this, "GLAZE_APP");
        String userAgent = mWebView.getSettings().getUserAgentString();
        // Appends a fixed suffix to the WebView's default user agent string, so every request from
        // this view carries it.
        mWebView.getSettings().setUserAgentString(userAgent + "/Glaze-App-Android");
        UIUtils.setUserInfoToV5(this);
    }

    @Override
    protected void initData() {
        mWebBiz.loadUrl(mWebView, ConfigUtil.NET_SCORE_BAO_FAQ);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_right:
                V5ClientAgent.getInstance().startV5ChatActivity(this);
                break;
        }
    }

    /**
     * Called from page JavaScript; loads the same FAQ address again through the biz object.
     */
    @JavascriptInterface
    public void reloadUrlNoNet() {
        mWebBiz.loadUrl(mWebView, ConfigUtil.NET_SCORE_BAO_FAQ);
    }
}
