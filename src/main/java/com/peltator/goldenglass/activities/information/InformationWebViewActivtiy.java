/*
 * Shows a web page whose address comes from the "url" intent extra in a WebView, which
 * InformationWebViewActivityBiz sets up and loads, under a title bar with a back button and a
 * hidden right button.
 */
package com.peltator.goldenglass.activities.information;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.biz.InformationWebViewActivityBiz;

/**
 * 咨询
 *
 */
public class InformationWebViewActivtiy extends BaseActivity {

    private LinearLayout mLeftLayout;
    private WebView ingormation_activity_webview;
    private TextView tv_title;
    private InformationWebViewActivityBiz webViewActivtiybiz;
    private TextView btn_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_information_webview);
        initTitle();
        ingormation_activity_webview = (WebView) findViewById(R.id.ingormation_activity_webview);
        webViewActivtiybiz = new InformationWebViewActivityBiz(this);
        // The WebView is handed to the biz before loadUrl is called on it.
        webViewActivtiybiz.setWebView(ingormation_activity_webview);
        // The starting intent must carry extras with a "url" string.
        String url = getIntent().getExtras().getString("url");
        webViewActivtiybiz.loadUrl(ingormation_activity_webview, url);

    }

    private void initTitle() {
        mLeftLayout = (LinearLayout) findViewById(R.id.btn_back);
        // The listener field is set when the activity is constructed, so it is already non-null
        // when onCreate runs.
        mLeftLayout.setOnClickListener(listener);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("咨询内容");
        btn_right = (TextView) findViewById(R.id.btn_right);
        // This screen has no right-hand action, so the button is hidden.
        btn_right.setVisibility(View.GONE);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

}
