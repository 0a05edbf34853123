/*
 * Drives the form for a new case record: onCreate wires the action bar, a right sliding menu of
 * addable sections, dictionary grids and field listeners, then refills the form from a locally
 * stashed JSON draft if one exists. Pickers run as child activities; mSeclectedTxt remembers which
 * TextView opened one, and onActivityResult writes the chosen name into its text and the chosen
 * code into its TagModel tag. Photos are tracked in three parallel lists, and upload outcomes
 * arrive as EventBus events on the main thread. Saving walks the view tree in collectData,
 * building one JSON object that is stashed locally or posted as a draft or commit through
 * CaseEditBiz.
 */
package com.peltator.goldenglass.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltator.goldenglass.R;
import com.peltator.goldenglass.adapter.IllCaseGridViewAdapter;
import com.peltator.goldenglass.adapter.TaskPicAdapter;
import com.peltator.goldenglass.adapter.YingxiangjianchaViewPagerAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.biz.CaseEditBiz;
import com.peltator.goldenglass.biz.EditUserInfoBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.count.Count;
import com.peltator.goldenglass.count.Counter;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.AddressRegionModel;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.Case;
import com.peltator.goldenglass.model.ImageLoadModel;
import com.peltator.goldenglass.model.PictureItem;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.model.dict.CascadeDict;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.model.dict.SingleDict;
import com.peltator.goldenglass.model.dict.ThreeDict;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.net.QiniuManager;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.TimeUtils;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.CustomViewPager;
import com.peltator.goldenglass.view.CustomerDatePickerDialog;
import com.peltator.goldenglass.view.DialogUtils;
import com.peltator.goldenglass.view.ExpandableLayout;
import com.peltator.goldenglass.view.ExpandableLayout2;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.peltator.goldenglass.view.MyGridView;
import com.peltator.goldenglass.view.PopwindowsManager;
import com.peltator.goldenglass.view.SelectPicPopupWindow;
import com.iflytek.XfVoiceManager;
import com.iflytek.sunflower.FlowerCollector;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The activity is the click listener for most views and for the sliding menu rows. It is also a
 * global layout listener, so date pickers get attached to sections added later, and the
 * TaskPicAdapter callback that removes photos.
 */
public class CaseEditActivity extends SherlockActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, TaskPicAdapter.CallBack {
    // views
    private Case mCase;
    /**
     * Horizontal photo strip. setGridView gives it one column per entry of list, and setImageTag
     * and the upload event handlers fetch its children by index, so child i is taken to show list
     * entry i.
     */
    private GridView ceGvPic;
    private LinearLayout btnBack;
    private TextView btnRight, tvTitle;
    private ImageView ill_case_right;
    private RelativeLayout case_edit_footer_center;
    private RelativeLayout case_edit_footer_left;
    private RelativeLayout case_edit_footer_right;
    private TextView ill_case_idm_hospital_name_et;
    private TextView ill_case_idm_disease_married;
    private TextView ill_case_idm_department;
    private TextView ill_case_idm_nation, ill_case_ill_case_bencizhenzhuang, ill_case_idm_occupation, ill_case_idm_gender, ill_case_idm_admission_time, ill_case_idm_disease_chuyuanshijian, ill_case_idm_birth_time;
    private TextView ill_case_original_record_num;
    private LinearLayout case_edit_history_hunyushi_layout_male;
    private LinearLayout case_edit_history_hunyushi_layout_female;
    private TextView ill_case_ill_case_shoucizhenzhuang;
    private TextView ill_case_ill_case_shouciruyuanshijian;
    private TextView ill_case_ill_case_shijianduan;
    private TextView ill_case_maindoctor_keshi;
    private TextView ill_case_maindoctor_zhiwu;
    private EditText ill_case_idm_certificates;
    private TextView maindoctor_auto;
    private TextView ill_case_maindoctor_hospital_name_et;
    private TextView ill_case_maindoctor_sex;
    private LinearLayout case_edit_layout_fenzijiance;
    private LinearLayout case_edit_layout_tigejiance;
    private LinearLayout case_edit_layout_jingxiangjiance;
    private LinearLayout case_edit_layout_xueyejiancha;
    private LinearLayout case_edit_layout_waikezhiliao;
    private LinearLayout case_edit_layout_bencizhenduan;
    private LinearLayout case_edit_layout_yingxiangjiancha;
    private LinearLayout case_edit_layout_neifenmizhiliao;
    private LinearLayout case_edit_layout_mianyizhiliao;
    private LinearLayout case_edit_layout_fangliao;
    private LinearLayout case_edit_layout_baxiangzhiliao;
    private LinearLayout case_edit_layout_hualiao;
    private LinearLayout case_edit_layout;
    private LinearLayout case_sliding_menu_bencizhenduan_layout;
    private LinearLayout case_sliding_menu_qitawenkexinxi_layout;
    private LinearLayout case_sliding_menu_fenzijianche_layout;
    private LinearLayout case_sliding_menu_tigejiancha_layout;
    private LinearLayout case_sliding_menu_yingxiangjiancha_layout;
    private LinearLayout case_sliding_menu_jingxiangjiancha_layout;
    private LinearLayout case_sliding_menu_xueyexuezhibiao_layout;
    private LinearLayout case_sliding_menu_neikezhiliao_layout;
    private LinearLayout case_sliding_menu_waikezhiliao_layout;
    /**
     * Two multi-choice grids, both filled from the cancer_fr_desc dictionary in initDatas.
     * collectData and getSplitArray read the chosen items from their adapters rather than from the
     * item views.
     */
    private MyGridView case_gridview_first;
    private MyGridView case_gridview_now;
    private IllCaseGridViewAdapter case_gridview_firstAdapter;
    private IllCaseGridViewAdapter case_gridview_nowAdapter;

    // variables
    private String picture_path;
    private SlidingMenu slidingMenu;
    /**
     * Photo entries shown by ceGvPic. The last entry is the "+" add button seeded in initDatas,
     * and new photos are inserted just before it, so list.size() - 1 is the photo count. Sixteen
     * entries means the limit of 15 photos has been reached.
     */
    public List<PictureItem> list;
    private TaskPicAdapter taskPicAdapter;
    /**
     * Upload state for each photo, index-aligned with list without its trailing "+". Entries made
     * for new photos carry an upload manager and a position; entries restored from a draft carry
     * only a key.
     */
    private List<ImageLoadModel> picture_list = new ArrayList<ImageLoadModel>();
    /**
     * Holds only nulls and works as a counter: one null is added per restored photo and per
     * finished or failed upload. When its size differs from picture_list, some upload has not
     * reported back. For example, 3 photos queued and 2 settled gives 3 against 2, so the draft
     * and commit buttons ask for confirmation first.
     */
    private List<String> compare_list = new ArrayList<String>();
    /**
     * Set to true when a photo is queued and back to false when an upload success or failure event
     * arrives; it is passed to TaskPicAdapter on every setGridView call.
     */
    private boolean isUpLoad;
    private SelectPicPopupWindow menuWindow;
    private ViewTreeObserver mViewTreeObserver;
    List<AddressRegionModel> address;
    private CaseEditBiz caseBiz;
    private ExpandableLayout case_edit_original_record, case_edit_sicker_infornatio;
    private ExpandableLayout2 case_edit_ill_disease, case_edit_ill_history;
    private ExpandableLayout case_edit_maindoctor_message;
    private ActionBar actionBar;
    private TextView mIllCaseIdmBirthPlace;
    private TextView mIllCaseIdmResidence;
    private CustomerDatePickerDialog mYTDPickerDialog;
    private TNMPickerBiz tnmPickerBiz;
    /**
     * The last TextView clicked before a picker opened. Every onActivityResult branch writes into
     * this one view, so a click on another TextView while a picker is open would send the result
     * to that other view instead.
     */
    private TextView mSeclectedTxt;
    /**
     * Province, city and district ids from the last address pick; they are joined into the
     * dictvalue of the address field's tag.
     */
    private String pId;
    private String cId;
    private String dId;
    Counter huanzhebasicCounter;
    private List<Item> case_gridview_firstListData = new ArrayList<Item>();
    private List<Item> case_gridview_nowListData = new ArrayList<Item>();
    private TextView illCaseIdmCerSelect;
    /**
     * Section most recently added from the sliding menu or the medical treatment dialog. Both
     * closeItem methods skip it, so it stays expanded while the other sections collapse.
     */
    private LinearLayout mNewLayout;
    private LinearLayout linear_ill_case_ill_case_zhuanyibuwei;
    /**
     * Delete mode of the photo strip. A long press on a photo turns it on, and a tap or the
     * removal of the last photo turns it off. TaskPicAdapter receives each change through
     * setState.
     */
    private boolean mState = false;
    private XfVoiceManager voiceManager;

    private static String TAG = CaseEditActivity.class.getSimpleName();
    Counter maindoctorCounter;
    /**
     * T, N and M stage choices, refilled by initProvinceDatas before each TNM picker and passed as
     * its three columns.
     */
    List<Item> tList = new ArrayList<Item>();
    List<Item> nList = new ArrayList<Item>();
    List<Item> mList = new ArrayList<Item>();
    /**
     * Reused by ShowOneColumn for single-column dictionary choices; it is cleared on every click
     * before being refilled.
     */
    List<Item> oneList = new ArrayList<Item>();
    List<Item> mHuanZheXingBieList = new ArrayList<Item>();
    List<Item> mHunYuShiList = new ArrayList<Item>();
    private static final String NULL_STR = "";
    /**
     * Request codes: 10000 for the shared single-column picks and 10018 for patient gender. The
     * hospital and medicine searches pass the literal 10021, which lands in one shared result
     * branch.
     */
    private static final int REQ_CODE_HUA_LIAO_XING_ZHI = 10000;
    private static final int REQ_CODE_HUAN_ZHE_XING_BIE = 10018;
    private static final int REQ_CODE_HOSPITAL_NAME = 10021;
    /**
     * Root object that every save fills through collectData. It lives as long as the activity, so
     * a property written by one save remains in it at the next save unless the same name is
     * written again.
     */
    private JsonObject jsonObject = new JsonObject();
    /**
     * Container of the disease name fields in a surgical section, captured when its
     * diseaseCategoryName picker is opened. The request code 14 result walks it to fill three
     * fields.
     */
    private LinearLayout mWaiKeZhiLiaoJiBingZhengDuan;
    /**
     * Set once a diagnosis section exists, whether it was added from the menu or restored from a
     * draft; the menu refuses to add a second one.
     */
    private Boolean hasBenciZhengDuan = false;

    /**
     * Both NetworkManager checks must pass. On failure a dialog is shown and false is returned,
     * and the draft and commit paths stop before disabling buttons or collecting data.
     */
    private boolean hasNetWork() {
        boolean hasNetWork = true;
        // 网络检查
        if (!NetworkManager.getInstance().hasNetWork(this)
                || !NetworkManager.isNetworkAvailable2(this)) {
            hasNetWork = false;
            final MyDialogUtils dialog = new MyDialogUtils(CaseEditActivity.this);
            dialog.showCheckDialog(3, R.string.dialog_tip, "请检查网络环境", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismissDialog();
                        }
                    }, null, null, false, 0, R.drawable.icon_full);

        }
        return hasNetWork;
    }

    /**
     * Restores the draft stashed under case_zancun by the local save button. With no stash nothing
     * happens. Otherwise the JSON is wrapped in a Case and initBlock writes it into the views,
     * which must already exist; this is why the call comes at the end of onCreate.
     */
    private void hasCrashCase() {
        String json = SPUtil.getSharedSettingMode(this, "case_zancun", null);
        LogUtils.i("暂存json=" + json);
        if (json != null) {
            mCase = new Case(json);
            initBlock();
        }
    }

    public void setHasBenciZhengDuan(boolean hasBenciZhengDuan) {
        this.hasBenciZhengDuan = hasBenciZhengDuan;
    }

    EditUserInfoBiz userInfoBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_edit);
        ScrollView index_scrollview = (ScrollView) findViewById(R.id.index_scrollview);
        // The scroll view takes focus ahead of its children and requests it on every touch, so
        // touching the blank form area pulls focus off the field being edited. The listener
        // returns false so scrolling still proceeds.
        index_scrollview.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        index_scrollview.setFocusable(true);
        index_scrollview.setFocusableInTouchMode(true);
        index_scrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent arg1) {
                v.requestFocusFromTouch();
                return false;
            }
        });
        // The business helpers are created before any init step because the data loaders,
        // listeners and restore path all call them. Order matters below: initActivityBar and
        // initViews find the views that initDatas and initEvents use, and the two caseBiz init
        // calls run before hasCrashCase writes restored values.
        tnmPickerBiz = new TNMPickerBiz(this);
        caseBiz = new CaseEditBiz(this);
        userInfoBiz = new EditUserInfoBiz(this);
        // Registered here and unregistered in onDestroy; onEventMainThread receives save results
        // and photo upload outcomes.
        EventBus.getDefault().register(this);
        // The gene locus list and the city list are fetched only when their cached text in shared
        // settings is empty. ShowOneColumn later reads genelocus straight from that cache.
        if ("".equals(SPUtil.getSharedSettingMode(this, "genelocus", ""))) {
            caseBiz.reqGetGenelocus();
        }
        if ("".equals(SPUtil.getSharedSettingMode(this, "useraddress", ""))) {
            userInfoBiz.reqGetCity();
        }
        initActivityBar();
        initSlidingMenu();
        // Shared by the three voice buttons; each button writes recognized speech into its own
        // EditText, and onDestroy releases the manager.
        voiceManager = new XfVoiceManager(this);
        initViews();
        initDatas();
        initEvents();
        caseBiz.initDiseaseBasicState(findViewById(R.id.case_edit_ill_disease));
        caseBiz.initDiseaseHistory(findViewById(R.id.case_edit_ill_history));

        //判断是否有暂存的病历
        hasCrashCase();

    }

    private void initActivityBar() {
        actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.common_view_header);
        View v = actionBar.getCustomView();
        btnBack = (LinearLayout) v.findViewById(R.id.btn_back);
        tvTitle = (TextView) v.findViewById(R.id.tv_title);
        btnRight = (TextView) v.findViewById(R.id.btn_right);
        btnRight.setVisibility(View.GONE);
        tvTitle.setText("新增病历");
    }

    private void initSlidingMenu() {
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.RIGHT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        slidingMenu.setShadowDrawable(R.drawable.shadow);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.3f);
        // The menu slides in from the right and cannot be dragged open, because the touch mode is
        // none. ill_case_right toggles it, and each section handler closes it after adding a
        // section.
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slidingMenu.setMenu(R.layout.sliding_menu_rigthmenu);

        View rigthView = slidingMenu.getMenu();

        // Each menu row routes to onClick, which adds the matching section by the row's id.
        case_sliding_menu_fenzijianche_layout = (LinearLayout) rigthView.findViewById(R.id.case_sliding_menu_fenzijiance_layout);
        case_sliding_menu_fenzijianche_layout.setOnClickListener(this);
        case_sliding_menu_tigejiancha_layout = (LinearLayout) rigthView.findViewById(R.id.case_sliding_menu_tigejiancha_layout);
        case_sliding_menu_tigejiancha_layout.setOnClickListener(this);
        case_sliding_menu_yingxiangjiancha_layout = (LinearLayout) rigthView.findViewById(R.id.case_sliding_menu_yingxiangjiancha_layout);
        case_sliding_menu_yingxiangjiancha_layout.setOnClickListener(this);
        case_sliding_menu_jingxiangjiancha_layout = (LinearLayout) rigthView.findViewById(R.id.case_sliding_menu_jingxiangjiancha_layout);
        case_sliding_menu_jingxiangjiancha_layout.setOnClickListener(this);
        case_sliding_menu_xueyexuezhibiao_layout = (LinearLayout) rigthView.findViewById(R.id.case_sliding_menu_xueyexuezhibiao_layout);
        case_sliding_menu_xueyexuezhibiao_layout.setOnClickListener(this);
        case_sliding_menu_neikezhiliao_layout = (LinearLayout) rigthView.findViewById(R.id.case_sliding_menu_neikezhiliao_layout);
        case_sliding_menu_neikezhiliao_layout.setOnClickListener(this);
        case_sliding_menu_waikezhiliao_layout = (LinearLayout) rigthView.findViewById(R.id.case_sliding_menu_waikezhiliao_layout);
        case_sliding_menu_waikezhiliao_layout.setOnClickListener(this);
        case_sliding_menu_bencizhenduan_layout = (LinearLayout) rigthView.findViewById(R.id.case_sliding_menu_bencizhenduan_layout);
        case_sliding_menu_bencizhenduan_layout.setOnClickListener(this);
        case_sliding_menu_qitawenkexinxi_layout = (LinearLayout) rigthView.findViewById(R.id.case_sliding_menu_qitawenkexinxi_layout);
        case_sliding_menu_qitawenkexinxi_layout.setOnClickListener(this);
    }

    private void initViews() {
        ill_case_idm_admission_time = (TextView) findViewById(R.id.ill_case_idm_admission_time);
        ill_case_idm_disease_chuyuanshijian = (TextView) findViewById(R.id.ill_case_idm_disease_chuyuanshijian);
        ill_case_idm_birth_time = (TextView) findViewById(R.id.ill_case_idm_birth_time);
        ill_case_maindoctor_hospital_name_et = (TextView) findViewById(R.id.ill_case_maindoctor_hospital_name_et);
        ceGvPic = (GridView) findViewById(R.id.ce_gv_pic);
        illCaseIdmCerSelect = (TextView) findViewById(R.id.ill_case_idm_cer_select);
        mIllCaseIdmBirthPlace = (TextView) findViewById(R.id.ill_case_idm_birth_place);
        mIllCaseIdmResidence = (TextView) findViewById(R.id.ill_case_idm_residence);
        ill_case_idm_certificates = (EditText) findViewById(R.id.ill_case_idm_certificates);
        ill_case_right = (ImageView) findViewById(R.id.ill_case_right);
        case_gridview_first = (MyGridView) findViewById(R.id.case_gridview_first);
        case_gridview_now = (MyGridView) findViewById(R.id.case_gridview_now);

        case_edit_layout = (LinearLayout) findViewById(R.id.case_edit_layout);

        case_edit_layout_fenzijiance = (LinearLayout) findViewById(R.id.case_edit_layout_fenzijiance);
        case_edit_layout_tigejiance = (LinearLayout) findViewById(R.id.case_edit_layout_tigejiance);
        case_edit_layout_jingxiangjiance = (LinearLayout) findViewById(R.id.case_edit_layout_jingxiangjiance);
        case_edit_layout_xueyejiancha = (LinearLayout) findViewById(R.id.case_edit_layout_xueyejiancha);
        case_edit_layout_waikezhiliao = (LinearLayout) findViewById(R.id.case_edit_layout_waikezhiliao);
        case_edit_layout_bencizhenduan = (LinearLayout) findViewById(R.id.case_edit_layout_bencizhenduan);
        case_edit_layout_yingxiangjiancha = (LinearLayout) findViewById(R.id.case_edit_layout_yingxiangjiancha);
        case_edit_layout_neifenmizhiliao = (LinearLayout) findViewById(R.id.case_edit_layout_neifenmizhiliao);
        case_edit_layout_mianyizhiliao = (LinearLayout) findViewById(R.id.case_edit_layout_mianyizhiliao);
        case_edit_layout_fangliao = (LinearLayout) findViewById(R.id.case_edit_layout_fangliao);
        case_edit_layout_baxiangzhiliao = (LinearLayout) findViewById(R.id.case_edit_layout_baxiangzhiliao);
        case_edit_layout_hualiao = (LinearLayout) findViewById(R.id.case_edit_layout_hualiao);

        case_edit_footer_left = (RelativeLayout) findViewById(R.id.case_edit_footer_left);
        case_edit_footer_center = (RelativeLayout) findViewById(R.id.case_edit_footer_center);
        case_edit_footer_right = (RelativeLayout) findViewById(R.id.case_edit_footer_right);

        ill_case_idm_hospital_name_et = (TextView) findViewById(R.id.ill_case_idm_hospital_name_et);
        ill_case_idm_disease_married = (TextView) findViewById(R.id.ill_case_idm_disease_married);
        ill_case_idm_department = (TextView) findViewById(R.id.ill_case_idm_department);
        ill_case_idm_nation = (TextView) findViewById(R.id.ill_case_idm_nation);
        ill_case_idm_occupation = (TextView) findViewById(R.id.ill_case_idm_occupation);

        ill_case_maindoctor_keshi = (TextView) findViewById(R.id.ill_case_maindoctor_keshi);
        ill_case_maindoctor_zhiwu = (TextView) findViewById(R.id.ill_case_maindoctor_zhiwu);
        maindoctor_auto = (TextView) findViewById(R.id.maindoctor_auto);
        case_edit_original_record = (ExpandableLayout) findViewById(R.id.case_edit_original_record);
        case_edit_sicker_infornatio = (ExpandableLayout) findViewById(R.id.case_edit_sicker_infornatio);
        case_edit_ill_disease = (ExpandableLayout2) findViewById(R.id.case_edit_ill_disease);
        case_edit_ill_history = (ExpandableLayout2) findViewById(R.id.case_edit_ill_history);
        case_edit_maindoctor_message = (ExpandableLayout) findViewById(R.id.case_edit_maindoctor_message);
        ill_case_idm_gender = (TextView) findViewById(R.id.ill_case_idm_gender);
        linear_ill_case_ill_case_zhuanyibuwei = (LinearLayout) findViewById(R.id.linear_ill_case_ill_case_zhuanyibuwei);
        ill_case_maindoctor_sex = (TextView) findViewById(R.id.ill_case_maindoctor_sex);

        ill_case_ill_case_shoucizhenzhuang = (TextView) findViewById(R.id.ill_case_ill_case_shoucizhenzhuang);
        ill_case_ill_case_shouciruyuanshijian = (TextView) findViewById(R.id.ill_case_ill_case_shouciruyuanshijian);
        ill_case_ill_case_shijianduan = (TextView) findViewById(R.id.ill_case_ill_case_shijianduan);
        case_edit_history_hunyushi_layout_male = (LinearLayout) findViewById(R.id.case_edit_history_hunyushi_layout_male);
        case_edit_history_hunyushi_layout_female = (LinearLayout) findViewById(R.id.case_edit_history_hunyushi_layout_female);
        ill_case_original_record_num = (TextView) findViewById(R.id.ill_case_original_record_num);

        //元纯本初诊确诊，存储文字用于计数器
        ill_case_ill_case_bencizhenzhuang = (TextView) findViewById(R.id.ill_case_ill_case_bencizhenzhuang);

        // Voice buttons route through onClick, which picks the target EditText by button id.
        findViewById(R.id.case_edit_history_voice).setOnClickListener(this);
        findViewById(R.id.case_gridview_first_voice).setOnClickListener(this);
        findViewById(R.id.case_gridview_now_voice).setOnClickListener(this);

    }

    /**
     * Collapses the five fixed sections, then walks l depth first. Expandable children are closed
     * without being entered, plain LinearLayouts are searched further, and the child equal to
     * mNewLayout is left as is. Views of any other kind are ignored.
     */
    public void closeItem(LinearLayout l) {
        case_edit_original_record.closeItem();
        case_edit_sicker_infornatio.closeItem();
        case_edit_ill_disease.closeItem();
        case_edit_ill_history.closeItem();
        case_edit_maindoctor_message.closeItem();
        for (int i = 0; i < l.getChildCount(); i++) {
            if (mNewLayout != l.getChildAt(i)) {
                if (l.getChildAt(i) instanceof ExpandableLayout) {
                    ((ExpandableLayout) l.getChildAt(i)).closeItem();
                } else if (l.getChildAt(i) instanceof ExpandableLayout2) {
                    ((ExpandableLayout2) l.getChildAt(i)).closeItem();
                } else if (l.getChildAt(i) instanceof LinearLayout) {
                    closeItem((LinearLayout) l.getChildAt(i));
                }
            }

        }
    }

    /**
     * Same walk as closeItem(LinearLayout), rooted at case_edit_layout, which holds the added
     * sections. Each section handler calls it after adding a section.
     */
    public void closeItem() {
        LinearLayout l = case_edit_layout;
        case_edit_original_record.closeItem();
        case_edit_sicker_infornatio.closeItem();
        case_edit_ill_disease.closeItem();
        case_edit_ill_history.closeItem();
        case_edit_maindoctor_message.closeItem();
        for (int i = 0; i < l.getChildCount(); i++) {
            if (mNewLayout != l.getChildAt(i)) {
                if (l.getChildAt(i) instanceof ExpandableLayout) {
                    ((ExpandableLayout) l.getChildAt(i)).closeItem();
                } else if (l.getChildAt(i) instanceof ExpandableLayout2) {
                    ((ExpandableLayout2) l.getChildAt(i)).closeItem();
                } else if (l.getChildAt(i) instanceof LinearLayout) {
                    closeItem((LinearLayout) l.getChildAt(i));
                }
            }

        }
    }

    /**
     * Opens a two-level picker for a cascade dictionary, passed as a fastjson string under
     * cascadeDict. all_site uses MyPickerRelativeActivity2 and every other key uses
     * PickerRelativeActivity2. When the key yields no dictionary, toJSON returns null and a toast
     * is shown instead. The caller's request code picks the result branch: 10 for occupation, 11
     * for the generic two-level picks, 12 for transfer site.
     */
    private void toPickerRelativeActivity(String key, int requestCode) {
        CascadeDict cascadeDict = tnmPickerBiz.getCascadeDictDataFromDict(key);
        JSONObject json_cascadeDict = (JSONObject) JSONObject.toJSON(cascadeDict);
        if (json_cascadeDict != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("cascadeDict", json_cascadeDict.toJSONString());
            if ("all_site".equals(key)) {
                intent.setClass(CaseEditActivity.this, MyPickerRelativeActivity2.class);
            } else {
                intent.setClass(CaseEditActivity.this, PickerRelativeActivity2.class);
            }

            intent.putExtras(bundle);
            CaseEditActivity.this.startActivityForResult(intent, requestCode);
        } else {
            Toast.makeText(this, "没有此字典", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must run after initViews, since it binds adapters to views found there. The medical
     * treatment entries it loads into neikezhiliaoList are what the sliding menu dialog later
     * shows.
     */
    private void initDatas() {
        //数据库获取内科治疗列表
        caseBiz.getNeiKeZhiLiaoList(neikezhiliaoList);

        // 数据填充
        list = new ArrayList<PictureItem>(16);
        // 初始添加 “+”按钮
        list.add(new PictureItem("0", "+"));
        // With only the "+" entry, setGridView sizes the strip to one column and writes 0/15 into
        // the counter. Capacity 16 is the 15 photo limit plus the add button.
        setGridView(isUpLoad);

        // cancer_fr_desc
        case_gridview_firstListData.clear();
        // Both grids read the same cancer_fr_desc dictionary through separate calls. Each is bound
        // to its own adapter and to a click handler from CaseEditBiz. The clear() before each
        // assignment empties the old list, which the assignment then replaces.
        case_gridview_firstListData = caseBiz.getMyGridViewListDataFromDict(SingleDict.class, "cancer_fr_desc");
        case_gridview_firstAdapter = new IllCaseGridViewAdapter(case_gridview_firstListData, this);
        case_gridview_first.setAdapter(case_gridview_firstAdapter);
        caseBiz.setMyGridViewOnclick(case_gridview_first, case_gridview_firstAdapter);
        case_gridview_nowListData.clear();
        case_gridview_nowListData = caseBiz.getMyGridViewListDataFromDict(SingleDict.class, "cancer_fr_desc");
        case_gridview_nowAdapter = new IllCaseGridViewAdapter(case_gridview_nowListData, this);
        case_gridview_now.setAdapter(case_gridview_nowAdapter);
        caseBiz.setMyGridViewOnclick(case_gridview_now, case_gridview_nowAdapter);
    }

    /**
     * Called by TaskPicAdapter with the index of the photo to drop. The entry leaves list, and
     * also picture_list and compare_list when they are long enough; compare_list holds only nulls,
     * so removing any index just lowers its count. Later photos that own an upload manager shift
     * down one position: removing index 1 from photos 0, 1, 2 turns position 2 into 1, keeping
     * upload events aligned. With only "+" left, delete mode ends.
     */
    @Override
    public void removeDatas(int i) {
        list.remove(i);
        if (i < picture_list.size()) {
            picture_list.remove(i);
        }
        if (i < compare_list.size()) {
            compare_list.remove(i);
        }
        for (ImageLoadModel model : picture_list) {
            if (model.getQiniu() != null && model.getPostion() > i) {
                model.setPostion(model.getPostion() - 1);
            }
        }

        if (list.size() == 1) {
            mState = false;
            taskPicAdapter.setState(mState);
        }
        setGridView(isUpLoad);
        refreshYuanShiJiLuNum();
    }

    /**
     * Must run after initViews and initActivityBar, since every listener below is attached to a
     * view found there. The counters created near the end are refreshed once, so the section
     * headers show their starting counts.
     */
    private void initEvents() {
        //控件的事件监听按单击、长按等事件

        // 点击主治医师医院名称，跳转医院搜索
        ill_case_maindoctor_hospital_name_et.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        illCaseIdmCerSelect.setOnClickListener(this);
        mIllCaseIdmBirthPlace.setOnClickListener(this);
        mIllCaseIdmResidence.setOnClickListener(this);
        ill_case_right.setOnClickListener(this);
        case_edit_footer_center.setOnClickListener(this);
        case_edit_footer_left.setOnClickListener(this);
        case_edit_footer_right.setOnClickListener(this);
        ill_case_idm_hospital_name_et.setOnClickListener(this);

        //婚姻史属性
        ill_case_idm_disease_married.setOnClickListener(new ShowOneColumn("base_marriage", R.id.ill_case_idm_disease_married));
        // Each ShowOneColumn acts only when the clicked view's id equals the id given here; the
        // key chooses the dictionary and the picker.
        ill_case_idm_department.setOnClickListener(new ShowOneColumn("base_dept", R.id.ill_case_idm_department));
        ill_case_idm_nation.setOnClickListener(new ShowOneColumn("base_nation", R.id.ill_case_idm_nation));
        ill_case_idm_occupation.setOnClickListener(this);

        // 主治医生
        ill_case_maindoctor_keshi.setOnClickListener(new ShowOneColumn("base_dept", R.id.ill_case_maindoctor_keshi));
        ill_case_maindoctor_zhiwu.setOnClickListener(new ShowOneColumn("post", R.id.ill_case_maindoctor_zhiwu));
        maindoctor_auto.setOnClickListener(this);
        ill_case_maindoctor_sex.setOnClickListener(new ShowOneColumn("base_sex", R.id.ill_case_maindoctor_sex));

        // The decor view's observer calls onGlobalLayout after every layout pass, which
        // re-attaches date pickers across the whole form; onDestroy removes the listener.
        mViewTreeObserver = getWindow().getDecorView().getViewTreeObserver();
        mViewTreeObserver.addOnGlobalLayoutListener(this);

        ill_case_idm_gender.setOnClickListener(this);

        //患者基本信息监听
        //男 女 婚育史布局显示与否
        ill_case_idm_gender.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Gender text "女" shows case_edit_history_hunyushi_layout_female and hides the
                // male layout. Any other text, including empty text, does the reverse. The history
                // counter is refreshed because the set of visible fields changed.
                if ("女".equals(s.toString().trim())) {
                    case_edit_history_hunyushi_layout_male.setVisibility(View.GONE);
                    case_edit_history_hunyushi_layout_female.setVisibility(View.VISIBLE);
                } else {
                    case_edit_history_hunyushi_layout_male.setVisibility(View.VISIBLE);
                    case_edit_history_hunyushi_layout_female.setVisibility(View.GONE);
                }
                caseBiz.getHistoryCounter().refresh();
            }
        });
        //证件选择监听
        illCaseIdmCerSelect.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The credential type "无" disables the number field and removes its hint; any
                // other type enables it with a hint. The number is cleared on every change, so a
                // number typed for one type is not kept for another.
                if ("无".equals(s.toString().trim())) {
                    ill_case_idm_certificates.setEnabled(false);
                    ill_case_idm_certificates.setHint(null);
                } else {
                    ill_case_idm_certificates.setEnabled(true);
                    ill_case_idm_certificates.setHint("请输入证件号");
                }
                ill_case_idm_certificates.setText(null);
            }
        });

        //出生日期监听
        ill_case_idm_birth_time.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Compares the birth date with today's date formatted yyyy-MM-dd. A result of -1
                // from compare_date rejects the date and empties the field, and emptying the field
                // calls this watcher again with empty text.
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd");
                String date = sdf.format(new Date());
                if (date != null) {
                    int result = TimeUtils.compare_date(ill_case_idm_birth_time.getText().toString(), date);
                    if (result == -1) {
                        UIUtils.showToast("出生日期不能大于当天日期");
                        ill_case_idm_birth_time.setText(null);
                    }
                }
            }
        });

        //出院时间监听
        ill_case_idm_disease_chuyuanshijian.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Admission is compared with discharge, and -1 marks a conflict; here the
                // discharge field that just changed is emptied. The admission watcher below runs
                // the same comparison but empties the admission field instead, so the field the
                // user touched last is the one reset.
                int result = TimeUtils.compare_date(ill_case_idm_admission_time.getText().toString(), ill_case_idm_disease_chuyuanshijian.getText().toString());
                if (result == -1) {
                    Toast.makeText(CaseEditActivity.this, "入院时间和出院时间冲突，请重新设定",
                            Toast.LENGTH_LONG).show();
                    ill_case_idm_disease_chuyuanshijian.setText(null);
                }

            }
        });


        //入院时间监听
        ill_case_idm_admission_time.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Same comparison as the discharge watcher; only the field that gets reset
                // differs.
                int result = TimeUtils.compare_date(ill_case_idm_admission_time.getText().toString(), ill_case_idm_disease_chuyuanshijian.getText().toString());
                if (result == -1) {
                    Toast.makeText(CaseEditActivity.this, "入院时间和出院时间冲突，请重新设定",
                            Toast.LENGTH_LONG).show();
                    ill_case_idm_admission_time.setText(null);
                }

            }
        });


        //首次症状时间监听
        ill_case_ill_case_shoucizhenzhuang.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The month count from first symptom to first admission is written to
                // ill_case_ill_case_shijianduan only when both yyyy-MM values are set and the
                // count is not negative. A negative count is rejected and the symptom field is
                // emptied. The disease counter is refreshed on every change, even when nothing is
                // computed.
                String shoucizhenzhuangStr = ill_case_ill_case_shoucizhenzhuang.getText().toString();
                String shouciruyuanStr = ill_case_ill_case_shouciruyuanshijian.getText().toString();
                if (!"".equals(shoucizhenzhuangStr) && !"".equals(shouciruyuanStr)) {
                    int result = TimeUtils.getMonthCount(shoucizhenzhuangStr, "yyyy-MM", shouciruyuanStr, "yyyy-MM");
                    if (result >= 0) {
                        ill_case_ill_case_shijianduan.setText(String.valueOf(result));
                    } else {
                        Toast.makeText(CaseEditActivity.this, "首次症状时间和首次住院时间冲突，请重新设定", Toast.LENGTH_LONG).show();
                        ill_case_ill_case_shoucizhenzhuang.setText(null);
                    }
                }
                caseBiz.getIll_diseaseCounter().refresh();
            }
        });

        //首次入院时间
        ill_case_ill_case_shouciruyuanshijian.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Mirrors the symptom watcher; a conflict found here still empties the symptom
                // field, not the admission field.
                String shoucizhenzhuangStr = ill_case_ill_case_shoucizhenzhuang.getText().toString();
                String shouciruyuanStr = ill_case_ill_case_shouciruyuanshijian.getText().toString();
                if (!"".equals(shoucizhenzhuangStr) && !"".equals(shouciruyuanStr)) {
                    int result = TimeUtils.getMonthCount(shoucizhenzhuangStr, "yyyy-MM", shouciruyuanStr, "yyyy-MM");
                    if (result >= 0) {
                        ill_case_ill_case_shijianduan.setText(String.valueOf(result));
                    } else {
                        Toast.makeText(CaseEditActivity.this, "首次症状时间和首次住院时间冲突，请重新设定", Toast.LENGTH_LONG).show();
                        ill_case_ill_case_shoucizhenzhuang.setText(null);
                    }
                }
                caseBiz.getIll_diseaseCounter().refresh();
            }
        });

        // 获得主治医生计数器的数字
        TextView tv = (TextView) case_edit_maindoctor_message.findViewById(R.id.ill_case_maindoctor_num);
        // Each Counter is bound to a section and to the TextView that shows its count. refresh()
        // runs once here so the header is right before any field changes.
        maindoctorCounter = new Counter(case_edit_maindoctor_message, new Count(), tv);
        maindoctorCounter.refresh();
        // 获取患者基本信息计数
        TextView tv1 = (TextView) case_edit_sicker_infornatio.findViewById(R.id.ill_case_idm_title_num);
        huanzhebasicCounter = new Counter(case_edit_sicker_infornatio, new Count(), tv1);
        huanzhebasicCounter.refresh();
        // 元纯本初诊确诊文字监听，用于计数器
        ill_case_ill_case_bencizhenzhuang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text written into ill_case_ill_case_bencizhenzhuang refreshes the disease
                // counter through updateCounterNum.
                updateCounterNum();
            }
        });
    }

    /**
     * Single dispatcher for the action bar, footer, sliding menu and most fields. A clicked
     * TextView is first stored in mSeclectedTxt, so any picker started below returns its result
     * into that view. The user id and access token are read from shared settings on every click,
     * and only the draft and commit requests use them.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            mSeclectedTxt = (TextView) v;
        }
        Intent intent = new Intent();
        final String userId = SPUtil.getSharedSettingMode(CaseEditActivity.this, "userid", "");
        final String token = SPUtil.getSharedSettingMode(getApplicationContext(), "X-Glaze-Access-Token", null);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ill_case_idm_hospital_name_et:
                Intent intent_ill_case_idm_hospital_name_et = new Intent(getApplicationContext(), HospitalSearchActivity.class);
                intent_ill_case_idm_hospital_name_et.putExtra("type", "hospital");
                startActivityForResult(intent_ill_case_idm_hospital_name_et, 10021);
                break;
            case R.id.ill_case_idm_gender://患者性别
                mHuanZheXingBieList.clear();
                // The gender list is cleared and refilled from base_sex on every click, so
                // repeated opens do not pile up entries. The choice returns under
                // REQ_CODE_HUAN_ZHE_XING_BIE.
                tnmPickerBiz.getDataFromDict(mHuanZheXingBieList, "base_sex");
                Intent intent_ill_case_idm_gender = new Intent();
                intent_ill_case_idm_gender.putExtra("first_list", (Serializable) mHuanZheXingBieList);
                intent_ill_case_idm_gender.setClass(this, PickerActivity1.class);
                startActivityForResult(intent_ill_case_idm_gender, REQ_CODE_HUAN_ZHE_XING_BIE);
                break;
            case R.id.ill_case_idm_birth_place:
                // Birth place and residence share request code 1013; mSeclectedTxt tells the
                // result handler which of the two to fill.
                intent.setClass(CaseEditActivity.this, AddressPickerActivity.class);
                CaseEditActivity.this.startActivityForResult(intent, 1013);
                break;
            case R.id.ill_case_idm_residence:
                intent.setClass(CaseEditActivity.this, AddressPickerActivity.class);
                startActivityForResult(intent, 1013);
                break;
            case R.id.ill_case_idm_occupation:
                toPickerRelativeActivity("profession", 10);
                break;
            case R.id.ill_case_idm_cer_select:
                final PopwindowsManager pop = new PopwindowsManager(CaseEditActivity.this);
                List<Item> zhengjianList = new ArrayList<Item>();
                tnmPickerBiz.getDataFromDict(zhengjianList, "credential");
                // Credential types are shown in a popup rather than a picker activity. A pick sets
                // the text, which fires the credential watcher and clears the number. It then
                // stores the item id as the dictvalue of the view's tag, which must already hold a
                // parseable tag.
                final List<BaseIdName> zhengjians = caseBiz.itemToBaseIdName(zhengjianList);
                if (zhengjians != null) {
                    pop.initPopWindows(v, zhengjians, new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int arg2, long arg3) {
                            illCaseIdmCerSelect.setText(zhengjians.get(arg2)
                                    .getName());
                            String value1 = zhengjians.get(arg2).getId();
                            TagModel tag = TagModel.getTagFromString(illCaseIdmCerSelect.getTag().toString());
                            tag.setDictvalue(value1);
                            illCaseIdmCerSelect.setTag(tag);
                            pop.dismissPopWindows();

                        }
                    });
                }
                break;
            case R.id.ill_case_right:
                slidingMenu.toggle();
                break;
            case R.id.ill_case_maindoctor_hospital_name_et:
                //就诊机构 启动新界面
                Intent intent_ill_case_maindoctor_address_icon = new Intent(getApplicationContext(), HospitalSearchActivity.class);
                intent_ill_case_maindoctor_address_icon.putExtra("type", "hospital");
                startActivityForResult(intent_ill_case_maindoctor_address_icon, 10021);
                break;
            case R.id.case_edit_footer_center:
                //草稿
                if (!hasNetWork()) {
                    return;
                }
                // Unequal sizes mean at least one photo upload has not reported back. The user is
                // warned that photos may be lost. Confirming disables the button, tags the
                // uploaded images and posts the draft anyway; cancelling only closes the dialog.
                if (compare_list.size() != picture_list.size()) {
                    final MyDialogUtils dialog = new MyDialogUtils(CaseEditActivity.this);
                    dialog.showCheckDialog(4,
                            R.string.dialog_tip, "附件正在上传中，是否执行此操作。\n如果是，图片会丢失",
                            null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismissDialog();
                                    case_edit_footer_center.setClickable(false);
                                    setImageTag();
                                    String url = "https://api.example/app/share_case/draft?userId=" + userId;
                                    String json = collectData((ViewGroup) findViewById(R.id.main), jsonObject).toString();
                                    Log.i("O_O", json);
                                    caseBiz.reqPostDraft(url, com.alibaba.fastjson.JSONObject.parseObject(json), token);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismissDialog();
                                }
                            }, null, false, 0, R.drawable.icon_full);

                }else {
                    // With every upload settled, the draft is sent at once. The button stays
                    // disabled until a NET_SAVE_FAILED event re-enables it or NET_SAVE_SUCCESS
                    // closes the screen.
                    case_edit_footer_center.setClickable(false);
                    setImageTag();
                    // Writes null over the case_zancun stash that hasCrashCase reads on the next
                    // launch.
                    SPUtil.setSharedSettingMode(this, "case_zancun", null);
                    String url = "https://api.example/app/share_case/draft?userId=" + userId;
                    String json = collectData((ViewGroup) findViewById(R.id.main), jsonObject).toString();
                    LogUtils.i("O_O" + json);
                    caseBiz.reqPostDraft(url, com.alibaba.fastjson.JSONObject.parseObject(json), token);
                }
                break;
            case R.id.case_edit_footer_left:
                // 获取所有控件的tag的map
                //刷新图片的tag

                setImageTag();
                // A local save needs no network. setImageTag first puts each uploaded image key on
                // its icon so collectData includes it; then the whole form is serialized and
                // stored under case_zancun, replacing any earlier stash.
                String ss = collectData((ViewGroup) findViewById(R.id.main), jsonObject).toString();
                SPUtil.setSharedSettingMode(this, "case_zancun", ss);
                Toast.makeText(this, "本地保存成功！", Toast.LENGTH_SHORT).show();
                LogUtils.i("病历暂存---------------------" + ss);
                break;
            case R.id.case_edit_footer_right:
                // 提交之前的网络检查
                if (!hasNetWork()) {
                    return;
                }
                // Same pending-upload check as the draft path. Confirming here also drops the
                // local stash before posting the commit.
                if (compare_list.size() != picture_list.size()) {
                    final MyDialogUtils dialog = new MyDialogUtils(CaseEditActivity.this);
                    dialog.showCheckDialog(4,
                            R.string.dialog_tip, "附件正在上传中，是否执行此操作。\n如果是，图片会丢失。",
                            null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismissDialog();
                                    case_edit_footer_right.setClickable(false);
                                    setImageTag();
                                    SPUtil.setSharedSettingMode(CaseEditActivity.this, "case_zancun", null);
                                    String url = "https://api.example/app/share_case/commit?userId=" + userId;
                                    String json = collectData((ViewGroup) findViewById(R.id.main),jsonObject).toString();
                                    LogUtils.i("O_O" + json);
                                    caseBiz.reqPosCommit(url, com.alibaba.fastjson.JSONObject.parseObject(json), token);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismissDialog();
                                }
                            }, null, false, 0, R.drawable.icon_full);

                } else {
                    // The button is disabled before the user confirms, and the local copy is
                    // cleared only on confirmation. Cancelling re-enables the button and keeps it.
                    case_edit_footer_right.setClickable(false);
                    // Image keys are tagged before the confirmation dialog opens; collectData only
                    // runs once the user confirms.
                    setImageTag();
                    final MyDialogUtils dialog = new MyDialogUtils(CaseEditActivity.this);
                    dialog.showCheckDialog(4,
                            R.string.dialog_tip, "是否提交病例",
                            null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SPUtil.setSharedSettingMode(CaseEditActivity.this, "case_zancun", null);
                                    String url = "https://api.example/app/share_case/commit?userId=" + userId;
                                    String json = collectData((ViewGroup) findViewById(R.id.main), jsonObject).toString();
                                    LogUtils.i("O_O" + json);
                                    caseBiz.reqPosCommit(url, com.alibaba.fastjson.JSONObject.parseObject(json), token);
                                    dialog.dismissDialog();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismissDialog();
                                    case_edit_footer_right.setClickable(true);
                                }
                            }, null, false, 0, R.drawable.icon_full);

                }
                break;
            //点击化疗副反应,
            case R.id.case_edit_hualiao_fufanying:
                // Each side-effect button opens FuFanYingActivity with its own title, and
                // setunable 0 is passed through unchanged. The earlier choice, kept as JSON in the
                // tag's dictvalue, is passed as data. The result returns under 1011.
                Intent intent1 = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("title", "化疗副反应");
                bundle.putInt("setunable", 0);//0可勾选时使用
                intent1.putExtras(bundle);
                intent1.setClass(this, FuFanYingActivity.class);
                if (getTag(mSeclectedTxt) != null) {
                    intent1.putExtra("data", getTag(mSeclectedTxt).getDictvalue());
                }
                startActivityForResult(intent1, 1011);

                break;
            // 点击化疗药物名称,关联库表
            case R.id.case_edit_hualiaoyaowu_name:
                Intent intent_case_edit_hualiaoyaowu_name = new Intent(getApplicationContext(), HospitalSearchActivity.class);
                intent_case_edit_hualiaoyaowu_name.putExtra("type", "medicine");
                startActivityForResult(intent_case_edit_hualiaoyaowu_name, 10021);
                break;
            case R.id.case_gridview_first_voice:
                // Speech recognized by the voice manager is written into the EditText tied to the
                // button.
                voiceManager.speakXfVoice((EditText) findViewById(R.id.case_gridview_first_voice_edit));
                break;
            case R.id.case_gridview_now_voice:
                voiceManager.speakXfVoice((EditText) findViewById(R.id.case_gridview_now_voice_edit));
                break;
            // 点击转移部位框，显示数据
            case R.id.ill_case_zhuanyibuwei:
                toPickerRelativeActivity("all_site", 12);
                break;
            //历史情况语音识别
            case R.id.case_edit_history_voice:
                voiceManager.speakXfVoice((EditText) findViewById(R.id.case_edit_history_voice_edit));
                break;
            // 点击 主治医生的自动填写，
            case R.id.maindoctor_auto:
                // Autofill for the attending doctor reads the profile JSON cached under userinfo.
                // After one fill the button is made unclickable; with no cached profile a toast is
                // shown and the button stays active.
                String strUser = SPUtil.getSharedSettingMode(this, "userinfo", "");
                LogUtils.i("获取本地数据O_O" + strUser);
                if (!strUser.isEmpty()) {
                    caseBiz.setValueToZhuzhiyisheng(strUser, case_edit_maindoctor_message, 1);
                    maindoctor_auto.setClickable(false);
                } else {
                    Toast.makeText(this, "未填写个人资料", Toast.LENGTH_LONG).show();
                }
                break;

            // 点击 副反应之后弹出信息表
            case R.id.case_edit_baxiangzhiliao_fufanying:
                intent1 = new Intent();
                bundle = new Bundle();
                bundle.putString("title", "靶向治疗副反应");
                bundle.putInt("setunable", 0);//0可勾选时使用
                intent1.putExtras(bundle);
                intent1.setClass(this, FuFanYingActivity.class);
                if (getTag(mSeclectedTxt) != null) {
                    intent1.putExtra("data", getTag(mSeclectedTxt).getDictvalue());
                }
                startActivityForResult(intent1, 1011);
                break;
            // 点击 副反应之后弹出信息表
            case R.id.case_edit_mianyizhiliao_fufanying:
                intent1 = new Intent();
                bundle = new Bundle();
                bundle.putString("title", "免疫治疗副反应");
                bundle.putInt("setunable", 0);//0可勾选时使用
                intent1.putExtras(bundle);
                intent1.setClass(this, FuFanYingActivity.class);
                if (getTag(mSeclectedTxt) != null) {
                    intent1.putExtra("data", getTag(mSeclectedTxt).getDictvalue());
                }
                startActivityForResult(intent1, 1011);
                break;
            // 点击 副反应之后弹出信息表
            case R.id.case_edit_fangliao_fufanying:
                intent1 = new Intent();
                bundle = new Bundle();
                bundle.putString("title", "放疗副反应");
                bundle.putInt("setunable", 0);//0可勾选时使用
                intent1.putExtras(bundle);
                intent1.setClass(this, FuFanYingActivity.class);
                if (getTag(mSeclectedTxt) != null) {
                    intent1.putExtra("data", getTag(mSeclectedTxt).getDictvalue());
                }
                startActivityForResult(intent1, 1011);
                break;
            // 点击靶向药的药物名称，弹出数据库支持界面
            case R.id.case_edit_baxiangzhiliao_yaowu_name:
                Intent intent_case_edit_baxiangzhiliao_yaowu_name = new Intent(getApplicationContext(), HospitalSearchActivity.class);
                intent_case_edit_baxiangzhiliao_yaowu_name.putExtra("type", "medicine");
                startActivityForResult(intent_case_edit_baxiangzhiliao_yaowu_name, 10021);
                break;
            // 点击内分泌的药物名称，弹出数据库支持界面
            case R.id.case_edit_neifenmizhiliao_yaowu_name:
                Intent intent_case_edit_neifenmizhiliao_yaowu_name = new Intent(getApplicationContext(), HospitalSearchActivity.class);
                intent_case_edit_neifenmizhiliao_yaowu_name.putExtra("type", "medicine");
                startActivityForResult(intent_case_edit_neifenmizhiliao_yaowu_name, 10021);
                break;
            case R.id.case_edit_waikezhiliao_tnm:
                // The TNM stage lists are rebuilt from the dictionaries before every launch. The
                // surgical TNM field uses PickerActivity3 and the clinical staging field uses
                // MyPickerActivity3; both results arrive under request code 5.
                initProvinceDatas();
                Intent shtnsIntent = new Intent();
                shtnsIntent.putExtra("first_list", (Serializable) tList);
                shtnsIntent.putExtra("second_list", (Serializable) nList);
                shtnsIntent.putExtra("three_list", (Serializable) mList);
                shtnsIntent.setClass(this, PickerActivity3.class);
                startActivityForResult(shtnsIntent, 5);
                break;
            case R.id.btn_right:
                Toast.makeText(this, "重置", Toast.LENGTH_LONG).show();
                break;
            // 就诊情况页 病情进展I类弹出
            case R.id.ill_case_ill_case_jibinfenqi_i:
                toPickerRelativeActivity("cancer_stages", 11);
                break;
            // 点击 临床分期，弹出tnm三级选择
            case R.id.ill_case_ill_case_tnmfenqi_tx:
                initProvinceDatas();
                intent.putExtra("first_list", (Serializable) tList);
                intent.putExtra("second_list", (Serializable) nList);
                intent.putExtra("three_list", (Serializable) mList);
                intent.setClass(this, MyPickerActivity3.class);
                CaseEditActivity.this.startActivityForResult(intent, 5);
                break;
            case R.id.case_sliding_menu_fenzijiance_layout:
                // 获取分子检测布局
                ExpandableLayout fenzijianceLayout = (ExpandableLayout) caseBiz.getFenZiJianCe(case_edit_layout_fenzijiance);
                // Each section handler below follows one pattern. CaseEditBiz adds a new section
                // view into its container and returns it, the section is remembered in mNewLayout,
                // the menu is closed if shown, and closeItem collapses every other section so only
                // the new one stays open.
                mNewLayout = fenzijianceLayout;
                if (slidingMenu.isShown()) {
                    slidingMenu.toggle();
                }
                closeItem();
                break;
            case R.id.case_sliding_menu_tigejiancha_layout:
                //体格检查布局
                ExpandableLayout tigejianchaLayout = (ExpandableLayout) caseBiz.getTiGeJianCha(case_edit_layout_tigejiance);
                mNewLayout = tigejianchaLayout;
                if (slidingMenu.isShown()) {
                    slidingMenu.toggle();
                }
                closeItem();
                break;
            case R.id.case_sliding_menu_yingxiangjiancha_layout:
                ExpandableLayout2 yingxiangjianchaLayout = (ExpandableLayout2) caseBiz.getYingXiangJianCha(case_edit_layout_yingxiangjiancha);
                mNewLayout = yingxiangjianchaLayout;
                if (slidingMenu.isShown()) {
                    slidingMenu.toggle();
                }
                closeItem();
                break;
            case R.id.case_sliding_menu_jingxiangjiancha_layout:
                ExpandableLayout2 jingxiangjianchaLayout = (ExpandableLayout2) caseBiz.getJingXiangJianCha(case_edit_layout_jingxiangjiance);
                mNewLayout = jingxiangjianchaLayout;
                if (slidingMenu.isShown()) {
                    slidingMenu.toggle();
                }
                closeItem();
                break;

            case R.id.case_sliding_menu_xueyexuezhibiao_layout:
                ExpandableLayout xueyejianchaLayout = (ExpandableLayout) caseBiz.getXueyeJianCha(case_edit_layout_xueyejiancha);
                mNewLayout = xueyejianchaLayout;
                if (slidingMenu.isShown()) {
                    slidingMenu.toggle();
                }
                closeItem();
                break;
            case R.id.case_sliding_menu_neikezhiliao_layout:
                // Medical treatments are chosen from a list dialog rather than added directly;
                // listListener adds the section for the picked row.
                DialogUtils.getInstance(CaseEditActivity.this).showCheckDialog(1,
                        R.string.neikezhiliao, -1, neikezhiliaoList,
                        null, null, listListener, false,
                        -1);
                break;
            case R.id.case_sliding_menu_waikezhiliao_layout:
                ExpandableLayout waikezhiliaoLayout = (ExpandableLayout) caseBiz.getWaiKeZhiLiao(case_edit_layout_waikezhiliao);
                mNewLayout = waikezhiliaoLayout;
                if (slidingMenu.isShown()) {
                    slidingMenu.toggle();
                }
                closeItem();
                break;
            case R.id.case_sliding_menu_bencizhenduan_layout:
                // Only one diagnosis section is allowed: the first add sets the flag, and later
                // taps only show a toast. A diagnosis restored from a draft sets the same flag.
                if (!hasBenciZhengDuan) {
                    ExpandableLayout bencizhenduanLayout = (ExpandableLayout) caseBiz.getBenCiZhengDuan(case_edit_layout_bencizhenduan, this);
                    mNewLayout = bencizhenduanLayout;
                    setHasBenciZhengDuan(true);
                    if (slidingMenu.isShown()) {
                        slidingMenu.toggle();
                    }
                    closeItem();
                } else {
                    Toast.makeText(CaseEditActivity.this, "您已添加过本次诊断", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.case_sliding_menu_qitawenkexinxi_layout:
                Toast.makeText(CaseEditActivity.this, "其他文本信息", Toast.LENGTH_SHORT).show();
                if (slidingMenu.isShown()) {
                    slidingMenu.toggle();
                }
                closeItem();
                break;
        }
    }

    /**
     * Normalizes a view's tag. A String tag is parsed with TagModel.getTagFromString, a TagModel
     * is returned as is, and a null view or any other tag type gives null. Both forms occur
     * because result handlers replace string tags with TagModel objects.
     */
    private TagModel getTag(View v) {
        TagModel tag = null;
        if (v == null) {
            return tag;
        } else {
            if (v.getTag() instanceof String) {
                tag = TagModel.getTagFromString((String) v.getTag());
            } else if (v.getTag() instanceof TagModel) {
                tag = (TagModel) v.getTag();
            }
            return tag;
        }
    }

    /**
     * Handles a row of the medical treatment dialog. Row ids 1000 to 1004 add, in order, the
     * hualiao, baxiangzhiliao, fangliao, neifenmizhiliao and mianyizhiliao sections. Any other id
     * adds nothing and leaves mNewLayout unchanged, but the dialog, menu and collapse steps still
     * run.
     */
    AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            BaseIdName baseIdName = neikezhiliaoList.get(position);
            String key = baseIdName.getId();

            ExpandableLayout l2;

            if ("1000".equals(key)) {
                l2 = (ExpandableLayout) caseBiz.getHuaLiao(case_edit_layout_hualiao);
                mNewLayout = l2;
            } else if ("1001".equals(key)) {
                l2 = (ExpandableLayout) caseBiz.getBaXiangZhiLiao(case_edit_layout_baxiangzhiliao);
                mNewLayout = l2;
            } else if ("1002".equals(key)) {
                ExpandableLayout2 fangliaoLayout = (ExpandableLayout2) caseBiz.getFangLiao(case_edit_layout_fangliao);
                mNewLayout = fangliaoLayout;
            } else if ("1003".equals(key)) {
                l2 = (ExpandableLayout) caseBiz.getNeiFenMiZhiLiao(case_edit_layout_neifenmizhiliao);
                mNewLayout = l2;
            } else if ("1004".equals(key)) {
                l2 = (ExpandableLayout) caseBiz.getMianYiZhiLiao(case_edit_layout_mianyizhiliao);
                mNewLayout = l2;
            }
            DialogUtils.getInstance(CaseEditActivity.this).dismissDialog();
            if (slidingMenu.isShown()) {
                slidingMenu.toggle();
            }
            closeItem();
        }
    };

    /**
     * Handles the photo source popup, which is dismissed before either choice runs.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    try {
                        // The capture path is kept in picture_path because result code 1 reads the
                        // photo back from that file. Any failure to open the camera is logged and
                        // shown as a toast.
                        picture_path = ConfigUtil.getPicPath();
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri uri = Uri.parse("file://" + picture_path);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, 1);
                    } catch (Throwable e) {
                        Log.e("Exception", "take photo", e);
                        Toast.makeText(CaseEditActivity.this, "无法打开相机", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.btn_pick_photo:
                    // The album chooser gets the number of free slots and is started without a
                    // result code. Picked images are handled when an UPDATE_SELECT_PIC_DATALIST
                    // event arrives.
                    Intent intent = new Intent(CaseEditActivity.this, ImageBucketChooseActivity.class);
                    intent.putExtra("can_add_image_size", getAvailableSize());
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Click listener that opens a dictionary picker for one key. It acts only when the clicked
     * view's id equals mId, so a copy attached to a view with another id does nothing. Most
     * single-column choices return under REQ_CODE_HUA_LIAO_XING_ZHI.
     */
    public class ShowOneColumn implements View.OnClickListener {
        private String mKey;
        private int mId;


        public ShowOneColumn(String key, int id) {
            mKey = key;
            mId = id;
        }

        @Override
        public void onClick(View v) {
            // A TextView becomes the result target. A LinearLayout is remembered only for
            // diseaseCategoryName, whose request code 14 result fills several fields inside it.
            if (v instanceof TextView) {
                mSeclectedTxt = (TextView) v;
            } else if (v instanceof LinearLayout) {
                if ("diseaseCategoryName".equals(mKey)) {
                    mWaiKeZhiLiaoJiBingZhengDuan = (LinearLayout) v;
                }

            }
            if (v.getId() == mId) {
                // Routing by key. Keys containing image_inspection_site_ or
                // mirror_inspection_site_, plus radiotherapySite and all_site, use the two-level
                // picker with code 11. diseaseCategoryName opens the three-level picker with code
                // 14. history_ill_identify shows the first level of that dictionary. The two
                // transfer-site keys list items from all_site. base_dept, base_nation and post use
                // MyPickerActivity1, and every other key uses PickerActivity1.
                oneList.clear();
                // 部位类的key进入二级联动选择
                if (mKey.contains("image_inspection_site_") || mKey.contains("mirror_inspection_site_") || mKey.equals("radiotherapySite") || mKey.equals("all_site")) {
                    toPickerRelativeActivity(mKey, 11);

                } else if ("diseaseCategoryName".equals(mKey)) {//外科治疗疾病名称

                    JSONObject jObject = tnmPickerBiz.getThreeDictJsonObject("diseaseCategoryName");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("cascadeDict", jObject.toJSONString());
                    bundle.putString("type", "diseaseCategoryName");
                    intent.setClass(CaseEditActivity.this, MyPickerRelativeActivity3.class);
                    intent.putExtras(bundle);
                    CaseEditActivity.this.startActivityForResult(intent, 14);
                } else if ("history_ill_identify".equals(mKey)) {//疾病史中疾病鉴别
                    JSONObject jObject = tnmPickerBiz.getThreeDictJsonObject("diseaseCategoryName");

                    ThreeDict dict = JSONObject.parseObject(
                            jObject.toString(), ThreeDict.class);
                    List<Item> firstList = tnmPickerBiz.getFirstItemFromThreeDict(dict);
                    Intent intent = new Intent();
                    intent.putExtra("first_list", (Serializable) firstList);
                    intent.setClass(CaseEditActivity.this, PickerActivity1.class);
                    CaseEditActivity.this.startActivityForResult(intent, REQ_CODE_HUA_LIAO_XING_ZHI);
                } else if ("waikezhiliao_zuanyibuwei".equals(mKey) || "ill_case_zhuanyibuwei".equals(mKey)) {
                    CascadeDict cacadeDict = tnmPickerBiz.getCascadeDictDataFromDict("all_site");
                    List<Item> firstList = tnmPickerBiz.getListItemsFromCascadeDict(cacadeDict);
                    Intent intent = new Intent();
                    intent.putExtra("first_list", (Serializable) firstList);
                    intent.setClass(CaseEditActivity.this, PickerActivity1.class);
                    CaseEditActivity.this.startActivityForResult(intent, REQ_CODE_HUA_LIAO_XING_ZHI);
                } else if ("fenzijiance_jiyinweidian".equals(mKey)) {
                    // The cached JSON from reqGetGenelocus is parsed straight into Items; onCreate
                    // fetches it only when the cache is empty.
                    List<Item> firstList = com.alibaba.fastjson.JSONObject.parseArray(SPUtil.getSharedSettingMode(CaseEditActivity.this, "genelocus", null), Item.class);
                    Intent intent = new Intent();
                    intent.putExtra("first_list", (Serializable) firstList);
                    intent.putExtra("isDic", false);
                    intent.setClass(CaseEditActivity.this, MyPickerActivity1.class);
                    CaseEditActivity.this.startActivityForResult(intent, REQ_CODE_HUA_LIAO_XING_ZHI);
                } //科室，民族，职务
                else if ("base_dept".equals(mKey) || "base_nation".equals(mKey) || "post".equals(mKey)){
                    tnmPickerBiz.getDataFromDict(oneList, mKey);
                    Intent intent = new Intent();
                    intent.putExtra("first_list", (Serializable) oneList);
                    intent.setClass(CaseEditActivity.this, MyPickerActivity1.class);
                    CaseEditActivity.this.startActivityForResult(intent, REQ_CODE_HUA_LIAO_XING_ZHI);
                }else {
                    tnmPickerBiz.getDataFromDict(oneList, mKey);
                    Intent intent = new Intent();
                    intent.putExtra("first_list", (Serializable) oneList);
                    intent.setClass(CaseEditActivity.this, PickerActivity1.class);
                    CaseEditActivity.this.startActivityForResult(intent, REQ_CODE_HUA_LIAO_XING_ZHI);
                }
            }
        }
    }

    List<String> stringList = new ArrayList<String>();

    /**
     * Walks v depth first. Every TextView whose tag dictkey is image_test gets a ShowOneColumn
     * bound to ill_case_ill_case_yingxiangjiancha. Because ShowOneColumn acts only on that id,
     * other image_test views get a listener that does nothing. Views without tags, and tr_part
     * tags, are left alone.
     */
    public void initYingXiangJianCeEvent(ViewGroup v) {
        //遍历所有子控件，为影像检查项设置点击监听
        for (int j = 0; j < v.getChildCount(); j++) {
            if (v.getChildAt(j) instanceof TextView) {
                Object tag = (Object) ((TextView) v.getChildAt(j)).getTag();
                if (tag == null) {

                } else if ("image_test".equals(TagModel.getTagFromString(((TextView) v.getChildAt(j)).getTag().toString()).getDictkey())) {
                    ((TextView) v.getChildAt(j)).setOnClickListener(new ShowOneColumn("image_test", R.id.ill_case_ill_case_yingxiangjiancha));
                } else if ("tr_part".equals(TagModel.getTagFromString(((TextView) v.getChildAt(j)).getTag().toString()).getDictkey())) {

                }
            } else if (v.getChildAt(j) instanceof ViewGroup) {
                initYingXiangJianCeEvent((ViewGroup) v.getChildAt(j));
            }

        }
    }

    /**
     * Clears and refills the T, N and M lists from their stage dictionaries; it runs right before
     * each TNM picker so the three columns match the dictionaries at that moment.
     */
    private void initProvinceDatas() {

        tList.clear();
        nList.clear();
        mList.clear();
        tnmPickerBiz.getDataFromDict(tList, "cancer_t_stages");
        tnmPickerBiz.getDataFromDict(nList, "cancer_n_stages");
        tnmPickerBiz.getDataFromDict(mList, "cancer_m_stages");
    }

    /**
     * 设置gridview属性
     */
    @SuppressWarnings("deprecation")
    private void setGridView(boolean isUpLoad) {

        int size = list.size();
        ill_case_original_record_num.setText((size - 1) + "/15");

        int length = 75;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridviewWidth = (int) (size * (length + 4) * density);
        int itemWidth = (int) (length * density);
        // 调整GridView的宽度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        ceGvPic.setLayoutParams(params);
        ceGvPic.setColumnWidth(itemWidth);
        ceGvPic.setStretchMode(GridView.NO_STRETCH);
        ceGvPic.setHorizontalSpacing(5);
        ceGvPic.setNumColumns(size);
        if (taskPicAdapter == null) {
            taskPicAdapter = new TaskPicAdapter(this, list, isUpLoad);
            ceGvPic.setAdapter(taskPicAdapter);
            ceGvPic.setFocusable(false);
        }else {
            taskPicAdapter.setData(list);
            taskPicAdapter.setIsUpLoad(isUpLoad);
        }
        // A long press on any entry except the last "+" enters delete mode. Returning true keeps
        // the press from also counting as a click.
        ceGvPic.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != list.size() - 1) {
                    mState = true;
                    taskPicAdapter.setState(mState);
                }
                return true;
            }
        });
        ceGvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 如果是最后一张图片
                if (position == list.size() - 1) {
                    // Tapping "+" leaves delete mode if it is on. Otherwise it opens the photo
                    // source popup, or a full dialog when list holds 16 entries, which is 15
                    // photos.
                    if (mState) {
                        mState = false;
                        taskPicAdapter.setState(mState);
                    } else {
                        // 如果图片数量已达到上限
                        if (list.size() == 16) {
                            DialogUtils.getInstance(CaseEditActivity.this).showCheckDialog(0, R.string.dialog_tip, R.string.ill_case_pic_full, null, null, null, null, false, R.drawable.icon_full);
                        } else {
                            menuWindow = new SelectPicPopupWindow(CaseEditActivity.this, itemsOnClick);
                            menuWindow.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }
                } else {
                    // 点击长按状态改变
                    if (mState) {
                        mState = false;
                        taskPicAdapter.setState(mState);
                        // 否则查看大图
                    } else {
                        Intent intent = new Intent(CaseEditActivity.this, ShowImageActivity.class);
                        intent.putExtra("url", list.get(position).getName());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    // gridview设置结束

    /**
     * 处理拍照、选择界面等返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches results by request code. Most branches write the display name into
        // mSeclectedTxt and the code into its tag's dictvalue, joining multi-level picks with
        // commas.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    File file = new File(picture_path);
                    // Photos must exceed 512 KB (1024 * 512 = 524288 bytes); smaller files are
                    // rejected with a toast.
                    if (file.length() > (1024 * 512)) {
                        // The photo goes in before "+". Its id is the photo count before
                        // insertion, and after insertion its index is list.size() - 2: [+] becomes
                        // [photo, +] with size 2, so position 0. A fresh upload manager is
                        // attached, and the token request starts the upload, whose outcome arrives
                        // as an event.
                        list.add(list.size() - 1, new PictureItem((list.size() - 1) + "", picture_path));
                        // 添加图片key
                        QiniuManager qiniu = new QiniuManager();
                        ImageLoadModel imageLoadModel = new ImageLoadModel();
                        imageLoadModel.setPath(picture_path);
                        imageLoadModel.setPostion(list.size() - 2);
                        imageLoadModel.setQiniu(qiniu);
                        picture_list.add(imageLoadModel);
                        caseBiz.reqGetMediaToken(imageLoadModel, "picture_path", Event.NET_ORIGINAL_RECORD_PATH);
                        isUpLoad = true;
                        setGridView(isUpLoad);
                        refreshYuanShiJiLuNum();
                    } else {
                        Toast.makeText(this, "很抱歉，您上传的图片小于512K", Toast.LENGTH_SHORT)
                                .show();
                    }

                }
                break;
            // Same flow for a content URI, which ImageLoaderUtils resolves to a file path. Any
            // failure is only logged, and the counter text is refreshed either way.
            case 2:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    Log.e("uri", uri.toString());
                    try {
                        File file = new File(ImageLoaderUtils.getRealFilePath(this, uri));
                        if (file.length() > (1024 * 512)) {
                            list.add(list.size() - 1, new PictureItem((list.size() - 1) + "", ImageLoaderUtils.getRealFilePath(this, uri)));
                            QiniuManager qiniu = new QiniuManager();
                            ImageLoadModel imageLoadModel = new ImageLoadModel();
                            imageLoadModel.setPath(ImageLoaderUtils.getRealFilePath(this, uri));
                            imageLoadModel.setPostion(list.size() - 2);
                            imageLoadModel.setQiniu(qiniu);
                            picture_list.add(imageLoadModel);

                            caseBiz.reqGetMediaToken(imageLoadModel, "picture_path", Event.NET_ORIGINAL_RECORD_PATH);
                            isUpLoad = true;

                            setGridView(isUpLoad);
                        } else {
                            Toast.makeText(this, "很抱歉，您上传的图片小于512K",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                        Log.e("Exception", e.getMessage(), e);
                    }
                    refreshYuanShiJiLuNum();
                }
                break;
            // The side-effect screen returns a JSON object of arrays. If any array is non-empty,
            // the field shows a fixed checked message and keeps the whole JSON as its dictvalue,
            // and that value is passed back on the next open. Otherwise the text and dictvalue are
            // cleared and a hint is shown.
            case 1011:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String name = bundle.getString("result");
                    if (mSeclectedTxt != null) {
                        if (hasFuFanYingData(name)) {
                            mSeclectedTxt.setText("已勾选，点击查看详情");
                            //点击文字跳转时保存勾选信息
                            TagModel tag = TagModel.getTagFromString(
                                    mSeclectedTxt.getTag().toString());
                            tag.setDictvalue(name);

                            mSeclectedTxt.setTag(tag);

                            break;
                        } else {
                            mSeclectedTxt.setText(null);
                            TagModel tag = getTag(mSeclectedTxt);
                            if (tag != null) {
                                tag.setDictvalue(null);
                                mSeclectedTxt.setTag(tag);
                            }
                            mSeclectedTxt.setHint("选择详细");
                        }
                    }
                }
                break;
            // TNM result: the names and the values are each joined as T,N,M, so names T1, N0 and
            // M0 give the text "T1,N0,M0". Result code 32768 carries only a T name, which replaces
            // the text while the tag is kept.
            case 5: //TNM分期
                if (resultCode == RESULT_OK) {
                    String tName = data.getStringExtra("name_1");
                    String tValue = data.getStringExtra("value_1");
                    String nName = data.getStringExtra("name_2");
                    String nValue = data.getStringExtra("value_2");
                    String mName = data.getStringExtra("name_3");
                    String mValue = data.getStringExtra("value_3");
                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(tName + "," + nName + "," + mName);
                        TagModel tag = null;
                        if (mSeclectedTxt.getTag() instanceof TagModel) {
                            tag = (TagModel) mSeclectedTxt.getTag();
                        } else {
                            tag = TagModel.getTagFromString(
                                    mSeclectedTxt.getTag().toString());
                        }
                        tag.setDictvalue(tValue + "," + nValue + "," + mValue);
                        mSeclectedTxt.setTag(tag);
                    }
                } else if (resultCode == 32768) {
                    String tName = data.getStringExtra("tName");
                    String tValue = data.getStringExtra("tValue");
                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(tName);
                    }
                }
                break;
            // Two-level result for occupation: the text becomes name_1,name_2 and the tag value
            // becomes value_1,value_2.
            case 10:
                if (resultCode == RESULT_OK) {
                    String name_1 = data.getStringExtra("name_1");
                    String name_2 = data.getStringExtra("name_2");
                    String value_1 = data.getStringExtra("value_1");
                    String value_2 = data.getStringExtra("value_2");
                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name_1 + "," + name_2);
                        TagModel tag = null;
                        if (mSeclectedTxt.getTag() instanceof TagModel) {
                            tag = (TagModel) mSeclectedTxt.getTag();
                        } else {
                            tag = TagModel.getTagFromString(
                                    mSeclectedTxt.getTag().toString());
                        }
                        tag.setDictvalue(value_1 + "," + value_2);
                        mSeclectedTxt.setTag(tag);
                    }
                }
                break;
            case 12:
                //转移部位选择结果
                if (resultCode == RESULT_OK) {
                    String name_1 = data.getStringExtra("name_1");
                    String name_2 = data.getStringExtra("name_2");
                    String value_1 = data.getStringExtra("value_1");
                    String value_2 = data.getStringExtra("value_2");
                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name_1 + "," + name_2);
                        //点击文字跳转时保存勾选信息
                        TagModel tag = TagModel.getTagFromString(
                                mSeclectedTxt.getTag().toString());
                        tag.setDictvalue(value_1 + "," + value_2);

                        mSeclectedTxt.setTag(tag);
                    }
                }
                break;
            // Hospital and medicine searches share 10021. The picked BaseIdName arrives in the
            // hospital bundle; its name is shown and its id is kept as dictvalue.
            case 10021:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getBundleExtra("hospital");
                    BaseIdName base = (BaseIdName) bundle.get("baseIdName");
                    mSeclectedTxt.setText(base.getName());
                    TagModel tag = TagModel.getTagFromString(
                            mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(base.getId());
                    mSeclectedTxt.setTag(tag);
                }
                break;
            // 病情进展中
            case 11:
                if (resultCode == RESULT_OK) {
                    String name_1 = data.getStringExtra("name_1");
                    String name_2 = data.getStringExtra("name_2");
                    String value_1 = data.getStringExtra("value_1");
                    String value_2 = data.getStringExtra("value_2");
                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name_1 + "," + name_2);
                    }
                    //点击文字跳转时保存勾选信息
                    TagModel tag = TagModel.getTagFromString(
                            mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value_1 + "," + value_2);

                    mSeclectedTxt.setTag(tag);

                }
                break;
            // Fills three fields from a three-level disease pick. The walk goes two levels below
            // the container captured by ShowOneColumn, so each child of that container must be a
            // ViewGroup. Inside RelativeLayouts it looks for TextViews with event dict. Dictkey
            // jibingfenlei gets level one, the mincheng keys get level two and the bingli keys get
            // level three, each with its value in the tag.
            case 14: {
                if (resultCode == RESULT_OK) {
                    String name_1 = data.getStringExtra("name_1");
                    String name_2 = data.getStringExtra("name_2");
                    String name_3 = data.getStringExtra("name_3");
                    String value_1 = data.getStringExtra("value_1");
                    String value_2 = data.getStringExtra("value_2");
                    String value_3 = data.getStringExtra("value_3");
                    // 循环找到布局
                    for (int j = 0; j < mWaiKeZhiLiaoJiBingZhengDuan.getChildCount(); j++) {
                        if (mWaiKeZhiLiaoJiBingZhengDuan.getChildAt(j) != null) {
                            for (int n = 0; n < ((ViewGroup) mWaiKeZhiLiaoJiBingZhengDuan.getChildAt(j)).getChildCount(); n++) {
                                if (((ViewGroup) mWaiKeZhiLiaoJiBingZhengDuan.getChildAt(j)).getChildAt(n) instanceof RelativeLayout) {
                                    RelativeLayout l = (RelativeLayout) ((ViewGroup) mWaiKeZhiLiaoJiBingZhengDuan.getChildAt(j)).getChildAt(n);
                                    Object tag = null;
                                    // 循环找到控件
                                    for (int m = 0; m < l.getChildCount(); m++) {
                                        if (l.getChildAt(m) instanceof TextView) {
                                            TextView t = (TextView) l.getChildAt(m);
                                            tag = (Object) ((TextView) l.getChildAt(m)).getTag();
                                            if (tag != null) {
                                                TagModel tm = TagModel.getTagFromString(tag.toString());
                                                if (tm != null && tm.getEvent() != null && tm.getDictkey() != null) {
                                                    if (tm.getEvent().equals("dict") && tm.getDictkey().equals("jibingfenlei")) {
                                                        t.setText(name_1);
                                                        TagModel tag1 = TagModel.getTagFromString(t.getTag().toString());
                                                        tag1.setDictvalue(value_1);
                                                        t.setTag(tag1);
                                                    }
                                                    if (tm.getEvent().equals("dict") && (tm.getDictkey().equals("waikezhiliao_mincheng") || tm.getDictkey().equals("disease_mincheng"))) {
                                                        t.setText(name_2);
                                                        TagModel tag2 = TagModel.getTagFromString(t.getTag().toString());
                                                        tag2.setDictvalue(value_2);
                                                        t.setTag(tag2);
                                                    }
                                                    if (tm.getEvent().equals("dict") && (tm.getDictkey().equals("waikezhiliao_bingli") || tm.getDictkey().equals("disease_bingli"))) {
                                                        t.setText(name_3);
                                                        TagModel tag2 = TagModel.getTagFromString(t.getTag().toString());
                                                        tag2.setDictvalue(value_3);
                                                        t.setTag(tag2);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            // An address result is read whenever data is present. The province name is checked
            // against both null and the text "null". On success the text is province,city,district
            // and the tag value holds the three ids, so ids 11, 1101 and 110101 give
            // "11,1101,110101".
            case 1013: {//地址选择结果
                if (data == null) {
                    break;
                }
                String mCurrentProviceName = data.getStringExtra("provice");
                String mCurrentCityName = data.getStringExtra("city");
                String mCurrentDistrictName = data.getStringExtra("district");
                if (mCurrentProviceName != null && !"null".equals(mCurrentProviceName)) {
                    mSeclectedTxt.setText(mCurrentProviceName + "," + mCurrentCityName + "," + mCurrentDistrictName);
                    pId = data.getStringExtra("pId");
                    cId = data.getStringExtra("cId");
                    dId = data.getStringExtra("dId");
                    TagModel tag = TagModel.getTagFromString(
                            mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(pId + "," + cId + "," + dId);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            // Setting the gender text fires the gender watcher, which switches the male and female
            // layouts; the chosen code goes into the tag.
            case REQ_CODE_HUAN_ZHE_XING_BIE: {//返回患者性别
                if (resultCode == RESULT_OK) {
                    String name_1 = data.getStringExtra("name_1");
                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name_1);
                    }
                    String value_1 = data.getStringExtra("value_1");
                    TagModel t = null;
                    if (mSeclectedTxt.getTag() instanceof TagModel) {
                        t = (TagModel) mSeclectedTxt.getTag();
                    } else {
                        t = TagModel.getTagFromString(
                                mSeclectedTxt.getTag().toString());
                    }
                    t.setDictvalue(value_1);
                    mSeclectedTxt.setTag(t);
                }
                break;
            }
            // Shared single-column result. The tag is parsed from its string form, updated with
            // value_1 and set back before the text changes.
            case REQ_CODE_HUA_LIAO_XING_ZHI: {//单列选择结果
                if (resultCode == RESULT_OK) {
                    String name_1 = data.getStringExtra("name_1");
                    String value_1 = data.getStringExtra("value_1");
                    Log.i("O_O", "value1 : " + value_1);
                    if (mSeclectedTxt != null) {
                        TagModel t = TagModel.getTagFromString(
                                mSeclectedTxt.getTag().toString());
                        t.setDictvalue(value_1);
                        mSeclectedTxt.setTag(t);
                        mSeclectedTxt.setText(name_1);
                    }
                }
                break;
            }
        }
    }

    /**
     * 刷新原史记录上传图片的数字
     */
    private void refreshYuanShiJiLuNum() {
        // Same counter formula as setGridView: the photo count over the limit of 15.
        ill_case_original_record_num.setText((list.size() - 1) + "/15");
    }

    /**
     * 判断副反应信息是否已经勾选
     *
     * @param strJson
     * @return
     */
    private boolean hasFuFanYingData(String strJson) {
        // Each top-level value must be a JSON array, and the method returns true at the first
        // non-empty one. {"a":[],"b":["x"]} gives true, while {"a":[]} and {} give false. A
        // non-array value fails the cast with ClassCastException.
        boolean hasFuFanYingData = false;
        // 解析json数据，取出json中所有的key
        JsonObject je1 = (JsonObject) new JsonParser().parse(strJson);
        Set<Map.Entry<String, JsonElement>> jes = je1.entrySet();
        Iterator<Map.Entry<String, JsonElement>> iter = jes.iterator();
        while (iter.hasNext()) {
            Map.Entry<String, JsonElement> me = iter.next();
            // 取到了key，则看其对应的value中，有无内容，有内容则表示勾选了复选框
            JsonArray ja=(JsonArray) me.getValue();
            if (ja.size()!=0){
                hasFuFanYingData=true;break;
            }
        }
        return hasFuFanYingData;
    }

    /**
     * Filled from the database in initDatas. The dialog lists it, and listListener reads its rows
     * by the same position.
     */
    private List<BaseIdName> neikezhiliaoList = new ArrayList<BaseIdName>();

    /**
     * 为控件添加时间监听
     *
     * @param v ViewGroup
     */
    public void initDatePickEvent(ViewGroup v) {
        //遍历所有子控件，进行时间监听
        for (int j = 0; j < v.getChildCount(); j++) {
            if (v.getChildAt(j) instanceof TextView) {
                Object tag = (Object) ((TextView) v.getChildAt(j)).getTag();
                if (tag != null) {
                    TagModel tm = TagModel.getTagFromString(tag.toString());

                    if (tm == null || tm.getEvent() == null) {
                        continue;
                    } else if (tm.getEvent().equals("date")) {
                        if (tm.getDatetype().equals("date_ymd")) {
                            ((TextView) v.getChildAt(j)).setOnClickListener(new YTDPickerListener("date_ymd"));
                        } else if (tm.getDatetype().equals("date_ym")) {
                            ((TextView) v.getChildAt(j)).setOnClickListener(new YTDPickerListener("date_ym"));
                        }else if (tm.getDatetype().equals("date_ymd_nolimit")) {
                            ((TextView) v.getChildAt(j)).setOnClickListener(new YTDPickerListener("date_ymd_nolimit"));
                        }
                    }

                }
            } else if (v.getChildAt(j) instanceof ViewGroup) {
                initDatePickEvent((ViewGroup) v.getChildAt(j));
            }
        }
    }

    /**
     * Turns the view tree under viewGroup into JSON inside jsonElement and returns that same
     * element. Views are matched by their TagModel tag: name is the JSON key and type chooses the
     * shape. A view with no tag or no name is transparent, so its children write into the current
     * element. The branches below are tested in order, and the first match wins.
     */
    public JsonElement collectData(ViewGroup viewGroup, JsonElement jsonElement) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {


            View view = viewGroup.getChildAt(i);
            Object object = view.getTag();
            // An untagged GONE view is skipped along with its subtree. An untagged ViewGroup is
            // flattened into the current element, and untagged leaves are ignored.
            if (object == null && view.getVisibility() == View.GONE) {
                continue;
            }

            if (object == null) {
                if (view instanceof ViewGroup) {
                    collectData((ViewGroup) view, jsonElement);
                } else {
                    continue;
                }
            } else {
                //获取属性标签值
                TagModel tm = TagModel.getTagFromString(object.toString());

                //是否需要检测依赖属性
                if (tm != null && tm.isDepend()) {
                    //遍历子控件，如果有未被勾选的则跳过不收集数据
                    boolean isContinue = false;
                    // A depend tag requires the view to be a ViewGroup. If any of its direct
                    // CheckBox children is unchecked, the whole view is skipped; with no CheckBox
                    // children it is collected as usual.
                    for (int j = 0; j < ((ViewGroup) view).getChildCount(); j++) {
                        View childView = ((ViewGroup) view).getChildAt(j);
                        if (childView instanceof CheckBox) {
                            if (!((CheckBox) childView).isChecked()) {
                                isContinue = true;
                            }
                        }
                    }
                    if (isContinue) {
                        continue;
                    }
                }


                if (tm != null && tm.getName() != null) {
                    //是否不收集隐藏的字段（或是选项、布局）
                    if (view.getVisibility() == View.GONE) {
                        LogUtils.d("O_Otm.isIgnoreGone() : " + tm.isIgnoreGone());
                    }

                    // A GONE view is still collected when isIgnoreGone() is true; visible views
                    // always pass this test.
                    if (view.getVisibility() != View.GONE || tm.isIgnoreGone()) {
                        if (view instanceof ViewGroup) {

                            // A tagged ViewGroup with a null type writes nothing and is not
                            // entered.
                            if (tm.getType() != null) {

                                if (view instanceof RadioGroup) {
                                    RadioGroup rg = (RadioGroup) view;
                                    // A RadioGroup writes only when a button is checked, has
                                    // non-empty text and carries a tag. valueType tag writes the
                                    // tag's dictvalue, and anything else writes the button text.
                                    // The button is looked up through the activity, so its id must
                                    // be unique on the screen.
                                    if (rg.getCheckedRadioButtonId() != -1 && !"".equals(((RadioButton) view.findViewById(rg.getCheckedRadioButtonId())).getText().toString())) {
                                        if (findViewById(rg.getCheckedRadioButtonId()).getTag() != null) {
                                            TagModel tag = TagModel.getTagFromString(findViewById(rg.getCheckedRadioButtonId()).getTag().toString());
                                            if ("tag".equals(tag.getValueType())) {
                                                ((JsonObject) jsonElement).addProperty(
                                                        tm.getName(), tag.getDictvalue());
                                            } else {
                                                ((JsonObject) jsonElement).addProperty(
                                                        tm.getName(),
                                                        ((RadioButton) findViewById(rg.getCheckedRadioButtonId())).getText().toString());
                                            }
                                        }

                                    }

                                } else if (view instanceof MyGridView) {
                                    // A MyGridView writes an array of the values of its chosen
                                    // items, such as ["2","5"]. A grid without an adapter writes
                                    // an empty array.
                                    MyGridView gv = (MyGridView) view;
                                    JsonArray ja = new JsonArray();
                                    List<String> le = new ArrayList<String>();
                                    IllCaseGridViewAdapter adapter = (IllCaseGridViewAdapter) gv.getAdapter();
                                    //遍历Adapter ，取出选中项
                                    if (adapter != null) {
                                        List<Item> l = adapter.getList();
                                        for (Item item : l) {
                                            if (item.isChosen()) {
                                                le.add(item.getValue());
                                            }
                                        }
                                    }
                                    ja = (JsonArray) new JsonParser().parse(new Gson().toJson(le));
                                    ((JsonObject) jsonElement).add(tm.getName(), ja);
                                } else if (view instanceof CustomViewPager) {//结构影像检查增加逻辑
                                    // A CustomViewPager writes an array with one object per
                                    // LinearLayout page, each collected into a fresh object; pages
                                    // of any other kind are skipped.
                                    CustomViewPager jzViewPager = (CustomViewPager) view;
                                    JsonArray JsonArray1 = new JsonArray();
                                    YingxiangjianchaViewPagerAdapter myAdapter = (YingxiangjianchaViewPagerAdapter) jzViewPager.getAdapter();
                                    List<View> list = myAdapter.getmListViews();
                                    for (View view1 : list) {
                                        if (view1 instanceof LinearLayout) {
                                            JsonObject itemJson = new JsonObject();

                                            JsonObject JsonObject1 = null;
                                            JsonObject1 = (JsonObject) collectData((ViewGroup) view1, itemJson);
                                            JsonArray1.add(JsonObject1);
                                        }
                                    }
                                    ((JsonObject) jsonElement).add(tm.getName(), JsonArray1);
                                } else if (tm.getType().equals("object")) {
                                    // Types object and array nest. Children are collected into a
                                    // fresh object or array, which is added under the name in an
                                    // object parent or appended in an array parent.
                                    JsonObject jo = new JsonObject();
                                    if (jsonElement instanceof JsonObject) {
                                        ((JsonObject) jsonElement).add(tm.getName(), collectData((ViewGroup) view, jo));
                                    } else if (jsonElement instanceof JsonArray) {
                                        ((JsonArray) jsonElement).add(collectData((ViewGroup) view, jo));
                                    }
                                } else if (tm.getType().equals("array")) {
                                    JsonArray ja = new JsonArray();
                                    if (jsonElement instanceof JsonObject) {
                                        ((JsonObject) jsonElement).add(tm.getName(), collectData((ViewGroup) view, ja));
                                    } else if (jsonElement instanceof JsonArray) {
                                        ((JsonArray) jsonElement).add(collectData((ViewGroup) view, ja));
                                    }

                                } else if ("pureArray".equals(tm.getType())) {
                                    // pureArray and splitArray gather strings in the shared
                                    // stringList, which is cleared first and serialized at once,
                                    // so entries from different fields are not mixed. pureArray
                                    // takes the text of descendant TextViews typed string.
                                    // splitArray takes tag dictvalues and chosen grid values.
                                    JsonArray ja = new JsonArray();
                                    stringList.clear();
                                    getSubStringList((ViewGroup) view);
                                    ja = (JsonArray) new JsonParser().parse(new Gson().toJson(stringList));
                                    ((JsonObject) jsonElement).add(tm.getName(), ja);
                                }else if("splitArray".equals(tm.getType())){
                                    JsonArray ja = new JsonArray();
                                    stringList.clear();
                                    getSplitArray((ViewGroup) view);
                                    ja = (JsonArray) new JsonParser().parse(new Gson().toJson(stringList));
                                    ((JsonObject) jsonElement).add(tm.getName(), ja);
                                }
                            }
                        } else if (view instanceof CheckBox) {
                            // CheckBox is tested before the TextView branch because CheckBox
                            // extends TextView. The five wufapinggu boxes write the inverse of
                            // their state, so checked gives false; every other box writes its
                            // state. Boxes inside an array parent write nothing.
                            CheckBox cb = (CheckBox) view;
                            if (tm.getName() != null) {
                                if (cb.getId() == R.id.case_edit_neifenmizhiliaopingjia_wufapinggu_check || cb.getId() == R.id.case_edit_mianyizhiliaopingjia_wufapinggu_check || cb.getId() == R.id.case_edit_fangliaopingjia_wufapinggu_check || cb.getId() == R.id.case_edit_baxiangzhiliaopingjia_wufapinggu_check || cb.getId() == R.id.case_edit_hualiaopingjia_wufapinggu_check) {

                                    if (jsonElement instanceof JsonObject) {

                                        if (cb.isChecked()) {
                                            ((JsonObject) jsonElement).addProperty(tm.getName(), false);
                                        }else{
                                            ((JsonObject) jsonElement).addProperty(tm.getName(), true);
                                        }

                                    }
                                } else {

                                    if (jsonElement instanceof JsonObject) {
                                        if (cb.isChecked()) {
                                            ((JsonObject) jsonElement).addProperty(tm.getName(), true);
                                        } else {
                                            ((JsonObject) jsonElement).addProperty(tm.getName(), false);

                                        }

                                    }
                                }

                            }
                        } else if (view instanceof TextView) {

                            // EditText also extends TextView, so typed fields are collected in
                            // this branch.
                            TextView tv = (TextView) view;
                            // Empty text writes a JSON null only when isCollectValue() is true;
                            // otherwise the key is left out.
                            if ("".equals(tv.getText().toString())) {
                                //没有值时，收集原值
                                if (tm.isCollectValue()) {
                                    if (jsonElement instanceof JsonObject) {
                                        ((JsonObject) jsonElement).add(tm.getName(), null);
                                    } else if (jsonElement instanceof JsonArray) {
                                        ((JsonArray) jsonElement).add((JsonElement) null);
                                    }
                                }
                            } else {
                                // An array type on a TextView needs the tag to be a TagModel
                                // object, not a string. Its dictvalue is split on commas, so
                                // "12,34" becomes ["12","34"].
                                if ("array".equals(tm.getType())) {
                                    if (object instanceof TagModel) {
                                        String[] strings = tm.getDictvalue().split(",");
                                        JsonArray ja = new JsonArray();
                                        ja = (JsonArray) new JsonParser().parse(new Gson().toJson(strings));

                                        if (jsonElement instanceof JsonObject) {
                                            ((JsonObject) jsonElement).add(tm.getName(), ja);
                                        } else if (jsonElement instanceof JsonArray) {
                                            ((JsonArray) jsonElement).add(ja);
                                        }
                                    }
                                } else if ("field".equals(tm.getType())) {
                                    // A field type writes the dictvalue when the tag is a TagModel
                                    // object, and the visible text while the tag is still a
                                    // string. In an array parent the value is parsed as JSON, so
                                    // it must be valid JSON there.
                                    if (object instanceof TagModel) {
                                        TagModel tag = (TagModel) object;
                                        if (jsonElement instanceof JsonObject) {
                                            ((JsonObject) jsonElement).addProperty(tm.getName(), tag.getDictvalue());
                                        } else if (jsonElement instanceof JsonArray) {
                                            ((JsonArray) jsonElement).add(new JsonParser().parse(tag.getDictvalue()));
                                        }
                                    } else {
                                        if (jsonElement instanceof JsonObject) {
                                            ((JsonObject) jsonElement).addProperty(tm.getName(), tv.getText().toString());
                                        } else if (jsonElement instanceof JsonArray) {
                                            ((JsonArray) jsonElement).add(new JsonParser().parse(tv.getText().toString()));
                                        }
                                    }
                                } else if ("object".equals(tm.getType())) {
                                    // An object type parses the dictvalue as a JSON object, as
                                    // stored for side-effect selections; a null dictvalue writes
                                    // nothing.
                                    if (tm.getDictvalue() != null) {
                                        JsonObject jo = (JsonObject) new JsonParser().parse(tm.getDictvalue());
                                        if (jsonElement instanceof JsonObject) {
                                            ((JsonObject) jsonElement).add(tm.getName(), jo);
                                        } else if (jsonElement instanceof JsonArray) {
                                            ((JsonArray) jsonElement).add(jo);
                                        }
                                    }
                                }
                            }
                        } else if (view instanceof CheckBox) {
                            CheckBox cb = (CheckBox) view;
                            if (cb.isChecked()) {
                                if ("".equals(cb.getText().toString())) {
                                }
                            }
                        } else if (view instanceof EditText) {


                        } else if (view instanceof ImageView) {
                            // An ImageView writes its dictvalue once setImageTag has given it a
                            // TagModel; those tags all carry the fixed name name_stub.
                            ImageView iv = (ImageView) view;
                            if (object instanceof TagModel) {
                                TagModel tag = (TagModel) object;
                                if (jsonElement instanceof JsonObject) {
                                    ((JsonObject) jsonElement).addProperty(tm.getName(), tag.getDictvalue());
                                } else if (jsonElement instanceof JsonArray) {
                                    ((JsonArray) jsonElement).add(new JsonParser().parse(tag.getDictvalue()));
                                }
                            }
                        }
                    }
                } else {
                    // A tag without a name makes the view transparent, so its children write into
                    // the current element.
                    if (view instanceof ViewGroup) {
                        collectData((ViewGroup) view, jsonElement);
                    }
                }
            }


        }

        return jsonElement;


    }



    /**
     * Adds to stringList the dictvalue of every tagged TextView below viewGroup and the values of
     * the chosen items in any MyGridView. MyGridView is tested before the general ViewGroup case,
     * so its adapter is read instead of its item views.
     */
    private void getSplitArray(ViewGroup viewGroup){
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i ++){
            if (viewGroup.getChildAt(i) instanceof TextView){
                Object obj = ((TextView)viewGroup.getChildAt(i)).getTag();
                if (obj != null){
                    TagModel tm = TagModel.getTagFromString(obj.toString());
                    if (tm!= null &&  tm.getDictvalue() != null ){
                        stringList.add(tm.getDictvalue());
                    }
                }
            }else if (viewGroup.getChildAt(i) instanceof MyGridView){
                MyGridView myGridView = (MyGridView) viewGroup.getChildAt(i);
                IllCaseGridViewAdapter adapter = (IllCaseGridViewAdapter) myGridView.getAdapter();
                //遍历Adapter ，取出选中项
                if (adapter != null) {
                    List<Item> l = adapter.getList();
                    for (Item item : l) {
                        if (item.isChosen()) {
                            stringList.add(item.getValue());
                        }
                    }
                }
            }else if (viewGroup.getChildAt(i) instanceof ViewGroup){
                getSplitArray((ViewGroup)viewGroup.getChildAt(i));
            }
        }
    }

    /**
     * 获取所有子字符串列表，并保存到stringlist中，用于生成子json
     *
     * @param v 存放子json的父控件
     */
    private void getSubStringList(ViewGroup v) {

        for (int j = 0; j < v.getChildCount(); j++) {
            if (v.getChildAt(j) instanceof TextView) {
                Object tag = (Object) ((TextView) v.getChildAt(j)).getTag();
                if (tag != null) {
                    TagModel tm = TagModel.getTagFromString(tag.toString());

                    if (tm == null || tm.getType() == null) {
                        continue;
                    } else if (tm.getType().equals("string")) {
                        stringList.add(((TextView) v.getChildAt(j)).getText().toString());
                    }
                }
            } else if (v.getChildAt(j) instanceof ViewGroup) {
                getSubStringList((ViewGroup) v.getChildAt(j));
            }
        }

    }

    /**
     * 按照病历各信息表，填充相应内容
     */
    private void initBlock() {

        if (!jsonIsEmpty(mCase.getTitle())) {
            EditText editText = (EditText) findViewById(R.id.ill_case_title_name);
            editText.setText(mCase.getTitle());
        }
        if (!jsonIsEmpty(mCase.getCaseNo())) {
            TextView textView = (TextView) findViewById(R.id.ill_case_caseNo);
            textView.setText(mCase.getCaseNo());
        }
        //根据缓存的病例，获取本地缓存的图片
        if (!jsonIsEmpty(mCase.getImages())) {
            try {
                // Each image key yields a PictureItem whose path is read from shared settings
                // under that key, where the upload success handler stored it. Its ImageLoadModel
                // gets only the key, with no upload manager or position. compare_list gets a null
                // too, so its size matches picture_list and saving does not warn about pending
                // uploads.
                JSONArray jsonArray = new JSONArray(mCase.getImages());
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(list.size() - 1, new PictureItem((list.size() - 1) + "", SPUtil.getSharedSettingMode(getApplicationContext(), jsonArray.getString(i), null)));
                    ImageLoadModel imageLoadModel = new ImageLoadModel();
                    imageLoadModel.setKey(jsonArray.getString(i));
                    picture_list.add(imageLoadModel);
                    compare_list.add(null);
                }
                setGridView(isUpLoad);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (mCase.getPatient() != null) {
            //填充基本信息
            if (!jsonIsEmpty(mCase.getPatient().getBasic())) {
                caseBiz.setValueToBasicMsg(mCase.getPatient().getBasic(), (ExpandableLayout) findViewById(R.id.case_edit_sicker_infornatio));
            }
            //填充疾病状态
            if (!jsonIsEmpty(mCase.getPatient().getDisease())) {
                caseBiz.setValueToBasicState(mCase.getPatient().getDisease(), (ExpandableLayout2) findViewById(R.id.case_edit_ill_disease));
            }
            //填充疾病史
            if (!jsonIsEmpty(mCase.getPatient().getDish())) {
                caseBiz.setValueToDish(mCase.getPatient().getDish(), (ExpandableLayout2) findViewById(R.id.case_edit_ill_history));
            }
            //填充主治医生
            if (!jsonIsEmpty(mCase.getPatient().getMajorDoctor())) {
                caseBiz.setValueToZhuzhiyisheng(mCase.getPatient().getMajorDoctor(), (ExpandableLayout) findViewById(R.id.case_edit_maindoctor_message), 0);
            }
        }

        //填充外科治疗
        if (!jsonIsEmpty(mCase.getSurgical())) {
            caseBiz.setValueToWaikezhiliao(mCase.getSurgical(), (LinearLayout) findViewById(R.id.case_edit_layout_waikezhiliao));
        }
        //填充本次诊断
        if (!jsonIsEmpty(mCase.getDiagnosis())) {
            caseBiz.setValueToBencizhengduan(mCase.getDiagnosis(), (LinearLayout) findViewById(R.id.case_edit_layout_bencizhenduan), this);
            // Marks the diagnosis as present, so the menu will not add a second one.
            setHasBenciZhengDuan(true);
        }
        //填充分子检测
        if (!jsonIsEmpty(mCase.getMoleIns())) {
            caseBiz.setValueToFenzijiance(mCase.getMoleIns(), (LinearLayout) findViewById(R.id.case_edit_layout_fenzijiance));
        }
        //填充就诊记录里面的肿瘤内科
        if (mCase.getMedical() != null) {
            if (!jsonIsEmpty(mCase.getMedical().getChrt())) {
                caseBiz.setValueToHuaLiao(mCase.getMedical().getChrt(), (LinearLayout) findViewById(R.id.case_edit_layout_hualiao));
            }
            if (!jsonIsEmpty(mCase.getMedical().getTargetedTherapy())) {
                caseBiz.setValueToBaxiangzhiLiao(mCase.getMedical().getTargetedTherapy(), (LinearLayout) findViewById(R.id.case_edit_layout_baxiangzhiliao));
            }
            if (!jsonIsEmpty(mCase.getMedical().getRadiotherapy())) {
                caseBiz.setValueToFangLiao(mCase.getMedical().getRadiotherapy(), (LinearLayout) findViewById(R.id.case_edit_layout_fangliao));
            }
            if (!jsonIsEmpty(mCase.getMedical().getEndocrineTherapy())) {
                caseBiz.setValueToNeifenmizhiLiao(mCase.getMedical().getEndocrineTherapy(), (LinearLayout) findViewById(R.id.case_edit_layout_neifenmizhiliao));
            }
            if (!jsonIsEmpty(mCase.getMedical().getImmunotherapy())) {
                caseBiz.setValueToMianyizhiLiao(mCase.getMedical().getImmunotherapy(), (LinearLayout) findViewById(R.id.case_edit_layout_mianyizhiliao));
            }
        }

        //填充检查
        if (mCase.getInspection() != null) {
            if (!jsonIsEmpty(mCase.getInspection().getMirror())) {
                caseBiz.setValueToJingxiangjiancha(mCase.getInspection().getMirror(), (LinearLayout) findViewById(R.id.case_edit_layout_jingxiangjiance));
            }
            if (!jsonIsEmpty(mCase.getInspection().getPhysical())) {
                caseBiz.setValueToTigejiance(mCase.getInspection().getPhysical(), (LinearLayout) findViewById(R.id.case_edit_layout_tigejiance));
            }
            if (!jsonIsEmpty(mCase.getInspection().getBlood())) {
                caseBiz.setValueToXueyeJiancha(mCase.getInspection().getBlood(), (LinearLayout) findViewById(R.id.case_edit_layout_xueyejiancha));
            }
            if (!jsonIsEmpty(mCase.getInspection().getImage())) {
                caseBiz.setValueToyingxiangjiance(mCase.getInspection().getImage(), (LinearLayout) findViewById(R.id.case_edit_layout_yingxiangjiancha));
            }
        }

    }

    /**
     * 判断病历块是否存在
     *
     * @param json
     * @return
     */
    private boolean jsonIsEmpty(String json) {
        // Treats null, empty, [] and {} as empty after removing spaces only. "[ ]" counts as
        // empty, but a value with tabs or newlines between brackets does not.
        boolean result = true;
        if (json != null) {
            json = json.replace(" ", "");
            if (json.equals("") || json.equals("[]") || json.equals("{}")) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        voiceManager.destoryXfVoice();
        // The layout listener is removed only while the observer is alive, since calling remove on
        // a dead ViewTreeObserver throws IllegalStateException.
        if (mViewTreeObserver.isAlive()) {
            mViewTreeObserver.removeGlobalOnLayoutListener(this);
        }
    }

    /**
     * EventBus calls this on the main thread for each posted Event. Save success closes the
     * screen, and save failure re-enables the footer buttons disabled before posting. Photo upload
     * outcomes update the three photo lists.
     */
    public void onEventMainThread(final Event event) {
        switch (event) {
            case NET_SAVE_SUCCESS:
                finish();
                break;
            case NET_SAVE_FAILED:
                setButtonOnClick();
                break;
            case NET_ORIGINAL_RECORD_PATH:
                Toast.makeText(getApplicationContext(), "图片上传成功", Toast.LENGTH_SHORT).show();
                isUpLoad = false;
                RelativeLayout rl = (RelativeLayout) ceGvPic.getChildAt(list.size() - 2);
                ImageView view = (ImageView) rl.findViewById(R.id.itp_icon);
                ImageLoadModel imageLoadModel = CaseDetailActivity.getIMModel().getImageLoadModel();
                picture_list.set(imageLoadModel.getPostion(),imageLoadModel);
                Log.i("hjy", picture_list.toString());
                list.get(imageLoadModel.getPostion()).setName("file://" + imageLoadModel.getPath());
                setGridView(isUpLoad);

                SPUtil.setSharedSettingMode(getApplicationContext(), imageLoadModel.getKey(), list.get(imageLoadModel.getPostion()).getName());
                // Each success or failure adds one null to compare_list, bringing it closer to
                // picture_list's size; setImageTag then tags the uploaded icons for the next save.
                compare_list.add(null);
                setImageTag();
                break;
            case NET_ORIGINAL_RECORD_PATH_FAILURE:
                isUpLoad = false;
                ImageLoadModel imageLoadModel2 = CaseDetailActivity.getIMModel().getImageLoadModel();
                // On failure the icon at the model's position shows the failure image and the
                // entry is flagged. The null added to compare_list still counts this upload as
                // settled.
                RelativeLayout rl2 = (RelativeLayout) ceGvPic.getChildAt(imageLoadModel2.getPostion());
                ImageView view2 = (ImageView) rl2.findViewById(R.id.itp_icon);
                view2.setImageResource(R.drawable.icon_load_fail);
                compare_list.add(null);
                list.get(imageLoadModel2.getPostion()).setUpFailure(true);

                break;
            case UPDATE_SELECT_PIC_DATALIST://来自图片相册
                handleUpload();
                break;

        }
    }

    /**
     * Adds every image picked in the album chooser, read from MyApplication.mDataList, before "+",
     * each with its own upload manager and token request. Positions follow the insertions:
     * starting from [a, +], picking two gives b at 1 and c at 2. The strip is rebuilt once after
     * the loop, and a null mDataList adds nothing.
     */
    private void handleUpload() {
        if (MyApplication.mDataList != null) {
            for (int i = 0; i < MyApplication.mDataList.size(); i++) {
                list.add(list.size() - 1, new PictureItem((list.size() - 1) + "", MyApplication.mDataList.get(i).sourcePath));
                // 添加图片key
                QiniuManager qiniu = new QiniuManager();
                ImageLoadModel imageLoadModel = new ImageLoadModel();
                imageLoadModel.setPath(MyApplication.mDataList.get(i).sourcePath);
                imageLoadModel.setPostion(list.size() - 2);
                imageLoadModel.setQiniu(qiniu);
                picture_list.add(imageLoadModel);
                caseBiz.reqGetMediaToken(imageLoadModel, "picture_path", Event.NET_ORIGINAL_RECORD_PATH);
                isUpLoad = true;
            }
            setGridView(isUpLoad);
        }
    }

    /**
     * Re-enables the draft and commit buttons after a failed save.
     */
    private void setButtonOnClick() {
        case_edit_footer_center.setClickable(true);
        case_edit_footer_right.setClickable(true);
    }

    /**
     * Runs after every layout pass, so the whole form is rescanned and date fields in newly added
     * sections get pickers; the cost grows with the number of views.
     */
    @Override
    public void onGlobalLayout() {

        //为全布局添加时间监听
        initDatePickEvent((ViewGroup) findViewById(R.id.main));

    }

    /**
     * Date picker for one field, opening at today's date. date_ym writes year-month as "2023-7",
     * while date_ymd and any other type write year-month-day as "2023-7-5". The picker's months
     * are zero-based, hence the + 1, and values are not zero padded. The last dialog created is
     * kept in mYTDPickerDialog.
     */
    public class YTDPickerListener implements View.OnClickListener {
        private String mType = "date_ymd";

        public YTDPickerListener() {

        }

        public YTDPickerListener(String str) {
            mType = str;
        }

        @Override
        public void onClick(final View v) {
            final Calendar calendar = Calendar.getInstance();
            if (mType.equals("date_ym")) {
                mYTDPickerDialog = new CustomerDatePickerDialog(CaseEditActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        if (v instanceof TextView) {
                            ((TextView) v).setText(year + "-" + (monthOfYear + 1));
                        }
                        mYTDPickerDialog.dismiss();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
            } else if (mType.equals("date_ymd")) {
                mYTDPickerDialog = new CustomerDatePickerDialog(CaseEditActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        if (v instanceof TextView) {
                            ((TextView) v).setText(year + "-" + (monthOfYear + 1)
                                    + "-" + dayOfMonth);
                        }
                        mYTDPickerDialog.dismiss();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            } else {
                // Types other than date_ym and date_ymd, such as date_ymd_nolimit, pass an extra
                // false to CustomerDatePickerDialog.
                mYTDPickerDialog = new CustomerDatePickerDialog(CaseEditActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        if (v instanceof TextView) {
                            ((TextView) v).setText(year + "-" + (monthOfYear + 1)
                                    + "-" + dayOfMonth);
                        }
                        mYTDPickerDialog.dismiss();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),false);
            }
            mYTDPickerDialog.show();
        }
    }

    /**
     * For each entry of picture_list that has a key, puts a new TagModel on the icon of grid child
     * i, with the key as dictvalue and name_stub as name, so collectData writes it. Grid child i
     * must exist for every index, so the strip must be laid out for every photo.
     */
    private void setImageTag() {

        for (int i = 0; i < picture_list.size(); i++) {
            RelativeLayout rl = (RelativeLayout) ceGvPic.getChildAt(i);
            ImageView iv = (ImageView) rl.findViewById(R.id.itp_icon);


            if (picture_list.get(i).getKey() != null) {
                TagModel tag = new TagModel();
                tag.setDictvalue(picture_list.get(i).getKey());
                tag.setName("name_stub");
                iv.setTag(tag);
            }
        }
    }

    /**
     * Cancels every photo upload that owns an upload manager before closing, whether finish comes
     * from the back button or from a successful save.
     */
    @Override
    public void finish() {
        for (int i = 0; i < picture_list.size(); i++) {
            if (picture_list.get(i).getQiniu() != null) {
                picture_list.get(i).getQiniu().cancell();
            }
        }
        super.finish();
    }

    private int getAvailableSize() {
        // Free photo slots: 15 minus the photo count, which is list.size() - 1. With 4 entries (3
        // photos) it is 12, and the result never goes below 0.
        int availSize = 15 - list.size() + 1;
        if (availSize < 0) {
            availSize = 0;
        }
        return availSize;
    }

    /**
     * 更新计数器
     */
    public void updateCounterNum() {
        // Refreshes the disease counter; the bencizhenzhuang watcher calls this method.
        caseBiz.getIll_diseaseCounter().refresh();
    }

    @Override
    protected void onResume() {
        // FlowerCollector page tracking under TAG: the page starts before the activity resumes and
        // ends in onPause before it pauses.
        FlowerCollector.onResume(CaseEditActivity.this);
        FlowerCollector.onPageStart(TAG);
        super.onResume();
    }

    @Override
    protected void onPause() {
        FlowerCollector.onPageEnd(TAG);
        FlowerCollector.onPause(CaseEditActivity.this);
        super.onPause();
    }
}
