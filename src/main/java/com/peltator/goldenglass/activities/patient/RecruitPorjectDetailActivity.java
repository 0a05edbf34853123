/*
 * Shows a recruitment project's page in a WebView and offers sharing and two ways to apply. The
 * page URL is built from the projectId extra, and a loading view stays up until the
 * WEBVIEW_PAGE_FINISHED event arrives. CROBiz replies come back as events: share info opens a
 * bottom share sheet whose buttons route back into onClick, and a QR code URL opens a QR dialog.
 * Applying as a doctor goes through a warning dialog, then reads the project title from the page
 * script before opening RecruitApplyActivity.
 */
package com.peltator.goldenglass.activities.patient;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.peltator.goldenglass.activities.LoginActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.CROBiz;
import com.peltator.goldenglass.biz.InformationWebViewActivityBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.ShareUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.peltator.goldenglass.view.SelectPicPopupWindow;
import com.umeng.socialize.UMShareAPI;

/**
 * @desc: 项目详情
 */
public class RecruitPorjectDetailActivity extends MyBaseActivity {

    private WebView webviewProjectDetail;
    private TextView tvApply;
    private InformationWebViewActivityBiz webViewActivityBiz;
    private String projectId;
    private CROBiz croBiz;
    private SelectPicPopupWindow menuWindow;
    /**
     * Holds the latest share sheet; the share and cancel cases in onClick dismiss it, so they rely
     * on promptShareDialog having run first.
     */
    private AlertDialog dialog;
    private MyDialogUtils dialogUtils;

    @Override
    protected int getRootView() {
        return R.layout.activity_project_detail;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("患者招募");
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.info_share);
    }

    @Override
    protected void initView() {
        showLoadingView();
        webviewProjectDetail = (WebView) findViewById(R.id.webview_project_detail);
        tvApply = (TextView) findViewById(R.id.tv_apply);

        projectId = getIntent().getStringExtra("projectId");
        webViewActivityBiz = new InformationWebViewActivityBiz(this);
        webViewActivityBiz.setWebView(webviewProjectDetail);
        // Exposes this activity to the page's JavaScript under the name GLAZE_APP.
        webviewProjectDetail.addJavascriptInterface(this, "GLAZE_APP");
        // The id is appended as it is, so a project id of 42 loads NET_RECRUIT_PROJECT_DETAIL
        // followed by "42".
        webViewActivityBiz.loadUrl(webviewProjectDetail, ConfigUtil.NET_RECRUIT_PROJECT_DETAIL + projectId);

        tvApply.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // croBiz is created here rather than in initView, so every click and event path that uses
        // it relies on initData having run.
        croBiz = new CROBiz(this);
    }

    public static void actionStart(Context context, String projectId) {
        Intent intent = new Intent(context, RecruitPorjectDetailActivity.class);
        intent.putExtra("projectId", projectId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_right_point:
                //分享
                if (MyApplication.isLogin) {
                    // This only sends the request; the sheet opens later in onEventMainThread once
                    // the share model has arrived. A user who is not logged in goes to login
                    // instead, and nothing is requested.
                    croBiz.reqGetShareInfo(projectId);
                } else {
                    LoginActivity.actionStart(this);
                }
                break;
            case R.id.tv_apply:
                //报名
                if (MyApplication.isLogin) {
                    // The popup is built once and reused, and its two button titles are set again
                    // each time it is shown.
                    if (menuWindow == null) {
                        menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
                    }
                    menuWindow.setTitleString("医生报名", "患者自主报名");
                    menuWindow.showAtLocation((View) findViewById(R.id.main),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    LoginActivity.actionStart(this);
                }
                break;
            case R.id.ll_wechat:
                // The share model may still be null here; then a toast replaces the share, and the
                // sheet is dismissed in both cases.
                if (croBiz.shareModel != null) {
                    ShareUtil.shareToWechat(this, croBiz.shareModel.summary + "",
                            croBiz.shareModel.title + "", croBiz.shareModel.shareUrl, croBiz.shareModel.icon);
                } else {
                    UIUtils.showToast("get share info failed");
                }
                dialog.dismiss();
                break;
            case R.id.ll_wechat_friend:
                if (croBiz.shareModel != null) {
                    ShareUtil.shareToWechatCircle(this, croBiz.shareModel.summary + "",
                            croBiz.shareModel.title + "", croBiz.shareModel.shareUrl, croBiz.shareModel.icon);
                } else {
                    UIUtils.showToast("get share info failed");
                }
                dialog.dismiss();
                break;
            case R.id.ll_qq:
                if (croBiz.shareModel != null) {
                    ShareUtil.shareToQQ(this, croBiz.shareModel.summary + "",
                            croBiz.shareModel.title + "", croBiz.shareModel.shareUrl, croBiz.shareModel.icon);
                } else {
                    UIUtils.showToast("get share info failed");
                }
                dialog.dismiss();
                break;
            case R.id.cancel_share:
                dialog.dismiss();
                break;
        }
    }

    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // The popup is dismissed before acting, so it does not stay on screen behind the next
        // dialog or request.
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                // 医生报名
                case R.id.btn_take_photo:
                    String report = getResources().getString(R.string.recruit_apply_dialog_content);
                    showWarnDialog(report);
                    break;
                // 患者自主报名
                case R.id.btn_pick_photo:
                    // The QR dialog appears only when NET_SERVICE_RECRUIT_GET_QR_CODE arrives,
                    // using the croBiz.qrUrl filled by this request.
                    croBiz.reqGetQrCodeUrl(projectId);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_SERVICE_RECRUIT_GET_QR_CODE:
                //显示二维码弹框
                if (dialogUtils == null) {
                    // One MyDialogUtils is created lazily and shared with showWarnDialog.
                    dialogUtils = new MyDialogUtils(this);
                }
                dialogUtils.showBarCodeDialog(croBiz.qrUrl, "自主报名", "请患者扫描二维码关注琉璃堂自主报名");
                break;
            case NET_SERVICE_RECRUIT_GET_SHARE_INFO_SUCCESS:
                // A success event that leaves the model null opens no sheet.
                if (croBiz.shareModel != null) {
                    promptShareDialog();
                }
                break;
            case WEBVIEW_PAGE_FINISHED:
                hideLoadingView();
                break;
        }
    }

    private void showWarnDialog(String report) {
        if (dialogUtils == null) {
            dialogUtils = new MyDialogUtils(this);
        }
        dialogUtils.showCheckDialog(4, R.string.dialog_tip, report, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入申请界面
                getProjectName();
                // The dialog is dismissed right after the title lookup starts; on API 19 and above
                // the apply screen opens later, from the script callback.
                dialogUtils.dismissDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUtils.dismissDialog();
            }
        }, null, true, -1, R.drawable.icon_full);
        // These adjustments act on the dialog that showCheckDialog just built, so they must come
        // after that call.
        dialogUtils.getDialogContentTxt().setGravity(Gravity.LEFT);
        dialogUtils.setCancelText("取消");
        dialogUtils.setConfirmText("确定");
    }

    //分享弹框
    private void promptShareDialog() {
        // Each call inflates a new view and dialog and replaces the dialog field, so the onClick
        // share cases dismiss only the newest sheet.
        View showView = View.inflate(this, R.layout.dialog_share, null);
        showView.findViewById(R.id.ll_wechat).setOnClickListener(this);
        showView.findViewById(R.id.ll_wechat_friend).setOnClickListener(this);
        showView.findViewById(R.id.ll_qq).setOnClickListener(this);
        showView.findViewById(R.id.cancel_share).setOnClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialog = builder.create();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // AlertDialog installs its own layout when it is first shown, so the custom content is set
        // after show() to keep it from being replaced.
        dialog.setContentView(showView);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full width, content height, bottom gravity and zero decor padding make the sheet span
        // the bottom edge of the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.mystyle);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
    }

    public void getProjectName() {
        // evaluateJavascript needs API 19. Its callback receives the script's result JSON-encoded,
        // so a string title arrives wrapped in quotes and is passed on that way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webviewProjectDetail.evaluateJavascript("getPatientsRecruitedTitle()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    RecruitApplyActivity.actionStart(RecruitPorjectDetailActivity.this, projectId, s);
                }
            });
        } else {
            // On older devices the script runs but its return value cannot be read, so a fixed
            // placeholder title is passed instead.
            webviewProjectDetail.loadUrl("javascript:getPatientsRecruitedTitle()");
            RecruitApplyActivity.actionStart(this, projectId, "暂未获取到");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share library's resources held for this activity.
        UMShareAPI.get(this).release();
    }
}
