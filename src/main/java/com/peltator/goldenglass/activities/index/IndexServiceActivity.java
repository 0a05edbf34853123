/*
 * Shows one of three service pages in a WebView. The "type" extra chooses the page: 0 is
 * translation and polishing, 1 is referral and 2 is thesis service. initTitle uses that type to
 * set both the title and `url`, and initData then loads `url`, so the URL must be set before
 * initData runs. The order button sends users with no stored user id to login. Otherwise it opens
 * a reservation screen for types 0 and 1, or a picker for the thesis service type; the picker's
 * result posts an application through IndexServiceBiz, and success comes back as
 * NET_SERVICE_APPLY_TYPE3_SUCCESS. The customer-service button confirms in a dialog before opening
 * the dialer. The loading view stays up until WEBVIEW_PAGE_FINISHED.
 */
package com.peltator.goldenglass.activities.index;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.LoginActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.picker.PickerRelativeForPaperServiceActivity;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.application.MyConstant;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.IndexServiceBiz;
import com.peltator.goldenglass.biz.InformationWebViewActivityBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.dict.CascadeDict;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.MyDialogUtils;

/**
 *  2  论文服务
 *  1  转诊服务
 *  0  翻译润色
 *
 */

public class IndexServiceActivity extends MyBaseActivity {
    private WebView mWebView;
    private InformationWebViewActivityBiz webviewBiz;
    private TNMPickerBiz tnmPickerBiz;
    private IndexServiceBiz serviceBiz;
    /**
     * Comes from the intent extra and defaults to 0 when absent; onClick and showWarnDialog both
     * branch on it.
     */
    private int type;
    /**
     * Left unassigned when type is not 0, 1 or 2; reloadUrlNoNet loads it again.
     */
    private String url;
    /**
     * Tags the picker started in popupDialog so onActivityResult can recognise its reply.
     */
    private final static int REQUESTCODE_THESIS_SERVICE_TYPE = 203;
    /**
     * Created on the first success event and reused for later ones.
     */
    private MyDialogUtils dialogUtils;

    @Override
    protected void initTitle() {
        super.initTitle();
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            tvTitle.setText("翻译润色服务");
            url = ConfigUtil.NET_INDEX_SERVICE_TRANSLATE;
        } else if (type == 1) {
            tvTitle.setText("转诊服务");
            url = ConfigUtil.NET_INDEX_SERVICE_REFERRAL;
        } else if (type == 2) {
            tvTitle.setText("论文服务");
            url = ConfigUtil.NET_INDEX_SERVICE_THESIS;
        }
    }


    @Override
    protected int getRootView() {
        return R.layout.activity_index_service;
    }

    @Override
    protected void initView() {
        mWebView = (WebView) findViewById(R.id.webview);
        // Both buttons are handled by this activity's onClick, which switches on the view id.
        findViewById(R.id.rl_order_service).setOnClickListener(this);
        findViewById(R.id.rl_customer_service).setOnClickListener(this);
        // The loading view is hidden only when the WEBVIEW_PAGE_FINISHED event arrives.
        showLoadingView();
    }

    @Override
    protected void initData() {
        webviewBiz = new InformationWebViewActivityBiz(this);
        tnmPickerBiz = new TNMPickerBiz(this);
        serviceBiz = new IndexServiceBiz(this);
        webviewBiz.setWebView(mWebView);
        // Lets script in the loaded page call this activity's @JavascriptInterface methods under
        // the name GLAZE_APP; it is registered before loadUrl so the first page load can already
        // use it.
        mWebView.addJavascriptInterface(this, "GLAZE_APP");
        webviewBiz.loadUrl(mWebView, url);
    }

    public static void actionStart(Context context, int type) {
        Intent intent = new Intent(context, IndexServiceActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_order_service:
                // A missing or empty stored user id leads to login and skips both the statistics
                // event and the booking.
                String userId = SPUtil.getSharedSettingMode(this, "userid", "");
                if (userId == null || userId.isEmpty()) {
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (type == 0) {
                    MyApplication.onEvent(MyConstant.STATISTICSTYPE_35, null, null);
                    startActivity(new Intent(this, ReserveTranslateServiceActivity.class));
                } else if (type == 1) {
                    MyApplication.onEvent(MyConstant.STATISTICSTYPE_5, null, null);
                    startActivity(new Intent(this, ReserveTransTreatmentServiceActivity.class));
                } else {
                    //论文服务 预约
                    MyApplication.onEvent(MyConstant.STATISTICSTYPE_36, null, null);
                    // Any type other than 0 or 1 ends up here, so an unexpected type also opens
                    // the thesis picker.
                    popupDialog();
                }
                break;
            case R.id.rl_customer_service:
                showWarnDialog();
                break;
            default:
                break;
        }
    }

    private void showWarnDialog() {
        final MyDialogUtils dialog = new MyDialogUtils(this);
        // The confirm listener dials and closes the dialog, and the cancel listener only closes
        // it.
        dialog.showCheckDialog(4, R.string.dialog_tip, "确定拨打星桥客服电话吗？", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String telStr = "tel:" + "400-555-0100";
                // Type 0 dials a different number from the other services.
                if (type == 0) {
                    telStr = "tel:" + "010-55550100";
                }

                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent intent = new Intent(
                        "android.intent.action.DIAL", Uri.parse(telStr));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                dialog.dismissDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissDialog();
            }
        }, null, false, -1, R.drawable.icon_full);
        // The button labels are set after the dialog has been built.
        dialog.setCancelText("取消");
        dialog.setConfirmText("拨打");
    }


    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_SERVICE_APPLY_TYPE3_SUCCESS:
                if (dialogUtils == null) {
                    dialogUtils = new MyDialogUtils(this);
                }
                // The message is read from serviceBiz when the event is handled, so it shows
                // whatever text the last apply response left there.
                dialogUtils.showCheckDialog(3, R.string.dialog_tip_commit_success, serviceBiz.successMessage, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogUtils.dismissDialog();
                    }
                }, null, null, false, -1, R.drawable.icon_complete);

                break;
            case WEBVIEW_PAGE_FINISHED:
                hideLoadingView();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUESTCODE_THESIS_SERVICE_TYPE:
                // A cancelled picker is ignored, and with no network the request is dropped after
                // the toast.
                if (resultCode == RESULT_OK) {
                    if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
                        UIUtils.showNoNetWorkToast(MyApplication.getContext());
                        return;
                    }
                    // The picker returns its second-level choice under "value_2", which is posted
                    // as serviceType with apply type 3, the type whose success event is handled
                    // above.
                    String secondValue = data.getStringExtra("value_2");
                    JSONObject object = new JSONObject();
                    object.put("serviceType", secondValue);
                    serviceBiz.reqPostApplyService(object, 3);
                }
                break;
            default:
                break;
        }
    }

    private void popupDialog() {
        // The "kyType" dictionary is turned into a JSON string so the picker screen can receive it
        // through the bundle.
        CascadeDict cascadeDict = tnmPickerBiz.getCascadeDictDataFromDict("kyType");
        JSONObject jsonObject = (JSONObject) JSONObject.toJSON(cascadeDict);
        // A null conversion result shows the "no such dictionary" toast and starts no picker.
        if (jsonObject != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("cascadeDict", jsonObject.toJSONString());
            intent.setClass(this, PickerRelativeForPaperServiceActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUESTCODE_THESIS_SERVICE_TYPE);
        } else {
            Toast.makeText(this, "没有此字典", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called from page script through the GLAZE_APP bridge; it loads the same URL that initTitle
     * chose.
     */
    @JavascriptInterface
    public void reloadUrlNoNet() {
        webviewBiz.loadUrl(mWebView, url);
    }
}
