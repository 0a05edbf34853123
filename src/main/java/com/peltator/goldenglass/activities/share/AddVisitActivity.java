/*
 * Form for adding or editing a patient's follow-up visit, with a visit date, one or more visit
 * types, one or more reminder frequencies and a remark, posted through CMLBiz. The extras pageType
 * (1 add, 2 edit) and pageData are read in initTitle. initData then builds the two grid adapters
 * from dictionary entries kept in shared preferences and selects every reminder frequency by
 * default. In edit mode it then replaces those choices with the saved record's. Saving validates
 * the form before posting, and the screen closes only when a NET_POST_CML_ACCESS_SUCCESS event
 * arrives.
 */
package com.peltator.goldenglass.activities.share;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.IllCmlGridViewAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.CMLBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.CmlAccessListModel;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.model.dict.Root;
import com.peltator.goldenglass.model.dict.SingleDict;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.TimeUtils;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.CustomerDatePickerDialog;
import com.peltator.goldenglass.view.MyGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddVisitActivity extends MyBaseActivity implements AdapterView.OnItemClickListener {
    /**
     * 提醒频次
     */
    private MyGridView gvRemindFrequency;
    /**
     * 随访时间
     */
    private TextView tvVisitTime;
    /**
     * 随访类型
     */
    private MyGridView gvVisitContent;
    private EditText etRemark;

    private CustomerDatePickerDialog mYTDPickerDialog;
    private IllCmlGridViewAdapter accessTypeAdapter;
    private IllCmlGridViewAdapter remindFrequencyAdapter;
    /**
     * 1 for add and 2 for edit, defaulting to 1 when the extra is absent; pageData must be present
     * in both modes, because commitData reads its patientId.
     */
    private int pageType;
    private CmlAccessListModel pageData;
    private CMLBiz cmlBiz;

    @Override
    protected int getRootView() {
        return R.layout.activity_add_visit;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        pageType = getIntent().getIntExtra("pageType", 1);
        pageData = (CmlAccessListModel) getIntent().getSerializableExtra("pageData");
        if (pageType == 1) {
            tvTitle.setText("添加随访");
        } else if (pageType == 2) {
            tvTitle.setText("编辑随访");
        }
        // The title bar's right button acts as Save, and its clicks reach onClick as btn_right.
        tvRight.setText("保存");
    }

    @Override
    protected void initView() {
        tvVisitTime = (TextView) findViewById(R.id.tv_visit_time);
        gvVisitContent = (MyGridView) findViewById(R.id.gv_visit_content);
        etRemark = (EditText) findViewById(R.id.et_remark);
        gvRemindFrequency = (MyGridView) findViewById(R.id.gv_remind_frequency);
        tvVisitTime.setOnClickListener(this);

        gvVisitContent.setOnItemClickListener(this);
        gvRemindFrequency.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        cmlBiz =new CMLBiz(this);
        // Either list can be null when the dictionary has no matching type or fails to parse;
        // setDataChosenTrue skips a null list.
        List<Item> accessTypeList = getMyGridViewListDataFromDict("access_type");
        List<Item> remindFrequencyList = getMyGridViewListDataFromDict("remind_frequency");
        // Every reminder frequency starts selected; in edit mode renderData then replaces these
        // flags with the saved ones.
        setDataChosenTrue(remindFrequencyList);

        accessTypeAdapter = new IllCmlGridViewAdapter(accessTypeList, this);
        remindFrequencyAdapter = new IllCmlGridViewAdapter(remindFrequencyList, this);

        gvVisitContent.setAdapter(accessTypeAdapter);
        gvRemindFrequency.setAdapter(remindFrequencyAdapter);
        // renderData has to run after the adapters exist, because it edits their lists in place.
        if (pageType == 2) {
            renderData();
        }
    }

    /**
     * Activity跳转封装
     *
     * @param type 1添加，2编辑
     * @param data 数据实体
     */
    public static void actionStart(Context context, int type, CmlAccessListModel data) {
        // Callers pass a record in both modes: edit uses its id, and add still needs its
        // patientId.
        Intent intent = new Intent(context, AddVisitActivity.class);
        intent.putExtra("pageType", type);
        intent.putExtra("pageData", data);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_visit_time:
                selectDate();
                break;
            case R.id.btn_right:
                commitData();
                break;
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            // Finishing waits for the post to succeed, so a request that doesn't succeed leaves
            // the form open with its input.
            case NET_POST_CML_ACCESS_SUCCESS:
                finish();
                break;
        }
    }

    private void commitData(){
        // Checks run in order and stop at the first failure, showing one toast: first the date,
        // then at least one visit type, then at least one reminder frequency.
        if(TextUtils.isEmpty(tvVisitTime.getText().toString())){
            UIUtils.showToast("请选择随访时间");
        } else if(!accessTypeAdapter.isAtLeaseCheckedOne()){
            UIUtils.showToast("请至少选择一个随访类型");
        } else if(!remindFrequencyAdapter.isAtLeaseCheckedOne()){
            UIUtils.showToast("请至少选择一个提醒患者频次");
        } else {
            CmlAccessListModel data = new CmlAccessListModel();
            // Only edit mode copies the existing id; in add mode the record is sent without one.
            if(pageType==2){
                data.id = pageData.id;
            }
            data.patientId = pageData.patientId;
            // The date is sent as the shown text, which selectDate writes as year/MM/dd.
            data.accessDate = tvVisitTime.getText().toString().trim();
            data.accessType = accessTypeAdapter.getChosenValueList();
            data.remindFrequency = remindFrequencyAdapter.getChosenValueList();
            data.accessContent = etRemark.getText().toString().trim();
            cmlBiz.reqPostCmlAccess(data);
        }
    }

    private void setDataChosenTrue(List<Item> remindFrequencyList) {
        if(remindFrequencyList!=null){
            for (int i=0; i<remindFrequencyList.size(); i++) {
                remindFrequencyList.get(i).setChosen(true);
            }
        }
    }

    private void renderData() {
        tvVisitTime.setText(pageData.accessDate);
        // A visit type is chosen exactly when its value appears in the saved accessType, so the
        // default flags are overwritten either way; reminder frequencies follow the same rule
        // below.
        for(int i=0;i<accessTypeAdapter.getList().size();i++){
            Item item = accessTypeAdapter.getList().get(i);
            if(pageData.accessType.contains(item.getValue())){
                item.setChosen(true);
            } else {
                item.setChosen(false);
            }
        }
        for(int i=0;i<remindFrequencyAdapter.getList().size();i++){
            Item item = remindFrequencyAdapter.getList().get(i);
            if(pageData.remindFrequency.contains(item.getValue())){
                item.setChosen(true);
            } else {
                item.setChosen(false);
            }
        }
        // The flags were changed on the adapters' own lists, so the grids must be told to redraw.
        accessTypeAdapter.notifyDataSetChanged();
        remindFrequencyAdapter.notifyDataSetChanged();
        etRemark.setText(pageData.accessContent);
    }

    /**
     * Reads the whole dictionary JSON from the shared setting Dict_root and copies the items of
     * the single dictionary whose type matches. Returns null when nothing matches. Each match
     * starts a new list, so when several entries share the type the last one wins. Parse or lookup
     * errors are caught and printed, and the method returns whatever list existed when the error
     * occurred.
     */
    public List<Item> getMyGridViewListDataFromDict(String type) {
        List<Item> itemList = null;
        String jsonString = SPUtil.getSharedSettingMode(MyApplication.getContext(),
                "Dict_root", "");
        try {
            Root tObject = JSONObject.parseObject(jsonString, Root.class);
            List<SingleDict> singleDictList = tObject.getInfo().getSingleDict();
            if (singleDictList != null) {
                for (int i = 0; i < singleDictList.size(); i++) {
                    if (singleDictList.get(i).getType().equals(type)) {
                        itemList = new ArrayList<>();
                        List<Item> list = singleDictList.get(i).getItems();
                        if (list != null) {
                            itemList.addAll(list);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemList;
    }

    /**
     * 选择时间
     */
    private void selectDate() {
        // The dialog opens on today's date.
        Calendar calendar = Calendar.getInstance();
        mYTDPickerDialog = new CustomerDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months are zero-based, hence the +1. A date is accepted only when
                // compareWithCurrentDate returns 0 or more; otherwise a toast appears and the
                // field keeps its old text.
                if (TimeUtils.compareWithCurrentDate(year, monthOfYear + 1,
                        dayOfMonth) >= 0) {
                    // Month and day are zero-padded to two digits; for example, month index 2 and
                    // day 5 become 03 and 05.
                    String mMonth = "" + (monthOfYear + 1);
                    String mDay = "" + dayOfMonth;
                    if (monthOfYear + 1 < 10) {
                        mMonth = "0" + mMonth;
                    }
                    if (dayOfMonth < 10) {
                        mDay = "0" + mDay;
                    }
                    tvVisitTime.setText(year + "/" + mMonth + "/" + mDay);
                } else {
                    UIUtils.showToast("随访时间需大于等于今天");
                }
                // The dialog is dismissed whether or not the date was accepted.
                mYTDPickerDialog.dismiss();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), false);
        mYTDPickerDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Both grids share this listener and are told apart by view id; the tapped position goes
        // to that grid's adapter through changeState.
        switch (adapterView.getId()){
            case R.id.gv_visit_content:
                accessTypeAdapter.changeState(position);
                break;
            case R.id.gv_remind_frequency:
                remindFrequencyAdapter.changeState(position);
                break;
        }
    }
}
