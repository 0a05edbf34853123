/*
 * Displays a web page whose title and url come from intent extras, optionally restyles the header,
 * and tracks loading with a progress bar. The activity registers itself with the page script under
 * the name GLAZE_APP. Its script methods hand out the stored user id or access token only while
 * webViewActivityBiz.isAppPage() is true. Back, from the header button or the system key, goes
 * through handleBack. handleBack first asks the page's nativeInvokeJsBack() and only steps back in
 * history or closes when the page returns null.
 */
package com.peltator.goldenglass.activities.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.TransparentActivity;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.biz.InformationWebViewActivityBiz;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;

/**
 打开一个H5界面，并向页面提供用户信息的javascript接口
 (only to the app's own https pages, see InformationWebViewActivityBiz.isAppPage)
 */
public class CommonH5PageActivity extends BaseActivity implements View.OnClickListener {


    private TextView mTitle;
    private WebView vipIntroduceWebView;
    private ProgressBar progressBar;
    private String url;
    private InformationWebViewActivityBiz webViewActivityBiz;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_introduce);

        initView();
        initData();
    }


    private void initView() {

        LinearLayout mBack = (LinearLayout) findViewById(R.id.btn_back);
        mTitle = (TextView) findViewById(R.id.tv_title);
        vipIntroduceWebView = (WebView) findViewById(R.id.vip_introduce);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // All three actionStart variants put title and url; isGreenTitle falls back to false for
        // the variants that omit it.
        String title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        boolean isGreenTitle = getIntent().getBooleanExtra("isGreenTitle", false);

        mTitle.setText(title);

        if(isGreenTitle) {
            // Green-title mode swaps the header background and back-button drawable and lightens
            // the title and right-button text.
            findViewById(R.id.rl_header).setBackgroundResource(R.color.common_title_bg);
            ((TextView) findViewById(R.id.tv_back)).setBackgroundResource(R.drawable.btn_back_select);
            mTitle.setTextColor(Color.parseColor("#f0f0f0"));
            ((TextView)findViewById(R.id.btn_right)).setTextColor(Color.parseColor("#f0f0f0"));
        }

        mBack.setOnClickListener(this);

    }

    private void initData() {
        webViewActivityBiz = new InformationWebViewActivityBiz(this);
        webViewActivityBiz.setWebView(vipIntroduceWebView);
        // Registered before the loadUrl below, because an injected object only becomes visible to
        // page script on the next page load.
        vipIntroduceWebView.addJavascriptInterface(this, "GLAZE_APP");

        vipIntroduceWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 hides the bar; any lower value shows it at that progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A non-empty page title replaces the one passed in the intent.
                if (!TextUtils.isEmpty(title))
                    mTitle.setText(title);
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }
        });

        // Without a network nothing is loaded and the WebView stays empty.
        if(UIUtils.hasNetWork(this)) {
            webViewActivityBiz.loadUrl(vipIntroduceWebView, url);
        }
    }

    public static void actionStart(Context context, String title, String url, boolean isGreenTitle) {
        Intent intent = new Intent(context, CommonH5PageActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isGreenTitle", isGreenTitle);
        context.startActivity(intent);
    }

    public static void actionStart(Context context, String title, String url) {
        Intent intent = new Intent(context, CommonH5PageActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void actionStartWithFlag(Context context, String title, String url) {
        Intent intent = new Intent(context, CommonH5PageActivity.class);
        // NEW_TASK lets this be started from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                handleBack();
                break;
        }
    }

    @JavascriptInterface
    public String getUserIdWithLoginNotice() {
        // Pages the biz does not treat as app pages get null and no login prompt.
        if (!webViewActivityBiz.isAppPage()) {
            return null;
        }
        String userId = SPUtil.getSharedSettingMode(this, "userid", "");
        // With no stored id, opens TransparentActivity with a login tip and login marker, and
        // returns null so the page sees no user.
        if (TextUtils.isEmpty(userId)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString(TransparentActivity.TIP, "请先登录哦，亲~");
            bundle.putString(TransparentActivity.TIP_LOGIN, "login");
            intent.setClass(this, TransparentActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            userId = null;
        }
        return userId;
    }

    @JavascriptInterface
    public String getUserIdWithoutLoginNotice() {
        // A non-app page gets an empty id, which the check below turns into null, the same answer
        // as a logged-out user.
        String userId = webViewActivityBiz.isAppPage() ? SPUtil.getSharedSettingMode(this, "userid", "") : "";
        if (TextUtils.isEmpty(userId)) {
            userId = null;
        }
        return userId;
    }

    @JavascriptInterface
    public String getUserToken() {
        // Unlike the id getters this returns an empty string rather than null for non-app pages,
        // and the stored-token default is also empty.
        return webViewActivityBiz.isAppPage() ? SPUtil.getSharedSettingMode(getApplicationContext(), "X-Glaze-Access-Token", "") : "";
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    private void handleBack() {
        // Offline, the screen closes at once without asking the page.
        if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
            finish();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                // The page's nativeInvokeJsBack() gets the first chance to handle back; its result
                // arrives as JSON text, so a null return shows up as the string null.
                vipIntroduceWebView.evaluateJavascript("nativeInvokeJsBack()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        //返回空时，页面没有处理返回，由客户端处理
                        if (TextUtils.equals("null", value)) {
                            // Any other value leaves back handling to the page; for null, web
                            // history is popped first and the screen closes only when there is
                            // none.
                            if (vipIntroduceWebView.canGoBack()) {
                                vipIntroduceWebView.goBack();
                            } else {
                                finish();
                            }
                        }
                    }
                });


            } else {
                // Before KitKat the javascript: URL runs the function but yields no result, so the
                // native side never goes back or finishes on this path.
                vipIntroduceWebView.loadUrl("javascript:nativeInvokeJsBack()");
            }
        }
    }


}
