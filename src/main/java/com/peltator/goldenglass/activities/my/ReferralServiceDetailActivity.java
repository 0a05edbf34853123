/*
 * Shows the details of one referral service: initData asks IndexServiceBiz for the record by
 * service id or by order id. When the NET_REFERRALSERVICE_DETAIL_SUCCESS event arrives, the
 * handler copies the model out of that biz object and initText fills the views bound in initView.
 * Status and service-item codes become fixed labels here, while city, hospital and department text
 * come from BaseTools, CaseDetailBiz and TNMPickerBiz. Tapping a picture hands the whole picture
 * list to ImageZoomActivity through the static MyApplication.currentDataList, and tapping the
 * failure row opens a dialog with the audit remark.
 */
package com.peltator.goldenglass.activities.my;

import android.content.Intent;
import android.graphics.Color;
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
import com.peltator.goldenglass.biz.CaseDetailBiz;
import com.peltator.goldenglass.biz.IndexServiceBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.model.ReferralServiceDetailModel;
import com.peltator.goldenglass.utils.BaseTools;
import com.peltator.goldenglass.view.MyDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ReferralServiceDetailActivity extends MyBaseActivity {
    /**
     * Set only by the success event; initText and both click listeners read it, and the listeners
     * are attached inside initText, so none of them runs before that event.
     */
    private ReferralServiceDetailModel referralServiceDetailModel;
    IndexServiceBiz indexServiceBiz;
    private TextView service_stateTV;
    private TextView service_projectTV;
    private TextView service_patnameTV;
    private TextView service_patphoneTV;
    private TextView service_timeTV;
    private TextView service_cityTV;
    private TextView service_hospitalTV;
    private TextView service_officeTV;
    private TextView service_docTV;
    private GridView gridView;
    private LinearLayout ll_failure;
    private CaseDetailBiz caseDetailBiz;
    private TNMPickerBiz tnmPickerBiz;

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("服务详情");
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_referral_service_detail;
    }

    @Override
    protected void initView() {
        service_stateTV = (TextView) findViewById(R.id.tv_service_state);
        service_projectTV = (TextView) findViewById(R.id.tv_service_project);
        service_patnameTV = (TextView) findViewById(R.id.tv_service_patname);
        service_patphoneTV = (TextView) findViewById(R.id.tv_service_patphone);
        service_timeTV = (TextView) findViewById(R.id.tv_service_time);
        service_cityTV = (TextView) findViewById(R.id.tv_service_city);
        service_hospitalTV = (TextView) findViewById(R.id.tv_service_hospital);
        service_officeTV = (TextView) findViewById(R.id.tv_service_office);
        service_docTV = (TextView) findViewById(R.id.tv_service_docname);
        ll_failure = (LinearLayout) findViewById(R.id.ll_failure);
        gridView = (GridView) findViewById(R.id.gridview);
    }

    @Override
    protected void initData() {
        indexServiceBiz = new IndexServiceBiz(this);
        caseDetailBiz = new CaseDetailBiz(this);
        tnmPickerBiz = new TNMPickerBiz(this);
        // A non-empty serviceId wins and is sent with request type 0; otherwise the orderId extra
        // is sent with type 1, so a screen opened from an order needs no serviceId extra.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("serviceId"))) {
            indexServiceBiz.reqReferralServiceDetail(getIntent().getStringExtra("serviceId"), 0);
        } else {
            indexServiceBiz.reqReferralServiceDetail(getIntent().getStringExtra("orderId"), 1);
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        // Only the detail-success event is handled; any other event leaves the screen unchanged.
        switch (event) {
            case NET_REFERRALSERVICE_DETAIL_SUCCESS:
                // The parsed response is kept on the biz object, so the model is read from there
                // rather than from the event.
                referralServiceDetailModel = indexServiceBiz.referralServiceDetailModel;
                initText();
                break;
        }
    }

    /**
     * Needs referralServiceDetailModel and every view to be set. Status codes: 1 awaiting return
     * visit, 2 and 6 cancelled (grey text, failure row shown), 3 awaiting tracking, 4 tracking, 5
     * completed; any other value, null included, shows unknown.
     */
    void initText() {
        if (TextUtils.equals(referralServiceDetailModel.status, "1")) {
            service_stateTV.setText("服务状态：待回访");
        } else if (TextUtils.equals(referralServiceDetailModel.status, "2")) {
            service_stateTV.setText("服务状态：已取消");
            ll_failure.setVisibility(View.VISIBLE);
            service_stateTV.setTextColor(Color.parseColor("#777777"));
        } else if (TextUtils.equals(referralServiceDetailModel.status, "3")) {
            service_stateTV.setText("服务状态：待跟踪");
        } else if (TextUtils.equals(referralServiceDetailModel.status, "4")) {
            service_stateTV.setText("服务状态：跟踪中");
        } else if (TextUtils.equals(referralServiceDetailModel.status, "5")) {
            service_stateTV.setText("服务状态：已完成");
        } else if (TextUtils.equals(referralServiceDetailModel.status, "6")) {
            service_stateTV.setText("服务状态：已取消");
            ll_failure.setVisibility(View.VISIBLE);
            service_stateTV.setTextColor(Color.parseColor("#777777"));
        } else {
            service_stateTV.setText("服务状态：未知");
        }
        // Service-item codes 1 to 5 map to fixed project names; any other value, null included,
        // shows the catch-all label.
        if (TextUtils.equals(referralServiceDetailModel.serviceItem, "1")) {
            service_projectTV.setText("一站式就医服务");
        } else if (TextUtils.equals(referralServiceDetailModel.serviceItem, "2")) {
            service_projectTV.setText("住院/手术协助服务");
        } else if (TextUtils.equals(referralServiceDetailModel.serviceItem, "3")) {
            service_projectTV.setText("代办服务");
        } else if (TextUtils.equals(referralServiceDetailModel.serviceItem, "4")) {
            service_projectTV.setText("检查服务");
        } else if (TextUtils.equals(referralServiceDetailModel.serviceItem, "5")) {
            service_projectTV.setText("代取代办服务");
        } else {
            service_projectTV.setText("其他");
        }
        service_patnameTV.setText(referralServiceDetailModel.patientName);
        service_patphoneTV.setText(referralServiceDetailModel.patientPhone);
        service_timeTV.setText(referralServiceDetailModel.visitTime);
        // Area and hospital are stored as codes: BaseTools writes the resolved area into the city
        // view, and the hospital view is handed to CaseDetailBiz, which sets its text itself
        // instead of returning it.
        BaseTools.setAddress(getApplication(),referralServiceDetailModel.area, service_cityTV);
        caseDetailBiz.reqGetNameFromId(service_hospitalTV, "hospital", referralServiceDetailModel.visitHospital);
        // The department code is looked up in the base_dept dictionary through TNMPickerBiz.
        service_officeTV.setText(tnmPickerBiz.getDataValueFromDict(referralServiceDetailModel.visitDept, "base_dept"));
        service_docTV.setText(referralServiceDetailModel.visitDoctor);
        ServiceDisplayAdapter adapter = new ServiceDisplayAdapter(this, referralServiceDetailModel.dcwPic);
        gridView.setAdapter(adapter);

        // The listener is attached for every status, but this method makes the row visible only
        // for statuses 2 and 6; the dialog shows auditIdea.
        ll_failure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialogUtils dialog = new MyDialogUtils(ReferralServiceDetailActivity.this);
                dialog.showCheckDialog(8, R.string.dialog_cancel_tip, referralServiceDetailModel.auditIdea, null, null, null, null, false, -1, R.drawable.icon_full);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rebuilds the full picture list on each tap so the zoom screen can page through
                // every picture: with three paths and a tap on position 1, the list holds three
                // items in array order and the viewer opens at index 1.
                List<ImageItem> list = new ArrayList<>();
                for (int i = 0; i < referralServiceDetailModel.dcwPic.length; i++) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.imageId = Integer.toString(position);
                    imageItem.sourcePath = referralServiceDetailModel.dcwPic[i];
                    list.add(imageItem);
                }
                Intent intent = new Intent(ReferralServiceDetailActivity.this, ImageZoomActivity.class);
                // The list travels through a static field, not the Intent, so it must be assigned
                // before startActivity is called.
                MyApplication.currentDataList = list;
                intent.putExtra("current_img_position", position);
                intent.putExtra("isEditAble", false);
                startActivity(intent);
            }
        });
    }
}
