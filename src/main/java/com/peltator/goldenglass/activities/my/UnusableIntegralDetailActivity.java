/*
 * Shows a user's frozen point totals, which the caller passes in as int extras. onCreate sets the
 * layout, binds the views and the back button, and then writes the values.
 */
package com.peltator.goldenglass.activities.my;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.R;

/**
 * 不可用积分详情页
 */

public class UnusableIntegralDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView geneBlockedScore;//基因积分
    private TextView blockedScore;//其他积分
    private TextView activityBlockedPoints;//活动积分
    private TextView referralBlocked;//推荐积分
    private TextView targetingDrugBlocked;//靶向积分
    private LinearLayout mLeftLayout;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unusable_integral);
        initView();
        // initData must follow initView, because it writes into the text views that initView looks
        // up.
        initData();
    }

    private void initData() {
        // Missing extras default to 0, so absent categories display "0". This value goes into the
        // view whose id is articleBlockedPoints.
        int articlePoints = getIntent().getIntExtra("activityBlockedPoints", 0);
        int geneScore = getIntent().getIntExtra("geneBlockedScore", 0);
        int score = getIntent().getIntExtra("blockedScore", 0);
        geneBlockedScore.setText(geneScore+"");
        blockedScore.setText(score+"");
        activityBlockedPoints.setText(articlePoints+"");
    }

    private void initView() {
        geneBlockedScore = (TextView) findViewById(R.id.geneBlockedScore);
        blockedScore = (TextView) findViewById(R.id.blockedScore);
        activityBlockedPoints = (TextView) findViewById(R.id.articleBlockedPoints);
        referralBlocked = (TextView) findViewById(R.id.referralBlockedScore);
        targetingDrugBlocked = (TextView) findViewById(R.id.targetingDrugBlockedScore);

        mLeftLayout = (LinearLayout) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        mLeftLayout.setOnClickListener(this);
        tvTitle.setText("冻结积分详情");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:finish();
                break;
            default:break;
        }
    }
}
