package com.peltator.goldenglass.activities.dcw;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.biz.CaseDetailBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.model.CaseListItem;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.utils.UIUtils;
import java.util.ArrayList;
import java.util.List;

public class CaseDetailActivity extends Activity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener {

    private TextView ill_case_idm_admission_time;
    private EditText ill_case_idm_patient_shotname;
    private TextView ill_case_title_name;
    private int mCaseType;
    private CaseListItem caseListItem;
    private CaseDetailBiz caseBiz;
    private Boolean hasBenciZhengDuan = false;
    private boolean isCommonCase = true;

    List<Item> tList = new ArrayList<Item>();
    List<Item> nList = new ArrayList<Item>();
    List<Item> mList = new ArrayList<Item>();

    private void getDcwName() {
        //标题名规则：疾病名称-入院时间-患者姓名简写
        String diseaseName = "";
        // Looks in the first disease page first and uses the field held by caseBiz only when that
        // view is not found there.
        TextView v1 = (TextView) caseBiz.getmDiseaseFirstPager().findViewById(R.id.case_edit_disease_jibingmingcheng);
        if (v1 != null) {
            diseaseName = v1.getText().toString();
        } else {
            diseaseName = caseBiz.getCase_edit_disease_jibingmingcheng().getText().toString();
        }

        String ill_case_idm_admission_time = this.ill_case_idm_admission_time.getText().toString();
        String ill_case_idm_patient_shotname = this.ill_case_idm_patient_shotname.getText().toString().toUpperCase();

        // Only common cases need a disease name. Other cases may leave it empty and still get a
        // title.
        if (isCommonCase && (TextUtils.isEmpty(diseaseName) || TextUtils.isEmpty(ill_case_idm_admission_time) || TextUtils.isEmpty(ill_case_idm_patient_shotname))) {
            UIUtils.showToast("疾病名称、入院时间、患者姓名简写不能为空~");
            return;
        }
        if (TextUtils.isEmpty(ill_case_idm_admission_time) || TextUtils.isEmpty(ill_case_idm_patient_shotname)) {
            UIUtils.showToast("入院时间、患者姓名简写不能为空~");
            return;
        }
        //1982-2-1
        String[] adm_time = ill_case_idm_admission_time.split("-");
        // The time must split on "-" into at least three parts, or this indexing throws. For
        // example, "1982-2-1" gives month "2" and day "1", which are padded to "02" and "01".
        String month = adm_time[1];
        String day = adm_time[2];
        if (month.length() == 1) {
            month = "0" + month;
        }
        if (day.length() == 1) {
            day = "0" + day;
        }

        // With an empty disease name the prefix and its dash are dropped. For example, "1982-2-1"
        // with "zs" gives "19820201-ZS".
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(diseaseName)) {
            sb.append(adm_time[0]).append(month).append(day).append("-").append(ill_case_idm_patient_shotname);
        } else {
            sb.append(diseaseName).append("-").append(adm_time[0]).append(month).append(day).append("-").append(ill_case_idm_patient_shotname);
        }
        ill_case_title_name.setText(sb.toString());
    }

    public void setHasBenciZhengDuan(boolean b) {
        this.hasBenciZhengDuan = b;
    }

    /**
     * Returns null when the view is null or its tag is neither a String nor a TagModel.
     */
    private TagModel getTag(View view) {
        TagModel tagModel = null;
        if (view != null && view.getTag() instanceof String) {
            tagModel = TagModel.getTagFromString((String) view.getTag());
        } else if (view != null && view.getTag() instanceof TagModel) {
            tagModel = (TagModel) view.getTag();
        }
        return tagModel;
    }

    private void setFuFanYingUnable(Bundle bundle) {
        // Status 2 or 4 writes 1 to "setunable". Any other status writes 0.
        if (caseListItem.getStatus() == 2 || caseListItem.getStatus() == 4) {
            bundle.putInt("setunable", 1);
        } else {
            bundle.putInt("setunable", 0);
        }
        // Case type 8 always writes 0, overriding the status check above.
        if (mCaseType == 8) {
            bundle.putInt("setunable", 0);
        }
    }

    private TNMPickerBiz tnmPickerBiz;

    private void initProvinceDatas() {
        // Clearing first keeps repeated loads from appending the same dictionary entries twice.
        tList.clear();
        nList.clear();
        mList.clear();

        tnmPickerBiz.getDataFromDict(tList, "cancer_t_stages");
        tnmPickerBiz.getDataFromDict(nList, "cancer_n_stages");
        tnmPickerBiz.getDataFromDict(mList, "cancer_m_stages");

    }


}
