/*
 * Shows one follow-up record that is passed in whole as the Serializable "pageData" extra, so no
 * network request is made. initView sets up a horizontal image strip. initData reads the model,
 * and renderData writes its fields, turning codes into text through TNMPickerBiz lookups. The
 * image and remark sections are hidden when they have nothing to show.
 */
package com.peltator.goldenglass.activities.share;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.VisitDetailRecyclerAdapter;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.model.CmlAccessListModel;
import com.peltator.goldenglass.view.manager.FullyLinearLayoutManager;

public class VisitDetailActivity extends MyBaseActivity {
    private TextView tvVisitTime;
    private TextView tvVisitContent;
    private TextView tvRemindFrequency;
    private LinearLayout llVisitImg;
    private RecyclerView ivRecyclerView;
    private VisitDetailRecyclerAdapter recyclerAdapter;
    private TextView tvVisitResult;
    private LinearLayout llRemark;
    private TextView tvRemark;
    private TNMPickerBiz tnmPickerBiz;

    @Override
    protected int getRootView() {
        return R.layout.activity_visit_detail;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("随访详情");
    }

    @Override
    protected void initView() {
        tvVisitTime = (TextView) findViewById(R.id.tv_visit_time);
        tvVisitContent = (TextView) findViewById(R.id.tv_visit_content);
        tvRemindFrequency = (TextView) findViewById(R.id.tv_remind_frequency);
        llVisitImg = (LinearLayout) findViewById(R.id.ll_visit_img);
        ivRecyclerView = (RecyclerView) findViewById(R.id.iv_recycler_view);
        tvVisitResult = (TextView) findViewById(R.id.tv_visit_result);
        llRemark = (LinearLayout) findViewById(R.id.ll_remark);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
        // Lays out the visit images in a single horizontal row inside the image section.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ivRecyclerView.setLayoutManager(linearLayoutManager);
        recyclerAdapter = new VisitDetailRecyclerAdapter(this, null);
        ivRecyclerView.setAdapter(recyclerAdapter);
    }

    @Override
    protected void initData() {
        // tnmPickerBiz must exist before renderData, which uses it to look up the status text.
        tnmPickerBiz = new TNMPickerBiz(this);
        CmlAccessListModel accessListModel = (CmlAccessListModel) getIntent().getSerializableExtra("pageData");
        renderData(accessListModel);
    }

    private void renderData(CmlAccessListModel accessListModel) {
        tvVisitTime.setText("随访时间：" + accessListModel.accessDate);
        StringBuilder sb = new StringBuilder();
        // Joins the visit types with "、", and appends "，" plus accessContent only after the last
        // type and only when that content is non-empty. Types [a, b] with content "x" give
        // "A、B，x". An empty type list gives an empty string, and the content is then not shown at
        // all.
        for (int i = 0; i < accessListModel.accessType.size(); i++) {
            if (i != (accessListModel.accessType.size() - 1)) {
                sb.append(TNMPickerBiz.getVisitTypeValue(accessListModel.accessType.get(i)));
                sb.append("、");
            } else {
                sb.append(TNMPickerBiz.getVisitTypeValue(accessListModel.accessType.get(i)));
                if (!TextUtils.isEmpty(accessListModel.accessContent)) {
                    sb.append("，");
                    sb.append(accessListModel.accessContent);
                }
            }
        }
        tvVisitContent.setText(sb.toString());
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("提醒患者频次：");
        // The frequencies use the same join but have no trailing content, so an empty list leaves
        // only the label.
        for (int i = 0; i < accessListModel.remindFrequency.size(); i++) {
            if (i != (accessListModel.remindFrequency.size() - 1)) {
                stringBuilder.append(TNMPickerBiz.getVisitFrequencyValue(accessListModel.remindFrequency.get(i)));
                stringBuilder.append("、");
            } else {
                stringBuilder.append(TNMPickerBiz.getVisitFrequencyValue(accessListModel.remindFrequency.get(i)));
            }
        }
        tvRemindFrequency.setText(stringBuilder.toString());
        // When images is null or empty the section is hidden, and the adapter keeps the empty data
        // it was created with.
        if (accessListModel.images == null || accessListModel.images.size() == 0) {
            llVisitImg.setVisibility(View.GONE);
        } else {
            llVisitImg.setVisibility(View.VISIBLE);
            recyclerAdapter.setData(accessListModel.images);
        }
        // status holds a code that is mapped to text through the "access_status" dictionary.
        tvVisitResult.setText("随访结果：" + tnmPickerBiz.getDataValueFromDict(accessListModel.status,"access_status"));
        if (TextUtils.isEmpty(accessListModel.remarks)) {
            llRemark.setVisibility(View.GONE);
        } else {
            llRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(accessListModel.remarks);
        }
    }

    /**
     * The whole model travels in the intent, which is why the detail screen can render without
     * fetching anything.
     */
    public static void actionStart(Context context, CmlAccessListModel accessListModel) {
        Intent intent = new Intent(context, VisitDetailActivity.class);
        intent.putExtra("pageData", accessListModel);
        context.startActivity(intent);
    }
}
