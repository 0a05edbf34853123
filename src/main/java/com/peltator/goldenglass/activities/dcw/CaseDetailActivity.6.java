package com.peltator.goldenglass.activities.dcw;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.picker.AddressPickerActivity;
import com.peltator.goldenglass.activities.picker.MyPickerActivity1;
import com.peltator.goldenglass.activities.picker.MyPickerActivity3;
import com.peltator.goldenglass.activities.picker.PickerActivity1;
import com.peltator.goldenglass.activities.picker.PickerActivity3;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.biz.CaseDetailBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.StringHelper;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.ContainsEmojiEditText;
import com.peltator.goldenglass.view.DialogUtils;
import com.peltator.goldenglass.view.ExpandableLayout;
import com.peltator.goldenglass.view.ExpandableLayout2;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.peltator.goldenglass.view.PopWindowsManager;
import com.iflytek.XfVoiceManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Case editing screen. All taps on the form, the sliding menu and the footer buttons go through
 * one onClick, and picker screens send their results back by request code.
 */
public class CaseDetailActivity extends Activity implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener {

    private SlidingMenu slidingMenu;
    private XfVoiceManager voiceManager;
    private ExpandableLayout case_edit_maindoctor_message;
    private String caseNo;
    private CaseDetailBiz caseBiz;
    private RelativeLayout case_edit_footer_right;
    private RelativeLayout nopass_footer_right, nopass_footer_left;
    private RelativeLayout case_edit_footer_center;
    private LinearLayout mNewLayout, btn_revoke_layout;
    private LinearLayout case_sliding_menu_tumor_marker_layout;
    private LinearLayout case_sliding_menu_tigejiancha_layout;
    private LinearLayout case_sliding_menu_qitawenkexinxi_layout;
    private LinearLayout case_sliding_menu_bencizhenduan_layout;
    private LinearLayout case_sliding_menu_waikezhiliao_layout;
    private LinearLayout case_sliding_menu_neikezhiliao_layout;
    private LinearLayout case_sliding_menu_yingxiangjiancha_layout;
    private LinearLayout case_sliding_menu_jingxiangjiancha_layout;
    private LinearLayout case_sliding_menu_xueyexuezhibiao_layout;
    private LinearLayout case_edit_layout_waikezhiliao;
    private LinearLayout case_edit_layout_bencizhenduan;
    private LinearLayout case_edit_layout_tigejiance;
    private LinearLayout case_edit_layout_yingxiangjiancha;
    private LinearLayout case_edit_layout_jingxiangjiance;
    private LinearLayout case_edit_layout_fenzijiance;
    private LinearLayout case_edit_layout_xueyejiancha;
    private LinearLayout case_edit_layout_tumor_marker;
    private TNMPickerBiz tnmPickerBiz;
    private TextView maindoctor_auto;
    private TextView tv_original_record_required;// 必填标志
    private EditText ill_case_idm_patient_shotname;
    private TextView ill_case_idm_hospital_name_et, ill_case_idm_department;
    private TextView ill_case_maindoctor_hospital_name_et;
    private TextView ill_case_idm_cer_select;
    private ContainsEmojiEditText ill_case_idm_patient_name;
    private TextView ill_case_idm_gender;
    private TextView ill_case_idm_occupation;
    private EditText ill_case_idm_certificates;
    private TextView ill_case_idm_birth_place;
    private TextView ill_case_idm_nation;
    private TextView ill_case_idm_residence;
    private ImageView ill_case_right;
    private EditText ill_case_idm_case_number;
    private EditText ill_case_idm_admission_number;
    private TextView ill_case_idm_admission_reason;
    private TextView ill_case_idm_disease_married;
    private List<ImageItem> mOriginalRecordList;
    private List<ImageItem> mYiZhuList;
    private List<ImageItem> mYingXiangList;
    private List<ImageItem> mJingXiangList;
    private List<ImageItem> mXueYeList;
    private List<ImageItem> mZhongLiuList;
    private List<BaseIdName> neikezhiliaoList = new ArrayList<BaseIdName>();// 内科治疗
    /**
     * The last TextView that was tapped. Several fields share one request code (1013, 10020,
     * 1011), so this field is the only record here of which one the result belongs to.
     */
    private TextView mSeclectedTxt;
    private int mCaseType;
    private TextView illCaseIdmCerSelect;
    List<Item> tList = new ArrayList<Item>();
    List<Item> nList = new ArrayList<Item>();
    List<Item> mList = new ArrayList<Item>();
    List<Item> mHuanZheXingBieList = new ArrayList<Item>();
    private JsonObject jsonObject = new JsonObject();
    /**
     * Set once the diagnosis section has been added, so the sliding menu cannot add it a second
     * time.
     */
    private Boolean hasBenciZhengDuan = false;
    /**
     * Reset to true just before collectData(..., true) on submit and checked right after, so only
     * that collection pass can clear it.
     */
    private boolean isDcwDataOk = true;
    private boolean isCommonCase = true;
    private boolean isBackHospition = false;
    /**
     * correlateDcwId and noCorrelate are sent as query parameters on every save and submit URL.
     */
    private String correlateDcwId = "";
    private int noCorrelate = 0;

    /**
     * Sends each click to the picker, search screen, dialog or network call for the tapped view.
     * Footer save and submit check the network and attachment uploads before anything is sent.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {

        // This runs before the switch, so any tapped TextView, including the side-effect buttons,
        // becomes mSeclectedTxt before its case runs.
        if (v instanceof TextView) {
            mSeclectedTxt = (TextView) v;
        }
        // This blank Intent is reused by the address and TNM cases. The btn_right case replaces it
        // with its own.
        Intent i = new Intent();
        String userId = SPUtil.getSharedSettingMode(this, "userid", "");
        // The token defaults to null but userId defaults to "". A missing user id therefore still
        // produces a URL with an empty userId.
        String token = SPUtil.getSharedSettingMode(getApplicationContext(), "X-Glaze-Access-Token", null);
        switch (v.getId()) {
            case R.id.ill_case_idm_admission_reason: {
                // Cleared first because this list is shared with the gender picker. Without it,
                // items from the other dictionary would pile up.
                mHuanZheXingBieList.clear();
                tnmPickerBiz.getDataFromDict(mHuanZheXingBieList, "hospitalize_cause");
                Intent intent = new Intent();
                intent.putExtra("first_list", (Serializable) mHuanZheXingBieList);
                intent.setClass(this, PickerActivity1.class);
                startActivityForResult(intent, 10030);
                break;
            }
            case R.id.ill_case_idm_hospital_name_et: {
                // The hospital search opens unless the case type is 8 and a hospital is already
                // filled, and never while isBackHospition is set.
                if (!(mCaseType == 8 && !TextUtils.isEmpty(ill_case_idm_hospital_name_et.getText().toString())) && !isBackHospition) {
                    Intent intent = new Intent(getApplicationContext(), HospitalSearchActivity.class);
                    intent.putExtra("type", "hospital");
                    // The hospital and medicine searches both use 10020. The result is told apart
                    // only through mSeclectedTxt.
                    startActivityForResult(intent, 10020);
                }
                break;
            }
            case R.id.tv_getdcwname:
                getDcwName();
                break;
            case R.id.btn_right:
                i = new Intent(this, DcwRelationCaseActivity.class);
                String name = ill_case_idm_patient_name.getText().toString();
                String shortName = ill_case_idm_patient_shotname.getText().toString();
                i.putExtra("name", name);
                i.putExtra("shortName", shortName);
                i.putExtra("isManual", true);
                i.putExtra("isSeries", caseBiz.isSeries);
                i.putExtra("caseNo", ((TextView) findViewById(R.id.ill_case_caseNo)).getText().toString());
                // Only case types 1, 3 and 7 show the cancel button on the relation screen.
                if (mCaseType == 1 || mCaseType == 3 || mCaseType == 7) {
                    i.putExtra("isShowCancelBt", true);
                } else {
                    i.putExtra("isShowCancelBt", false);
                }
                startActivityForResult(i, 456);
                break;
            case R.id.ill_case_right:
                 slidingMenu.toggle();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_revoke_layout: {
                String url = ConfigUtil.NET_ROOT_URL + "/share_case/revoke?userId=" + userId +
                        "&caseNo=" + caseNo;
                caseBiz.reqPutRevoke(url, new JSONObject(), token);

            }
            break;
            case R.id.case_edit_waikezhiliao_tnm: {
                // Called right before tList, nList and mList are sent as the three picker columns.
                // Both TNM triggers use request code 5, but with different picker classes.
                initProvinceDatas();
                Intent intent = new Intent();
                intent.putExtra("first_list", (Serializable) tList);
                intent.putExtra("second_list", (Serializable) nList);
                intent.putExtra("three_list", (Serializable) mList);
                intent.setClass(this, PickerActivity3.class);
                startActivityForResult(intent, 5);
                break;
            }
            case R.id.ill_case_idm_gender: {
                // The same shared list as the admission-reason picker, cleared for the same
                // reason. Request codes 10018 and 10030 tell the two results apart.
                mHuanZheXingBieList.clear();
                tnmPickerBiz.getDataFromDict(mHuanZheXingBieList, "base_sex");
                Intent intent = new Intent();
                intent.putExtra("first_list", (Serializable) mHuanZheXingBieList);
                intent.setClass(this, PickerActivity1.class);
                startActivityForResult(intent, 10018);
                break;
            }
            case R.id.ill_case_idm_disease_married: {
                List<Item> marriedItems = new ArrayList<Item>();//disease marriage
                tnmPickerBiz.getDataFromDict(marriedItems, "base_marriage");//获取婚姻：base_marriage
                Intent intent1 = new Intent();
                intent1.putExtra("first_list", (Serializable) marriedItems);
                intent1.setClass(this, PickerActivity1.class);
                startActivityForResult(intent1, 8);
                break;
            }
            case R.id.ill_case_idm_department: {
                List<Item> departmentItems = new ArrayList<Item>();//base_dept
                tnmPickerBiz.getDataFromDict(departmentItems, "base_dept");//获取科别 base_dept
                Intent intent1 = new Intent();
                intent1.putExtra("first_list", (Serializable) departmentItems);
                intent1.setClass(this, MyPickerActivity1.class);
                startActivityForResult(intent1, 7);
                break;
            }
            case R.id.ill_case_idm_cer_select: {//证件类型
                final PopWindowsManager pop = new PopWindowsManager(this);
                List<Item> zhengjianItems = new ArrayList<Item>();//credential
                tnmPickerBiz.getDataFromDict(zhengjianItems, "credential");//获取证件类型
                final List<BaseIdName> zhengjians = caseBiz.itemToBaseIdName(zhengjianItems);//转换数据格式
                // The popup is shown only when the conversion returns a list. Otherwise the tap
                // does nothing.
                if (zhengjians != null) {
                    pop.initPopWindows(v, zhengjians, new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            illCaseIdmCerSelect.setText(zhengjians.get(position).getName());//设置证件类型名称
                            String value1 = zhengjians.get(position).getId();
                            // The view must already carry a tag, because getTag().toString() is
                            // parsed back into a TagModel. A view with no tag would throw here.
                            TagModel tag = TagModel.getTagFromString(illCaseIdmCerSelect.getTag().toString());
                            tag.setDictvalue(value1);
                            illCaseIdmCerSelect.setTag(tag);//设置dictvalue
                            pop.dismissPopWindows();
                        }
                    });
                }
                break;
            }
            case R.id.ill_case_idm_birth_place: {
                // Birth place and residence share request code 1013. Which field gets the address
                // depends on mSeclectedTxt.
                i.setClass(this, AddressPickerActivity.class);
                startActivityForResult(i, 1013);
                break;
            }
            case R.id.ill_case_idm_residence: {
                i.setClass(this, AddressPickerActivity.class);
                startActivityForResult(i, 1013);
                break;
            }
            case R.id.ill_case_idm_occupation: {
                toPickerRelativeActivity("profession", 10);
                break;
            }
            case R.id.ill_case_idm_nation: {
                List<Item> nationItems = new ArrayList<Item>();//base_nation
                tnmPickerBiz.getDataFromDict(nationItems, "base_nation");//获取民族 base_nation
                Intent intent1 = new Intent();
                intent1.putExtra("first_list", (Serializable) nationItems);
                intent1.setClass(this, MyPickerActivity1.class);
                startActivityForResult(intent1, 9);
                break;
            }
            case R.id.tv_getLogogram: {
                String name1 = ill_case_idm_patient_name.getText().toString();
                String str_shortname = StringHelper.getJianXie(name1, false);
                ill_case_idm_patient_shotname.setText(str_shortname);
                // Runs after the short name is filled in from the full name.
                isShowViewToast(false);
                break;
            }
            case R.id.ill_case_ill_case_jibinfenqi_i: {
                toPickerRelativeActivity("cancer_stages", 11);
                break;
            }
            case R.id.ill_case_ill_case_tnmfenqi_tx: {
                initProvinceDatas();
                i.putExtra("first_list", (Serializable) tList);
                i.putExtra("second_list", (Serializable) nList);
                i.putExtra("three_list", (Serializable) mList);
                i.setClass(this, MyPickerActivity3.class);
                startActivityForResult(i, 5);
                break;
            }
            case R.id.ill_case_maindoctor_hospital_name_et: {
                if (!(mCaseType == 8 && !TextUtils.isEmpty(ill_case_maindoctor_hospital_name_et.getText().toString()))&& !isBackHospition) {
                    Intent intent = new Intent(getApplicationContext(), HospitalSearchActivity.class);
                    intent.putExtra("type", "hospital");
                    startActivityForResult(intent, 10020);
                }

                break;
            }
            case R.id.case_sliding_menu_bencizhenduan_layout: {
                // The diagnosis section can be added only once per screen. A second tap only shows
                // a toast.
                if (!hasBenciZhengDuan) {
                    View view = (ExpandableLayout) caseBiz.getBenCiZhengDuan(case_edit_layout_bencizhenduan, CaseDetailActivity.this);
                    mNewLayout = (LinearLayout) view;
                    setHasBenciZhengDuan(true);
                    // Toggle only when the menu is shown, so this always closes the menu and never
                    // opens it.
                    if (slidingMenu.isShown()) {
                        slidingMenu.toggle();
                    }
                    closeItem();
                } else {
                    Toast.makeText(this, "您已添加过本次诊断", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.case_sliding_menu_qitawenkexinxi_layout: {
                Toast.makeText(this, "其他文本信息", Toast.LENGTH_SHORT).show();
                if (slidingMenu.isShown()) {
                    slidingMenu.toggle();
                }
                closeItem();
                break;
            }
            case R.id.case_sliding_menu_waikezhiliao_layout: {
                View view = (ExpandableLayout) caseBiz.getWaiKeZhiLiao(case_edit_layout_waikezhiliao);
                mNewLayout = (LinearLayout) view;

                if (slidingMenu.isShown()) {
                    slidingMenu.toggle();
                }
                closeItem();
                break;
            }
            case R.id.case_sliding_menu_neikezhiliao_layout: {
                // Unlike the other menu entries, this opens a check dialog over neikezhiliaoList
                // and leaves the menu open.
                DialogUtils.getInstance(CaseDetailActivity.this).showCheckDialog(
                        1, R.string.neikezhiliao,
                        -1,
                        neikezhiliaoList, null, null, listListener,
                        false, -1);
                break;
            }
            case R.id.case_sliding_menu_fenzijiance_layout: {
                View view = (ExpandableLayout) caseBiz.getFenZiJianCe(case_edit_layout_fenzijiance);
                mNewLayout = (LinearLayout) view;

                if (slidingMenu.isShown()) {
                    slidingMenu.toggle();
                }
                closeItem();
                break;
            }
            case R.id.case_sliding_menu_tigejiancha_layout: {
                View view = (ExpandableLayout) caseBiz.getTiGeJianCha(case_edit_layout_tigejiance);
                mNewLayout = (LinearLayout) view;

                if (slidingMenu.isShown()) {
                    slidingMenu.toggle();
                }
                closeItem();
                break;
            }
            case R.id.case_sliding_menu_yingxiangjiancha_layout: {
                View view = (ExpandableLayout2) caseBiz.getYingXiangJianCha(case_edit_layout_yingxiangjiancha);
                mNewLayout = (LinearLayout) view;
                if (slidingMenu.isShown()) {
                    slidingMenu.toggle();
                }
                closeItem();
                break;
            }
            case R.id.case_sliding_menu_jingxiangjiancha_layout: {
                View view = (ExpandableLayout2) caseBiz.getJingXiangJianCha(case_edit_layout_jingxiangjiance);
                mNewLayout = (LinearLayout) view;

                if (slidingMenu.isShown()) {
                    slidingMenu.toggle();
                }
                closeItem();
                break;
            }
            case R.id.case_sliding_menu_xueyexuezhibiao_layout: {
                View view = (ExpandableLayout) caseBiz.getXueyeJianCha(case_edit_layout_xueyejiancha);
                mNewLayout = (LinearLayout) view;

                if (slidingMenu.isShown()) {
                    slidingMenu.toggle();
                }
                closeItem();
                break;
            }
            case R.id.case_sliding_menu_tumor_marker_layout: {
                View view = (ExpandableLayout) caseBiz.getTumorMarker(case_edit_layout_tumor_marker);
                mNewLayout = (LinearLayout) view;
                if (slidingMenu.isShown()) {
                    slidingMenu.toggle();
                }
                UIUtils.showToast("肿瘤标志物");
                closeItem();
                break;
            }
            case R.id.maindoctor_auto://填写本人信息
                String strUser = SPUtil.getSharedSettingMode(this, "userinfo", "");
                LogUtils.i("获取本地用户的基本信息数据O_O" + strUser);
                // Fills the attending-doctor block only when user info is stored. The button is
                // then made unclickable, so it fills at most once.
                if (!strUser.isEmpty()) {
                    caseBiz.setValueToZhuzhiyisheng(strUser, case_edit_maindoctor_message, 1); // 开始填写数据主治医生信息
                    maindoctor_auto.setClickable(false);
                }

                break;
            case R.id.case_edit_history_voice:// 病史陈述语音录入按钮
                voiceManager.speakXfVoice((EditText) findViewById(R.id.case_edit_history_voice_edit));
                break;

            case R.id.case_edit_fangliao_fufanying: {
                Intent intent1 = new Intent();
                Bundle bundle = new Bundle();// 创建Bundle对象
                bundle.putString("title", "放疗副反应");
                setFuFanYingUnable(bundle);
                intent1.putExtras(bundle);
                intent1.setClass(this, FuFanYingActivity.class);
                // mSeclectedTxt is the side-effect button just tapped. Its current dictvalue goes
                // as "data" so the screen starts with the earlier choice. All four side-effect
                // buttons return on 1011.
                if (getTag(mSeclectedTxt) != null)
                    intent1.putExtra("data", getTag(mSeclectedTxt).getDictvalue());
                startActivityForResult(intent1, 1011);
                break;
            }
            case R.id.case_edit_baxiangzhiliao_fufanying: {
                Intent intent1 = new Intent();
                Bundle bundle = new Bundle();//创建Bundle对象
                bundle.putString("title", "靶向治疗副反应");
                setFuFanYingUnable(bundle);
                intent1.putExtras(bundle);
                intent1.setClass(this, FuFanYingActivity.class);
                if (getTag(mSeclectedTxt) != null)
                    intent1.putExtra("data", getTag(mSeclectedTxt).getDictvalue());
                startActivityForResult(intent1, 1011);
                break;
            }
            case R.id.case_edit_hualiao_fufanying: {
                Intent intent1 = new Intent();
                Bundle bundle = new Bundle();//创建Bundle对象
                bundle.putString("title", "化疗副反应");
                setFuFanYingUnable(bundle);
                intent1.putExtras(bundle);
                intent1.setClass(this, FuFanYingActivity.class);
                if (getTag(mSeclectedTxt) != null)
                    intent1.putExtra("data", getTag(mSeclectedTxt).getDictvalue());
                startActivityForResult(intent1, 1011);
                break;
            }
            case R.id.case_edit_mianyizhiliao_fufanying: {
                Intent intent1 = new Intent();
                Bundle bundle = new Bundle();//创建Bundle对象
                bundle.putString("title", "免疫治疗副反应");
                setFuFanYingUnable(bundle);
                intent1.putExtras(bundle);
                intent1.setClass(this, FuFanYingActivity.class);
                if (getTag(mSeclectedTxt) != null)
                    intent1.putExtra("data", getTag(mSeclectedTxt).getDictvalue());
                startActivityForResult(intent1, 1011);
                break;
            }

            case R.id.case_gridview_first_voice:// 原始记录语音录入按钮
                voiceManager.speakXfVoice((EditText) findViewById(R.id.case_gridview_first_voice_edit));
                break;

            case R.id.case_gridview_now_voice:// 现病史语音录入按钮
                voiceManager.speakXfVoice((EditText) findViewById(R.id.case_gridview_now_voice_edit));
                break;
            case R.id.case_edit_footer_center:// 保存病例
                // With no network, a toast is shown and nothing is saved.
                if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
                    UIUtils.showNoNetWorkToast(MyApplication.getContext());
                    break;
                }
                if (UIUtils.hasNetWork(this)) {// 有网络
                    // Saving goes ahead directly only when all six attachment lists have finished
                    // uploading. Otherwise the user must confirm that pending images will be lost.
                    if (isUpLoadComplete(mOriginalRecordList) && isUpLoadComplete(mYiZhuList) && isUpLoadComplete(mYingXiangList) && isUpLoadComplete
                            (mJingXiangList) && isUpLoadComplete(mXueYeList) && isUpLoadComplete(mZhongLiuList)) {
                        {//保存草稿图片是否上传完毕判断
                            // Disabled before the request so a second tap cannot post the draft
                            // twice. It is not re-enabled in this method.
                            case_edit_footer_center.setClickable(false);
                            String url;
                            // Case types 7 and 8 save to save_hosption. Every other type saves as
                            // an ordinary draft.
                            if (mCaseType == 7 || mCaseType == 8)
                                url = ConfigUtil.NET_ROOT_URL + "/share_case/save_hosption?userId=" + userId + "&correlateDcwId=" + correlateDcwId + "&noCorrelate=" +
                                        noCorrelate;
                            else
                                url = ConfigUtil.NET_ROOT_URL + "/share_case/draft?userId=" + userId + "&correlateDcwId=" + correlateDcwId + "&noCorrelate=" +
                                        noCorrelate;
                            // The false flag collects the form for a draft. Submit passes true.
                            String collectData = collectData((ViewGroup) findViewById(R.id.main), jsonObject, false).toString();
                            Log.i("O_O", collectData);
                            caseBiz.reqPostDraft(url, JSONObject.parseObject(collectData), token);
                        }
                    } else {
                        // The confirm button here repeats the normal save steps even though
                        // uploads are still running.
                        final MyDialogUtils dialog = new MyDialogUtils(this);
                        dialog.showCheckDialog(4,
                                R.string.dialog_tip,
                                "附件正在上传中，是否执行此操作。" + "\n" + "如果是，图片会丢失。", null,
                                new View.OnClickListener() {
                                    @SuppressWarnings("deprecation")
									@Override
                                    public void onClick(View v) {
                                        dialog.dismissDialog();
                                        case_edit_footer_center.setClickable(false);
                                        String url;
                                        if (mCaseType == 7 || mCaseType == 8)
                                            url = ConfigUtil.NET_ROOT_URL + "/share_case/save_hosption?userId=" + userId + "&correlateDcwId=" + correlateDcwId + "&noCorrelate=" +
                                                    noCorrelate;
                                        else
                                            url = ConfigUtil.NET_ROOT_URL + "/share_case/draft?userId=" + userId + "&correlateDcwId=" + correlateDcwId + "&noCorrelate=" +
                                                    noCorrelate;
                                        String collectData = collectData((ViewGroup) findViewById(R.id.main), jsonObject, false).toString();
                                        Log.i("O_O", collectData);
                                        caseBiz.reqPostDraft(url, JSONObject.parseObject(collectData), token);

                                    }

                                }, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismissDialog();
                                    }
                                }, null, false, 0, R.drawable.icon_full);
                    }
                }
                break;
            // These checks run in order and each one stops at its first failure. The request is
            // sent only after the user confirms in the dialog.
            case R.id.case_edit_footer_right:// 提交病例
                //1.判断附件是否上传完毕，
                //2.判断身份证号码是否正确，空可以过。
                //3.病历号、入院号不能同时为空
                //4.原始记录（必填）非空检测
                if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
                    UIUtils.showNoNetWorkToast(MyApplication.getContext());
                    break;
                }
                if (UIUtils.hasNetWork(this)) {// 有网络
                    if (isUpLoadComplete(mOriginalRecordList) && isUpLoadComplete(mYiZhuList) && isUpLoadComplete(mYingXiangList) && isUpLoadComplete
                            (mJingXiangList) && isUpLoadComplete(mXueYeList) && isUpLoadComplete(mZhongLiuList)) {//判断全部图片是否上传完毕
                        // Must be reset before collecting, or a failure from an earlier submit
                        // would block this one.
                        isDcwDataOk = true;
                        // Collected once, before the field checks, and declared final so the
                        // confirm listener sends this exact snapshot.
                        final String collectData = collectData((ViewGroup) findViewById(R.id.main), jsonObject, true).toString();
                        if (isDcwDataOk) {
                            // The ID number is checked only when the type is 身份证 and a number was
                            // entered. An empty number passes.
                            if ("身份证".equals(illCaseIdmCerSelect.getText().toString().trim()) && !TextUtils.isEmpty(ill_case_idm_certificates.getText().toString())) {
                                boolean isRight = StringHelper.isRightCertify(ill_case_idm_certificates.getText().toString());
                                if (!isRight) {
                                    UIUtils.showToast("身份证号码格式不正确，请重新输入~");
                                    break;
                                }
                            }
                            // Both the case number and the admission number may not be empty at
                            // once. One of the two is enough.
                            if (TextUtils.isEmpty(ill_case_idm_case_number.getText().toString()) && TextUtils.isEmpty(ill_case_idm_admission_number.getText()
                                    .toString())) {
                                UIUtils.showToast("患者基本信息中的病历号和入院号请至少填一项");
                                break;
                            }
                            // A visible required mark means the original record has no image yet,
                            // so submitting is refused with a toast.
                            if (tv_original_record_required.getVisibility() != View.VISIBLE) {
                                final MyDialogUtils dialog = new MyDialogUtils(this);
                                String message = "是否提交病例？";
                                // Only case type 1 changes the prompt, choosing between the common
                                // and pre-discharge wording by isCommonCase.
                                if (mCaseType == 1) {
                                    if (isCommonCase) {
                                        message = "是否提交该普通病例？";
                                    } else {
                                        message = "是否提交该出院前病例？";
                                    }
                                }
                                dialog.showCheckDialog(4,
                                        R.string.dialog_tip,
                                        message, null,
                                        new View.OnClickListener() {
											@SuppressWarnings("deprecation")
											@Override
                                            public void onClick(View v) {
                                                // Disabled once the user confirms, to stop a second
                                                // submit while the request is running.
                                                case_edit_footer_right.setClickable(false);
                                                String url;
                                                // Types 7 and 8, and type 1 when it is not a common
                                                // case, go to commit_hosption. All others go to
                                                // commit.
                                                if (mCaseType == 7 || mCaseType == 8 || (mCaseType == 1 && !isCommonCase))
                                                    url = ConfigUtil.NET_ROOT_URL + "/share_case/commit_hosption?userId=" + userId + "&correlateDcwId=" + correlateDcwId +
                                                            "&noCorrelate=" + noCorrelate;
                                                else
                                                    url = ConfigUtil.NET_ROOT_URL + "/share_case/commit?userId=" + userId + "&correlateDcwId=" + correlateDcwId +
                                                            "&noCorrelate=" + noCorrelate;
                                                LogUtils.i("提交病例-_-" + collectData);

                                                caseBiz.reqPosCommit(url, JSONObject.parseObject(collectData), token);
                                                dialog.dismissDialog();
                                            }

                                        }, new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismissDialog();
                                                // Cancelling makes the submit button clickable
                                                // again.
                                                case_edit_footer_right.setClickable(true);
                                            }
                                        }, null, false, 0, R.drawable.icon_full);

                            } else {
                                UIUtils.showToast("原始记录中请至少上传一张图片~");
                            }
                        }
                    } else {
                        UIUtils.showToast("附件正在上传中,请稍后...");
                    }
                }
                break;
            case R.id.nopass_footer_left:// 打回
            {
                // Reject reuses the save button's click, so the network and upload checks above
                // apply unchanged.
                case_edit_footer_center.performClick();
                break;
            }
            case R.id.nopass_footer_right: // 通过
            {
                // Pass reuses the submit button's click, so every submit check and the confirm
                // dialog apply.
                case_edit_footer_right.performClick();
                break;
            }
            case R.id.ill_case_zhuanyibuwei: {
                toPickerRelativeActivity("all_site", 12);
                break;
            }
            case R.id.case_edit_baxiangzhiliao_yaowu_name: {
                // Medicine search shares 10020 with the hospital search. Which drug field gets the
                // result depends on mSeclectedTxt.
                Intent intent = new Intent(getApplicationContext(), HospitalSearchActivity.class);
                intent.putExtra("type", "medicine");
                startActivityForResult(intent, 10020);
            }
            break;
            case R.id.case_edit_neifenmizhiliao_yaowu_name: {
                Intent intent = new Intent(getApplicationContext(), HospitalSearchActivity.class);
                intent.putExtra("type", "medicine");
                startActivityForResult(intent, 10020);
            }
            break;
            case R.id.case_edit_hualiaoyaowu_name: {
                Intent intent = new Intent(getApplicationContext(), HospitalSearchActivity.class);
                intent.putExtra("type", "medicine");
                startActivityForResult(intent, 10020);
            }
            break;
        }
    }
}
