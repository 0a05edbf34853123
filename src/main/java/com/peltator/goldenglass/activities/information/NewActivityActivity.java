/*
 * Shows a web page in a WebView and registers this activity with the page's script as "GLAZE_APP".
 * Through that object the page can read the stored user id, token and points, open other screens,
 * ask for share content, and download or open PDF files. initData reads the intent extras, sets up
 * the WebView and loads the url through the web-view helper, while clicks and event-bus events
 * drive the share flow. PDF downloads are queued in the system DownloadManager from mHandler on
 * the main thread, polled once a second on a shared pool, and their progress is reported back to
 * the page.
 */
package com.peltator.goldenglass.activities.information;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.LoginActivity;
import com.peltator.goldenglass.activities.MainActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.TransparentActivity;
import com.peltator.goldenglass.activities.community.CommunityFeedDetailActivity;
import com.peltator.goldenglass.activities.community.TopicDetailActivity;
import com.peltator.goldenglass.activities.gene.MyGeneDetectionActivity;
import com.peltator.goldenglass.activities.index.IndexServiceActivity;
import com.peltator.goldenglass.activities.index.MyTaskActivity;
import com.peltator.goldenglass.activities.integral.IntegralShopActivity;
import com.peltator.goldenglass.activities.literature.LiteratureIndexActivity;
import com.peltator.goldenglass.activities.my.MyCouponActivity;
import com.peltator.goldenglass.activities.my.MyScorePayActivity;
import com.peltator.goldenglass.activities.patient.RecruitPorjectListActivity;
import com.peltator.goldenglass.activities.specialist.SpecialistActivity;
import com.peltator.goldenglass.activities.specialist.SpecialistApplyActivity;
import com.peltator.goldenglass.activities.specialist.SpecialistApplyIntroActivity;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.application.MyConstant;
import com.peltator.goldenglass.base.PeltatorRouter;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.InformationDetailBiz;
import com.peltator.goldenglass.biz.InformationWebViewActivityBiz;
import com.peltator.goldenglass.biz.MyInfoBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.ShareModel;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.model.common.BusinessParamModel;
import com.peltator.goldenglass.utils.AppUtil;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.DataCleanManager;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.ShareUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class NewActivityActivity extends MyBaseActivity {

    /**
     * Share button. It is disabled once a share request is sent and enabled again when the
     * success, failure or 400 event arrives.
     */
    private ImageView tvShare;
    private TextView tvTitle;
    private WebView mWebView;

    /**
     * Page address taken from the "url" extra. It is loaded in initWebView and loaded again by
     * reloadUrlNoNet.
     */
    private String url;
    /**
     * Taken from the "infoId" extra. getShareData sends it as infoId or as activityId, depending
     * on isNewActivity, and it is also the key passed to the statistics events.
     */
    private String infoId;
    private InformationWebViewActivityBiz webviewBiz;

    /**
     * False only before the first onResume, so the page's come-back hook runs on every resume but
     * the first. Login success sets it back to false, so the resume after login only reloads the
     * page instead of also firing the hook.
     */
    private boolean isComeBack = false;

    /**
     * Share dialog, rebuilt by each promptShareDialog call. It stays null until the first share
     * success, which is why the failure paths check it first.
     */
    private AlertDialog dialog;
    private InformationDetailBiz detailBiz;
    private ShareModel shareModel;
    private Bundle bundle;

    private UserInfoModel userInfoModel;
    /**
     * When true, share content comes from the activity share endpoint instead of the information
     * one.
     */
    private boolean isNewActivity;

    private ProgressBar progressBar;

    /**
     * Obtained when the first download is queued. It stays unset while pdf files are only being
     * opened.
     */
    private DownloadManager downloadManager;
    /**
     * Zero until this activity queues a download, and handler message 333 treats zero as "nothing
     * queued". Each new id is also saved as a string under "downloadId" in shared settings.
     */
    private long downloadId;
    /**
     * Bytes done and total bytes from the latest poll. Both are -1 when the query finds no row for
     * downloadId.
     */
    private int current;
    private int total;
    /**
     * Last url passed by the page to showOrDownload or isHavePdf. Handler cases 222 and 333 work
     * on this value.
     */
    private String downloadUrl;
    /**
     * Url of the download being tracked. A repeat request for the same url while downloadId is set
     * does not queue a second download.
     */
    private String enqueuedUrl;
    /**
     * Handle of the one-second polling task, used to stop it when the download ends, a new url is
     * queued, or the activity is destroyed.
     */
    private ScheduledFuture<?> downloadFuture;
    /**
     * Written by the polling thread and read by the handler on the main thread, hence volatile.
     */
    private volatile int downloadStatus;

    /**
     * Static pool of three threads shared by every instance of this activity. A task keeps running
     * until its future is cancelled, which onDestroy does for this activity's poll.
     */
    public static ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(3);

    /**
     * From the "postId" extra. isFromPostDetail returns it to the page as is, or null when the
     * extra is absent.
     */
    private String postId;

    /**
     * 下载进度、打开已下载文件和开始下载
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 111 pushes download progress to the page, 222 opens the already downloaded
            // pdf, and 333 queues a new download. All three run on the main thread, which lets
            // them touch the WebView.
            switch (msg.what) {
                case 111:
                    // Progress is a whole percentage, e.g. current 512 of total 2048 gives
                    // 512f/2048*100 = 25, sent as progressUpdate(25).
                    mWebView.loadUrl("javascript:progressUpdate(" + (int) (((float) current) / total * 100) + ")");
                    // Polling stops only on success or failure, while pending, running and paused
                    // downloads keep being polled. cancel(false) lets a poll already running
                    // finish instead of interrupting it.
                    if (downloadFuture != null && (downloadStatus == DownloadManager.STATUS_SUCCESSFUL || downloadStatus == DownloadManager.STATUS_FAILED)) {
                        downloadFuture.cancel(false);
                    }
                    break;
                case 222:
                    // The file name is the url's hashCode plus ".pdf", the same name used by the
                    // download request and by isHavePdf, so all three must stay in step. A url
                    // whose hashCode is 12345 maps to dirType/mydownload/12345.pdf, and a negative
                    // hash keeps its minus sign.
                    File file = new File(Environment.getExternalStorageDirectory() + "/dirType/mydownload", NewActivityActivity.this.downloadUrl.hashCode() + ".pdf");
                    NewActivityActivity.this.openFile(NewActivityActivity.this, file);
                    break;
                case 333:

                    // A download is queued only when none is tracked yet or the page asks for a
                    // different url. Repeating the same url while it is tracked does nothing.
                    if (downloadId == 0l || !downloadUrl.equals(enqueuedUrl)) {
                        if (downloadFuture != null) {
                            // The earlier poll is stopped so that only one task writes current,
                            // total and downloadStatus.
                            downloadFuture.cancel(false);
                        }
                        mWebView.loadUrl("javascript:javacalllidong(" + -120 + ")");
                        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                        // The relative path under the public "dirType" directory must match the
                        // path built in case 222 and in isHavePdf.
                        request.setDestinationInExternalPublicDir("dirType", "/mydownload/" + downloadUrl.hashCode() + ".pdf");
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                        downloadId = downloadManager.enqueue(request);
                        SPUtil.setSharedSettingMode(getApplicationContext(), "downloadId", "" + downloadId);
                        downloadManager.getUriForDownloadedFile(downloadId);
                        enqueuedUrl = downloadUrl;
                        // The first poll runs at once (delay 0) and then every second on the
                        // shared pool.
                        downloadFuture = scheduledExecutorService.scheduleAtFixedRate(command, 0, 1, TimeUnit.SECONDS);

                    }
                    break;
            }
        }
    };


    /**
     * Runs on a pool thread. It only queries DownloadManager and stores the numbers, then sends
     * message 111 so the WebView is updated on the main thread.
     */
    Runnable command = new Runnable() {
        @Override
        public void run() {
            int[] bytesAndStatus = getBytesAndStatus(downloadManager, downloadId);
            NewActivityActivity.this.current = bytesAndStatus[0];
            NewActivityActivity.this.total = bytesAndStatus[1];
            NewActivityActivity.this.downloadStatus = bytesAndStatus[2];

            NewActivityActivity.this.mHandler.sendEmptyMessage(111);
        }
    };

    @Override
    protected int getRootView() {
        return R.layout.activity_new_activity;
    }

    /**
     * btn_back first gets the activity as its listener and then its own listener. The later call
     * replaces the earlier one, so the back button goes to handleBack rather than onClick.
     */
    @Override
    protected void initView() {
        tvShare = (ImageView) findViewById(R.id.btn_share);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mWebView = (WebView) findViewById(R.id.webview_act);
        progressBar = (ProgressBar)findViewById(R.id.progress_bar);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        tvShare.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isComeBack){
            mWebView.loadUrl("javascript:nativeInvokeJsPageComeBack()");
        }
        isComeBack = true;
    }

    @Override
    protected void initData() {
        // Both helpers must exist before initWebView, which hands the WebView to webviewBiz and
        // loads the page. Without extras, url stays null and that is what gets loaded.
        webviewBiz = new InformationWebViewActivityBiz(this);
        detailBiz = new InformationDetailBiz(this);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            infoId = bundle.getString("infoId");
            postId = bundle.getString("postId");
            url = bundle.getString("url");
            isNewActivity = bundle.getBoolean("isNewActivity", false);
            boolean isHideShare = bundle.getBoolean("isHideShare", false);
            if(isHideShare){
                tvShare.setVisibility(View.GONE);
            }
        }
        initWebView();
        // The cached user info is read once here. getAvailablePoints answers from this snapshot,
        // so the points do not change while the activity lives.
        String userInfoStr = SPUtil.getSharedSettingMode(this, "userinfo", "");
        if (!TextUtils.isEmpty(userInfoStr)) {
            userInfoModel = JSONObject.parseObject(userInfoStr, UserInfoModel.class);
        }

        /**
         * 用户点击量统计
         */
        MyApplication.onEvent(MyConstant.STATISTICSTYPE_43, infoId, null);

    }

    private void initWebView() {
        webviewBiz.setWebView(mWebView);
        mWebView.addJavascriptInterface(this, "GLAZE_APP");

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it with that progress.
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
                super.onReceivedTitle(view, title);
                // The title bar follows the loaded page's title.
                tvTitle.setText(title);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }
        });
        // This runs after the interface and the chrome client are set, so the first page load
        // already sees both.
        webviewBiz.loadUrl(mWebView, url);
    }

    /**
     * With isJPush set, the NEW_TASK flag lets the activity start from a context that is not an
     * activity. The given bundle becomes the extras that initData reads.
     */
    public static void actionStart(boolean isJPush, Context context, Bundle bundle) {
        Intent intent = new Intent(context, NewActivityActivity.class);

        if (isJPush) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_share:
                // Nothing happens without network. Otherwise the button stays disabled until a
                // share result event arrives, so taps cannot send duplicate requests.
                if (UIUtils.hasNetWork(this)) {
                    getShareData();
                    tvShare.setEnabled(false);
                }
                break;
            case R.id.btn_close:
                finish();
                break;
            case R.id.ll_wechat:
                // Each share target logs two statistics events with its code, "1", "2" or "3",
                // then shares only if content has arrived. dialog is non-null here because these
                // views exist only inside the share dialog.
                MyApplication.onEvent(MyConstant.STATISTICSTYPE_2, infoId, "1");
                MyApplication.onEvent(MyConstant.STATISTICSTYPE_61, infoId, "1");
                if (shareModel != null) {
                    ShareUtil.shareToWechat(this, "" + shareModel.summary, "" + shareModel.title, shareModel.url, shareModel.icon);
                } else {
                    UIUtils.showToast("分享失败，请重试~");
                }
                dialog.dismiss();
                break;
            case R.id.ll_wechat_friend:
                MyApplication.onEvent(MyConstant.STATISTICSTYPE_2, infoId, "2");
                MyApplication.onEvent(MyConstant.STATISTICSTYPE_61, infoId, "2");
                if (shareModel != null) {
                    ShareUtil.shareToWechatCircle(this, "" + shareModel.summary, "" + shareModel.title, shareModel.url, shareModel.icon);
                } else {
                    UIUtils.showToast("分享失败，请重试~");
                }
                dialog.dismiss();
                break;
            case R.id.ll_qq:
                MyApplication.onEvent(MyConstant.STATISTICSTYPE_2, infoId, "3");
                MyApplication.onEvent(MyConstant.STATISTICSTYPE_61, infoId, "3");
                if (shareModel != null) {
                    ShareUtil.shareToQQ(this, "" + shareModel.summary, "" + shareModel.title, shareModel.url, shareModel.icon);
                } else {
                    UIUtils.showToast("分享失败，请重试~");
                }
                dialog.dismiss();
                break;
            case R.id.cancel_share:
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_INFORMATION_SHARE_SUCCESS:
                // The share content fetched by detailBiz is copied here before the dialog opens,
                // so the target clicks in onClick can use it.
                shareModel = detailBiz.shareModel;
                promptShareDialog();
                tvShare.setEnabled(true);
                break;
            case NET_INFORMATION_SHARE_FAILURE:
                UIUtils.showToast("服务器错，请稍后重试~");
                if (dialog != null) {
                    dialog.dismiss();
                }
                tvShare.setEnabled(true);
                break;
            // A 400 reply is treated as "not logged in" and opens the transparent login prompt.
            case NET_INFORMATION_SHARE_FAILURE_400:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString(TransparentActivity.TIP, "请先登录哦，亲~");
                bundle.putString(TransparentActivity.TIP_LOGIN, "login");
                intent.setClass(this, TransparentActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                if (dialog != null) {
                    dialog.dismiss();
                }
                tvShare.setEnabled(true);
                break;
            case NET_INFORMATION_SHARE_COMPLETE_SUCCESS:
                String userId = SPUtil.getSharedSettingMode(this, "userid", "");
                // After a finished share, the server is told about it with the share token from
                // the content fetched earlier.
                detailBiz.reqPutInformationShareSuccess(ConfigUtil.NET_ROOT_URL + "/information/share_success", infoId, userId, shareModel.shareToken);
                break;
            case NET_LOGIN_SUCCESS:
                // After login the page is reloaded. Clearing isComeBack keeps the next onResume
                // from also firing the page's come-back hook.
                isComeBack = false;
                mWebView.reload();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Without network the activity just closes. Otherwise the page's nativeInvokeJsBack gets the
     * first chance to handle the back action.
     */
    private void handleBack() {
        if(!UIUtils.hasNetWorkForToast(MyApplication.getContext())){
            finish();
        }else{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                /*
                 * 注意：
                 * 4.4以下，只用loadUrl调用js函数，此方式效率低
                 * 4.4以上，如果调用js函数，有返回值，使用evaluateJavascript，此方式比较高效，但是没有返回值的话，需要用loadUrl调用js函数
                 */
                mWebView.evaluateJavascript("nativeInvokeJsBack()", new ValueCallback<String>() {

                    @Override
                    public void onReceiveValue(String value) {
                        // evaluateJavascript returns the result as JSON text, so a function that
                        // returns nothing gives "null". Only then does native code step back
                        // through WebView history or finish; any other value leaves navigation to
                        // the page.
                        if (TextUtils.equals("null", value)) {
                            if (mWebView.canGoBack()) {
                                mWebView.goBack();
                            } else {
                                finish();
                            }
                        }
                    }
                });

            }else{
                // Below KitKat no value comes back, so here only the page handles back and native
                // code never navigates.
                mWebView.loadUrl("javascript:nativeInvokeJsBack()");
            }
        }
    }

    @JavascriptInterface
    public void closePage() {
        finish();
    }

    @JavascriptInterface
    public void shareInfo(){
        getShareData();
    }

    /**
     * Always false, so the page never hides its sensitive elements.
     */
    @JavascriptInterface
    public boolean isHideSensitiveEle(){
        return false;
    }

    /**
     * The user id and token come from shared settings, and the endpoint and id key depend on
     * isNewActivity. The reply arrives later as one of the NET_INFORMATION_SHARE_* events handled
     * in onEventMainThread.
     */
    private void getShareData() {
        String userId = SPUtil.getSharedSettingMode(this, "userid", "");
        String token = SPUtil.getSharedSettingMode(this, "X-Glaze-Access-Token", "");
        String url;
        RequestParams param = new RequestParams();
        param.put("userId", userId);
        if(!isNewActivity){
            url = ConfigUtil.NET_ROOT_URL + "/information/share";
            param.put("infoId", infoId);
        }else{
            url = ConfigUtil.NET_ROOT_URL + "/activity/share";
            param.put("activityId", infoId);
        }
        detailBiz.reqGetShareContent(url, param, token);
    }

    @JavascriptInterface
    public String getVersion(){
        return AppUtil.getVersionName(this);
    }

    @JavascriptInterface
    public void reloadUrlNoNet(){
        webviewBiz.loadUrl(mWebView, url);
    }

    /**
     * If a file for this url already exists, message 222 opens it; otherwise message 333 starts or
     * keeps the download. Both paths read downloadUrl, which is set first.
     */
    @JavascriptInterface
    public void showOrDownload(String url) {
        this.downloadUrl = url;
        if (isHavePdf(url)) {
            mHandler.sendEmptyMessage(222);
        } else {
            mHandler.sendEmptyMessage(333);
        }
    }

    /**
     * Existence is checked by the hashed file name only. Calling it also overwrites downloadUrl.
     */
    @JavascriptInterface
    public boolean isHavePdf(String url) {
        this.downloadUrl = url;
        File fileDir = new File(Environment.getExternalStorageDirectory() + "/dirType/mydownload");
        return DataCleanManager.isContainFile(fileDir, url.hashCode() + ".pdf");
    }

    /**
     * Returns null on pages that webviewBiz does not treat as app pages. With no stored user id it
     * shows the login prompt and also returns null.
     */
    @JavascriptInterface
    public String getUserIdWithLoginNotice() {
        if (!webviewBiz.isAppPage()) {
            return null;
        }
        String userId = SPUtil.getSharedSettingMode(this, "userid", "");
        if (TextUtils.isEmpty(userId)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString(TransparentActivity.TIP, "请先登录哦，亲~");
            bundle.putString(TransparentActivity.TIP_LOGIN, "login");
            intent.setClass(this, TransparentActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            return null;
        }else{
            return userId;
        }
    }

    @JavascriptInterface
    public String getUserIdWithoutLoginNotice() {
        // Non-app pages get no id, and an empty stored id becomes null, so the page only ever sees
        // null or a real id.
        String userId = webviewBiz.isAppPage() ? SPUtil.getSharedSettingMode(this, "userid", "") : "";
        if (TextUtils.isEmpty(userId)) {
            return null;
        }else{
            return userId;
        }
    }

    /**
     * Without a stored user id the login screen opens instead of the post.
     */
    @JavascriptInterface
    public void skipToPostDetail(String postId){
        String userId = SPUtil.getSharedSettingMode(this, "userid", "");
        if (userId == null || TextUtils.isEmpty(userId)) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            Intent intent = new Intent(this, CommunityFeedDetailActivity.class);
            intent.putExtra("articleId", postId);
            startActivity(intent);
        }
    }

    @JavascriptInterface
    public void skipToTopicDetail(String topicId){
        String userId = SPUtil.getSharedSettingMode(this, "userid", "");
        if (userId == null || TextUtils.isEmpty(userId)) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            Intent intent = new Intent(this, TopicDetailActivity.class);
            intent.putExtra("topicId", topicId);
            startActivity(intent);
        }
    }

    @JavascriptInterface
    public String isFromPostDetail(){
        return postId;
    }

    /**
     * Like skipToMyTask, it needs a stored user id, logs an analytics event and then opens the
     * screen; without an id it opens login.
     */
    @JavascriptInterface
    public void skipToMyCoupon(){
        String userId = SPUtil.getSharedSettingMode(this, "userid", "");
        if (userId == null || TextUtils.isEmpty(userId)) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            MobclickAgent.onEvent(this, "activity_coupon");
            startActivity(new Intent(this, MyCouponActivity.class));
        }
    }

    @JavascriptInterface
    public void skipToMyTask(){
        String userId = SPUtil.getSharedSettingMode(this, "userid", "");
        if (userId == null || TextUtils.isEmpty(userId)) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            MobclickAgent.onEvent(this, "activity_day_task");
            startActivity(new Intent(this, MyTaskActivity.class));
        }
    }

    @JavascriptInterface
    public int getAvailablePoints(){
        // Returns 0 when no user info was cached when the activity started.
        return (userInfoModel != null) ? userInfoModel.getScore(): 0;
    }

    @JavascriptInterface
    public String getUserToken(){
        // Non-app pages get an empty string instead of the access token.
        return webviewBiz.isAppPage() ? SPUtil.getSharedSettingMode(getApplicationContext(), "X-Glaze-Access-Token", "") : "";
    }

    /**
     * Starts a user info request and returns nothing to the page; the reply is handled by
     * MyInfoBiz.
     */
    @JavascriptInterface
    public void getUserInfo(){
        String userId = SPUtil.getSharedSettingMode(this, "userid", "");
        String token = SPUtil.getSharedSettingMode(this, "X-Glaze-Access-Token", "");
        MyInfoBiz infoBiz = new MyInfoBiz(this);
        infoBiz.reqGetUserInfo(userId, token);
    }

    private void promptShareDialog() {
        View view = View.inflate(this, R.layout.dialog_share, null);

        view.findViewById(R.id.ll_wechat).setOnClickListener(this);
        view.findViewById(R.id.ll_wechat_friend).setOnClickListener(this);
        view.findViewById(R.id.ll_qq).setOnClickListener(this);
        view.findViewById(R.id.cancel_share).setOnClickListener(this);

        // setContentView is called after show(), once the dialog's own layout exists, so the share
        // view replaces it. The window is then stretched to full width, kept at its content
        // height, pinned to the bottom and stripped of decor padding.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialog = builder.create();

        Window window = dialog.getWindow();

        dialog.show();
        dialog.setContentView(view);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onDestroy() {

        // Polling is stopped and queued handler messages are removed, so no 111 message reaches
        // the WebView after the screen is gone.
        if (downloadFuture != null) {
            downloadFuture.cancel(false);
        }
        mHandler.removeCallbacksAndMessages(null);
        mWebView.loadUrl("about:blank");
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    /**
     * 用系统应用打开已下载的pdf文件
     */
    public void openFile(Context context, File file) {
        // The pdf is opened by whichever app handles application/pdf, through a file Uri. NEW_TASK
        // is added because the context is given by the caller.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        context.startActivity(intent);
    }

    /**
     * 根据返回的downloadId来查询下载的信息
     *
     * @param downloadManager
     * @param downloadId
     * @return
     */
    public int[] getBytesAndStatus(DownloadManager downloadManager, long downloadId) {
        // The defaults {-1, -1, 0} are returned when no row matches. Status 0 is not one of
        // DownloadManager's status values, so the handler keeps polling.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            // moveToFirst is false when the id is unknown to DownloadManager, for example before
            // anything has been queued.
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(
                        DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }


    //跳转到信息首页
    @JavascriptInterface
    public void skipToInformaHomePage(){
        startActivity(new Intent(this, InformationFragmentAct2.class));
    }

    //跳转到新版文献首页
    @JavascriptInterface
    public void skipToNewLiteratureIndex(){
        MyApplication.onEvent(MyConstant.STATISTICSTYPE_57,null,null);
        LiteratureIndexActivity.actionStart(this);
    }

    //跳转到会诊专家首页
    @JavascriptInterface
    public void skipToConsuHomePage(){
        SpecialistActivity.actionStart(this,true);
    }

    //跳转到服务首页
    @JavascriptInterface
    public void skipToServiceIndex(int type){
        // The page's type value is passed to the service screen unchanged.
        IndexServiceActivity.actionStart(this,type);
    }

    //跳转到临床项目首页
    @JavascriptInterface
    public void skipToCROIndex(){
        RecruitPorjectListActivity.actionStart(this);
    }

    //跳转到积分宝
    @JavascriptInterface
    public void skipToScoreBaoIndex(){
        MyScorePayActivity.actionStart(this);
    }

    //跳转到社区首页
    @JavascriptInterface
    public void skipToCommunityIndex(){
        // MainActivity is opened with the "informationFragment" tab selected through the
        // whichFragment extra.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("whichFragment", "informationFragment");
        startActivity(intent);
    }

    //跳转到基因检测界面
    @JavascriptInterface
    public void skipToGeneDetection(){
        MyGeneDetectionActivity.actionStart(this, false);
    }

    //申请成为专家
    @JavascriptInterface
    public void applyNow(){
        // User info is read fresh from shared settings here rather than from the field cached in
        // initData.
        String userInfoStr = SPUtil.getSharedSettingMode(this, "userinfo", "");
        UserInfoModel userInfoModel = null;
        if (!TextUtils.isEmpty(userInfoStr)) {
            userInfoModel = JSONObject.parseObject(userInfoStr, UserInfoModel.class);
        }
        if(userInfoModel != null) {
            // Accounts whose status is not 1 get a toast. Among approved accounts, isApplyExpert 0
            // leads to the intro page and any other value to the apply page.
            if (userInfoModel.getStatus() != 1) {
                UIUtils.showToast("您的账号暂时还未审核通过");
            } else {
                if (userInfoModel.isApplyExpert == 0) {
                    //未申请
                    SpecialistApplyIntroActivity.actionStart(this);
                }else{
                    SpecialistApplyActivity.actionStart(this, true);
                }
            }
        }else{
            //跳转到登录
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    //点击立即领取跳转到： 积分商城页面
    @JavascriptInterface
    public void skipToIntegralShop(String activityName) {
        // These shop and score entries check the global login flag rather than a stored user id,
        // unlike the skip methods above.
        if (MyApplication.isLogin) {
            IntegralShopActivity.actionStart(this, null, activityName);
        } else {
            LoginActivity.actionStart(this);
        }
    }

    //点击立即领取跳转到： 积分商城某个商品详情页面
    @JavascriptInterface
    public void skipToIntegralShopProductDetail(String productId, String activityName) {
        if (MyApplication.isLogin) {
            IntegralShopActivity.actionStart(this, productId, activityName);
        } else {
            LoginActivity.actionStart(this);
        }
    }

    //跳转到 积分宝首页
    @JavascriptInterface
    public void skipToScorePlus() {
        if (MyApplication.isLogin) {
            MyScorePayActivity.actionStart(this);
        } else {
            LoginActivity.actionStart(this);
        }
    }

    //按业务类型跳转到对应页面并统计
    @JavascriptInterface
    public void appBusinessSkip(String businessJsonStr){
        // The JSON is parsed into type, businessId and name, and a statistics event "4" is logged
        // with the type and business id. Type 31 also hands its name to the router before routing.
        // When skipToPage returns false, the user is asked to upgrade.
        BusinessParamModel model = JSONObject.parseObject(businessJsonStr,BusinessParamModel.class);
        MyApplication.onEvent("4", "" + model.type,model.businessId);
        if(model.type == 31){
            PeltatorRouter.setActivityName(model.name);
        }
        boolean isHaveCurrentType = PeltatorRouter.skipToPage(this, model.type, model.businessId);
        if(!isHaveCurrentType){
            UIUtils.showToast("请升级到最新版本，查看活动详情");
        }
    }


}
