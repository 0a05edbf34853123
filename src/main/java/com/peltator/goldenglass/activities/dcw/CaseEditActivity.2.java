package com.peltator.goldenglass.activities.dcw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.picker.MyPickerRelativeActivity2;
import com.peltator.goldenglass.activities.picker.PickerRelativeActivity2;
import com.peltator.goldenglass.adapter.IllCaseGridViewAdapter;
import com.peltator.goldenglass.adapter.ImagePublishAdapter;
import com.peltator.goldenglass.biz.RegisterBiz;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.model.dict.CascadeDict;
import com.peltator.goldenglass.model.dict.SingleDict;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.ContainsEmojiEditText;
import com.peltator.goldenglass.view.ExpandableLayout;
import com.peltator.goldenglass.view.ExpandableLayout2;
import com.peltator.goldenglass.view.HorizontalListView;
import com.peltator.goldenglass.view.MyGridView;
import java.util.ArrayList;
import java.util.List;

/**
 * Form screen for entering a new case: patient, hospital, diagnosis and history details, plus six
 * categories of attached images. It listens for clicks, global layout changes and image list item
 * clicks.
 */
public class CaseEditActivity extends Activity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener,
        AdapterView.OnItemClickListener {

    /**
     * title
     */
    private LinearLayout btnBack;
    private TextView tvTitle;
    private TextView btnRight;

    private View view_toast;

    private LinearLayout case_edit_layout;
    /**
     * 布局
     */
    private ExpandableLayout case_edit_maindoctor_message;
    private ExpandableLayout case_edit_original_record;
    private HorizontalListView hLvOriginalRecord;

    private HorizontalListView hLvYiZhu;
    private HorizontalListView hLvYingXiang;
    private HorizontalListView hLvJingXiang;
    private HorizontalListView hLvXueYe;
    private HorizontalListView hLvZhongLiu;
    private ImagePublishAdapter imageOriginalRecordAdapter;
    private ImagePublishAdapter imageYiZhuAdapter;
    private ImagePublishAdapter imageYingXiangAdapter;
    private ImagePublishAdapter imageJingXiangAdapter;
    private ImagePublishAdapter imageXueYeAdapter;
    private ImagePublishAdapter imageZhongLiuAdapter;
    private List<ImageItem> mOriginalRecordList;
    private List<ImageItem> mYiZhuList;
    private List<ImageItem> mYingXiangList;
    private List<ImageItem> mJingXiangList;
    private List<ImageItem> mXueYeList;
    private List<ImageItem> mZhongLiuList;

    private LinearLayout case_edit_layout_fenzijiance;
    private LinearLayout case_edit_layout_tigejiance;
    private LinearLayout case_edit_layout_jingxiangjiance;
    private LinearLayout case_edit_layout_xueyejiancha;
    private LinearLayout case_edit_layout_tumor_marker;
    private LinearLayout case_edit_layout_waikezhiliao;
    private LinearLayout case_edit_layout_bencizhenduan;
    private LinearLayout case_edit_layout_yingxiangjiancha;
    private LinearLayout case_edit_layout_neifenmizhiliao;
    private LinearLayout case_edit_layout_mianyizhiliao;
    private LinearLayout case_edit_layout_fangliao;
    private LinearLayout case_edit_layout_baxiangzhiliao;
    private LinearLayout case_edit_layout_hualiao;

    private RelativeLayout case_edit_footer_left;
    private RelativeLayout case_edit_footer_center;
    private RelativeLayout case_edit_footer_right;

    /**
     * 基本信息
     */
    private ExpandableLayout case_edit_doctor_advice;
    private ExpandableLayout case_edit_yingxiang;
    private ExpandableLayout case_edit_jingxiang;
    private ExpandableLayout case_edit_xueye;
    private ExpandableLayout case_edit_zhongliu;
    private ExpandableLayout case_edit_sicker_infornatio;
    private ExpandableLayout2 case_edit_ill_disease;
    private ExpandableLayout2 case_edit_ill_history;
    private EditText ill_case_idm_case_number;  //病历号

    //住院号
    private EditText ill_case_idm_admission_number;
    private ImageView ill_case_right;
    //GridView
    private MyGridView case_gridview_first;
    private MyGridView case_gridview_now;
    //患者信息
    private TextView ill_case_maindoctor_hospital_name_et;
    private TextView ill_case_idm_gender; // 性别
    private ContainsEmojiEditText ill_case_idm_patient_name;
    private EditText ill_case_idm_patient_shotname; // 简称
    private TextView ill_case_idm_birth_time;  // 出生日期
    private EditText mIllcaseIdmDiseaseAdmissionAge; //入院年龄
    private EditText ill_case_idm_certificates;  //证件
    private TextView ill_case_idm_hospital_name_et; // 医院名
    private TextView ill_case_idm_department; // 科室
    private TextView ill_case_idm_admission_time; // 入院日期
    private TextView ill_case_idm_disease_chuyuanshijian; // 出院时间
    private TextView ill_case_idm_disease_married;//婚育史
    private TextView ill_case_idm_admission_reason;  // 入院原因
    private TextView ill_case_idm_occupation;
    private TextView ill_case_jingxiang_num;
    private TextView ill_case_xueye_num;
    private TextView ill_case_zhongliu_num;
    private TextView mIllCaseIdmBirthPlace;    //出生地
    private TextView mIllCaseIdmResidence;     //居住地
    private TextView illCaseIdmCerSelect;      //证件类型
    /**
     * 主治医生信息
     */
    private TextView ill_case_maindoctor_sex;
    //科室
    private TextView ill_case_maindoctor_keshi;
    //职务
    private TextView ill_case_maindoctor_zhiwu;
    private TextView maindoctor_auto;
    private TextView ill_case_first_diagnose_date;
    private TextView ill_case_ill_case_bencizhenzhuang;
    private LinearLayout linear_ill_case_ill_case_zhuanyibuwei;
    private TextView ill_case_ill_case_shoucizhenzhuang;
    private TextView ill_case_ill_case_shouciruyuanshijian;
    private TextView ill_case_ill_case_shijianduan;
    private LinearLayout case_history_pregnant_layout; //妊娠
    private LinearLayout case_edit_history_hunyushi_layout_male;   //婚育史 男
    private LinearLayout case_edit_history_hunyushi_layout_female; //婚育史 女

    //最上面标题
    private TextView ill_case_title_name;
    private TextView tv_original_record_required;

    //原始病历图片/医嘱数量
    private TextView ill_case_original_record_num;
    private TextView ill_case_doctor_advice_num;
    private TextView ill_case_yingxiang_num;
    private TextView ill_case_idm_nation;

    private String userId;

    private String token;


    private void initViews() {
        // The six lists are created before the adapters that are built over them below.
        mOriginalRecordList = new ArrayList<>();
        mYiZhuList = new ArrayList<>();
        mYingXiangList = new ArrayList<>();
        mJingXiangList = new ArrayList<>();
        mXueYeList = new ArrayList<>();
        mZhongLiuList = new ArrayList<>();

        // Each image category pairs a horizontal list, an adapter and a backing list. The six are
        // set up in the same order in every block below.
        hLvOriginalRecord = (HorizontalListView) findViewById(R.id.hlistview_original_record);
        hLvYiZhu = (HorizontalListView) findViewById(R.id.hlistview_yizhu);
        hLvYingXiang = (HorizontalListView) findViewById(R.id.hlistview_yingxiang);
        hLvJingXiang = (HorizontalListView) findViewById(R.id.hlistview_jingxiang);
        hLvXueYe = (HorizontalListView) findViewById(R.id.hlistview_xueye);
        hLvZhongLiu = (HorizontalListView) findViewById(R.id.hlistview_zhongliu);
        // The third argument differs by category: 15 for the original record list and 9 for each
        // of the other five image lists.
        imageOriginalRecordAdapter = new ImagePublishAdapter(this, mOriginalRecordList, 15);
        imageYiZhuAdapter = new ImagePublishAdapter(this, mYiZhuList, 9);
        imageYingXiangAdapter = new ImagePublishAdapter(this, mYingXiangList, 9);
        imageJingXiangAdapter = new ImagePublishAdapter(this, mJingXiangList, 9);
        imageXueYeAdapter = new ImagePublishAdapter(this, mXueYeList, 9);
        imageZhongLiuAdapter = new ImagePublishAdapter(this, mZhongLiuList, 9);
        hLvOriginalRecord.setAdapter(imageOriginalRecordAdapter);
        hLvYiZhu.setAdapter(imageYiZhuAdapter);
        hLvYingXiang.setAdapter(imageYingXiangAdapter);
        hLvJingXiang.setAdapter(imageJingXiangAdapter);
        hLvXueYe.setAdapter(imageXueYeAdapter);
        hLvZhongLiu.setAdapter(imageZhongLiuAdapter);
        // All six image lists share this activity as their item click listener, so onItemClick has
        // to tell them apart by the parent view it receives.
        hLvOriginalRecord.setOnItemClickListener(this);
        hLvYiZhu.setOnItemClickListener(this);
        hLvYingXiang.setOnItemClickListener(this);
        hLvJingXiang.setOnItemClickListener(this);
        hLvXueYe.setOnItemClickListener(this);
        hLvZhongLiu.setOnItemClickListener(this);

        btnBack = (LinearLayout) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnRight = (TextView) findViewById(R.id.btn_right);
        // The right-hand title button is shown on this screen and used for linking to related
        // cases.
        btnRight.setVisibility(View.VISIBLE);
        tvTitle.setText("新增案例");
        btnRight.setText("关联案例");

        // Fixes the title width at 160dp, converted to pixels for the current screen density. For
        // example, at density 2.0 this gives 320px.
        tvTitle.setWidth(UIUtils.dip2px(getApplicationContext(), 160));

        view_toast = findViewById(R.id.view_toast);
        findViewById(R.id.main);

        ill_case_title_name = (TextView) findViewById(R.id.ill_case_title_name);
        ill_case_idm_patient_name = (ContainsEmojiEditText) findViewById(R.id.ill_case_idm_patient_name);
        tv_original_record_required = (TextView) findViewById(R.id.tv_original_record_required);
        ill_case_idm_admission_time = (TextView) findViewById(R.id.ill_case_idm_admission_time);
        ill_case_first_diagnose_date = (TextView) findViewById(R.id.ill_case_first_diagnose_date_et);
        ill_case_idm_disease_chuyuanshijian = (TextView) findViewById(R.id.ill_case_idm_disease_chuyuanshijian);
        ill_case_idm_birth_time = (TextView) findViewById(R.id.ill_case_idm_birth_time);
        ill_case_maindoctor_hospital_name_et = (TextView) findViewById(R.id.ill_case_maindoctor_hospital_name_et);
        illCaseIdmCerSelect = (TextView) findViewById(R.id.ill_case_idm_cer_select);
        mIllCaseIdmBirthPlace = (TextView) findViewById(R.id.ill_case_idm_birth_place);
        mIllCaseIdmResidence = (TextView) findViewById(R.id.ill_case_idm_residence);
        ill_case_idm_certificates = (EditText) findViewById(R.id.ill_case_idm_certificates);
        mIllcaseIdmDiseaseAdmissionAge = (EditText) findViewById(R.id.ill_case_idm_admission_age);
        ill_case_right = (ImageView) findViewById(R.id.ill_case_right);
        //gridview
        case_gridview_first = (MyGridView) findViewById(R.id.case_gridview_first);


        case_gridview_now = (MyGridView) findViewById(R.id.case_gridview_now);

        case_edit_layout = (LinearLayout) findViewById(R.id.case_edit_layout);
        case_edit_layout_fenzijiance = (LinearLayout) findViewById(R.id.case_edit_layout_fenzijiance);
        //体格检查
        case_edit_layout_tigejiance = (LinearLayout) findViewById(R.id.case_edit_layout_tigejiance);
        case_edit_layout_jingxiangjiance = (LinearLayout) findViewById(R.id.case_edit_layout_jingxiangjiance);
        case_edit_layout_xueyejiancha = (LinearLayout) findViewById(R.id.case_edit_layout_xueyejiancha);
        case_edit_layout_tumor_marker = (LinearLayout) findViewById(R.id.case_edit_layout_tumor_marker);
        case_edit_layout_waikezhiliao = (LinearLayout) findViewById(R.id.case_edit_layout_waikezhiliao);
        case_edit_layout_bencizhenduan = (LinearLayout) findViewById(R.id.case_edit_layout_bencizhenduan);
        case_edit_layout_yingxiangjiancha = (LinearLayout) findViewById(R.id.case_edit_layout_yingxiangjiancha);
        case_edit_layout_neifenmizhiliao = (LinearLayout) findViewById(R.id.case_edit_layout_neifenmizhiliao);
        case_edit_layout_mianyizhiliao = (LinearLayout) findViewById(R.id.case_edit_layout_mianyizhiliao);
        case_edit_layout_fangliao = (LinearLayout) findViewById(R.id.case_edit_layout_fangliao);
        case_edit_layout_baxiangzhiliao = (LinearLayout) findViewById(R.id.case_edit_layout_baxiangzhiliao);
        case_edit_layout_hualiao = (LinearLayout) findViewById(R.id.case_edit_layout_hualiao);
        case_history_pregnant_layout = (LinearLayout) findViewById(R.id.case_history_pregnant_layout);
        case_edit_footer_left = (RelativeLayout) findViewById(R.id.case_edit_footer_left);
        case_edit_footer_center = (RelativeLayout) findViewById(R.id.case_edit_footer_center);
        case_edit_footer_right = (RelativeLayout) findViewById(R.id.case_edit_footer_right);
        //医院信息
        ill_case_idm_hospital_name_et = (TextView) findViewById(R.id.ill_case_idm_hospital_name_et);
        ill_case_idm_disease_married = (TextView) findViewById(R.id.ill_case_idm_disease_married);
        ill_case_idm_admission_reason = (TextView) findViewById(R.id.ill_case_idm_admission_reason);
        ill_case_idm_department = (TextView) findViewById(R.id.ill_case_idm_department);
        ill_case_idm_nation = (TextView) findViewById(R.id.ill_case_idm_nation);
        ill_case_idm_occupation = (TextView) findViewById(R.id.ill_case_idm_occupation);
        ill_case_maindoctor_keshi = (TextView) findViewById(R.id.ill_case_maindoctor_keshi);
        ill_case_maindoctor_zhiwu = (TextView) findViewById(R.id.ill_case_maindoctor_zhiwu);
        maindoctor_auto = (TextView) findViewById(R.id.maindoctor_auto);

        case_edit_original_record = (ExpandableLayout) findViewById(R.id.case_edit_original_record);
        case_edit_doctor_advice = (ExpandableLayout) findViewById(R.id.case_edit_doctor_advice);
        case_edit_yingxiang = (ExpandableLayout) findViewById(R.id.case_edit_yingxiang);
        case_edit_jingxiang = (ExpandableLayout) findViewById(R.id.case_edit_jingxiang);
        case_edit_xueye = (ExpandableLayout) findViewById(R.id.case_edit_xueye);
        case_edit_zhongliu = (ExpandableLayout) findViewById(R.id.case_edit_zhongliu);
        case_edit_sicker_infornatio = (ExpandableLayout) findViewById(R.id.case_edit_sicker_infornatio);
        case_edit_ill_disease = (ExpandableLayout2) findViewById(R.id.case_edit_ill_disease);
        case_edit_ill_history = (ExpandableLayout2) findViewById(R.id.case_edit_ill_history);
        case_edit_maindoctor_message = (ExpandableLayout) findViewById(R.id.case_edit_maindoctor_message);
        ill_case_idm_gender = (TextView) findViewById(R.id.ill_case_idm_gender);
        linear_ill_case_ill_case_zhuanyibuwei = (LinearLayout) findViewById(R.id.linear_ill_case_ill_case_zhuanyibuwei);
        ill_case_maindoctor_sex = (TextView) findViewById(R.id.ill_case_maindoctor_sex);

        ill_case_ill_case_shoucizhenzhuang = (TextView) findViewById(R.id.ill_case_ill_case_shoucizhenzhuang);
        ill_case_ill_case_shouciruyuanshijian = (TextView) findViewById(R.id.ill_case_ill_case_shouciruyuanshijian);
        //首次诊断时时间段
        ill_case_ill_case_shijianduan = (TextView) findViewById(R.id.ill_case_ill_case_shijianduan);
        //婚育史
        case_edit_history_hunyushi_layout_male = (LinearLayout) findViewById(R.id.case_edit_history_hunyushi_layout_male);
        case_edit_history_hunyushi_layout_female = (LinearLayout) findViewById(R.id.case_edit_history_hunyushi_layout_female);
        //原始病历 
        ill_case_original_record_num = (TextView) findViewById(R.id.ill_case_original_record_num);
        //医嘱 
        ill_case_doctor_advice_num = (TextView) findViewById(R.id.ill_case_doctor_advice_num);
        //影像检查 
        ill_case_yingxiang_num = (TextView) findViewById(R.id.ill_case_yingxiang_num);
        ill_case_jingxiang_num = (TextView) findViewById(R.id.ill_case_jingxiang_num);

        ill_case_xueye_num = (TextView) findViewById(R.id.ill_case_xueye_num);

        ill_case_zhongliu_num = (TextView) findViewById(R.id.ill_case_zhongliu_num);
        ill_case_ill_case_bencizhenzhuang = (TextView) findViewById(R.id.ill_case_ill_case_bencizhenzhuang);
        ill_case_ill_case_bencizhenzhuang = (TextView) findViewById(R.id.ill_case_ill_case_bencizhenzhuang);

        ill_case_idm_case_number = (EditText) findViewById(R.id.ill_case_idm_case_number);
        ill_case_idm_admission_number = (EditText) findViewById(R.id.ill_case_idm_admission_number);

        ill_case_idm_patient_shotname = (EditText) findViewById(R.id.ill_case_idm_patient_shotname);
        // These five views are bound only to the click listener and are not kept in fields.
        findViewById(R.id.tv_getLogogram).setOnClickListener(this);
        findViewById(R.id.tv_getdcwname).setOnClickListener(this);
        findViewById(R.id.case_edit_history_voice).setOnClickListener(this);
        findViewById(R.id.case_gridview_first_voice).setOnClickListener(this);
        findViewById(R.id.case_gridview_now_voice).setOnClickListener(this);
        // These five image sections start collapsed. The other sections keep whatever state their
        // layout gives them.
        case_edit_doctor_advice.closeItem();
        case_edit_yingxiang.closeItem();
        case_edit_jingxiang.closeItem();
        case_edit_xueye.closeItem();
        case_edit_zhongliu.closeItem();
    }
    /**
     * 关闭所有展开的Item（mNewLayout 除外）
     */
    private LinearLayout mNewLayout;
    /**
     * Collapses every expandable section under layout except mNewLayout, which is matched by
     * reference and so is never closed here. While mNewLayout is null, no child matches and
     * everything is closed. Nested LinearLayouts are walked recursively. Children of any other
     * type are left alone.
     */
    public void closeItem(LinearLayout layout) {
        // These five top-level sections are closed on every call, including each recursive one.
        // Closing one that is already closed must therefore be harmless.
        case_edit_original_record.closeItem();
        case_edit_sicker_infornatio.closeItem();
        case_edit_ill_disease.closeItem();
        case_edit_ill_history.closeItem();
        case_edit_maindoctor_message.closeItem();
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Compares by reference, so only the exact view held in mNewLayout is kept open, not a
            // copy or a parent of it.
            if (mNewLayout == layout.getChildAt(i))
                continue;
            // The expandable checks come before the LinearLayout check. If an expandable section
            // is also a LinearLayout, it is collapsed as a whole rather than descended into.
            if (layout.getChildAt(i) instanceof ExpandableLayout) {
                ((ExpandableLayout) layout.getChildAt(i)).closeItem();
            } else if (layout.getChildAt(i) instanceof ExpandableLayout2) {
                ((ExpandableLayout2) layout.getChildAt(i)).closeItem();
            } else if (layout.getChildAt(i) instanceof LinearLayout) {
                //递归调用
                closeItem((LinearLayout) layout.getChildAt(i));
            }
        }
    }
    /**
     * Does the same work as closeItem(case_edit_layout), starting from the root form layout. It
     * also honours mNewLayout as the one section left open.
     */
    public void closeItem() {
        LinearLayout layout = case_edit_layout;
        case_edit_original_record.closeItem();
        case_edit_sicker_infornatio.closeItem();
        case_edit_ill_disease.closeItem();
        case_edit_ill_history.closeItem();
        case_edit_maindoctor_message.closeItem();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (mNewLayout == layout.getChildAt(i))
                continue;
            if (layout.getChildAt(i) instanceof ExpandableLayout) {
                ((ExpandableLayout) layout.getChildAt(i)).closeItem();
            } else if (layout.getChildAt(i) instanceof ExpandableLayout2) {
                ((ExpandableLayout2) layout.getChildAt(i)).closeItem();
            } else if (layout.getChildAt(i) instanceof LinearLayout) {
                //递归调用
                closeItem((LinearLayout) layout.getChildAt(i));
            }
        }
    }

    /**
     * Opens a picker for the cascade dictionary with the given id. The picker's result comes back
     * through onActivityResult under requestCode. If the dictionary does not convert to JSON, a
     * toast is shown and no activity is started.
     */
    private void toPickerRelativeActivity(String cascadeDcitID, int requestCode) {
        CascadeDict cascadeDict = tnmPickerBiz.getCascadeDictDataFromDict(cascadeDcitID);
        JSONObject jsonObject = (JSONObject) JSONObject.toJSON(cascadeDict);
        if (jsonObject != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The picker receives the dictionary as a JSON string under the key "cascadeDict", not
            // as a parcelable object.
            bundle.putString("cascadeDict", jsonObject.toJSONString());
            // Only the "all_site" dictionary uses MyPickerRelativeActivity2. Every other id goes
            // to PickerRelativeActivity2.
            if ("all_site".equals(cascadeDcitID)) {
                intent.setClass(this, MyPickerRelativeActivity2.class);
            } else {
                intent.setClass(this, PickerRelativeActivity2.class);
            }
            intent.putExtras(bundle);
            startActivityForResult(intent, requestCode);
        } else {
            Toast.makeText(this, "没有此字典", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Prefills the form from the stored login data and builds the two symptom grids. userId and
     * token fall back to an empty string when nothing is stored.
     */
    private void initDatas() {
        String strUser = SPUtil.getSharedSettingMode(this, "userinfo", "");
        userId = SPUtil.getSharedSettingMode(this, "userid", "");
        token = SPUtil.getSharedSettingMode(getApplicationContext(), "X-Glaze-Access-Token", "");
        // With no stored "userinfo", the attending doctor, hospital and department prefill is
        // skipped entirely. The treatment list and grids are still set up.
        if (!strUser.isEmpty()) {
            caseBiz.setValueToZhuzhiyisheng(strUser, case_edit_maindoctor_message, 1);
            UserInfoModel userInfoModel = JSON.parseObject(strUser, UserInfoModel.class);
            registerBiz = new RegisterBiz(CaseEditActivity.this);
            // Uses getHospitalId when it is present, otherwise getHospitalIdOfDiFu. The fallback
            // is not checked for emptiness before both the name lookup and the area request use
            // it.
            if (!TextUtils.isEmpty(userInfoModel.getHospitalId())) {
                caseBiz.reqGetNameFromId(ill_case_idm_hospital_name_et, "hospital", userInfoModel.getHospitalId());
                registerBiz.reqGetAreaForHid(userInfoModel.getHospitalId());
            } else {
                caseBiz.reqGetNameFromId(ill_case_idm_hospital_name_et, "hospital", userInfoModel.getHospitalIdOfDiFu());
                registerBiz.reqGetAreaForHid(userInfoModel.getHospitalIdOfDiFu());
            }
            // The department is set only when the user has a section. Otherwise the field keeps
            // whatever the layout gave it.
            if (!TextUtils.isEmpty(userInfoModel.getSection())) {
                caseBiz.setSingledict(ill_case_idm_department, userInfoModel.getSection());
            }
        }
        //内科治疗
        caseBiz.getNeiKeZhiLiaoList(neikezhiliaoList);

        //设置第一次诊断信息GridViewData,Adapter 
        case_gridview_firstListData.clear();
        // Both grids load the same "cancer_fr_desc" dictionary. Each grid gets its own call, list
        // and adapter, so the first diagnosis grid and the current one are bound separately.
        case_gridview_firstListData = caseBiz.getMyGridViewListDataFromDict(SingleDict.class, "cancer_fr_desc");
        case_gridview_firstAdapter = new IllCaseGridViewAdapter(case_gridview_firstListData, this);
        case_gridview_first.setAdapter(case_gridview_firstAdapter);
        // The click handling is attached after setAdapter, and it is given the same adapter
        // instance that the grid shows.
        caseBiz.setMyGridViewOnclick(case_gridview_first, case_gridview_firstAdapter);

        case_gridview_nowListData.clear();
        case_gridview_nowListData = caseBiz.getMyGridViewListDataFromDict(SingleDict.class, "cancer_fr_desc");
        case_gridview_nowAdapter = new IllCaseGridViewAdapter(case_gridview_nowListData, this);
        case_gridview_now.setAdapter(case_gridview_nowAdapter);
        caseBiz.setMyGridViewOnclick(case_gridview_now, case_gridview_nowAdapter);
    }
}
