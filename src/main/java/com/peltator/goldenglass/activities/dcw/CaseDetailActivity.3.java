package com.peltator.goldenglass.activities.dcw;
import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.ImagePublishAdapter;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.ContainsEmojiEditText;
import com.peltator.goldenglass.view.ExpandableLayout;
import com.peltator.goldenglass.view.ExpandableLayout2;
import com.peltator.goldenglass.view.HorizontalListView;
import com.peltator.goldenglass.view.MyGridView;
import java.util.ArrayList;

/**
 * One instance acts as the click, global-layout and item-click listener. Every view wired with
 * "this" lands in the same three callbacks, which must branch on the source view.
 */
public class CaseDetailActivity extends Activity implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener {

    private LinearLayout btnBack;
    private TextView btnRight;
    private TextView ill_case_idm_hospital_name_et,
            ill_case_idm_admission_reason, ill_case_maindoctor_hospital_name_et,
            ill_case_title_name, ill_case_idm_cer_select,
            ill_case_idm_admission_time, ill_case_idm_disease_married,
            ill_case_first_diagnose_date, ill_case_idm_disease_chuyuanshijian,
            ill_case_maindoctor_keshi;
    private EditText ill_case_idm_admission_number, ill_case_idm_case_number, ill_case_idm_patient_shotname;
    private EditText ill_case_idm_certificates, ill_case_idm_contact_information, ill_case_idm_qinshu_contact;
    private TextView case_edit_pizhu_summary;

    private ContainsEmojiEditText ill_case_idm_qinshu_name, ill_case_idm_patient_name;
    private ImageView ill_case_right;

    private ImagePublishAdapter imageOriginalRecordAdapter, imageYiZhuAdapter, imageYingXiangAdapter;
    private ImagePublishAdapter imageJingXiangAdapter, imageXueYeAdapter, imageZhongLiuAdapter;
    private ExpandableLayout case_edit_doctor_advice, case_edit_yingxiang,
            case_edit_jingxiang, case_edit_xueye, case_edit_zhongliu, case_edit_sicker_infornatio;

    private ExpandableLayout2 case_edit_ill_disease, case_edit_ill_history;

    private ExpandableLayout case_edit_original_record, case_edit_maindoctor_message;
    private LinearLayout case_edit_layout, case_edit_history_hunyushi_layout_male, case_edit_history_hunyushi_layout_female;
    private TextView ill_case_original_record_num, ill_case_doctor_advice_num;
    private TextView ill_case_yingxiang_num, ill_case_jingxiang_num,
            ill_case_xueye_num, ill_case_zhongliu_num;
    private TextView ill_case_ill_case_shoucizhenzhuang,
            ill_case_ill_case_shouciruyuanshijian, ill_case_ill_case_shijianduan,
            ill_case_ill_case_bencizhenzhuang;
    private TextView ill_case_maindoctor_zhiwu;
    private LinearLayout btn_revoke_layout;
    private MyGridView case_gridview_first, case_gridview_now;
    private HorizontalListView hLvOriginalRecord, hLvYiZhu;
    private HorizontalListView hLvYingXiang, hLvJingXiang, hLvXueYe, hLvZhongLiu;
    private TextView illCaseIdmCerSelect, mIllCaseIdmBirthPlace, ill_case_idm_department;
    private TextView ill_case_idm_nation, ill_case_idm_occupation, ill_case_idm_gender, ill_case_maindoctor_sex;
    private TextView ill_case_idm_birth_time, ill_case_idm_birth_place, ill_case_idm_residence;
    private LinearLayout ill_case_shoucizhenzhuang_layout, ill_case_ill_case_bencizhenzhuang_layout;
    private LinearLayout linear_ill_case_ill_case_zhuanyibuwei;
    private LinearLayout case_history_pregnant_layout;

    private LinearLayout footerlayout;
    private RelativeLayout case_edit_footer_left, case_edit_footer_center, case_edit_footer_right;

    private LinearLayout case_edit_layout_fenzijiance, case_edit_layout_tigejiance, case_edit_layout_jingxiangjiance,
            case_edit_layout_xueyejiancha, case_edit_layout_tumor_marker, case_edit_layout_waikezhiliao,
            case_edit_layout_bencizhenduan, case_edit_layout_yingxiangjiancha, case_edit_layout_neifenmizhiliao,
            case_edit_layout_mianyizhiliao, case_edit_layout_fangliao, case_edit_layout_baxiangzhiliao, case_edit_layout_hualiao;

    /**
     * Binds every view and wires the six image strips. It must run after the content view is set,
     * because findViewById returns null before that and every cast and listener call below would
     * then throw. Calling it again replaces all six image lists with new empty ones.
     */
    private void initViews() {
        // The lists are created before the adapters because each adapter is handed its list
        // reference at construction. Creating a list after its adapter would pass null into the
        // adapter.
        mOriginalRecordList = new ArrayList<>();
        mYiZhuList = new ArrayList<>();
        mYingXiangList = new ArrayList<>();
        mJingXiangList = new ArrayList<>();
        mXueYeList = new ArrayList<>();
        mZhongLiuList = new ArrayList<>();

        hLvOriginalRecord = (HorizontalListView) findViewById(R.id.hlistview_original_record);
        hLvYiZhu = (HorizontalListView) findViewById(R.id.hlistview_yizhu);
        hLvYingXiang = (HorizontalListView) findViewById(R.id.hlistview_yingxiang);

        hLvJingXiang = (HorizontalListView) findViewById(R.id.hlistview_jingxiang);
        hLvXueYe = (HorizontalListView) findViewById(R.id.hlistview_xueye);

        hLvZhongLiu = (HorizontalListView) findViewById(R.id.hlistview_zhongliu);
        // original records allow up to 15 images, the other sections up to 9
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

        // All six strips report to this same listener. onItemClick must therefore tell them apart
        // by the AdapterView it receives, not by position alone, since position 0 exists in every
        // strip.
        hLvOriginalRecord.setOnItemClickListener(this);
        hLvYiZhu.setOnItemClickListener(this);
        hLvYingXiang.setOnItemClickListener(this);
        hLvJingXiang.setOnItemClickListener(this);
        hLvXueYe.setOnItemClickListener(this);
        hLvZhongLiu.setOnItemClickListener(this);

        btnBack = (LinearLayout) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // setWidth takes pixels, so the 160 dp title width is converted for the current screen
        // first. Passing 160 directly would give a narrower title on dense screens.
        tvTitle.setWidth(UIUtils.dip2px(getApplicationContext(), 160));
        btnRight = (TextView) findViewById(R.id.btn_right);

        view_toast = (View) findViewById(R.id.view_toast);

        tv_original_record_required = (TextView) findViewById(R.id.tv_original_record_required);

        ill_case_title_name = (TextView) findViewById(R.id.ill_case_title_name);
        ill_case_idm_admission_time = (TextView) findViewById(R.id.ill_case_idm_admission_time);
        ill_case_first_diagnose_date = (TextView) findViewById(R.id.ill_case_first_diagnose_date_et);
        // This id is looked up a second time near the end of the method. Both lookups return the
        // same view.
        ill_case_idm_disease_chuyuanshijian = (TextView) findViewById(R.id.ill_case_idm_disease_chuyuanshijian);
        ill_case_idm_admission_reason = (TextView) findViewById(R.id.ill_case_idm_admission_reason);
        ill_case_maindoctor_hospital_name_et = (TextView) findViewById(R.id.ill_case_maindoctor_hospital_name_et);
        // This field and ill_case_idm_cer_select, bound further down, are looked up by the same id
        // and so refer to the same view. Text set through either one shows in the same place.
        illCaseIdmCerSelect = (TextView) findViewById(R.id.ill_case_idm_cer_select);
        // mIllCaseIdmBirthPlace and ill_case_idm_birth_place are both bound to
        // R.id.ill_case_idm_birth_place and point at one view.
        mIllCaseIdmBirthPlace = (TextView) findViewById(R.id.ill_case_idm_birth_place);
        // mIllCaseIdmResidence and ill_case_idm_residence are both bound to
        // R.id.ill_case_idm_residence and point at one view.
        mIllCaseIdmResidence = (TextView) findViewById(R.id.ill_case_idm_residence);

        // ill_case_idm_certificates is looked up again further down with the same id. Both
        // assignments yield the same view, so the later one leaves the field unchanged.
        ill_case_idm_certificates = (EditText) findViewById(R.id.ill_case_idm_certificates);

        ill_case_idm_birth_time = (TextView) findViewById(R.id.ill_case_idm_birth_time);

        btn_revoke_layout = (LinearLayout) findViewById(R.id.btn_revoke_layout);

        rl_repetition = (RelativeLayout) findViewById(R.id.rl_repetition);

        pass_integral = (TextView) findViewById(R.id.pass_integral);
        tv_repetition = (TextView) findViewById(R.id.tv_repetition);

        footerlayout = (LinearLayout) findViewById(R.id.footerlayout);
        nopass_layout_footer = (LinearLayout) findViewById(R.id.nopass_layout_footer);
        nopass_footer_right = (RelativeLayout) findViewById(R.id.nopass_footer_right);
        nopass_footer_left = (RelativeLayout) findViewById(R.id.nopass_footer_left);

        case_edit_pizhu_summary = (TextView) findViewById(R.id.case_edit_pizhu_summary);

        ill_case_right = (ImageView) findViewById(R.id.ill_case_right);

        case_gridview_first = (MyGridView) findViewById(R.id.case_gridview_first);
        case_gridview_now = (MyGridView) findViewById(R.id.case_gridview_now);

        case_edit_layout = (LinearLayout) findViewById(R.id.case_edit_layout);

        case_edit_layout_fenzijiance = (LinearLayout) findViewById(R.id.case_edit_layout_fenzijiance);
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

        ill_case_idm_hospital_name_et = (TextView) findViewById(R.id.ill_case_idm_hospital_name_et);
        ill_case_idm_disease_married = (TextView) findViewById(R.id.ill_case_idm_disease_married);
        ill_case_idm_department = (TextView) findViewById(R.id.ill_case_idm_department);
        // ill_case_idm_nation and ill_case_idm_occupation are assigned again later from the same
        // ids. Either assignment gives the same view.
        ill_case_idm_nation = (TextView) findViewById(R.id.ill_case_idm_nation);
        ill_case_idm_occupation = (TextView) findViewById(R.id.ill_case_idm_occupation);
        ill_case_maindoctor_keshi = (TextView) findViewById(R.id.ill_case_maindoctor_keshi);

        ill_case_maindoctor_zhiwu = (TextView) findViewById(R.id.ill_case_maindoctor_zhiwu);

        maindoctor_auto = (TextView) findViewById(R.id.maindoctor_auto);

        // The section containers are bound before the closeItem calls at the end of the method,
        // which would otherwise run on null fields.
        case_edit_original_record = (ExpandableLayout) findViewById(R.id.case_edit_original_record);
        case_edit_doctor_advice = (ExpandableLayout) findViewById(R.id.case_edit_doctor_advice);
        case_edit_yingxiang = (ExpandableLayout) findViewById(R.id.case_edit_yingxiang);
        case_edit_jingxiang = (ExpandableLayout) findViewById(R.id.case_edit_jingxiang);
        case_edit_xueye = (ExpandableLayout) findViewById(R.id.case_edit_xueye);
        case_edit_zhongliu = (ExpandableLayout) findViewById(R.id.case_edit_zhongliu);
        case_edit_sicker_infornatio = (ExpandableLayout) findViewById(R.id.case_edit_sicker_infornatio);
        // Unlike the sections above, these two sections are ExpandableLayout2 and are never closed
        // in this method.
        case_edit_ill_disease = (ExpandableLayout2) findViewById(R.id.case_edit_ill_disease);
        case_edit_ill_history = (ExpandableLayout2) findViewById(R.id.case_edit_ill_history);
        case_edit_maindoctor_message = (ExpandableLayout) findViewById(R.id.case_edit_maindoctor_message);

        ill_case_idm_gender = (TextView) findViewById(R.id.ill_case_idm_gender);
        ill_case_maindoctor_sex = (TextView) findViewById(R.id.ill_case_maindoctor_sex);

        linear_ill_case_ill_case_zhuanyibuwei = (LinearLayout) findViewById(R.id.linear_ill_case_ill_case_zhuanyibuwei);

        tv_hunyushi_type = (TextView) findViewById(R.id.tv_hunyushi_type);

        ill_case_ill_case_shoucizhenzhuang = (TextView) findViewById(R.id.ill_case_ill_case_shoucizhenzhuang);

        ill_case_ill_case_shouciruyuanshijian = (TextView) findViewById(R.id.ill_case_ill_case_shouciruyuanshijian);

        ill_case_ill_case_shijianduan = (TextView) findViewById(R.id.ill_case_ill_case_shijianduan);

        ill_case_shoucizhenzhuang_layout = (LinearLayout) findViewById(R.id.ill_case_shoucizhenzhuang_layout);
        ill_case_ill_case_bencizhenzhuang_layout = (LinearLayout) findViewById(R.id.ill_case_ill_case_bencizhenzhuang_layout);

        case_edit_history_hunyushi_layout_male = (LinearLayout) findViewById(R.id.case_edit_history_hunyushi_layout_male);
        case_edit_history_hunyushi_layout_female = (LinearLayout) findViewById(R.id.case_edit_history_hunyushi_layout_female);

        ill_case_original_record_num = (TextView) findViewById(R.id.ill_case_original_record_num);
        ill_case_doctor_advice_num = (TextView) findViewById(R.id.ill_case_doctor_advice_num);

        ill_case_yingxiang_num = (TextView) findViewById(R.id.ill_case_yingxiang_num);
        ill_case_jingxiang_num = (TextView) findViewById(R.id.ill_case_jingxiang_num);
        ill_case_xueye_num = (TextView) findViewById(R.id.ill_case_xueye_num);
        ill_case_zhongliu_num = (TextView) findViewById(R.id.ill_case_zhongliu_num);

        ill_case_ill_case_bencizhenzhuang = (TextView) findViewById(R.id.ill_case_ill_case_bencizhenzhuang);
        ill_case_idm_case_number = (EditText) findViewById(R.id.ill_case_idm_case_number);

        ill_case_idm_admission_number = (EditText) findViewById(R.id.ill_case_idm_admission_number);

        ill_case_idm_patient_shotname = (EditText) findViewById(R.id.ill_case_idm_patient_shotname);

        // The three voice buttons are not kept in fields. Clicks reach onClick only through this
        // listener, so that handler must switch on the view id.
        findViewById(R.id.case_edit_history_voice).setOnClickListener(this);
        findViewById(R.id.case_gridview_first_voice).setOnClickListener(this);
        findViewById(R.id.case_gridview_now_voice).setOnClickListener(this);

        ill_case_idm_patient_name = (ContainsEmojiEditText) findViewById(R.id.ill_case_idm_patient_name);
        ill_case_idm_birth_place = (TextView) findViewById(R.id.ill_case_idm_birth_place);
        ill_case_idm_residence = (TextView) findViewById(R.id.ill_case_idm_residence);
        ill_case_idm_occupation = (TextView) findViewById(R.id.ill_case_idm_occupation);
        ill_case_idm_cer_select = (TextView) findViewById(R.id.ill_case_idm_cer_select);
        ill_case_idm_nation = (TextView) findViewById(R.id.ill_case_idm_nation);

        ill_case_idm_disease_chuyuanshijian = (TextView) findViewById(R.id.ill_case_idm_disease_chuyuanshijian);

        ill_case_idm_certificates = (EditText) findViewById(R.id.ill_case_idm_certificates);
        ill_case_idm_contact_information = (EditText) findViewById(R.id.ill_case_idm_contact_information);
        ill_case_idm_qinshu_contact = (EditText) findViewById(R.id.ill_case_idm_qinshu_contact);
        ill_case_idm_qinshu_name = (ContainsEmojiEditText) findViewById(R.id.ill_case_idm_qinshu_name);

        // Like the voice buttons, these two are reachable only through onClick and are identified
        // there by id.
        findViewById(R.id.tv_getLogogram).setOnClickListener(this);
        findViewById(R.id.tv_getdcwname).setOnClickListener(this);

        // Only these five sections start collapsed. The original record, patient information, main
        // doctor, disease and history sections keep whatever open state the layout gives them.
        case_edit_doctor_advice.closeItem();
        case_edit_yingxiang.closeItem();
        case_edit_jingxiang.closeItem();
        case_edit_xueye.closeItem();
        case_edit_zhongliu.closeItem();
    }

}
