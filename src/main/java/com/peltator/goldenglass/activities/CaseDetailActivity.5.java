/*
 * Handles every tap on the case detail screen and routes it by view id. Most patient-info fields
 * open a picker or search screen for a result, with a request code and dictionary lists in the
 * intent extras; the credential type uses a popup instead. The side menu adds examination and
 * treatment sections into fixed containers through caseBiz. The footer buttons serialize the whole
 * form from the root layout into JSON and send it through caseBiz as a draft, a commit or a
 * revoke. Shared state includes the last tapped TextView, the two picture lists whose sizes are
 * compared before sending, and a flag that allows only one diagnosis section.
 */
package com.peltator.goldenglass.activities;
import android.content.Intent;
import android.os.Bundle;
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
import com.actionbarsherlock.app.SherlockActivity;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.peltator.goldenglass.adapter.TaskPicAdapter;
import com.peltator.goldenglass.biz.CaseDetailBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.ImageLoadModel;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.view.DialogUtils;
import com.peltator.goldenglass.view.ExpandableLayout;
import com.peltator.goldenglass.view.ExpandableLayout2;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.peltator.goldenglass.view.PopwindowsManager;
import com.iflytek.XfVoiceManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, global-layout listener and picture adapter callback, so each
 * clickable view on the screen reports into the single onClick below.
 */
public class CaseDetailActivity extends SherlockActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, TaskPicAdapter.CallBack {

    /**
     * Side menu that lists the sections that can be added. The ill_case_right button toggles it,
     * and it is closed again after most additions.
     */
    private SlidingMenu slidingMenu;
    private RelativeLayout case_edit_footer_center;// 保存
    private RelativeLayout case_edit_footer_right;// 提交
    private RelativeLayout nopass_footer_left;
    private RelativeLayout nopass_footer_right;
    private ImageView ill_case_right;

    private ExpandableLayout case_edit_maindoctor_message;//主持医生

    private XfVoiceManager voiceManager;
    private LinearLayout case_edit_layout_xueyejiancha;//血液检查
    private LinearLayout case_edit_layout_tigejiance;//体格检查
    private LinearLayout case_edit_layout_waikezhiliao;//外科治疗
    private LinearLayout case_edit_layout_fenzijiance;//分子检查
    private LinearLayout case_edit_layout_yingxiangjiancha;//影像检查
    private LinearLayout case_edit_layout_jingxiangjiance;//镜像检查
    private LinearLayout case_edit_layout_bencizhenduan;//本次诊断
    private LinearLayout case_sliding_menu_tigejiancha_layout;//体格检查
    private LinearLayout case_sliding_menu_yingxiangjiancha_layout;//影像检查
    private LinearLayout case_sliding_menu_jingxiangjiancha_layout;//镜像检查
    private LinearLayout case_sliding_menu_xueyexuezhibiao_layout;//血液检查
    private LinearLayout case_sliding_menu_bencizhenduan_layout;//本次诊断
    private LinearLayout case_sliding_menu_qitawenkexinxi_layout;//其他文科信息
    private LinearLayout case_sliding_menu_waikezhiliao_layout;//外科治疗
    private LinearLayout case_sliding_menu_neikezhiliao_layout;//内科治疗
    private CaseDetailBiz caseBiz;// 医疗信息组装、初始化配置类对象
    private LinearLayout mNewLayout;// 新创建的动态子项布局
    private String caseNo;
    private TextView maindoctor_auto;
    private LinearLayout btn_revoke_layout;
    /**
     * Last TextView that was tapped. The side-effect screens read its tag to preload the current
     * value, since several pickers share one request code.
     */
    private TextView mSeclectedTxt;
    private List<ImageLoadModel> picture_list = new ArrayList<ImageLoadModel>();// 图片源数据
    /**
     * Only its size is used here. When it differs from picture_list's size, save and submit first
     * ask for confirmation, because the dialog text warns that uploads are still running.
     */
    private List<String> compare_list = new ArrayList<String>();
    private TNMPickerBiz tnmPickerBiz;
    private TextView illCaseIdmCerSelect, ill_case_idm_department, ill_case_idm_gender, ill_case_idm_disease_married, ill_case_idm_occupation, ill_case_idm_nation;
    private TextView ill_case_maindoctor_hospital_name_et, ill_case_idm_hospital_name_et;

    /**
     * Options shown in the list dialog that the neikezhiliao menu entry opens; listListener
     * receives the choice.
     */
    private List<BaseIdName> neikezhiliaoList = new ArrayList<>();
    /**
     * tList, nList and mList become the first, second and three columns of the TNM pickers.
     * initProvinceDatas runs before each launch so that they are filled.
     */
    List<Item> tList = new ArrayList<>();
    List<Item> nList = new ArrayList<>();
    List<Item> mList = new ArrayList<>();
    /**
     * Kept as a field and cleared before each gender pick. The other dictionary pickers build a
     * fresh local list on every tap instead.
     */
    List<Item> mHuanZheXingBieList = new ArrayList<>();
    /**
     * One instance handed to collectData on every save and submit, so the same object is reused
     * across sends instead of a new one per request.
     */
    private JsonObject jsonObject = new JsonObject();
    /**
     * Boxed flag that allows at most one bencizhenduan section. It is set through
     * setHasBenciZhengDuan when that section is added.
     */
    private Boolean hasBenciZhengDuan = false;//是否有本次诊断

    /**
     * Dispatches on v.getId(). Picker cases start another activity and return at once; their
     * values arrive later by request code. Network cases read userId and the stored access token
     * on every tap and pass the token to each caseBiz request.
     */
    @Override
    public void onClick(View v) {

        // Only TextViews are recorded, so tapping any other view keeps the previous selection.
        // This matters to the side-effect cases, which read this field.
        if (v instanceof TextView) {
            mSeclectedTxt = (TextView) v;
        }
        // Shared intent used only by the address and tnmfenqi cases; the other cases build their
        // own.
        Intent intent = new Intent();
        String userId = SPUtil.getSharedSettingMode(this, "userid", "");
        // Read with a null default, so a missing token reaches the caseBiz calls as null.
        final String token = SPUtil.getSharedSettingMode(getApplicationContext(), "X-Glaze-Access-Token", null);

        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
           /*患者基本信息*/
            case R.id.ill_case_idm_hospital_name_et:
                // Request code 10020 is shared by the patient hospital, the main doctor hospital
                // and the three medicine searches. The code alone therefore does not show which
                // field started the search. The type extra picks hospital or medicine mode.
                Intent intent_ill_case_idm_hospital_name_et = new Intent(getApplicationContext(), HospitalSearchActivity.class);
                intent_ill_case_idm_hospital_name_et.putExtra("type", "hospital");
                this.startActivityForResult(intent_ill_case_idm_hospital_name_et, 10020);
                break;
            /*性别选择*/
            case R.id.ill_case_idm_gender:
                // Cleared first because the list outlives each click. Filling it again without
                // this would mix old entries with the new dictionary read.
                mHuanZheXingBieList.clear();
                tnmPickerBiz.getDataFromDict(mHuanZheXingBieList, "base_sex");//从字典获取所有性别类型
                Intent intent_ill_case_idm_gender = new Intent();
                // The cast picks the Serializable overload of putExtra. ArrayList is serializable,
                // and its Item elements must be too, or putting the intent into a parcel fails.
                intent_ill_case_idm_gender.putExtra("first_list", (Serializable) mHuanZheXingBieList);
                intent_ill_case_idm_gender.setClass(this, PickerActivity1.class);
                this.startActivityForResult(intent_ill_case_idm_gender, 10018);
                break;
            /*婚姻情况选择*/
            case R.id.ill_case_idm_disease_married:
                // Marriage, department and nation follow the same pattern: load the named
                // dictionary group, pass it as first_list, and wait for codes 8, 7 and 9.
                // Department and nation use MyPickerActivity1 instead of PickerActivity1.
                List<Item> marriedList = new ArrayList<>();
                tnmPickerBiz.getDataFromDict(marriedList, "base_marriage");
                Intent intent1 = new Intent();
                intent1.putExtra("first_list", (Serializable) marriedList);
                intent1.setClass(this, PickerActivity1.class);
                this.startActivityForResult(intent1, 8);
                break;

            /*科别选择*/
            case R.id.ill_case_idm_department:
                List<Item> departmentList = new ArrayList<>();
                tnmPickerBiz.getDataFromDict(departmentList, "base_dept");
                Intent intent2 = new Intent();
                intent2.putExtra("first_list", (Serializable) departmentList);
                intent2.setClass(this, MyPickerActivity1.class);
                this.startActivityForResult(intent2, 7);

                break;
            /*现住址、出生地 选择*/
            case R.id.ill_case_idm_birth_place:
            case R.id.ill_case_idm_residence:
                intent.setClass(this, AddressPickerActivity.class);
                this.startActivityForResult(intent, 1013);
                break;
            case R.id.ill_case_idm_occupation:
                //读取职业数据
                toPickerRelativeActivity("profession", 10);
                break;
            /*证件类型*/
            case R.id.ill_case_idm_cer_select:
                // Credential type is chosen in an inline popup anchored to the tapped view, not in
                // a separate screen. The dictionary Items are converted to id/name pairs, and
                // nothing is shown when that conversion returns null.
                PopwindowsManager pop = new PopwindowsManager(this);
                List<Item> zhengjianList = new ArrayList<Item>();
                tnmPickerBiz.getDataFromDict(zhengjianList, "credential");
                final List<BaseIdName> zhengjians = caseBiz.itemToBaseIdName(zhengjianList);
                if (zhengjians != null) {
                    pop.initPopWindows(v, zhengjians, new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int arg2, long arg3) {
                            // arg2 is the tapped row position, which indexes zhengjians directly:
                            // row 2 gives the third entry's name as text and its id as the value.
                            illCaseIdmCerSelect.setText(zhengjians.get(arg2).getName());
                            String value1 = zhengjians.get(arg2).getId();
                            // The view's current tag is turned into a string and parsed into a
                            // TagModel, so the view must already carry a tag whose string form
                            // getTagFromString accepts. Only dictvalue changes before the model is
                            // stored back as the tag.
                            TagModel tag = TagModel.getTagFromString(illCaseIdmCerSelect.getTag().toString());
                            tag.setDictvalue(value1);
                            illCaseIdmCerSelect.setTag(tag);
                            pop.dismissPopWindows();
                        }
                    });
                }
                break;
            /*民族*/
            case R.id.ill_case_idm_nation:

                List<Item> minzuList = new ArrayList<>();
                tnmPickerBiz.getDataFromDict(minzuList, "base_nation");
                Intent intent3 = new Intent();
                intent3.putExtra("first_list", (Serializable) minzuList);
                intent3.setClass(this, MyPickerActivity1.class);
                this.startActivityForResult(intent3, 9);

                break;
            case R.id.ill_case_right:
                slidingMenu.toggle();
                break;
            case R.id.btn_revoke_layout:
                // setImageTag runs before the request, as in save and submit. The revoke PUT sends
                // an empty JSON body and carries userId and caseNo only in the query string.
                setImageTag();
                String revokeUrl = "https://api.example/app/share_case/revoke?" + "userId=" + userId + "&caseNo=" + caseNo;
                caseBiz.reqPutRevoke(revokeUrl, new com.alibaba.fastjson.JSONObject(), token);
                break;
            case R.id.case_edit_baxiangzhiliao_yaowu_name:
                Intent intent_case_edit_baxiangzhiliao_yaowu_name = new Intent(getApplicationContext(), HospitalSearchActivity.class);
                intent_case_edit_baxiangzhiliao_yaowu_name.putExtra("type", "medicine");
                this.startActivityForResult(intent_case_edit_baxiangzhiliao_yaowu_name, 10020);
                break;

            case R.id.case_edit_baxiangzhiliao_fufanying:
                // Each of the four side-effect cases differs only in its title. They all return on
                // code 1011, so mSeclectedTxt is what tells the answers apart.
                Intent intent1_fanyi = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("title", "靶向治疗副反应");
                // The bundle goes to setFuFanYingUnable before it is attached, so anything that
                // method adds to it travels with the intent.
                setFuFanYingUnable(bundle);
                intent1_fanyi.putExtras(bundle);
                intent1_fanyi.setClass(this, FuFanYingActivity.class);
                // A tag on the tapped TextView means an earlier choice exists. Its dictvalue is
                // sent as data so the screen opens with that choice preloaded.
                if (getTag(mSeclectedTxt) != null) {
                    intent1_fanyi.putExtra("data", getTag(mSeclectedTxt).getDictvalue());
                }
                startActivityForResult(intent1_fanyi, 1011);
                break;
            case R.id.case_gridview_first_voice:
                // The target EditText is looked up by id on each tap, and the voice manager writes
                // the dictated text into it.
                voiceManager.speakXfVoice((EditText) findViewById(R.id.case_gridview_first_voice_edit));
                break;
            case R.id.case_edit_fangliao_fufanying:
                Intent intent1_fanyi_fangliao = new Intent();
                Bundle bundle_fangliao = new Bundle();
                bundle_fangliao.putString("title", "放疗副反应");
                setFuFanYingUnable(bundle_fangliao);
                intent1_fanyi_fangliao.putExtras(bundle_fangliao);
                intent1_fanyi_fangliao.setClass(this, FuFanYingActivity.class);
                if (getTag(mSeclectedTxt) != null) {
                    intent1_fanyi_fangliao.putExtra("data", getTag(mSeclectedTxt).getDictvalue());
                }
                startActivityForResult(intent1_fanyi_fangliao, 1011);
                break;
            case R.id.case_edit_footer_center:
                // Nothing happens without a network. Save then takes one of two paths: a
                // confirmation first while uploads seem pending, or an immediate send otherwise.
                // Both end with the same steps.
                if (hasNetWork()) {
                    // Example: picture_list holds 3 images and compare_list holds 2, so the sizes
                    // differ and the user must confirm before the send, since the remaining image
                    // may be lost.
                    if (compare_list.size() != picture_list.size()) {
                        final MyDialogUtils dialog = new MyDialogUtils(CaseDetailActivity.this);
                        dialog.showCheckDialog(4, R.string.dialog_tip, "附件正在上传中，是否执行此操作。\n如果是，图片会丢失。", null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 确认
                                        dialog.dismissDialog();
                                        // Disabled before sending so a second tap cannot post the
                                        // draft twice. Nothing in this method enables it again.
                                        case_edit_footer_center.setClickable(false);

                                        setImageTag();

                                        String saveUrl = "https://api.example/app/share_case/draft?" + "userId=" + userId;
                                        // collectData is given the root layout and the shared
                                        // jsonObject. Its Gson result is turned into text and
                                        // parsed again as a fastjson JSONObject, because
                                        // reqPostDraft takes that type.
                                        String j = collectData((ViewGroup) findViewById(R.id.main), jsonObject).toString();
                                        Log.i("O_O", j);
                                        caseBiz.reqPostDraft(saveUrl, JSONObject.parseObject(j), token);
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        // 取消
                                        dialog.dismissDialog();
                                    }
                                },
                                null, false, 0, R.drawable.icon_full);
                        // Returns so the direct send below does not also run while the dialog is
                        // open. The draft goes out only from the confirm handler.
                        return;
                    }
                    case_edit_footer_center.setClickable(false);

                    setImageTag();

                    String saveUrl = "https://api.example/app/share_case/draft?" + "userId=" + userId;
                    String j = collectData((ViewGroup) findViewById(R.id.main), jsonObject).toString();
                    Log.i("O_O", j);
                    caseBiz.reqPostDraft(saveUrl, JSONObject.parseObject(j), token);
                }
                break;
            case R.id.case_edit_footer_right:
                if (hasNetWork()) {
                    // Submit uses the same pending-upload check as save. On this path, confirming
                    // commits right away with no second question, and cancelling leaves the button
                    // enabled because it was not disabled yet.
                    if (compare_list.size() != picture_list.size()) {
                        final MyDialogUtils dialog = new MyDialogUtils(CaseDetailActivity.this);
                        dialog.showCheckDialog(4, R.string.dialog_tip, "附件正在上传中，是否执行此操作。\n如果是，图片会丢失。", null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 确认
                                        dialog.dismissDialog();
                                        case_edit_footer_right.setClickable(false);

                                        setImageTag();

                                        String tijiaoUrl = "https://api.example/app/share_case/commit?" + "userId=" + userId;
                                        String s = collectData((ViewGroup) findViewById(R.id.main), jsonObject).toString();
                                        LogUtils.i("提交病例-_-" + s);
                                        caseBiz.reqPosCommit(tijiaoUrl, JSONObject.parseObject(s), token);
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        // 取消
                                        dialog.dismissDialog();
                                    }
                                },
                                null, false, 0, R.drawable.icon_full);
                        return;
                    }
                    // With no pending uploads, the button is disabled and image tags are set
                    // before the user is even asked. The form itself is collected only on confirm.
                    case_edit_footer_right.setClickable(false);

                    setImageTag();

                    final MyDialogUtils dialog = new MyDialogUtils(CaseDetailActivity.this);
                    dialog.showCheckDialog(4, R.string.dialog_tip, "是否提交病例", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 确认
                                    String tijiaoUrl = "https://api.example/app/share_case/commit?" + "userId=" + userId;
                                    String s = collectData((ViewGroup) findViewById(R.id.main), jsonObject).toString();
                                    LogUtils.i("提交病例-_-" + s);
                                    caseBiz.reqPosCommit(tijiaoUrl, JSONObject.parseObject(s), token);
                                    dialog.dismissDialog();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 取消
                                    dialog.dismissDialog();
                                    // Cancelling enables the button again, since it was disabled
                                    // before this dialog opened; without this the user could not
                                    // try to submit again.
                                    case_edit_footer_right.setClickable(true);
                                }
                            },
                            null, false, 0, R.drawable.icon_full);
                }
                break;
            case R.id.nopass_footer_left:
                // Both footer buttons for this state reuse the save and submit handlers through
                // performClick, so the network and upload checks above apply to them as well.
                case_edit_footer_center.performClick();
                break;
            case R.id.nopass_footer_right:
                case_edit_footer_right.performClick();
                break;
            case R.id.case_edit_hualiao_fufanying:
                Intent intent1_fanyi_hualiao = new Intent();
                Bundle bundle_hualiao = new Bundle();
                bundle_hualiao.putString("title", "化疗副反应");
                setFuFanYingUnable(bundle_hualiao);
                intent1_fanyi_hualiao.putExtras(bundle_hualiao);
                intent1_fanyi_hualiao.setClass(this, FuFanYingActivity.class);
                if (getTag(mSeclectedTxt) != null) {
                    intent1_fanyi_hualiao.putExtra("data", getTag(mSeclectedTxt).getDictvalue());
                }
                startActivityForResult(intent1_fanyi_hualiao, 1011);
                break;
            case R.id.case_edit_hualiaoyaowu_name:
                Intent intent_case_edit_hualiaoyaowu_name = new Intent(getApplicationContext(), HospitalSearchActivity.class);
                intent_case_edit_hualiaoyaowu_name.putExtra("type", "medicine");
                this.startActivityForResult(intent_case_edit_hualiaoyaowu_name, 10020);
                break;
            case R.id.case_gridview_now_voice:
                voiceManager.speakXfVoice((EditText) findViewById(R.id.case_gridview_now_voice_edit));
                break;
            case R.id.ill_case_zhuanyibuwei:
                toPickerRelativeActivity("all_site", 12);
                break;
            case R.id.case_edit_history_voice:
                voiceManager.speakXfVoice((EditText) findViewById(R.id.case_edit_history_voice_edit));
                break;
            case R.id.maindoctor_auto:
                String strUser = SPUtil.getSharedSettingMode(this, "userinfo", "");
                LogUtils.i("获取本地数据O_O" + strUser);
                // User info saved earlier fills the main doctor section once, and the button is
                // then disabled so it cannot fill it again. An empty value only shows a toast.
                if (!strUser.isEmpty()) {
                    caseBiz.setValueToZhuzhiyisheng(strUser, case_edit_maindoctor_message, 1);
                    maindoctor_auto.setClickable(false);
                } else {
                    Toast.makeText(this, "未填写个人资料", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.ill_case_maindoctor_hospital_name_et:
                // Unlike the other hospital search, this one sends no type extra, so the search
                // screen runs with its default mode.
                Intent intent_ill_case_maindoctor_address_icon = new Intent(getApplicationContext(), HospitalSearchActivity.class);
                this.startActivityForResult(intent_ill_case_maindoctor_address_icon, 10020);
                break;
            case R.id.case_edit_mianyizhiliao_fufanying:
                Intent intent1_fanyi_mianyin = new Intent();
                Bundle bundle_mianyi = new Bundle();
                bundle_mianyi.putString("title", "免疫治疗副反应");
                setFuFanYingUnable(bundle_mianyi);
                intent1_fanyi_mianyin.putExtras(bundle_mianyi);
                intent1_fanyi_mianyin.setClass(this, FuFanYingActivity.class);
                if (getTag(mSeclectedTxt) != null) {
                    intent1_fanyi_mianyin.putExtra("data", getTag(mSeclectedTxt).getDictvalue());
                }
                startActivityForResult(intent1_fanyi_mianyin, 1011);
                break;

            case R.id.case_edit_neifenmizhiliao_yaowu_name:
                Intent intent_case_edit_neifenmizhiliao_yaowu_name = new Intent(getApplicationContext(), HospitalSearchActivity.class);
                intent_case_edit_neifenmizhiliao_yaowu_name.putExtra("type", "medicine");
                this.startActivityForResult(intent_case_edit_neifenmizhiliao_yaowu_name, 10020);
                break;
            case R.id.case_edit_waikezhiliao_tnm:

                // initProvinceDatas runs first so the T, N and M lists are filled before they are
                // put into the intent. This case uses PickerActivity3, while tnmfenqi uses
                // MyPickerActivity3; both return on code 5.
                initProvinceDatas();
                Intent shtnsIntent = new Intent();
                shtnsIntent.putExtra("first_list", (Serializable) tList);
                shtnsIntent.putExtra("second_list", (Serializable) nList);
                shtnsIntent.putExtra("three_list", (Serializable) mList);
                shtnsIntent.setClass(this, PickerActivity3.class);
                this.startActivityForResult(shtnsIntent, 5);

                break;

            case R.id.ill_case_ill_case_jibinfenqi_i:
                toPickerRelativeActivity("cancer_stages", 11);
                break;

            case R.id.ill_case_ill_case_tnmfenqi_tx:
                // Fills the shared intent from the top of the method, which no other case has used
                // on this path.
                initProvinceDatas();
                intent.putExtra("first_list", (Serializable) tList);
                intent.putExtra("second_list", (Serializable) nList);
                intent.putExtra("three_list", (Serializable) mList);
                intent.setClass(this, MyPickerActivity3.class);
                this.startActivityForResult(intent, 5);
                break;
            case R.id.case_sliding_menu_fenzijiance_layout:
                // Each menu entry asks caseBiz to build one section inside its container and keeps
                // the returned view in mNewLayout as the latest addition. The menu is then closed
                // if it is showing, and closeItem runs.
                View view = (ExpandableLayout) caseBiz.getFenZiJianCe(case_edit_layout_fenzijiance);
                mNewLayout = (LinearLayout) view;
                if (slidingMenu.isShown()) {
                    slidingMenu.toggle();//切换slidingMenu
                }
                closeItem();
                break;
            case R.id.case_sliding_menu_tigejiancha_layout:
                // view was declared in the first case. Its scope is the whole switch block, so the
                // later cases assign it without declaring it again.
                view = (ExpandableLayout) caseBiz.getTiGeJianCha(case_edit_layout_tigejiance);
                mNewLayout = (LinearLayout) view;
                if (slidingMenu.isShown()) {
                    slidingMenu.toggle();//切换slidingMenu
                }
                closeItem();
                break;
            case R.id.case_sliding_menu_yingxiangjiancha_layout:
                view = (ExpandableLayout2) caseBiz.getYingXiangJianCha(case_edit_layout_yingxiangjiancha);
                mNewLayout = (LinearLayout) view;
                if (slidingMenu.isShown()) {
                    slidingMenu.toggle();//切换slidingMenu
                }
                closeItem();
                break;
            case R.id.case_sliding_menu_jingxiangjiancha_layout://镜像检查
                view = (ExpandableLayout2) caseBiz.getJingXiangJianCha(case_edit_layout_jingxiangjiance);
                mNewLayout = (LinearLayout) view;
                if (slidingMenu.isShown()) {
                    slidingMenu.toggle();//切换slidingMenu
                }
                closeItem();
                break;
            case R.id.case_sliding_menu_xueyexuezhibiao_layout://血液学指标
                view = (ExpandableLayout) caseBiz.getXueyeJianCha(case_edit_layout_xueyejiancha);
                mNewLayout = (LinearLayout) view;
                if (slidingMenu.isShown()) {
                    slidingMenu.toggle();//切换slidingMenu
                }
                closeItem();
                break;
            case R.id.case_sliding_menu_neikezhiliao_layout:
                // Unlike the other entries, this opens a list dialog of neikezhiliaoList handled
                // by listListener, and it leaves the menu open and skips closeItem.
                DialogUtils.getInstance(CaseDetailActivity.this)
                        .showCheckDialog(1, R.string.neikezhiliao, -1, neikezhiliaoList, null, null, listListener, false, -1);
                break;
            case R.id.case_sliding_menu_waikezhiliao_layout:
                view = (ExpandableLayout) caseBiz.getWaiKeZhiLiao(case_edit_layout_waikezhiliao);
                mNewLayout = (LinearLayout) view;
                if (slidingMenu.isShown()) {
                    slidingMenu.toggle();//切换slidingMenu
                }
                closeItem();
                break;
            case R.id.case_sliding_menu_bencizhenduan_layout:
                // The flag limits this section to one. A second tap only shows a toast, and the
                // section is built with this activity passed in.
                if (!hasBenciZhengDuan) {
                    view = (ExpandableLayout) caseBiz.getBenCiZhengDuan(case_edit_layout_bencizhenduan, this);
                    mNewLayout = (LinearLayout) view;
                    setHasBenciZhengDuan(true);
                    if (slidingMenu.isShown()) {
                        slidingMenu.toggle();//切换slidingMenu
                    }
                    closeItem();
                } else {
                    Toast.makeText(this, "您已添加过本次诊断", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.case_sliding_menu_qitawenkexinxi_layout:
                // This entry adds no section. It only shows a toast, then closes the menu and
                // calls closeItem like the others.
                Toast.makeText(this, "其他文本信息", Toast.LENGTH_SHORT).show();
                if (slidingMenu.isShown()) {
                    slidingMenu.toggle();//切换slidingMenu
                }
                closeItem();
                break;


        }

    }

}
