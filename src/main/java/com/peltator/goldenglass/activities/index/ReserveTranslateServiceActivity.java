/*
 * Collects a booking request for a translation service and posts it as a JSON object. Two rows
 * open PickerActivity1 with dictionary lists, and onActivityResult keeps each choice's shown name
 * and code. An article use type of "0" reveals an extra-detail field. commit checks both picks,
 * parses the codes as integers and sends the request. The NET_SERVICE_APPLY_SUCCESS event then
 * shows a dialog whose confirm button finishes the screen.
 */
package com.peltator.goldenglass.activities.index;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.picker.PickerActivity1;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.IndexServiceBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.MyDialogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReserveTranslateServiceActivity extends MyBaseActivity {
    private TextView tvServiceType, tvArticleType;
    private EditText etWechatNum, etOther, etExtraDetail;
    private Button commitBtn;
    private IndexServiceBiz serviceBiz;
    private TNMPickerBiz tnmPickerBiz;
    /**
     * Picker codes parsed as integers in commit; clearing a picker sets them to an empty string.
     */
    private String serviceTypeValue, articleUseTypeValue;
    private LinearLayout llExtraDetail;
    /**
     * Request codes that tell onActivityResult which picker is returning, so they must differ.
     */
    private static final int REQUEST_CODE_SERVICE_TYPE = 0X6f, REQUEST_CODE_ARTICLE_USE_TYPE = 0X7A;
    private MyDialogUtils dialogUtils;

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("预定服务");
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_reserve_translate_service;
    }

    @Override
    protected void initView() {

        tvServiceType = (TextView) findViewById(R.id.tv_service_type);
        tvArticleType = (TextView) findViewById(R.id.tv_article_type);
        etWechatNum = (EditText) findViewById(R.id.et_wechat_num);
        etOther = (EditText) findViewById(R.id.et_other);
        etExtraDetail = (EditText) findViewById(R.id.et_extra_detail);
        llExtraDetail = (LinearLayout) findViewById(R.id.ll_extra_detail);
        commitBtn = (Button) findViewById(R.id.btn_commit);
        // All three views share this activity's onClick, switched on view id.
        commitBtn.setOnClickListener(this);
        tvServiceType.setOnClickListener(this);
        tvArticleType.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tnmPickerBiz = new TNMPickerBiz(this);
        serviceBiz = new IndexServiceBiz(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_commit:
                commit();
                break;
            case R.id.tv_service_type:
                popupServiceTypeDialog();
                break;
            case R.id.tv_article_type:
                popupArticleTypeDialog();
                break;
        }
    }

    private void popupServiceTypeDialog() {
        List<Item> serviceProjects = new ArrayList<>();
        // Loads the serviceType dictionary into the list handed to the picker; the choice returns
        // as name_1 and value_1.
        tnmPickerBiz.getDataFromDict(serviceProjects, "serviceType");
        Intent post = new Intent();
        post.putExtra("first_list", (Serializable) serviceProjects);
        post.setClass(this, PickerActivity1.class);
        startActivityForResult(post, REQUEST_CODE_SERVICE_TYPE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SERVICE_TYPE:
                if (resultCode == RESULT_OK) {
                    String name = data.getStringExtra("name_1");
                    serviceTypeValue = data.getStringExtra("value_1");
                    tvServiceType.setText(name);
                } else if (resultCode == ConfigUtil.PICKER_CLEAR_DATA) {
                    tvServiceType.setText("");
                    serviceTypeValue = "";
                }
                break;
            case REQUEST_CODE_ARTICLE_USE_TYPE:
                if (resultCode == RESULT_OK) {
                    String name = data.getStringExtra("name_1");
                    articleUseTypeValue = data.getStringExtra("value_1");
                    tvArticleType.setText(name);
                    // Code "0" shows the extra-detail row and its divider. Any other code hides
                    // both and empties the text, so an old detail is not carried over to a later
                    // switch.
                    if ("0".equals(articleUseTypeValue)) {
                        llExtraDetail.setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_divider).setVisibility(View.VISIBLE);
                    } else {
                        llExtraDetail.setVisibility(View.GONE);
                        findViewById(R.id.tv_divider).setVisibility(View.GONE);
                        etExtraDetail.setText("");
                    }
                } else if (resultCode == ConfigUtil.PICKER_CLEAR_DATA) {
                    // Clearing leaves the extra-detail row's visibility as it was, and commit then
                    // stops at its empty-text check.
                    tvArticleType.setText("");
                    articleUseTypeValue = "";
                }
                break;
        }
    }


    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_SERVICE_APPLY_SUCCESS:
                if (dialogUtils == null)
                    dialogUtils = new MyDialogUtils(this);
                dialogUtils.showCheckDialog(3, R.string.dialog_tip_commit_success, "示例医疗客服将在24小时内电话联系您，请耐心等待！", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogUtils.dismissDialog();
                        finish();
                    }
                }, null, null, false, -1, R.drawable.icon_complete);
                // Must follow showCheckDialog, because it acts on the dialog just shown by hiding
                // its cancel image.
                dialogUtils.setCancelImGone();
                break;

        }
    }

    private void popupArticleTypeDialog() {
        List<Item> serviceProjects = new ArrayList<>();
        // Same picker pattern, using the article_use_type dictionary.
        tnmPickerBiz.getDataFromDict(serviceProjects, "article_use_type");
        Intent post = new Intent();
        post.putExtra("first_list", (Serializable) serviceProjects);
        post.setClass(this, PickerActivity1.class);
        startActivityForResult(post, REQUEST_CODE_ARTICLE_USE_TYPE);
    }

    private void commit() {
        if (!UIUtils.hasNetWorkForToast(MyApplication.getContext()))
            UIUtils.showNoNetWorkToast(MyApplication.getContext());
        else {
            String serviceTypeStr = tvServiceType.getText().toString();
            String articleTypeStr = tvArticleType.getText().toString();
            // Checks the shown names, which are set only together with their codes, so non-empty
            // text means a code is present to parse.
            if (TextUtils.isEmpty(serviceTypeStr) || TextUtils.isEmpty(articleTypeStr)) {
                UIUtils.showToast("请完善信息后提交");
                return;
            }
            // Disabled only after validation passes, so a rejected form can be retried, but before
            // the request, so extra taps send nothing more.
            commitBtn.setClickable(false);
            JSONObject object = new JSONObject();
            // parseInt throws if a dictionary code is not numeric.
            object.put("serviceType", Integer.parseInt(serviceTypeValue));
            object.put("articleType", Integer.parseInt(articleUseTypeValue));
            // articleOther is sent only while the row is visible, meaning the article use type is
            // "0".
            if (llExtraDetail.getVisibility() == View.VISIBLE)
                object.put("articleOther", etExtraDetail.getText().toString());
            // The WeChat number and extra demand are optional and are sent even when empty.
            object.put("wechatNo", etWechatNum.getText().toString());
            object.put("extraDemand", etOther.getText().toString());
            serviceBiz.reqPostApplyService(object, 1);
        }
    }
}
