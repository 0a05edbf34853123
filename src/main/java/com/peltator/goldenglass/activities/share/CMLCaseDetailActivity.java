/*
 * Shows one patient's profile and case list. initView reads the "patientId" extra and wires the
 * views, and initData asks CMLBiz to fetch the detail. When the success event arrives on the main
 * thread, the model left in cmlBiz.patientDetailModel is written into the text views and the list.
 * Tapping a case opens an in-app web page whose URL is a fixed prefix followed by that case's
 * caseNo.
 */
package com.peltator.goldenglass.activities.share;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.my.CommonH5PageActivity;
import com.peltator.goldenglass.adapter.CMLDetailAdapter;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.CMLBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.CmlPatientDetailModel;
import com.peltator.goldenglass.utils.ConfigUtil;

public class CMLCaseDetailActivity extends MyBaseActivity {
    private String patientId;
    private TextView mCmlDetailName;
    private TextView mCmlDetailSex;
    private TextView mCmlDetailCardNo;
    private TextView mCmlDetailHospitalNo;
    private TextView mCmlDetailPhone;
    private ListView mCmlDetailListView;
    private CMLDetailAdapter cmlDetailAdapter;
    private CMLBiz cmlBiz;
    private LinearLayout noDataLl;
    private TNMPickerBiz tnmPickerBiz;
    @Override
    protected int getRootView() {
        return R.layout.activity_cml_case_detail;
    }

    @Override
    protected void initView() {
        tvTitle.setText("患者详情");
        // getStringExtra gives null when the launching intent lacks the extra, and that null is
        // passed unchanged to reqGetPatientDetail in initData.
        patientId = getIntent().getStringExtra("patientId");
        mCmlDetailName = (TextView) findViewById(R.id.cml_detail_name);
        mCmlDetailSex = (TextView) findViewById(R.id.cml_detail_sex);
        mCmlDetailCardNo = (TextView) findViewById(R.id.cml_detail_card_no);
        mCmlDetailHospitalNo = (TextView) findViewById(R.id.cml_detail_hospital_no);
        mCmlDetailPhone = (TextView) findViewById(R.id.cml_detail_phone);
        mCmlDetailListView = (ListView) findViewById(R.id.cml_detail_list_view);
        noDataLl = (LinearLayout) findViewById(R.id.cml_detail_no_data);
        cmlBiz = new CMLBiz(this);
        tnmPickerBiz = new TNMPickerBiz(this);
        mCmlDetailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // cmlDetailAdapter is only created in setDataToView, so this relies on the list
                // having been filled first. The position maps straight to the item because this
                // plain ListView has no header rows added here.
                CmlPatientDetailModel.CaseList item = cmlDetailAdapter.getItem(position);
                String caseNo = item.caseNo;
                // The URL is plain concatenation: a caseNo of "123" yields NET_CML_CASE_DETAIL
                // immediately followed by "123", with no separator or encoding added.
                String url = ConfigUtil.NET_CML_CASE_DETAIL+caseNo;
                CommonH5PageActivity.actionStart(CMLCaseDetailActivity.this,"案例详情",url,true);
            }
        });
    }

    @Override
    protected void initData() {
        // The request does not return the result here; it is delivered later as an Event to
        // onEventMainThread.
        cmlBiz.reqGetPatientDetail(patientId);
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_GET_CML_PATIENT_DETAIL_SUCCESS:
                // The result is read from a field on cmlBiz, not from the event, so it reflects
                // whatever that CMLBiz instance last stored.
                CmlPatientDetailModel patientDetailModel = cmlBiz.patientDetailModel;
                if (patientDetailModel != null) {
                    setDataToView(patientDetailModel);
                }
                break;
        }
    }

    private void setDataToView(CmlPatientDetailModel patientDetailModel) {
        mCmlDetailName.setText("患者姓名："+patientDetailModel.name);
        // sex holds a code that is turned into display text through the "sex" dictionary.
        mCmlDetailSex.setText("患者性别："+tnmPickerBiz.getDataValueFromDict(patientDetailModel.sex,"sex"));
        mCmlDetailCardNo.setText("诊疗卡号："+patientDetailModel.diagnoseCard);
        mCmlDetailHospitalNo.setText("住 院 号 ："+patientDetailModel.admissionNo);
        mCmlDetailPhone.setText("手 机 号 ："+patientDetailModel.phone);
        // Only a null caseList shows the no-data view. An empty but non-null list hides it and
        // installs an adapter with no rows.
        if (patientDetailModel.caseList != null) {
            noDataLl.setVisibility(View.GONE);
            cmlDetailAdapter = new CMLDetailAdapter(this,patientDetailModel.caseList);
            mCmlDetailListView.setAdapter(cmlDetailAdapter);
        } else {
            noDataLl.setVisibility(View.VISIBLE);
        }
    }
}
