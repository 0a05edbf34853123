/*
 * Lets the user report a post. A radio group picks a reason code, a text box takes a free-text
 * description, and the title bar's right button submits. The reported item and the report kind
 * come from the launching Intent, the request goes through PostBiz, and the screen closes only
 * when the report success event arrives.
 */
package com.peltator.goldenglass.activities.community;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.community.PostBiz;
import com.peltator.goldenglass.event.Event;

/**
 * 举报页
 */
public class ReportPostActivity extends MyBaseActivity {

    /**
     * Report kind exactly as the caller passed it in the reportType extra; it is sent unchanged.
     */
    private String reportType;
    // 被举报id
    private String reportedId;
    private PostBiz postBiz;
    // 举报类型
    private String reasonType = "0";
    private EditText etReason;

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("举报帖子");
        tvRight.setText("提交");
        // Registering here routes the submit button's clicks to onClick, where the report is sent.
        tvRight.setOnClickListener(this);
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_report;
    }

    @Override
    protected void initView() {
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rgroup_report);
        etReason = (EditText) findViewById(R.id.et_reason);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each reason button maps to a code from 0 to 4; an unmatched id leaves the
                // previous code in place.
                switch (checkedId) {
                    case R.id.rbtn_adv:
                        reasonType = "0";
                        break;
                    case R.id.rbtn_av:
                        reasonType = "1";
                        break;
                    case R.id.rbtn_reaction:
                        reasonType = "2";
                        break;
                    case R.id.rbtn_beat:
                        reasonType = "3";
                        break;
                    case R.id.rbtn_other:
                        reasonType = "4";
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Both extras are read as strings; if the caller omits one, the field stays null here.
        reportType = getIntent().getStringExtra("reportType");
        reportedId = getIntent().getStringExtra("reportedId");
        postBiz = new PostBiz(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_right:
                // The reason text is not checked, so an empty description is submitted as well.
                String reason = etReason.getText().toString();
                postBiz.reqPostReport(reportType, reasonType, reason, reportedId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_COMMUNITY_REPORT_SUCCESS:
                // The screen closes only after the report success event is received.
                finish();
                break;
            default:
                break;
        }
    }
}
