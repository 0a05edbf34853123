/*
 * Shows the details of one research service: initData requests the record from IndexServiceBiz
 * only when a serviceId extra is present. The NET_RESEARCHSERVICE_DETAIL_SUCCESS event copies the
 * model from that biz object and runs initText. initText labels the status through a TNMPickerBiz
 * dictionary, hides the evaluation and payment sections for statuses 0 to 5 and fills them
 * otherwise, and fills two picture grids, one for the service demand and one for the contract.
 * Tapping a picture in either grid passes that grid's full list to ImageZoomActivity through the
 * static MyApplication.currentDataList.
 */
package com.peltator.goldenglass.activities.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.ImageZoomActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.ServiceDisplayAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.IndexServiceBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.model.ResearchServiceDetailModel;

import java.util.ArrayList;
import java.util.List;

public class ResearchServiceDetailActivity extends MyBaseActivity {
    /**
     * Assigned only by the success event; initText and both grid listeners read it.
     */
    ResearchServiceDetailModel researchServiceDetailModel;
    IndexServiceBiz indexServiceBiz;
    private TextView serviceStateTV;
    private TextView serviceKindTV;
    private TextView serviceNeedTV;
    private TextView contractTV;
    private TextView publishFromTV;
    private GridView gridView_service_need;
    private GridView gridView_contract;
    private LinearLayout evaluateLL;
    private LinearLayout payLL;
    private TextView contractValueTV;
    private TextView evaluateTimeTV;
    private TextView payTV;
    private TextView unpayTV;
    TNMPickerBiz tnmPickerBiz;
    /**
     * Reused for both grids; each grid keeps the adapter it was given, so reassigning this field
     * for the contract grid leaves the demand grid unchanged.
     */
    ServiceDisplayAdapter serviceDisplayAdapter;

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("服务详情");
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_research_service_detail;
    }

    @Override
    protected void initView() {
        serviceStateTV = (TextView) findViewById(R.id.tv_service_state);
        serviceKindTV = (TextView) findViewById(R.id.tv_service_kind);
        serviceNeedTV = (TextView) findViewById(R.id.tv_service_need);
        gridView_service_need = (GridView) findViewById(R.id.gridview_service_need);
        contractTV = (TextView) findViewById(R.id.tv_service_contract);
        gridView_contract = (GridView) findViewById(R.id.gridview_contract);
        evaluateLL = (LinearLayout) findViewById(R.id.ll_evaluate);
        publishFromTV = (TextView) findViewById(R.id.tv_service_from);
        contractValueTV = (TextView) findViewById(R.id.tv_contract_money);
        evaluateTimeTV = (TextView) findViewById(R.id.tv_pvalue_time);
        payLL = (LinearLayout) findViewById(R.id.ll_pay);
        payTV = (TextView) findViewById(R.id.tv_pay_value);
        unpayTV = (TextView) findViewById(R.id.tv_unpay_value);
    }

    @Override
    protected void initData() {
        indexServiceBiz = new IndexServiceBiz(this);
        tnmPickerBiz = new TNMPickerBiz(this);
        // Without a serviceId extra no request is sent from here, and the fields keep their layout
        // text.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("serviceId"))) {
            indexServiceBiz.reqResearchServiceDetail(getIntent().getStringExtra("serviceId"));
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        // Only the detail-success event is handled; anything else is ignored.
        switch (event) {
            case NET_RESEARCHSERVICE_DETAIL_SUCCESS:
                researchServiceDetailModel = indexServiceBiz.researchServiceDetailModel;
                initText();
                break;
        }
    }

    void initText() {
        String status = researchServiceDetailModel.status;
        // The raw status code and the dictionary key kysOrderStates go to getDataValueFromDict,
        // and its result follows the fixed prefix.
        serviceStateTV.setText("服务状态：" + tnmPickerBiz.getDataValueFromDict(researchServiceDetailModel.status, "kysOrderStates"));
        // Statuses 0 to 5 hide the evaluation and payment sections. Any other value, null
        // included, fills them instead; for example, status 6 with protocolPrice 1200 shows "1200
        // 元".
        if ("0".equals(status) || "1".equals(status) || "2".equals(status) || "3".equals(status)
                || "4".equals(status) || "5".equals(status))
        {
            evaluateLL.setVisibility(View.GONE);
            payLL.setVisibility(View.GONE);
        } else {
            publishFromTV.setText(researchServiceDetailModel.periodical);
            // Each amount gets the currency suffix only when non-empty, so a missing amount leaves
            // the view's layout text rather than a bare suffix.
            if (!TextUtils.isEmpty(researchServiceDetailModel.protocolPrice))
                contractValueTV.setText(researchServiceDetailModel.protocolPrice + " 元");
            evaluateTimeTV.setText(researchServiceDetailModel.evaluateTime);
            if (!TextUtils.isEmpty(researchServiceDetailModel.paidAmount))
                payTV.setText(researchServiceDetailModel.paidAmount + " 元");
            if (!TextUtils.isEmpty(researchServiceDetailModel.unpaidAmount))
                unpayTV.setText(researchServiceDetailModel.unpaidAmount + "元");
        }
        serviceKindTV.setText(researchServiceDetailModel.serviceType);
        // A null or empty picture array hides its grid and shows the no-record text; otherwise the
        // grid gets an adapter over that array. The contract pictures below follow the same rule.
        if (researchServiceDetailModel.serviceDemandPics == null || researchServiceDetailModel.serviceDemandPics.length == 0) {
            gridView_service_need.setVisibility(View.GONE);
            serviceNeedTV.setText("暂无记录");
        } else {
            serviceDisplayAdapter = new ServiceDisplayAdapter(this, researchServiceDetailModel.serviceDemandPics);
            gridView_service_need.setAdapter(serviceDisplayAdapter);
        }
        if (researchServiceDetailModel.protocolPics == null || researchServiceDetailModel.protocolPics.length == 0) {
            gridView_contract.setVisibility(View.GONE);
            contractTV.setText("暂无记录");
        } else {
            serviceDisplayAdapter = new ServiceDisplayAdapter(this, researchServiceDetailModel.protocolPics);
            gridView_contract.setAdapter(serviceDisplayAdapter);
        }

        //服务需求图片点击事件
        gridView_service_need.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // On each tap the whole demand-picture list is rebuilt in array order so the
                // viewer can page through it, opening at the tapped position; position 2 of four
                // pictures opens the third.
                List<ImageItem> list = new ArrayList<>();
                for (int i = 0; i < researchServiceDetailModel.serviceDemandPics.length; i++) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.imageId = Integer.toString(position);
                    imageItem.sourcePath = researchServiceDetailModel.serviceDemandPics[i];
                    list.add(imageItem);
                }
                Intent intent = new Intent(ResearchServiceDetailActivity.this, ImageZoomActivity.class);
                // ImageZoomActivity receives the list through this static field rather than the
                // Intent, so it must be set before startActivity.
                MyApplication.currentDataList = list;
                intent.putExtra("current_img_position", position);
                intent.putExtra("isEditAble", false);
                startActivity(intent);
            }
        });

        //合同点击事件
        gridView_contract.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same as the demand grid but over protocolPics, so a tap opens the contract
                // pictures starting at the tapped one.
                List<ImageItem> list = new ArrayList<>();
                for (int i = 0; i < researchServiceDetailModel.protocolPics.length; i++) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.imageId = Integer.toString(position);
                    imageItem.sourcePath = researchServiceDetailModel.protocolPics[i];
                    list.add(imageItem);
                }
                Intent intent = new Intent(ResearchServiceDetailActivity.this, ImageZoomActivity.class);
                MyApplication.currentDataList = list;
                intent.putExtra("current_img_position", position);
                intent.putExtra("isEditAble", false);
                startActivity(intent);
            }
        });
    }
}
