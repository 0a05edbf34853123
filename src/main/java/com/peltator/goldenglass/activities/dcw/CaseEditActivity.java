/*
 * Runs the screen where a doctor enters one case record: tagged input views, six image strips, and
 * optional sections added from a right-hand sliding menu. Picker activities are started with
 * request codes, and onActivityResult writes each result into the TextView tapped last
 * (mSeclectedTxt) as display text plus a dictvalue in its TagModel tag. collectData walks the
 * whole view tree and turns each tag's name and type into a Gson JSON tree. That tree is kept in
 * shared settings under "case_zancun" as a local draft, posted as a server draft, or committed
 * after required-field checks. Image uploads report back through EventBus events, and saving waits
 * for every item to finish.
 */
package com.peltator.goldenglass.activities.dcw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.IllCaseGridViewAdapter;
import com.peltator.goldenglass.adapter.ImagePublishAdapter;
import com.peltator.goldenglass.adapter.TaskPicAdapter;
import com.peltator.goldenglass.biz.CaseEditBiz;
import com.peltator.goldenglass.biz.DcwRelationCaseBiz;
import com.peltator.goldenglass.biz.EditUserInfoBiz;
import com.peltator.goldenglass.biz.RegisterBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.count.Counter;
import com.peltator.goldenglass.model.AddressRegionModel;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.Case;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.TimeUtils;
import com.peltator.goldenglass.view.ContainsEmojiEditText;
import com.peltator.goldenglass.view.CustomerDatePickerDialog;
import com.peltator.goldenglass.view.DialogUtils;
import com.peltator.goldenglass.view.ExpandableLayout;
import com.peltator.goldenglass.view.ExpandableLayout2;
import com.peltator.goldenglass.view.HorizontalListView;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.peltator.goldenglass.view.MyGridView;
import com.peltator.goldenglass.view.SelectPicPopupWindow;
import com.iflytek.XfVoiceManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;
import android.text.TextUtils;
import android.widget.Toast;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.picker.MyPickerRelativeActivity2;
import com.peltator.goldenglass.activities.picker.PickerRelativeActivity2;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.model.dict.CascadeDict;
import com.peltator.goldenglass.model.dict.SingleDict;
import com.peltator.goldenglass.utils.UIUtils;
import android.text.Editable;
import android.text.TextWatcher;
import com.peltator.goldenglass.count.Count;
import com.peltator.goldenglass.utils.InputLowerToUpper;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.peltator.goldenglass.activities.picker.AddressPickerActivity;
import com.peltator.goldenglass.activities.picker.MyPickerActivity3;
import com.peltator.goldenglass.activities.picker.PickerActivity1;
import com.peltator.goldenglass.activities.picker.PickerActivity3;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.application.MyConstant;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.utils.StringHelper;
import com.peltator.goldenglass.view.PopWindowsManager;
import java.io.Serializable;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.activities.test.PhotoEditActivity;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.net.QiniuManager;
import com.peltator.goldenglass.utils.ImagePickUtils;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.peltator.goldenglass.adapter.YingxiangjianchaViewPagerAdapter;
import com.peltator.goldenglass.view.CustomViewPager;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import com.peltator.goldenglass.interf.OnToastClickListener;
import com.peltator.goldenglass.model.AreaModel;
import com.peltator.goldenglass.model.DcwRelationModel;
import com.peltator.goldenglass.utils.AnimUtil;
import com.peltator.goldenglass.utils.ResolveAddressUtil;
import org.json.JSONArray;
import org.json.JSONException;
import android.app.DatePickerDialog;
import android.view.KeyEvent;
import android.widget.DatePicker;
import com.peltator.goldenglass.activities.picker.MyPickerActivity1;
import com.peltator.goldenglass.activities.picker.MyPickerRelativeActivity3;
import com.peltator.goldenglass.model.dict.ThreeDict;
import java.util.Calendar;

/**
 * The activity is its own listener three ways: onClick serves most fixed fields and the
 * sliding-menu rows, onGlobalLayout re-binds date pickers after each layout pass, and onItemClick
 * serves the six horizontal image strips.
 */
@SuppressWarnings("deprecation")
public class CaseEditActivity extends Activity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener,
		AdapterView.OnItemClickListener {

	private boolean mState = false;
    /**
     * Root object of the latest collectData run. Every save path assigns a fresh JsonObject first,
     * so keys from an earlier run never leak into the next payload.
     */
    private JsonObject jsonObject = new JsonObject();
    /**
     * True once the block built by getBenCiZhengDuan exists, whether added from the menu or
     * restored by initBlock. The menu row refuses to add a second block while this is set.
     */
    private Boolean hasBenciZhengDuan = false;
	/** 关联DCW请求码 */
	protected static final int REQUESTCODE_CORRELATED_DCW = 456;

	/**
	 * Admission-reason picker; its branch in onActivityResult copies name_1 into mSeclectedTxt and
	 * value_1 into that view's tag.
	 */
	private static final int REQ_CODE_ADMISSION_REASON = 10030;
	/**
	 * Same value as the literal 10021 used for every HospitalSearchActivity launch, so hospital
	 * and medicine searches all return through the single 10021 branch, which tells them apart by
	 * mSeclectedTxt's id.
	 */
	private static final int REQ_CODE_HOSPITAL_NAME = 10021;
	/**
	 * Gender picker request; its result branch also sets the tag's dictvalue, and the new text
	 * fires the gender watcher that switches the history layouts.
	 */
	private static final int REQ_CODE_HUAN_ZHE_XING_BIE = 10018;
	/**
	 * Same value as the literal 10000 used by every single-column picker started from
	 * ShowOneColumn and by the history-disease and gene-locus pickers.
	 */
	private static final int REQ_CODE_HUA_LIAO_XING_ZHI = 10000;

	/**
	 * Dialog most recently opened by a YTDPickerListener; each date callback dismisses it through
	 * this field, so only the newest dialog is tracked.
	 */
	private CustomerDatePickerDialog mYTDPickerDialog;

	/**
	 * Region ids from the last address pick or hospital-area lookup; they are joined as
	 * "pId,cId,dId" into the dictvalue of the birthplace and residence fields.
	 */
	private String cId, pId, dId;
	
	private LinearLayout btnBack;
	private TextView btnRight;
	private TextView tvTitle;
	/**
	 * 是否是普通病例，默认true；false是临时病例
	 */
	private boolean isCommonCase = true;
	/**
	 * Reset to true before each checked collectData run and cleared by any required-field failure,
	 * so DcwCommitCase reads it afterwards to decide whether to go on.
	 */
	private boolean isDcwDataOk = true;
	/**
	 * When this is set by the time a date is chosen, the date callback clears the field instead of
	 * writing the date, then resets the flag.
	 */
	public boolean iscurrentDataDialogTextViewClear = false;
	/**
	 * Id of the related record chosen in DcwRelationCaseActivity; it is sent as a query parameter
	 * on draft and commit URLs, empty when none is linked.
	 */
	private String correlateDcwId = "";
	/**
	 * Sent with correlateDcwId; 1 after the relation screen returns its cancel code, 0 after a
	 * record is chosen or before the screen was used.
	 */
	private int noCorrelate = 0;

	private ImageView ill_case_right;
	private LinearLayout case_edit_layout;
	private EditText ill_case_idm_patient_shotname;
	private LinearLayout mWaiKeZhiLiaoJiBingZhengDuan;
	// 住院医师的科室
	private TextView ill_case_maindoctor_keshi;
	// 住院医师的性别
	private TextView ill_case_maindoctor_sex;
	// 住院医师的职务
	private TextView ill_case_maindoctor_zhiwu;
	/**
	 * Hospital field of the doctor section; picks into it must match the user's own hospital,
	 * checked in the 10021 branch.
	 */
	private TextView ill_case_maindoctor_hospital_name_et;

	// 一期检查的gridview
	private MyGridView case_gridview_first;
	/**
	 * Both grids use the "cancer_fr_desc" dictionary loaded in initDatas; chosen items are read
	 * back through the adapter's getList by collectData and getSplitArray.
	 */
	private IllCaseGridViewAdapter case_gridview_firstAdapter;
	/**
	 * Replaced, not just filled, in initDatas, so the adapter must be built after that assignment
	 * to see the dictionary items.
	 */
	private List<Item> case_gridview_firstListData = new ArrayList<Item>();
	// 这次检查的gridview
	private MyGridView case_gridview_now;
	private IllCaseGridViewAdapter case_gridview_nowAdapter;
	private List<Item> case_gridview_nowListData = new ArrayList<Item>();
	// 关联电子病例数
	private TextView ill_case_original_record_num;
	/**
	 * Visible means no original-record image is present. DcwCommitCase refuses to submit while it
	 * shows; upload success and draft restore hide it, and onResume shows it again when the strip
	 * is empty.
	 */
	private TextView tv_original_record_required;

	// 医嘱数
	private TextView ill_case_doctor_advice_num;
	// 影像数
	private TextView ill_case_yingxiang_num;
	// 镜像数
	private TextView ill_case_jingxiang_num;
	// 检验数
	private TextView ill_case_xueye_num;
	// 肿瘤标志物数
	private TextView ill_case_zhongliu_num;

	/**
	 * Right-side menu built in initSlidingMenu; the back key closes it before leaving the screen.
	 */
	private SlidingMenu slidingMenu;

	/**
	 * Menu rows, all routed to onClick, which adds the matching block to the form or opens the
	 * medical-treatment dialog.
	 */
	private LinearLayout case_sliding_menu_fenzijianche_layout;
	private LinearLayout case_sliding_menu_tigejiancha_layout;
	private LinearLayout case_sliding_menu_yingxiangjiancha_layout;
	private LinearLayout case_sliding_menu_jingxiangjiancha_layout;
	private LinearLayout case_sliding_menu_xueyexuezhibiao_layout;
	private LinearLayout case_sliding_menu_tumor_marker_layout;
	private LinearLayout case_sliding_menu_neikezhiliao_layout;
	private LinearLayout case_sliding_menu_waikezhiliao_layout;
	private LinearLayout case_sliding_menu_bencizhenduan_layout;
	private LinearLayout case_sliding_menu_qitawenkexinxi_layout;
	/**
	 * Shown only when the gender text is the female option; the gender watcher toggles it with the
	 * two marriage-history layouts.
	 */
	private LinearLayout case_history_pregnant_layout;
	private LinearLayout case_edit_history_hunyushi_layout_female;
	private LinearLayout case_edit_history_hunyushi_layout_male;
	/** 肿瘤标志物整体布局 */
	private LinearLayout case_edit_layout_tumor_marker;

	/**
	 * Containers that caseBiz fills with optional blocks; initBlock refills them from a restored
	 * draft and collectData reads them through case_edit_layout.
	 */
	private LinearLayout case_edit_layout_fenzijiance;
	private LinearLayout case_edit_layout_tigejiance;
	private LinearLayout case_edit_layout_yingxiangjiancha;
	private LinearLayout case_edit_layout_jingxiangjiance;
	private LinearLayout case_edit_layout_xueyejiancha;
	private LinearLayout case_edit_layout_waikezhiliao;
	private LinearLayout case_edit_layout_bencizhenduan;
	private LinearLayout case_edit_layout_hualiao;
	private LinearLayout case_edit_layout_baxiangzhiliao;
	private LinearLayout case_edit_layout_fangliao;
	private LinearLayout case_edit_layout_neifenmizhiliao;
	private LinearLayout case_edit_layout_mianyizhiliao;

	private LinearLayout linear_ill_case_ill_case_zhuanyibuwei;
	/**
	 * shijianduan receives the month span between first symptom and first admission, recomputed by
	 * three text watchers.
	 */
	private TextView ill_case_ill_case_shijianduan, ill_case_ill_case_shouciruyuanshijian;

	private TextView ill_case_ill_case_bencizhenzhuang, ill_case_ill_case_shoucizhenzhuang;

	/** 用户点击选择的item */
	private TextView mSeclectedTxt;

	/**
	 * Takes focus on touch so an edited field loses focus, which is what triggers the ID-number
	 * parse and the patient search listeners.
	 */
	private ScrollView index_scrollview;
	/**
	 * Kept so onDestroy can remove the global layout listener from the same observer it was added
	 * to.
	 */
	private ViewTreeObserver mViewTreeObserver;

	/**
	 * Second stage of each image pipeline: a pick result (111 to 666) starts DcwPicCropActivity
	 * with one of these codes, and its result starts PhotoEditActivity with the four-digit code
	 * (1111 to 6666) whose result adds the image.
	 */
	private static final int REQUESTCODE_CROP_RECORD = 8881;
	private static final int REQUESTCODE_CROP_YIZHU = 8882;
	private static final int REQUESTCODE_CROP_YINGXIANG = 8883;
	private static final int REQUESTCODE_CROP_JINGXIANG = 8884;
	private static final int REQUESTCODE_CROP_XUEYE = 8885;
	private static final int REQUESTCODE_CROP_ZHONGLIU = 8886;

	/** 是否从招募进入 */
	private boolean isFromRecruit;

	/**
	 * Created lazily and shared by the three places that ask for the case kind after an admission
	 * time inside three days.
	 */
	private MyDialogUtils dialog_entrance_hospital;
	/**
	 * Created lazily by showRecruitDialog and reused for later recruit prompts.
	 */
	private MyDialogUtils myDialogUtils;
	private SelectPicPopupWindow menuWindow;

	/** 关联电子病历数据 */
	private HorizontalListView hLvOriginalRecord;
	/**
	 * Capacity 15, unlike the other strips' 9; the same limit appears in onResume,
	 * onActivityResult and onItemClick.
	 */
	private ImagePublishAdapter imageOriginalRecordAdapter;
	/**
	 * Every item must have isUploadFinish set before saving or commit proceeds without asking;
	 * collectData sends only items that already have an upload key.
	 */
	private List<ImageItem> mOriginalRecordList;

	/** 医嘱 */
	private HorizontalListView hLvYiZhu;
	/** 医嘱集合 */
	private List<ImageItem> mYiZhuList;
	/** 适配器 */
	private ImagePublishAdapter imageYiZhuAdapter;

	/** 影像 */
	private HorizontalListView hLvYingXiang;
	private ImagePublishAdapter imageYingXiangAdapter;
	private List<ImageItem> mYingXiangList;

	/** 镜像 */
	private HorizontalListView hLvJingXiang;
	private List<ImageItem> mJingXiangList;
	private ImagePublishAdapter imageJingXiangAdapter;

	/** 血液检查 */
	private HorizontalListView hLvXueYe;
	private List<ImageItem> mXueYeList;
	private ImagePublishAdapter imageXueYeAdapter;

	/** 肿瘤标志物 */
	private HorizontalListView hLvZhongLiu;
	private List<ImageItem> mZhongLiuList;
	private ImagePublishAdapter imageZhongLiuAdapter;
	private TaskPicAdapter taskPicAdapter;
	private TaskPicAdapter taskPicForDocAdviceAdapter;

	private String picture_path;
	public static final String PICTURE_PATH = "picture_path";
	private static final String NULL_STR = "";

	/** 影像检查 */
	private ExpandableLayout case_edit_yingxiang;
	/** 镜像检查 */
	private ExpandableLayout case_edit_jingxiang;
	/** 血液检查 */
	private ExpandableLayout case_edit_xueye;
	/** 肿瘤标记物检测 */
	private ExpandableLayout case_edit_zhongliu;
	/** 关联电子病历 */
	private ExpandableLayout case_edit_original_record;
	/**
	 * Target of the newest date dialog. NET_CLEAR_DATE clears it without a null check, so that
	 * event needs a date field to have been tapped first.
	 */
	private TextView currentDataDialogTextView;
	private ExpandableLayout case_edit_doctor_advice;
	/** 住院医师信息 */
	private ExpandableLayout case_edit_maindoctor_message;
	/** 基本检查 */
	private ExpandableLayout2 case_edit_ill_disease;
	/** 病史 */
	private ExpandableLayout2 case_edit_ill_history;
	/** 患者信息 */
	private ExpandableLayout case_edit_sicker_infornatio;
	/**
	 * Filled by getDcwName from disease name, admission date and name abbreviation, or restored
	 * from the draft title.
	 */
	private TextView ill_case_title_name;
	/**
	 * Drives three behaviours: the discharge-order check, the three-day case-kind dialog, and the
	 * admission age computed by caseBiz.AutoCalculate.
	 */
	private TextView ill_case_idm_admission_time;
	private TextView ill_case_idm_birth_time;
	private TextView ill_case_first_diagnose_date;
	/**
	 * Commit requires at least one of the case number and the admission number to be non-empty.
	 */
	private EditText ill_case_idm_case_number, ill_case_idm_admission_number;
	private TextView ill_case_idm_gender;
	private TextView ill_case_idm_nation;
	private TextView ill_case_idm_occupation;
	private TextView ill_case_idm_disease_married;
	/**
	 * Compared against the admission time on every change; one of the four fields whose required
	 * state depends on the case kind.
	 */
	private TextView ill_case_idm_disease_chuyuanshijian;
	/** 出生地 */
	private TextView mIllCaseIdmBirthPlace;
	/** 户籍地 */
	private TextView mIllCaseIdmResidence;
	/** 入院原因 */
	private TextView ill_case_idm_admission_reason;
	/**
	 * Patient hospital field; picks must match the user's hospital, and an accepted pick triggers
	 * an area lookup that rewrites birthplace and residence.
	 */
	private TextView ill_case_idm_hospital_name_et;
	private TextView ill_case_idm_department;// 科室
	private EditText mIllcaseIdmDiseaseAdmissionAge;// 入院时年龄
	/**
	 * Tapping refills the doctor section from stored userinfo once, then the view is made
	 * unclickable.
	 */
	private TextView maindoctor_auto;
	/**
	 * Enabled unless the credential type is the none option; when the type is the ID card, focus
	 * loss parses a birth date from it.
	 */
	private EditText ill_case_idm_certificates;
    private TextView illCaseIdmCerSelect;// 证件类型
	/**
	 * Its text and the abbreviation feed the search for existing records of the same patient.
	 */
	private ContainsEmojiEditText ill_case_idm_patient_name;// 患者姓名
	private RelativeLayout case_edit_footer_left;
	private RelativeLayout case_edit_footer_center;
	private RelativeLayout case_edit_footer_right;

	/**
	 * Created in initDatas only when userinfo is stored, and replaced on every accepted hospital
	 * pick; NET_REGISTER_AREA_SUCCESS reads getAreaData from whichever instance is current.
	 */
	private RegisterBiz registerBiz;

	/** 语音输入 */
	private XfVoiceManager voiceManager;

	/**
	 * Slide-in prompt shown when the patient search finds earlier records; hidden again whenever
	 * the relation screen returns.
	 */
	private View view_toast;// 自定义土司视图

	/**
	 * Loaded once in initDatas from shared settings; the token goes with every draft and commit
	 * request, the id into their URLs.
	 */
	private String token;
	private String userId;

	/**
	 * Dictionary source for every picker list and cascade dictionary opened from this screen.
	 */
	private TNMPickerBiz tnmPickerBiz;

	List<AddressRegionModel> address;

	/** 内科治疗集合 */
	private List<BaseIdName> neikezhiliaoList = new ArrayList<BaseIdName>();
	/**
	 * Runs the patient search and the related-record lookup; their results arrive as
	 * NET_DCW_CASE_LIST_SUCCESS and NET_DCW_CASE_RELATED_BASIC_SUCCESS.
	 */
	private DcwRelationCaseBiz dcwRelationCaseBiz;
	/**
	 * Builds and restores the form sections and sends the network requests for media tokens,
	 * drafts and commits.
	 */
	private CaseEditBiz caseBiz;

	/**
	 * Scratch list shared by the pureArray and splitArray branches of collectData; cleared before
	 * each fill and copied into JSON right after, so it holds no state between fields.
	 */
	List<String> stringList = new ArrayList<String>();
	/**
	 * T, N and M stage lists passed to the three-column pickers; initProvinceDatas refills all
	 * three before each launch.
	 */
	List<Item> tList = new ArrayList<Item>();
	List<Item> nList = new ArrayList<Item>();
	List<Item> mList = new ArrayList<Item>();
	/**
	 * Reused by ShowOneColumn for single-column picker items; cleared on every tap that passes the
	 * id check.
	 */
	List<Item> oneList = new ArrayList<Item>();
	/**
	 * Reused for both the gender and admission-reason pickers, cleared before each fill.
	 */
	List<Item> mHuanZheXingBieList = new ArrayList<Item>();
	List<Item> mHunYuShiList = new ArrayList<Item>();
	/**
	 * Block just added from the menu; closeItem skips it so the new block is the one left open.
	 */
	private LinearLayout mNewLayout;
	/** 用户基本信息 */
	EditUserInfoBiz userInfoBiz;
    /**
     * Counters over the patient and doctor sections, refreshed once in initEvents to show the
     * starting count.
     */
    Counter huanzhebasicCounter;
    Counter maindoctorCounter;

	/**
	 * Public so code outside this class can set or reset the one-block limit for this section;
	 * within this class it is only ever set to true.
	 */
	public void setHasBenciZhengDuan(boolean b) {
		hasBenciZhengDuan = b;
	}

	/**
	 * 初始化页面列表的滑动
	 */
	private void initSlidingMenu() {
		// Opens from the right, and TOUCHMODE_NONE turns off swipe opening, so only the
		// ill_case_right button toggles it.
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.RIGHT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.3f);
		// SLIDING_CONTENT attaches the menu to the content view, leaving the window title area
		// outside the slide.
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		// 设置侧边窗口布局
		slidingMenu.setMenu(R.layout.sliding_menu_rigthmenu);
		// Rows are found in the menu view because setMenu inflates them outside the activity's
		// content layout; all ten rows route to onClick.
		View rightView = slidingMenu.getMenu();
		case_sliding_menu_fenzijianche_layout = (LinearLayout) rightView
				.findViewById(R.id.case_sliding_menu_fenzijiance_layout);
		case_sliding_menu_fenzijianche_layout.setOnClickListener(this);

		case_sliding_menu_tigejiancha_layout = (LinearLayout) rightView
				.findViewById(R.id.case_sliding_menu_tigejiancha_layout);
		case_sliding_menu_tigejiancha_layout.setOnClickListener(this);

		case_sliding_menu_yingxiangjiancha_layout = (LinearLayout) rightView
				.findViewById(R.id.case_sliding_menu_yingxiangjiancha_layout);
		case_sliding_menu_yingxiangjiancha_layout.setOnClickListener(this);
		case_sliding_menu_jingxiangjiancha_layout = (LinearLayout) rightView
				.findViewById(R.id.case_sliding_menu_jingxiangjiancha_layout);
		case_sliding_menu_jingxiangjiancha_layout.setOnClickListener(this);

		case_sliding_menu_xueyexuezhibiao_layout = (LinearLayout) rightView
				.findViewById(R.id.case_sliding_menu_xueyexuezhibiao_layout);
		case_sliding_menu_xueyexuezhibiao_layout.setOnClickListener(this);

		case_sliding_menu_tumor_marker_layout = (LinearLayout) rightView
				.findViewById(R.id.case_sliding_menu_tumor_marker_layout);
		case_sliding_menu_tumor_marker_layout.setOnClickListener(this);

		case_sliding_menu_neikezhiliao_layout = (LinearLayout) rightView
				.findViewById(R.id.case_sliding_menu_neikezhiliao_layout);
		case_sliding_menu_neikezhiliao_layout.setOnClickListener(this);

		case_sliding_menu_waikezhiliao_layout = (LinearLayout) rightView
				.findViewById(R.id.case_sliding_menu_waikezhiliao_layout);
		case_sliding_menu_waikezhiliao_layout.setOnClickListener(this);

		case_sliding_menu_bencizhenduan_layout = (LinearLayout) rightView
				.findViewById(R.id.case_sliding_menu_bencizhenduan_layout);
		case_sliding_menu_bencizhenduan_layout.setOnClickListener(this);

		case_sliding_menu_qitawenkexinxi_layout = (LinearLayout) rightView
				.findViewById(R.id.case_sliding_menu_qitawenkexinxi_layout);
		case_sliding_menu_qitawenkexinxi_layout.setOnClickListener(this);
	}

	/**
	 * Draft restored by hasCrashCase; initBlock reads every section from it.
	 */
	private Case mCase;

	/**
	 * 判断是否有崩溃的执行之前的病例
	 */
	private void hasCrashCase() {
		// Only DcwTemporarySaveCase writes a draft here; server save and commit set the key to
		// null, so a missing value means the form starts empty.
		String str = SPUtil.getSharedSettingMode(this, "case_zancun", null);
		LogUtils.i("暂存json=" + str);
		if (str != null) {
			// Rebuilds a Case from the stored JSON string; initBlock then pushes its sections into
			// the views.
			mCase = new Case(str);// 从暂存Json转成当前Case
			initBlock();// 填充数据否则没数据
			// The test reads ill_case_idm_admission_time, so it comes after the restore. A recent
			// admission lets the user pick the case kind: the first button makes it a provisional
			// case, the second a common case.
			if (TimeUtils.isInsideThreeDays(ill_case_idm_admission_time)) {

				if (dialog_entrance_hospital == null) {
					dialog_entrance_hospital = new MyDialogUtils(CaseEditActivity.this);
				}

				// Each choice sets isCommonCase and then updates hints and required flags on the
				// four fields that depend on the case kind.
				dialog_entrance_hospital.showCheckDialog(5, R.string.dialog_tip, "请选择病例种类", null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog_entrance_hospital.dismissDialog();
						isCommonCase = false; // 是临时病例
						handleIsRequiredByIsInsideThreeDays(isCommonCase);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog_entrance_hospital.dismissDialog();
						isCommonCase = true; // 不是临时病例
						handleIsRequiredByIsInsideThreeDays(isCommonCase);
					}
				}, null, false, 0, R.drawable.icon_full);
			} else {
				// An older admission time always means a common case, with all four dependent
				// fields required.
				isCommonCase = true;
				handleIsRequiredByIsInsideThreeDays(isCommonCase);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_case_edit);

		// Read once; it decides whether the two save buttons go through showRecruitDialog first.
		isFromRecruit = getIntent().getBooleanExtra("isFromRecruit", false);
		index_scrollview = (ScrollView) findViewById(R.id.index_scrollview);
		// Together with the touch listener below, this lets the scroll view take focus from a
		// touched input, so focus-lost listeners run when the user scrolls.
		index_scrollview.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		index_scrollview.setFocusable(true);
		index_scrollview.setFocusableInTouchMode(true);
		index_scrollview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns false so the touch still reaches the scroll view and scrolling works
				// normally.
				v.requestFocusFromTouch();
				return false;
			}
		});
		// The biz objects are created before initViews and initDatas, which use them to fill views
		// and lists.
		tnmPickerBiz = new TNMPickerBiz(this);
		caseBiz = new CaseEditBiz(this);
		userInfoBiz = new EditUserInfoBiz(this);
		dcwRelationCaseBiz = new DcwRelationCaseBiz(this);

		// Registered before the requests below are sent so their result events reach
		// onEventMainThread; onDestroy unregisters.
		EventBus.getDefault().register(this);
		// Gene loci and city data are fetched only when shared settings hold none; the gene list
		// is read back later by the gene-locus picker.
		if ("".equals(SPUtil.getSharedSettingMode(this, "genelocus", "")))
			caseBiz.reqGetGenelocus();
		if ("".equals(SPUtil.getSharedSettingMode(this, "useraddress", "")))
			userInfoBiz.reqGetCity();
		// Built before initViews and initEvents, whose menu handlers and back-key handling use
		// slidingMenu.
		initSlidingMenu();
		voiceManager = new XfVoiceManager(this);

		// initViews looks up the views that initDatas and initEvents then fill and wire, so this
		// order matters; hasCrashCase runs last because it writes into all of them.
		initViews();
		initDatas();
		initEvents();
		caseBiz.initDiseaseBasicState(findViewById(R.id.case_edit_ill_disease));
		caseBiz.initDiseaseHistory(findViewById(R.id.case_edit_ill_history));
		// Restores a local draft, if any, after every view, adapter and listener exists, so
		// restored values also fire the watchers.
		hasCrashCase();
	}

    @Override
	protected void onResume() {
		// Counters read "count/limit", e.g. three original-record images show "3/15"; the other
		// five strips cap at 9.
		refreshPicNum(ill_case_original_record_num, mOriginalRecordList, 15);
		refreshPicNum(ill_case_doctor_advice_num, mYiZhuList, 9);
		refreshPicNum(ill_case_yingxiang_num, mYingXiangList, 9);
		refreshPicNum(ill_case_jingxiang_num, mJingXiangList, 9);
		refreshPicNum(ill_case_xueye_num, mXueYeList, 9);
		refreshPicNum(ill_case_zhongliu_num, mZhongLiuList, 9);
		// Adapters are refreshed because the lists may have changed while a picker, crop or edit
		// screen was in front.
		imageOriginalRecordAdapter.notifyDataSetChanged();
		imageYiZhuAdapter.notifyDataSetChanged();
		imageYingXiangAdapter.notifyDataSetChanged();
		imageJingXiangAdapter.notifyDataSetChanged();
		imageXueYeAdapter.notifyDataSetChanged();
		imageZhongLiuAdapter.notifyDataSetChanged();
		// Only shows the hint; hiding happens on upload success and draft restore, not here.
		if (imageOriginalRecordAdapter.getCount() == 0)
			tv_original_record_required.setVisibility(View.VISIBLE);
		super.onResume();
	}

	/**
	 * 内科治疗选项的点击回调
	 */
	AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position indexes neikezhiliaoList as filled by getNeiKeZhiLiaoList; the item's id
			// picks which block caseBiz adds, and an unknown id adds nothing but still closes the
			// dialog and menu.
			BaseIdName obj = neikezhiliaoList.get(position);
			String str = obj.getId();
			// Ids "1000" to "1004" map in turn to getHuaLiao, getBaXiangZhiLiao, getFangLiao,
			// getNeiFenMiZhiLiao and getMianYiZhiLiao.
			if ("1000".equals(str)) {
				View v = caseBiz.getHuaLiao(case_edit_layout_hualiao);
				mNewLayout = (ExpandableLayout) v;
			} else if ("1001".equals(str)) {
				View v = caseBiz.getBaXiangZhiLiao(case_edit_layout_baxiangzhiliao);
				mNewLayout = (ExpandableLayout) v;
			} else if ("1002".equals(str)) {
				View v = caseBiz.getFangLiao(case_edit_layout_fangliao);
				// This block is an ExpandableLayout2 while the others are ExpandableLayout; both
				// are LinearLayouts, so mNewLayout can hold either.
				mNewLayout = (ExpandableLayout2) v;
			} else if ("1003".equals(str)) {
				View v = caseBiz.getNeiFenMiZhiLiao(case_edit_layout_neifenmizhiliao);
				mNewLayout = (ExpandableLayout) v;
			} else if ("1004".equals(str)) {
				View v = caseBiz.getMianYiZhiLiao(case_edit_layout_mianyizhiliao);
				mNewLayout = (ExpandableLayout) v;
			}
			// Closes the shared dialog instance that showed neikezhiliaoList.
			DialogUtils.getInstance(CaseEditActivity.this).dismissDialog();
			if (slidingMenu.isShown())// 收起侧滑菜单
				slidingMenu.toggle();
			// Collapses every other section, leaving mNewLayout open.
			closeItem();
		}
	};

	/**
	 * Callers coming from recruitment pass true, which puts a notice in front of both save
	 * buttons.
	 */
	public static void actionStart(Context context, boolean isFromRecruit) {
		Intent intent = new Intent();
		intent.setClass(context, CaseEditActivity.class);
		intent.putExtra("isFromRecruit", isFromRecruit);
		context.startActivity(intent);
	}


    private void initViews() {
        // The lists are created before the adapters so each ImagePublishAdapter receives the list
        // object that onActivityResult, onEventMainThread and initBlock later change.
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
        // The limit given here matches the caps in onActivityResult and onItemClick: 15 for the
        // original record, 9 for the other strips.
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
        // Every strip routes taps to onItemClick, which tells them apart by the strip's id.
        hLvOriginalRecord.setOnItemClickListener(this);
        hLvYiZhu.setOnItemClickListener(this);
        hLvYingXiang.setOnItemClickListener(this);
        hLvJingXiang.setOnItemClickListener(this);
        hLvXueYe.setOnItemClickListener(this);
        hLvZhongLiu.setOnItemClickListener(this);

        btnBack = (LinearLayout) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnRight = (TextView) findViewById(R.id.btn_right);
        // The right button opens DcwRelationCaseActivity to link this case to an existing record.
        btnRight.setVisibility(View.VISIBLE);
        tvTitle.setText("新增案例");
        btnRight.setText("关联案例");

        // Fixes the title width at 160dp, converted to pixels for the current screen density.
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
        findViewById(R.id.tv_getLogogram).setOnClickListener(this);
        findViewById(R.id.tv_getdcwname).setOnClickListener(this);
        findViewById(R.id.case_edit_history_voice).setOnClickListener(this);
        findViewById(R.id.case_gridview_first_voice).setOnClickListener(this);
        findViewById(R.id.case_gridview_now_voice).setOnClickListener(this);
        // Starts the five attachment sections collapsed; the original-record section is left as
        // the layout defines it.
        case_edit_doctor_advice.closeItem();
        case_edit_yingxiang.closeItem();
        case_edit_jingxiang.closeItem();
        case_edit_xueye.closeItem();
        case_edit_zhongliu.closeItem();
    }
    /**
     * Recursive step of closeItem(): collapses ExpandableLayout and ExpandableLayout2 children and
     * descends into plain LinearLayouts, leaving mNewLayout and everything inside it untouched.
     */
    public void closeItem(LinearLayout layout) {
        case_edit_original_record.closeItem();
        case_edit_sicker_infornatio.closeItem();
        case_edit_ill_disease.closeItem();
        case_edit_ill_history.closeItem();
        case_edit_maindoctor_message.closeItem();
        // Each call, recursive ones included, closes the five fixed sections above again before
        // walking the children.
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Reference comparison: only the exact block stored in mNewLayout is skipped.
            if (mNewLayout == layout.getChildAt(i))
                continue;
            // The expandable types are tested before LinearLayout because both extend it; in the
            // other order they would be descended into rather than collapsed.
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
     * Same walk as closeItem(LinearLayout), started from case_edit_layout, the root that holds
     * every optional block.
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
     * Loads a cascade dictionary by id and passes it as a fastjson string under "cascadeDict"; the
     * picker's result comes back with requestCode into mSeclectedTxt.
     */
    private void toPickerRelativeActivity(String cascadeDcitID, int requestCode) {
        CascadeDict cascadeDict = tnmPickerBiz.getCascadeDictDataFromDict(cascadeDcitID);
        JSONObject jsonObject = (JSONObject) JSONObject.toJSON(cascadeDict);
        // fastjson returns null for a missing dictionary, which is reported with a toast instead
        // of opening an empty picker.
        if (jsonObject != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("cascadeDict", jsonObject.toJSONString());
            // Only "all_site" uses MyPickerRelativeActivity2; every other dictionary uses
            // PickerRelativeActivity2.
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
     * Fills defaults from the logged-in user and loads the dictionary-backed lists; it runs before
     * initEvents so the grids have adapters when listeners are wired.
     */
    private void initDatas() {
        String strUser = SPUtil.getSharedSettingMode(this, "userinfo", "");
        userId = SPUtil.getSharedSettingMode(this, "userid", "");
        // The access token stored under "X-Glaze-Access-Token" is sent with every draft and commit
        // request.
        token = SPUtil.getSharedSettingMode(getApplicationContext(), "X-Glaze-Access-Token", "");
        if (!strUser.isEmpty()) {
            // Prefills the doctor section from the stored user; maindoctor_auto repeats this on
            // demand.
            caseBiz.setValueToZhuzhiyisheng(strUser, case_edit_maindoctor_message, 1);
            UserInfoModel userInfoModel = JSON.parseObject(strUser, UserInfoModel.class);
            registerBiz = new RegisterBiz(CaseEditActivity.this);
            // Falls back to getHospitalIdOfDiFu when the user has no HospitalId; the 10021 branch
            // checks picks against the same pair.
            if (!TextUtils.isEmpty(userInfoModel.getHospitalId())) {
                caseBiz.reqGetNameFromId(ill_case_idm_hospital_name_et, "hospital", userInfoModel.getHospitalId());
                // The area lookup answers through NET_REGISTER_AREA_SUCCESS, which fills
                // birthplace and residence from the hospital's region.
                registerBiz.reqGetAreaForHid(userInfoModel.getHospitalId());
            } else {
                caseBiz.reqGetNameFromId(ill_case_idm_hospital_name_et, "hospital", userInfoModel.getHospitalIdOfDiFu());
                registerBiz.reqGetAreaForHid(userInfoModel.getHospitalIdOfDiFu());
            }
            // Department defaults to the user's section, the same value the 10000 branch requires
            // for department picks.
            if (!TextUtils.isEmpty(userInfoModel.getSection())) {
                caseBiz.setSingledict(ill_case_idm_department, userInfoModel.getSection());
            }
        }
        //内科治疗
        caseBiz.getNeiKeZhiLiaoList(neikezhiliaoList);

        //设置第一次诊断信息GridViewData,Adapter 
        case_gridview_firstListData.clear();
        // The list is replaced by the dictionary result, so the adapter is built from the new
        // object on the next line.
        case_gridview_firstListData = caseBiz.getMyGridViewListDataFromDict(SingleDict.class, "cancer_fr_desc");
        case_gridview_firstAdapter = new IllCaseGridViewAdapter(case_gridview_firstListData, this);
        case_gridview_first.setAdapter(case_gridview_firstAdapter);
        // caseBiz wires the item clicks that toggle each item's chosen state, which collectData
        // reads back.
        caseBiz.setMyGridViewOnclick(case_gridview_first, case_gridview_firstAdapter);

        case_gridview_nowListData.clear();
        case_gridview_nowListData = caseBiz.getMyGridViewListDataFromDict(SingleDict.class, "cancer_fr_desc");
        case_gridview_nowAdapter = new IllCaseGridViewAdapter(case_gridview_nowListData, this);
        case_gridview_now.setAdapter(case_gridview_nowAdapter);
        caseBiz.setMyGridViewOnclick(case_gridview_now, case_gridview_nowAdapter);
    }

	/**
	 * 添加各种监听事件
	 */
	private void initEvents() {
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
		// 入院原因
		ill_case_idm_admission_reason.setOnClickListener(this);
		ill_case_idm_hospital_name_et.setOnClickListener(this);
		
		// 婚姻状态选项
		ill_case_idm_disease_married.setOnClickListener(
				new ShowOneColumn("base_marriage",
						R.id.ill_case_idm_disease_married));
		// 科室

		ill_case_idm_department.setOnClickListener(new ShowOneColumn("base_dept",
				R.id.ill_case_idm_department));// 科室
		// 民族
		ill_case_idm_nation.setOnClickListener(new ShowOneColumn("base_nation",
				R.id.ill_case_idm_nation));
		// Occupation uses a two-level cascade picker through onClick, not ShowOneColumn.
		ill_case_idm_occupation.setOnClickListener(this);
		// 医务人员信息
		// 科室
		ill_case_maindoctor_keshi.setOnClickListener(new ShowOneColumn(
				"base_dept", R.id.ill_case_maindoctor_keshi));
		// 职务
		ill_case_maindoctor_zhiwu.setOnClickListener(new ShowOneColumn("post",
				R.id.ill_case_maindoctor_zhiwu));// 职务
		// Handled in onClick, where it refills the doctor section and then disables itself.
		maindoctor_auto.setOnClickListener(this);
		ill_case_maindoctor_sex.setOnClickListener(new ShowOneColumn(
				"base_sex", R.id.ill_case_maindoctor_sex));

		// Every layout pass calls onGlobalLayout, which re-binds date pickers, so blocks added
		// later from the menu get them too.
		mViewTreeObserver = this.getWindow().getDecorView()
				.getViewTreeObserver();
		mViewTreeObserver.addOnGlobalLayoutListener(this);

		ill_case_idm_gender.setOnClickListener(this);
		// 入院年龄
		caseBiz.AutoCalculate(ill_case_idm_admission_time,
				ill_case_idm_birth_time,
				(EditText) this.findViewById(R.id.ill_case_idm_admission_age));
		// The Counter pairs a section with its count label; refresh is called once here for the
		// starting value.
		TextView num = (TextView) case_edit_maindoctor_message
				.findViewById(R.id.ill_case_maindoctor_num);
		maindoctorCounter = new Counter(case_edit_maindoctor_message,
				new Count(), num);
		maindoctorCounter.refresh();

		TextView info_num = (TextView) case_edit_sicker_infornatio
				.findViewById(R.id.ill_case_idm_title_num);
		huanzhebasicCounter = new Counter(case_edit_sicker_infornatio,
				new Count(), info_num);
		huanzhebasicCounter.refresh();
		
		// 首次诊断日期
		ill_case_first_diagnose_date.addTextChangedListener(new TextWatcher() {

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
				// Although it watches the first-diagnosis date, it recomputes the span between
				// first symptom and first admission; both texts are parsed as "yyyy-MM".
				String shoucizhenzhuangTime = ill_case_ill_case_shoucizhenzhuang
						.getText().toString();

				String shouciRuyuanTime = ill_case_ill_case_shouciruyuanshijian
						.getText().toString();
				// Nothing is computed until both months are set; the counter still refreshes
				// below.
				if (!"".equals(shoucizhenzhuangTime)
						&& !"".equals(shouciRuyuanTime)) {
					int monthCount = TimeUtils.getMonthCount(
							shoucizhenzhuangTime, "yyyy-MM", shouciRuyuanTime,
							"yyyy-MM");
					// A zero or positive count is shown as the span; a negative one is taken as
					// the symptom coming after the admission.
					if (monthCount >= 0) {
						ill_case_ill_case_shijianduan.setText(String
								.valueOf(monthCount));

					} else {
						Toast.makeText(CaseEditActivity.this, "首次症状时间和首次住院时间冲突，请重新设定",
								Toast.LENGTH_LONG).show();
						// Clearing the symptom time fires its own watcher with empty text, which
						// skips the computation, so this does not loop.
						ill_case_ill_case_shoucizhenzhuang.setText(null);
					}
				}
				// Refreshes the disease section's filled-field count after any change.
				caseBiz.getIll_diseaseCounter().refresh();
			}

		});
		// 身份证号处理
		ill_case_idm_certificates.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Parsing only happens for the ID-card credential type, and only when
						// focus leaves the number field.
						boolean isShenfenZheng = "身份证".equals(illCaseIdmCerSelect.getText()
								.toString().trim());
						try {
							if (isShenfenZheng && !hasFocus) {
								String str = ill_case_idm_certificates
										.getText().toString().trim();
								// The pattern allows 18 characters: six digits starting non-zero,
								// a year starting non-zero, month 00 to 12, day 00 to 31, three
								// digits and a digit or X check character.
								if (!str
										.matches("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$")) {
									UIUtils.showToast("您输入的身份证格式有误，请重新输入~");
									return;
								}
								// The pattern lets month and day be "00", so the two checks below
								// reject those positions separately.
								StringBuilder strBuilder = new StringBuilder();
								String id = ill_case_idm_certificates.getText()
										.toString();
								// 出生时间
								if ("00".equals(id.substring(10, 12))) {
									UIUtils.showToast("您输入的身份证格式有误，请重新输入~");
									return;
								}
								if ("00".equals(id.substring(12, 14))) {
									UIUtils.showToast("您输入的身份证格式有误，请重新输入~");
									return;
								}
								// Characters 6 to 9, 10 to 11 and 12 to 13 become "YYYY-MM-DD";
								// e.g. a number with "0305" at positions 10 to 13 gives a date
								// ending "-03-05".
								strBuilder.append(id.substring(6, 10))
										.append("-").append(id.substring(10, 12))
										.append("-").append(id.substring(12, 14));
								// An existing birth date is never overwritten; setting one fires
								// the birth-date watcher, which rejects future dates.
								if (TextUtils.isEmpty(ill_case_idm_birth_time
										.getText().toString())) {
									// 出生日期

									ill_case_idm_birth_time.setText(strBuilder
											.toString());
								}

							}
						} catch (Exception e) {
							// Any exception while parsing shows the same format toast instead of
							// crashing the focus change.
							UIUtils.showToast("您输入的身份证格式有误，请重新输入~");
							e.printStackTrace();
						}

					}
				});
		ill_case_idm_gender.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Only the exact female option shows the female marriage and pregnancy layouts;
				// any other text, empty included, shows the male layout.
				if("女".equals(s.toString().trim())){
					case_edit_history_hunyushi_layout_male.setVisibility(View.GONE);
					case_edit_history_hunyushi_layout_female.setVisibility(View.VISIBLE);
					case_history_pregnant_layout.setVisibility(View.VISIBLE);
				}else{
					case_edit_history_hunyushi_layout_male.setVisibility(View.VISIBLE);
					case_edit_history_hunyushi_layout_female.setVisibility(View.GONE);
					case_history_pregnant_layout.setVisibility(View.GONE);
				}
				// The history section is opened so the switched layouts are visible right away.
				if (!case_edit_ill_history.isExpand()) {
					case_edit_ill_history.openItem();
				}
				// The history counter changes because hidden layouts no longer count.
				caseBiz.getHistoryCounter().refresh();
			}
		});
		// 证件选择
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
				// The none option disables the number field and removes its hint.
				if ("无".equals(s.toString().trim())) {
					ill_case_idm_certificates.setEnabled(false);
					ill_case_idm_certificates.setHint(null);
				} else {
					ill_case_idm_certificates.setEnabled(true);
					ill_case_idm_certificates.setHint("请输入证件号");
				}
				// The number is cleared on every type change, so an old number is never checked
				// against the new type.
				ill_case_idm_certificates.setText(null);
			}
		});
		// 出生日期
		ill_case_idm_birth_time.addTextChangedListener(new TextWatcher() {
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
				// Today is formatted the same "yyyy-MM-dd" way that compare_date receives the
				// birth date.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				String today = df.format(new Date());
				if (today != null) {
					int result = TimeUtils.compare_date(ill_case_idm_birth_time
							.getText().toString(), today);
					// A result of -1 is treated as the birth date lying after today, and the field
					// is cleared.
					if (result == -1) {
						UIUtils.showToast("出生日期不能大于当天日期");
						ill_case_idm_birth_time.setText(null);
					}
				}
			}
		});
		// 出院时间
		ill_case_idm_disease_chuyuanshijian.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Discharge is compared with admission; -1 is treated as discharge before
				// admission, and the discharge field is cleared.
				int result = TimeUtils.compare_date(
						ill_case_idm_admission_time.getText().toString(),
						ill_case_idm_disease_chuyuanshijian.getText().toString());
				if (result == -1) {
					UIUtils.showToast("出院时间不能小于入院时间，请重新设定~");
					ill_case_idm_disease_chuyuanshijian.setText(null);
				}
			}
		});
		// 入院时间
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
				// The same comparison from the admission side, but here the admission time is the
				// field cleared.
				int result = TimeUtils.compare_date(
						ill_case_idm_admission_time.getText().toString(),
						ill_case_idm_disease_chuyuanshijian.getText().toString());
				if (result == -1) {
					UIUtils.showToast("出院时间不能小于入院时间，请重新设定~");
					ill_case_idm_admission_time.setText(null);
				}
			}

		});
		// 首次症状时间
		ill_case_ill_case_shoucizhenzhuang
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

						// Same span computation as the first-diagnosis watcher, run when the
						// symptom time changes.
						String shoucizhenzhuangTime = ill_case_ill_case_shoucizhenzhuang
								.getText().toString();

						String shouciRuyuanTime = ill_case_ill_case_shouciruyuanshijian
								.getText().toString();
						if (!"".equals(shoucizhenzhuangTime)
								&& !"".equals(shouciRuyuanTime)) {
							int monthCount = TimeUtils.getMonthCount(
									shoucizhenzhuangTime, "yyyy-MM",
									shouciRuyuanTime, "yyyy-MM");
							if (monthCount >= 0) {
								ill_case_ill_case_shijianduan.setText(String
										.valueOf(monthCount));

							} else {
								Toast.makeText(CaseEditActivity.this,
										"首次症状时间和首次住院时间冲突，请重新设定",
										Toast.LENGTH_LONG).show();
								// Clearing the field re-enters this watcher with empty text, which
								// skips the computation, so no loop forms.
								ill_case_ill_case_shoucizhenzhuang.setText(null);
							}
						}
						caseBiz.getIll_diseaseCounter().refresh();
					}

				});
		// 首次住院时间
		ill_case_ill_case_shouciruyuanshijian
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

						// Same span computation, run when the first admission time changes; on
						// conflict the symptom time is cleared, not this field.
						String shoucizhenzhuangTime = ill_case_ill_case_shoucizhenzhuang
								.getText().toString();

						String shouciRuyuanTime = ill_case_ill_case_shouciruyuanshijian
								.getText().toString();
						if (!"".equals(shoucizhenzhuangTime)
								&& !"".equals(shouciRuyuanTime)) {
							int monthCount = TimeUtils.getMonthCount(
									shoucizhenzhuangTime, "yyyy-MM",
									shouciRuyuanTime, "yyyy-MM");
							if (monthCount >= 0) {
								ill_case_ill_case_shijianduan.setText(String
										.valueOf(monthCount));

							} else {
								Toast.makeText(CaseEditActivity.this,
										"首次症状时间和首次住院时间冲突，请重新设定",
										Toast.LENGTH_LONG).show();
								ill_case_ill_case_shoucizhenzhuang.setText(null);
							}
						}
						// Both date fields refresh the disease counter even when the span was not
						// computed.
						caseBiz.getIll_diseaseCounter().refresh();
					}
				});

		// 本次症状
		ill_case_ill_case_bencizhenzhuang
				.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						// Any change to the current-symptom text refreshes the disease counter.
						updateCounterNum();
					}
				});
		// The transformation only displays upper case; the stored text keeps what was typed, which
		// is why every read of this field calls toUpperCase.
		ill_case_idm_patient_shotname
				.setTransformationMethod(new InputLowerToUpper());
		ill_case_idm_patient_shotname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Leaving the field searches for earlier records matching name and abbreviation; a
				// hit shows view_toast via NET_DCW_CASE_LIST_SUCCESS.
				if (!hasFocus) {
					String userId = SPUtil.getSharedSettingMode(
							getApplicationContext(), "userid", "");
					String name = ill_case_idm_patient_name.getText()
							.toString();
					String shotName = ill_case_idm_patient_shotname.getText()
							.toString().toUpperCase();
					dcwRelationCaseBiz.reqGetSearchDcwList(userId, name,
							shotName, 1, 0,null);
				}

			}
		});
		// A second admission watcher; TextView calls watchers in the order they were added, so the
		// discharge-order check above runs first.
		ill_case_idm_admission_time.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			    // Every admission change asks for the case kind again when the date is within
			    // three days; an older date makes the case common without asking.
			    if (TimeUtils.isInsideThreeDays(ill_case_idm_admission_time)) {
			    	if (dialog_entrance_hospital == null) {
						dialog_entrance_hospital = new MyDialogUtils(CaseEditActivity.this);
					}
					dialog_entrance_hospital.showCheckDialog(5, R.string.dialog_tip,"请选择病例种类", null,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {//入院时间小于三天，选择非普通病例时
									isCommonCase = false;
									handleIsRequiredByIsInsideThreeDays(false);
									dialog_entrance_hospital.dismissDialog();
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									isCommonCase = true;
									handleIsRequiredByIsInsideThreeDays(true);
									dialog_entrance_hospital.dismissDialog();
								}
							}, null, false, 0, R.drawable.icon_full);
				}else {
					// Both fields are set here, so the four dependent fields become required
					// again.
					isCommonCase = true;
					handleIsRequiredByIsInsideThreeDays(true);
				}
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		// Any clicked TextView becomes mSeclectedTxt before dispatch, and onActivityResult writes
		// picker results there; clicks on layouts keep the previous one.
		if (v instanceof TextView) {
			mSeclectedTxt = (TextView) v;
		}
		// Shared by the address and TNM cases; cases that build their own intent ignore it.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.tv_getdcwname:
				getDcwName();//获取DCWname
				break;
			case R.id.ill_case_idm_admission_reason:
				// 患者基本信息》住院原因
				mHuanZheXingBieList.clear();
				// The same list feeds the gender picker, which is why it is cleared first.
				tnmPickerBiz.getDataFromDict(mHuanZheXingBieList, "hospitalize_cause");
				Intent intent_ill_case_admission_reason = new Intent();
				intent_ill_case_admission_reason.putExtra("first_list", (Serializable) mHuanZheXingBieList);
				intent_ill_case_admission_reason.setClass(CaseEditActivity.this, PickerActivity1.class);
				startActivityForResult(intent_ill_case_admission_reason, REQ_CODE_ADMISSION_REASON);
				break;

			case R.id.ill_case_idm_hospital_name_et:
				// 患者基本信息》医院跳转到搜索界面*注意*传入的参数为"type"，传入的值为"hospital"
				Intent intent_ill_case_idm_hospital_name_et = new Intent(getApplicationContext(), HospitalSearchActivity.class);
				// "type" set to "hospital" makes the search screen list hospitals; the result is
				// checked against the user's hospital in the 10021 branch.
				intent_ill_case_idm_hospital_name_et.putExtra("type", "hospital");
				startActivityForResult(intent_ill_case_idm_hospital_name_et, 10021);
				break;

			case R.id.tv_getLogogram:
				// 患者基本信息》生成姓名缩写
				String jianXie = StringHelper.getJianXie(
						ill_case_idm_patient_name.getText().toString(), false);
				// The abbreviation is built from the patient name by StringHelper.getJianXie,
				// passing false as its second argument.
				ill_case_idm_patient_shotname.setText(jianXie);
				// Passing false runs the same patient search as leaving the abbreviation field.
				isShowViewToast(false);
				break;

			case R.id.ill_case_idm_gender:
				// 患者基本信息》性别
				mHuanZheXingBieList.clear();
				tnmPickerBiz.getDataFromDict(mHuanZheXingBieList, "base_sex");
				Intent intent_ill_case_idm_gender = new Intent();
				intent_ill_case_idm_gender.putExtra("first_list",(Serializable) mHuanZheXingBieList);
				intent_ill_case_idm_gender.setClass(CaseEditActivity.this, PickerActivity1.class);
				startActivityForResult(intent_ill_case_idm_gender, REQ_CODE_HUAN_ZHE_XING_BIE);
				break;

			case R.id.ill_case_idm_cer_select:
				// 患者基本信息》证件类型
				final PopWindowsManager pop = new PopWindowsManager(CaseEditActivity.this);
				List<Item> zhengjianList = new ArrayList<Item>();
				tnmPickerBiz.getDataFromDict(zhengjianList, "credential");
				// A null conversion opens no popup, so the tap does nothing.
				final List<BaseIdName> zhengjians = caseBiz.itemToBaseIdName(zhengjianList);
				if (zhengjians != null) {
					pop.initPopWindows(v, zhengjians,
							new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(
										AdapterView<?> parent, View view,
										int position, long id) {
									illCaseIdmCerSelect
											.setText(zhengjians.get(position)
													.getName());
									String value1 = zhengjians.get(position).getId();
									// The tag is parsed from its string form, the chosen id stored
									// as dictvalue, and the TagModel put back so collectData reads
									// the id.
									TagModel tag = TagModel.getTagFromString(illCaseIdmCerSelect.getTag().toString());
									tag.setDictvalue(value1);
									illCaseIdmCerSelect.setTag(tag);
									pop.dismissPopWindows();

								}
							});
				}

				break;
			case R.id.ill_case_idm_birth_place:
				// 患者基本信息》出生地点
				intent.setClass(CaseEditActivity.this,
						AddressPickerActivity.class);
				// Birthplace and residence share one request code; the result goes to whichever
				// field is mSeclectedTxt.
				startActivityForResult(intent, ConfigUtil.ALL_CASE_PLACE);
				break;
			case R.id.ill_case_idm_residence:
				// 患者基本信息》户籍地
				intent.setClass(CaseEditActivity.this,
						AddressPickerActivity.class);
				// Same request code as birthplace; the ALL_CASE_PLACE branch reads no resultCode,
				// only whether a province came back.
				startActivityForResult(intent, ConfigUtil.ALL_CASE_PLACE);
				break;
			case R.id.ill_case_idm_occupation:
				// 患者基本信息》职业
				toPickerRelativeActivity("profession", ConfigUtil.CASE_EDIT_ACTIVITY_IDM_OCCUPATION);
				break;

			case R.id.ill_case_right:
				// 患者基本信息》右滑出现左侧分期内容
				slidingMenu.toggle();// 侧滑
				break;
			case R.id.btn_back:
				// 点击返回按钮返回到前一个页面
				finish();
				break;

			case R.id.btn_right:
				//患者基本信息》点击右侧按钮跳转到诊疗记录
				intent = new Intent(CaseEditActivity.this, DcwRelationCaseActivity.class);
				//给下一个界面传值
				String name = ill_case_idm_patient_name.getText().toString();
				String shortName = ill_case_idm_patient_shotname.getText().toString();
				// Name and abbreviation let the relation screen search; isManual is sent only on
				// this path, not on the toast path.
				intent.putExtra("name", name);
				// The toast path in onEventMainThread leaves this extra out.
				intent.putExtra("isManual", true);
				intent.putExtra("shortName", shortName);
				startActivityForResult(intent, REQUESTCODE_CORRELATED_DCW);
				break;

			case R.id.case_edit_baxiangzhiliao_yaowu_name:
				// 靶向治疗药物名称
				Intent intent_case_edit_baxiangzhiliao_yaowu_name = new Intent(
						getApplicationContext(), HospitalSearchActivity.class);
				// A "medicine" search also returns through 10021, where non-hospital fields take
				// any result without a hospital check.
				intent_case_edit_baxiangzhiliao_yaowu_name.putExtra("type",
						"medicine");

				startActivityForResult(
						intent_case_edit_baxiangzhiliao_yaowu_name, 10021);
				break;

			case R.id.case_edit_baxiangzhiliao_fufanying:
				// 靶向治疗副反应
				Intent intent1 = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("title", "靶向治疗副反应");
				bundle.putInt("setunable", 0);
				intent1.putExtras(bundle);
				intent1.setClass(CaseEditActivity.this, FuFanYingActivity.class);
				// The field's current dictvalue, if any, goes under "data"; the result branch
				// stores the returned JSON and sets the text with hasFuFanYingData.
				if (getTag(mSeclectedTxt) != null)
					intent1.putExtra("data", getTag(mSeclectedTxt)
							.getDictvalue());
				startActivityForResult(intent1, ConfigUtil.ACTIVITY_HUALIAOFUFANGYING_REQUESTCODE);
				break;

			case R.id.case_gridview_first_voice:
				// 语音输入
				voiceManager
						.speakXfVoice((EditText) findViewById(R.id.case_gridview_first_voice_edit));
				break;

			case R.id.case_edit_fangliao_fufanying:
				// 放疗副作用
				Intent intent2 = new Intent();
				Bundle bundle2 = new Bundle();
				bundle2.putString("title", "放疗副反应");
				bundle2.putInt("setunable", 0);
				intent2.putExtras(bundle2);
				intent2.setClass(CaseEditActivity.this, FuFanYingActivity.class);
				if (getTag(mSeclectedTxt) != null)
					intent2.putExtra("data", getTag(mSeclectedTxt)
							.getDictvalue());
				startActivityForResult(intent2, ConfigUtil.ACTIVITY_HUALIAOFUFANGYING_REQUESTCODE);
				break;

			/*
			 * 数据操作区 开始
			 */
			case R.id.case_edit_footer_left:
				// 临时保存
				if (isFromRecruit) {
					// 10 selects local save inside showRecruitDialog, 11 the server save.
					showRecruitDialog(10);
				}else{
					//诊疗记录临时保存
					DcwTemporarySaveCase();
				}
				break;
			case R.id.case_edit_footer_center:
				// 保存 dcw
				if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
					UIUtils.showNoNetWorkToast(MyApplication.getContext());
					return;
				}
				// Recruit cases show the notice first; otherwise the server save runs at once.
				if (isFromRecruit) {
					showRecruitDialog(11);
				}else{
					DcwSaveCase();
				}
				break;
			case R.id.case_edit_footer_right:// 提交 DCW
				// The statistics event is sent before the network check, so offline taps are
				// counted too.
				MyApplication.onEvent(MyConstant.STATISTICSTYPE_38, null, null);
				if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
					UIUtils.showNoNetWorkToast(MyApplication.getContext());
					return;
				}
					// Commit has no recruit notice; it checks uploads, required fields and the
					// original-record image itself.
					DcwCommitCase();

				break;

			case R.id.case_edit_hualiao_fufanying:
				// 化疗副作用
				Intent intent3 = new Intent();
				Bundle bundle3 = new Bundle();
				bundle3.putString("title", "化疗副反应");
				bundle3.putInt("setunable", 0);
				intent3.putExtras(bundle3);
				intent3.setClass(CaseEditActivity.this, FuFanYingActivity.class);
				if (getTag(mSeclectedTxt) != null)
					intent3.putExtra("data", getTag(mSeclectedTxt)
							.getDictvalue());
				startActivityForResult(intent3, ConfigUtil.ACTIVITY_HUALIAOFUFANGYING_REQUESTCODE);
				break;

			case R.id.case_edit_hualiaoyaowu_name:
				// 化疗药物名称
				Intent intent_case_edit_hualiaoyaowu_name = new Intent(
						getApplicationContext(), HospitalSearchActivity.class);
				intent_case_edit_hualiaoyaowu_name.putExtra("type", "medicine");

				startActivityForResult(intent_case_edit_hualiaoyaowu_name,
						10021);
				break;

			case R.id.case_gridview_now_voice:
				//现病史输入
				voiceManager
						.speakXfVoice((EditText) findViewById(R.id.case_gridview_now_voice_edit));
				break;

			case R.id.ill_case_zhuanyibuwei:
				// 新恶性肿瘤TNM分期》转移部位
				toPickerRelativeActivity("all_site", ConfigUtil.CASE_EDIT_ACTIVITY_JIBINGZHUANYI_PART);
				break;

			case R.id.case_edit_history_voice:
				//既往史
				voiceManager
						.speakXfVoice((EditText) findViewById(R.id.case_edit_history_voice_edit));
				break;
			case R.id.maindoctor_auto:
				// Reads userinfo again so the latest stored profile is used.
				String strUser = SPUtil.getSharedSettingMode(CaseEditActivity.this, "userinfo", "");
				LogUtils.i("获取本地用户的基本信息数据O_O" + strUser); //获取用户信息
				if (!strUser.isEmpty()) {
					caseBiz.setValueToZhuzhiyisheng(strUser, case_edit_maindoctor_message, 1);
					// Disabled after one fill; nothing in this class enables it again.
					maindoctor_auto.setClickable(false);
				}

				break;

			case R.id.case_edit_neifenmizhiliao_yaowu_name:
				// 内分泌治疗药物名称
				Intent intent_case_edit_neifenmizhiliao_yaowu_name = new Intent(
						getApplicationContext(), HospitalSearchActivity.class);
				intent_case_edit_neifenmizhiliao_yaowu_name.putExtra("type",
						"medicine");

				startActivityForResult(
						intent_case_edit_neifenmizhiliao_yaowu_name, 10021);
				break;

			case R.id.ill_case_maindoctor_hospital_name_et:
				// 主治医师信息》医院
				Intent intent_ill_case_maindoctor_address_icon = new Intent(
						getApplicationContext(), HospitalSearchActivity.class);
				intent_ill_case_maindoctor_address_icon.putExtra("type",
						"hospital");

				startActivityForResult(intent_ill_case_maindoctor_address_icon,
						10021);
				break;

			case R.id.case_edit_mianyizhiliao_fufanying:
				// 免疫治疗副作用
				Intent intent4 = new Intent();
				Bundle bundle4 = new Bundle();
				bundle4.putString("title", "免疫治疗副反应");
				bundle4.putInt("setunable", 0);
				intent4.putExtras(bundle4);
				intent4.setClass(CaseEditActivity.this, FuFanYingActivity.class);
				if (getTag(mSeclectedTxt) != null)
					intent4.putExtra("data", getTag(mSeclectedTxt)
							.getDictvalue());
				startActivityForResult(intent4, ConfigUtil.ACTIVITY_HUALIAOFUFANGYING_REQUESTCODE);
				break;

			case R.id.case_edit_waikezhiliao_tnm://外科治疗》tnm
				/**
				 *  弹出选择框
				 */

				initProvinceDatas(); //传递数据源

				// Surgical TNM uses PickerActivity3, the TNM field MyPickerActivity3; both return
				// through CASE_EDIT_ACTIVITY_TNM with three names and values.
				Intent shtnsIntent = new Intent();
				shtnsIntent.putExtra("first_list", (Serializable) tList);
				shtnsIntent.putExtra("second_list", (Serializable) nList);
				shtnsIntent.putExtra("three_list", (Serializable) mList);
				shtnsIntent.setClass(CaseEditActivity.this, PickerActivity3.class);
				startActivityForResult(shtnsIntent, ConfigUtil.CASE_EDIT_ACTIVITY_TNM);
				break;
			case R.id.ill_case_ill_case_jibinfenqi_i:
				// 新恶性肿瘤TNM分期》疾病分期的分期
				toPickerRelativeActivity("cancer_stages", 11);
				break;
			case R.id.ill_case_ill_case_tnmfenqi_tx:
				 /**	新恶性肿瘤TNM病例》TNM记忆填充框
				 */

				initProvinceDatas(); //传递数据源

				// The three stage lists were just refilled by initProvinceDatas.
				intent.putExtra("first_list", (Serializable) tList);
				intent.putExtra("second_list", (Serializable) nList);
				intent.putExtra("three_list", (Serializable) mList);
				intent.setClass(CaseEditActivity.this,
						MyPickerActivity3.class);

				//将数据源传递给下一个界面进行加载，确定一级二级三级联动
				startActivityForResult(intent, ConfigUtil.CASE_EDIT_ACTIVITY_TNM);
				break;

			case R.id.case_sliding_menu_fenzijiance_layout:
				// caseBiz inserts a new block into the container and returns it; the casts fail if
				// another view type comes back.
				View view = (ExpandableLayout) caseBiz
						.getFenZiJianCe(case_edit_layout_fenzijiance);

				// Stored so closeItem leaves this new block open while collapsing the rest.
				mNewLayout = (LinearLayout) view;
				if (slidingMenu.isShown()) {
					slidingMenu.toggle();
				}
				// Runs after the menu toggle so the form shows only the new block expanded.
				closeItem();
				break;

			case R.id.case_sliding_menu_tigejiancha_layout:
				View views = (ExpandableLayout) caseBiz
						.getTiGeJianCha(case_edit_layout_tigejiance);

				mNewLayout = (LinearLayout) views;
				if (slidingMenu.isShown()) {
					slidingMenu.toggle();
				}
				closeItem();
				break;

			case R.id.case_sliding_menu_yingxiangjiancha_layout:
				View view2 = (ExpandableLayout2) caseBiz
						.getYingXiangJianCha(case_edit_layout_yingxiangjiancha);

				mNewLayout = (LinearLayout) view2;
				if (slidingMenu.isShown()) {
					slidingMenu.toggle();
				}
				closeItem();
				break;

			case R.id.case_sliding_menu_jingxiangjiancha_layout:
				View view3 = (ExpandableLayout2) caseBiz
						.getJingXiangJianCha(case_edit_layout_jingxiangjiance);

				mNewLayout = (LinearLayout) view3;
				if (slidingMenu.isShown()) {
					slidingMenu.toggle();
				}
				closeItem();
				break;

			case R.id.case_sliding_menu_xueyexuezhibiao_layout:
				View view4 = (ExpandableLayout) caseBiz
						.getXueyeJianCha(case_edit_layout_xueyejiancha);

				mNewLayout = (LinearLayout) view4;
				if (slidingMenu.isShown()) {
					slidingMenu.toggle();
				}
				closeItem();
				break;
			case R.id.case_sliding_menu_tumor_marker_layout://肿瘤标志物
				View view5 = (ExpandableLayout) caseBiz
						.getTumorMarker(case_edit_layout_tumor_marker);

				mNewLayout = (LinearLayout) view5;
				if (slidingMenu.isShown()) {
					slidingMenu.toggle();
				}
				closeItem();
				break;
			case R.id.case_sliding_menu_neikezhiliao_layout://内科治疗
				// The dialog lists neikezhiliaoList; a choice goes to listListener, which adds the
				// matching block.
				DialogUtils.getInstance(CaseEditActivity.this)
						.showCheckDialog(1, R.string.neikezhiliao, -1,
								neikezhiliaoList, null, null, listListener,
								false, -1);
				break;

			case R.id.case_sliding_menu_waikezhiliao_layout://外科治疗
				View view6 = (ExpandableLayout) caseBiz
						.getWaiKeZhiLiao(case_edit_layout_waikezhiliao);

				mNewLayout = (LinearLayout) view6;
				if (slidingMenu.isShown()) {
					slidingMenu.toggle();
				}
				closeItem();
				break;

			case R.id.case_sliding_menu_bencizhenduan_layout://本次诊断
				// Only one such block is allowed; setHasBenciZhengDuan(true) blocks later taps.
				if (!hasBenciZhengDuan){
					View view1 = (ExpandableLayout) caseBiz
							.getBenCiZhengDuan(case_edit_layout_bencizhenduan,this);

					mNewLayout = (LinearLayout) view1;
					setHasBenciZhengDuan(true);//本此诊断只能添加为一个
					if (slidingMenu.isShown()) {
						slidingMenu.toggle();
					}
					closeItem();
				}else{
					Toast.makeText(this,"您已添加过本次诊断",Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.case_sliding_menu_qitawenkexinxi_layout://其他文本信息
				// This row only shows a toast and tidies the menu and sections; no block is added.
				Toast.makeText(this,"其他文本信息",Toast.LENGTH_SHORT).show();
				if (slidingMenu.isShown()) {
					slidingMenu.toggle();
				}
				closeItem();
				break;

			default:
				break;
		}

	}

	/**
	 * 病历临时保存
	 */
	private void DcwTemporarySaveCase() {
		// Saving without asking needs every image in all six lists uploaded; an empty list counts
		// as finished.
		if(isUpLoadComplete(mOriginalRecordList) && isUpLoadComplete(mYiZhuList) && isUpLoadComplete(mYingXiangList)
				&& isUpLoadComplete(mJingXiangList) && isUpLoadComplete(mXueYeList) && isUpLoadComplete(mZhongLiuList)){
			jsonObject = new JsonObject();
			// false skips required checks, so a partly filled form can still be stored.
			String zancun = collectData((ViewGroup) this.findViewById(R.id.main), jsonObject, false).toString();
			// hasCrashCase reads this key on the next onCreate and restores the form from it.
			SPUtil.setSharedSettingMode(CaseEditActivity.this, "case_zancun", zancun);
			Toast.makeText(CaseEditActivity.this, "本地保存成功！", Toast.LENGTH_SHORT).show();
			// The screen closes only on this path; the confirm path below saves but stays open.
			CaseEditActivity.this.finish();
			LogUtils.i("病历暂存---------------------" + zancun);
		}else{
			// Images still uploading have no key, and collectData sends only keyed images, so they
			// are left out of the saved draft.
			final MyDialogUtils dialog = new MyDialogUtils(this);
			dialog.showCheckDialog(4, R.string.dialog_tip,
					"附件正在上传中，是否执行此操作。\n如果是，图片会丢失",null,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							jsonObject = new JsonObject();
							String zancun = collectData((ViewGroup) CaseEditActivity.this.findViewById(R.id.main), jsonObject, false).toString();
							SPUtil.setSharedSettingMode(MyApplication.getContext(), "case_zancun", zancun);

							dialog.dismissDialog();
							UIUtils.showToast("本地保存成功！");
						}
					},
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismissDialog();
						}
					}, null, false, 0, R.drawable.icon_full);
		}

	}

    /**
     * 根据疾病名称、入院时间和患者姓名简写生成标题名称
     */
    private void getDcwName() {
        // The disease-name view is looked up in caseBiz's first pager, falling back to the field
        // caseBiz holds when the pager lacks it.
        TextView tvName = (TextView) caseBiz.getmDiseaseFirstPager().findViewById(R.id.case_edit_disease_jibingmingcheng);
        if (tvName == null) {
            tvName = caseBiz.getCase_edit_disease_jibingmingcheng();
        }
        String name = tvName.getText().toString();
        String time = ill_case_idm_admission_time.getText().toString();
        String logogram = ill_case_idm_patient_shotname.getText().toString().toUpperCase();
        // A common case also needs the disease name; a provisional case can go without it.
        if (isCommonCase && (TextUtils.isEmpty(name) || TextUtils.isEmpty(time) || TextUtils.isEmpty(logogram))) {
            UIUtils.showToast("疾病名称、入院时间、患者姓名简写不能为空~");
            return;
        }
        // Both case kinds need admission time and abbreviation.
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(logogram)) {
            UIUtils.showToast("入院时间、患者姓名简写不能为空~");
            return;
        }
        // Date pickers write month and day without leading zeros, so they are padded: a time
        // ending "-3-5" gives "0305" after the year.
        String[] strs = time.split("-");
        String month = strs[1];
        String day = strs[2];
        if (month.length() == 1) {
            month = "0" + month;
        }
        if (day.length() == 1) {
            day = "0" + day;
        }
        StringBuilder sbTitleName = new StringBuilder();
        // Without a name the title is year, month and day then "-" and the abbreviation; with one,
        // the name and "-" come first.
        if (TextUtils.isEmpty(name)) {
            sbTitleName.append(strs[0]).append(month).append(day).append("-").append(logogram);
        } else {
            sbTitleName.append(name).append("-").append(strs[0]).append(month).append(day).append("-").append(logogram);
        }
        ill_case_title_name.setText(sbTitleName.toString());
    }

    /**
     * Accepts tags stored as strings or as TagModel; no view, no tag or any other tag type gives
     * null.
     */
    private TagModel getTag(View v) {
        if (v == null) return null;
        // Tags set as strings are parsed on each call.
        if (v.getTag() instanceof String)
            return TagModel.getTagFromString((String) v.getTag());
        if (v.getTag() instanceof TagModel) {
            return (TagModel) v.getTag();
        }
        return null;
    }

    /**
     * 初始化影像检查记录的点击事件
     */
    public void initYingXiangJianCeEvent(ViewGroup v) {

        // Walks the group recursively and gives image-test TextViews a ShowOneColumn listener.
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i) instanceof TextView) {
                Object tagStr = ((TextView) v.getChildAt(i)).getTag();
                // The listener only acts when the clicked view's id equals
                // ill_case_ill_case_yingxiangjiancha, the id passed to ShowOneColumn.
                if (tagStr != null && "image_test".equals(TagModel.getTagFromString(((TextView) v.getChildAt(i)).getTag().toString()).getDictkey())) {
                    ((TextView) v.getChildAt(i)).setOnClickListener(new ShowOneColumn("image_test", R.id.ill_case_ill_case_yingxiangjiancha));
                } else if (tagStr != null && "tr_part".equals(TagModel.getTagFromString(((TextView) v.getChildAt(i)).getTag().toString()).getDictkey())) {
                }
            } else if (v.getChildAt(i) instanceof ViewGroup) {
                initYingXiangJianCeEvent((ViewGroup) v.getChildAt(i));
            }
        }
    }

    /**
     * 病例提交事件
     */
    private void DcwCommitCase() {
        // Without network this returns silently; onClick has already shown the no-network toast.
        if (UIUtils.hasNetWork(this)) {

            boolean isCanCommit = false;
            // Any upload still running blocks commit with a toast; unlike the save paths there is
            // no option to go ahead.
            if (isUpLoadComplete(mOriginalRecordList) && isUpLoadComplete(mYiZhuList) &&
                    isUpLoadComplete(mYingXiangList) && isUpLoadComplete(mJingXiangList) &&
                    isUpLoadComplete(mXueYeList) && isUpLoadComplete(mZhongLiuList)) {
                isCanCommit = true;
            } else {
                UIUtils.showToast("附件正在上传中,请稍后...");
            }
            if (isCanCommit) {
                // Reset before the checked collection, which clears it on the first missing
                // required field.
                isDcwDataOk = true;
                jsonObject = new JsonObject();
                // true enables required checks; the first failure shows its toastString and clears
                // isDcwDataOk.
                String json = collectData((ViewGroup) findViewById(R.id.main), jsonObject, true).toString();

                // A failed check ends here with nothing sent; its toast has already been shown.
                if (isDcwDataOk) {
                    // The ID-card number is checked again with StringHelper.isRightCertify, which
                    // also catches numbers never passed through the focus check.
                    if ("身份证".equals(illCaseIdmCerSelect.getText().toString().trim()) && !TextUtils.isEmpty(ill_case_idm_certificates.getText().toString()) && !StringHelper.isRightCertify(ill_case_idm_certificates.getText().toString())) {
                        UIUtils.showToast("身份证号码格式不正确，请重新输入~");
                    } else {
                        // At least one of the case number and admission number is required.
                        if (TextUtils.isEmpty(ill_case_idm_case_number.getText().toString()) && TextUtils.isEmpty(ill_case_idm_admission_number.getText().toString())) {
                            UIUtils.showToast("患者基本信息中的病历号和入院号请至少填一项");
                        } else {
                            // The hint's visibility stands for an empty original-record strip.
                            if (tv_original_record_required.getVisibility() == View.VISIBLE) {
                                UIUtils.showToast("原始记录中请至少上传一张图片~");
                            } else {
                                final MyDialogUtils dialog = new MyDialogUtils(this);
                                String dialog_tip = null;
                                // The confirmation text names the case kind so the user sees which
                                // endpoint will be used.
                                if (isCommonCase) {
                                    dialog_tip = "是否提交该普通病例？";
                                } else {
                                    dialog_tip = "是否提交该出院前病例？";
                                }
                                dialog.showCheckDialog(4, R.string.dialog_tip, dialog_tip, null,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                //因为是提交事件，所以清空暂存数据
                                                SPUtil.setSharedSettingMode(CaseEditActivity.this, "case_zancun", null);
                                                // Disabled to stop double commits; cancel re-enables
                                                // it here, and NET_SAVE_FAILED re-enables it after a
                                                // failed request.
                                                case_edit_footer_right.setClickable(false);
                                                //普通病例和出院前病例的提交地址
                                                String commitUrl = null;
                                                // Provisional cases go to the commit_hosption path,
                                                // common ones to commit; both carry user id and the
                                                // relation parameters.
                                                if (!isCommonCase) {
                                                    commitUrl = ConfigUtil.NET_ROOT_URL + "/share_case/commit_hosption?userId=" + userId + "&correlateDcwId=" + correlateDcwId + "&noCorrelate=" + noCorrelate;
                                                } else {
                                                    commitUrl = ConfigUtil.NET_ROOT_URL + "/share_case/commit?userId=" + userId + "&correlateDcwId=" + correlateDcwId + "&noCorrelate=" + noCorrelate;
                                                }
                                                LogUtils.i("O_O" + json);
                                                // The Gson string is reparsed by fastjson because
                                                // reqPosCommit takes a fastjson JSONObject.
                                                caseBiz.reqPosCommit(commitUrl, (com.alibaba.fastjson.JSONObject.parseObject(json)), token);
                                                dialog.dismissDialog();
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismissDialog();
                                                // Cancel also restores clickability, in case the
                                                // button was disabled earlier.
                                                case_edit_footer_right.setClickable(true);
                                            }
                                        }, null, false, 0, R.drawable.icon_full);
                            }
                        }
                    }
                }


            }
        }
    }


    /**
     * Posts the form as a server draft without required checks. NET_SAVE_SUCCESS closes the
     * screen; NET_SAVE_FAILED re-enables the buttons.
     */
    private void DcwSaveCase() {
        // Silent when offline; onClick already warned.
        if (UIUtils.hasNetWork(this)) {

            boolean isCanSave = false;
            if (isUpLoadComplete(mOriginalRecordList)
                    && isUpLoadComplete(mYiZhuList)
                    && isUpLoadComplete(mYingXiangList)
                    && isUpLoadComplete(mJingXiangList)
                    && isUpLoadComplete(mXueYeList)
                    && isUpLoadComplete(mZhongLiuList)) {
                isCanSave = true;
            }
            if (isCanSave) {

                // Disabled until NET_SAVE_FAILED re-enables it or NET_SAVE_SUCCESS closes the
                // screen.
                case_edit_footer_center.setClickable(false);
                // The local draft is removed as soon as the server draft is sent.
                SPUtil.setSharedSettingMode(this, "case_zancun", null);
                String saveUrl = ConfigUtil.NET_ROOT_URL + "/share_case/draft?userId=" + userId + "&correlateDcwId=" + correlateDcwId + "&noCorrelate=" + noCorrelate;
                jsonObject = new JsonObject();
                // false skips required checks, as with the local draft.
                String json = collectData((ViewGroup) findViewById(R.id.main), jsonObject, false).toString();
                LogUtils.i("O_O" + json);
                caseBiz.reqPostDraft(saveUrl, (com.alibaba.fastjson.JSONObject.parseObject(json)), token);
            } else {
                // With uploads pending the user may save anyway; unfinished images have no key and
                // are left out of the payload.
                final MyDialogUtils dialog = new MyDialogUtils(this);
                dialog.showCheckDialog(4,
                        R.string.dialog_tip, "附件正在上传中，是否执行此操作。\n如果是，图片会丢失",
                        null, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismissDialog();
                                case_edit_footer_center.setClickable(false);
                                String saveUrl = ConfigUtil.NET_ROOT_URL + "/share_case/draft?userId=" + userId + "&correlateDcwId=" + correlateDcwId + "&noCorrelate=" + noCorrelate;
                                jsonObject = new JsonObject();
                                String json = collectData((ViewGroup) findViewById(R.id.main), jsonObject, false).toString();
                                LogUtils.i("O_O" + json);
                                caseBiz.reqPostDraft(saveUrl, (com.alibaba.fastjson.JSONObject.parseObject(json)), token);
                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismissDialog();
                            }
                        }, null, false, 0, R.drawable.icon_full);
            }
        }
    }

    /**
     * 初始化肿瘤分期
     */
    private void initProvinceDatas() {
        // Cleared before refilling so each tap starts from empty lists.
        tList.clear();
        nList.clear();
        mList.clear();
        tnmPickerBiz.getDataFromDict(tList, "cancer_t_stages");
        tnmPickerBiz.getDataFromDict(nList, "cancer_n_stages");
        tnmPickerBiz.getDataFromDict(mList, "cancer_m_stages");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles every picker result. Each branch writes into mSeclectedTxt, and the block after
        // the switch clears the field whenever resultCode is PICKER_CLEAR_DATA.
        TagModel tag;
        switch (requestCode) {
            case 111:
                // The cap is checked when the pick returns, e.g. a 16th original-record image is
                // dropped before cropping.
                if (mOriginalRecordList.size() < 15) {  //最多十五张图片
                    if (resultCode == RESULT_OK && !TextUtils.isEmpty(ImagePickUtils.getImagePath())) {
                        DcwPicCropActivity.actionStart(this, REQUESTCODE_CROP_RECORD, ImagePickUtils.getImagePath());
                    }
                }
                break;
            case REQUESTCODE_CROP_RECORD:
                if (resultCode == RESULT_OK) {
                    // The crop output path comes from ImagePickUtils, not from the result intent.
                    PhotoEditActivity.action(this, 1111, ImagePickUtils.getCropImagePath());
                }
                break;
            case 1111:
                if (resultCode == RESULT_OK) {
                    // The edited image is appended, shown, given its own upload manager, and its
                    // upload started; UPLOAD_PICTURE_RECORD_SUCCESS is posted when it completes.
                    ImageItem imageItem = new ImageItem();
                    imageItem.sourcePath = data.getStringExtra("edit_photo_path");
                    mOriginalRecordList.add(imageItem);
                    imageOriginalRecordAdapter.setData(mOriginalRecordList);
                    // The upload manager is kept on the item so finish() can cancel a running
                    // upload.
                    mOriginalRecordList.get(mOriginalRecordList.size() - 1).qiniuManager = new QiniuManager();
                    caseBiz.reqGetMediaToken(mOriginalRecordList.get(mOriginalRecordList.size() - 1), "picture_path", Event.UPLOAD_PICTURE_RECORD_SUCCESS);
                }
            break;

            case 222: // 医嘱
                // Same three-stage pipeline as the original record, capped at 9.
                if (mYiZhuList.size() < 9) {  //最多九张图片
                    if (resultCode == RESULT_OK && !TextUtils.isEmpty(ImagePickUtils.getImagePath())) {
                        DcwPicCropActivity.actionStart(this, REQUESTCODE_CROP_YIZHU, ImagePickUtils.getImagePath());
                    }
                }
                break;
            case REQUESTCODE_CROP_YIZHU: // 医嘱裁剪图片
                if (resultCode == RESULT_OK) {
                    PhotoEditActivity.action(this, 2222, ImagePickUtils.getCropImagePath());
                }
                break;
            case 2222: // 编辑图片后的回调
                if (resultCode == RESULT_OK) {
                    ImageItem imageItem2 = new ImageItem();
                    imageItem2.sourcePath = data.getStringExtra("edit_photo_path");
                    mYiZhuList.add(imageItem2);
                    imageYiZhuAdapter.setData(mYiZhuList);
                    mYiZhuList.get(mYiZhuList.size() - 1).qiniuManager = new QiniuManager();
                    caseBiz.reqGetMediaToken(mYiZhuList.get(mYiZhuList.size() - 1), "picture_path", Event.UPLOAD_PICTURE_YIZHU_SUCCESS);
                }
                break;

            case 333://影像
                // Same pipeline for this strip, capped at 9.
                if (mYingXiangList.size() < 9) {  //最多九张图片
                    if (resultCode == RESULT_OK && !TextUtils.isEmpty(ImagePickUtils.getImagePath())) {
                        DcwPicCropActivity.actionStart(this, REQUESTCODE_CROP_YINGXIANG, ImagePickUtils.getImagePath());
                    }
                }
                break;
            case REQUESTCODE_CROP_YINGXIANG:
                if (resultCode == RESULT_OK) {
                    PhotoEditActivity.action(this, 3333, ImagePickUtils.getCropImagePath());
                }
                break;

            case 3333:
                if (resultCode == RESULT_OK) {
                    ImageItem imageItem3 = new ImageItem();
                    imageItem3.sourcePath = data.getStringExtra("edit_photo_path");
                    mYingXiangList.add(imageItem3);
                    imageYingXiangAdapter.setData(mYingXiangList);
                    mYingXiangList.get(mYingXiangList.size() - 1).qiniuManager = new QiniuManager();
                    caseBiz.reqGetMediaToken(mYingXiangList.get(mYingXiangList.size() - 1), "picture_path", Event.UPLOAD_PICTURE_YINGXIANG_SUCCESS);
                }
                break;
            case 444://镜像
                // Same pipeline for this strip, capped at 9.
                if (mJingXiangList.size() < 9) {  //最多九张图片
                    if (resultCode == RESULT_OK && !TextUtils.isEmpty(ImagePickUtils.getImagePath())) {
                        DcwPicCropActivity.actionStart(this, REQUESTCODE_CROP_JINGXIANG, ImagePickUtils.getImagePath());
                    }
                }
                break;
            case REQUESTCODE_CROP_JINGXIANG:
                if (resultCode == RESULT_OK) {
                    PhotoEditActivity.action(this, 4444, ImagePickUtils.getCropImagePath());
                }
                break;
            case 4444:
                if (resultCode == RESULT_OK) {
                    ImageItem imageItem4 = new ImageItem();
                    imageItem4.sourcePath = data.getStringExtra("edit_photo_path");
                    mJingXiangList.add(imageItem4);
                    imageJingXiangAdapter.setData(mJingXiangList);
                    mJingXiangList.get(mJingXiangList.size() - 1).qiniuManager = new QiniuManager();
                    caseBiz.reqGetMediaToken(mJingXiangList.get(mJingXiangList.size() - 1), "picture_path", Event.UPLOAD_PICTURE_JINGXIANG_SUCCESS);
                }
                break;
            case 555://血液
                // Same pipeline for this strip, capped at 9.
                if (mXueYeList.size() < 9) {  //最多九张图片
                    if (resultCode == RESULT_OK && !TextUtils.isEmpty(ImagePickUtils.getImagePath())) {
                        DcwPicCropActivity.actionStart(this, REQUESTCODE_CROP_XUEYE, ImagePickUtils.getImagePath());
                    }
                }
                break;
            case REQUESTCODE_CROP_XUEYE:
                if (resultCode == RESULT_OK) {
                    PhotoEditActivity.action(this, 5555, ImagePickUtils.getCropImagePath());
                }
                break;
            case 5555:
                if (resultCode == RESULT_OK) {
                    ImageItem imageItem5 = new ImageItem();
                    imageItem5.sourcePath = data.getStringExtra("edit_photo_path");
                    mXueYeList.add(imageItem5);
                    imageXueYeAdapter.setData(mXueYeList);
                    mXueYeList.get(mXueYeList.size() - 1).qiniuManager = new QiniuManager();
                    caseBiz.reqGetMediaToken(mXueYeList.get(mXueYeList.size() - 1), "picture_path", Event.UPLOAD_PICTURE_XUEYE_SUCCESS);
                }
                break;
            case 666://肿瘤
                // Same pipeline for this strip, capped at 9.
                if (mZhongLiuList.size() < 9) {  //最多九张图片
                    if (resultCode == RESULT_OK && !TextUtils.isEmpty(ImagePickUtils.getImagePath())) {
                        DcwPicCropActivity.actionStart(this, REQUESTCODE_CROP_ZHONGLIU, ImagePickUtils.getImagePath());
                    }
                }
                break;
            case REQUESTCODE_CROP_ZHONGLIU:
                if (resultCode == RESULT_OK) {
                    PhotoEditActivity.action(this, 6666, ImagePickUtils.getCropImagePath());
                }
                break;
            case 6666:
                if (resultCode == RESULT_OK) {
                    ImageItem imageItem6 = new ImageItem();
                    imageItem6.sourcePath = data.getStringExtra("edit_photo_path");
                    mZhongLiuList.add(imageItem6);
                    imageZhongLiuAdapter.setData(mZhongLiuList);
                    mZhongLiuList.get(mZhongLiuList.size() - 1).qiniuManager = new QiniuManager();
                    caseBiz.reqGetMediaToken(mZhongLiuList.get(mZhongLiuList.size() - 1), "picture_path", Event.UPLOAD_PICTURE_ZHONGLIU_SUCCESS);
                }
                break;
            // Shared result of the single-column pickers, the history-disease picker and the
            // gene-locus picker.
            case 10000:
                if (resultCode == RESULT_OK) {
                    String name_1 = data.getStringExtra("name_1");
                    String value_1 = data.getStringExtra("value_1");
                    LogUtils.i("O_Ovalue1 : " + value_1);
                    if (mSeclectedTxt != null) {
                        // Department fields only accept the user's own section; e.g. picking any
                        // other value leaves text and tag as they were and shows a toast.
                        if (mSeclectedTxt.getId() == R.id.ill_case_idm_department ||
                                mSeclectedTxt.getId() == R.id.ill_case_maindoctor_keshi) {
                            String O_Ovalue = SPUtil.getSharedSettingMode(CaseEditActivity.this, "userinfo", "");
                            // Parses stored userinfo again; the check needs a stored profile.
                            UserInfoModel mycenter = JSON.parseObject(O_Ovalue, UserInfoModel.class);

                            if (value_1.equals(mycenter.getSection())) {
                                tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                                tag.setDictvalue(value_1);
                                mSeclectedTxt.setTag(tag);
                                mSeclectedTxt.setText(name_1);
                            } else {
                                UIUtils.showToast("所选科室与医生所属科室不符，请重新选择");
                            }
                        } else {
                            tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                            tag.setDictvalue(value_1);
                            mSeclectedTxt.setTag(tag);
                            mSeclectedTxt.setText(name_1);
                        }
                    }
                }
                break;
            // Writes the name, then stores value_1 in the tag, which may be either a TagModel or
            // its string form.
            case REQ_CODE_ADMISSION_REASON:
                if (resultCode == RESULT_OK) {
                    String name_1 = data.getStringExtra("name_1");
                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name_1);
                    }
                    String value_1 = data.getStringExtra("value_1");
                    TagModel tag2 = null;
                    if (mSeclectedTxt.getTag() instanceof TagModel) {
                        tag2 = (TagModel) mSeclectedTxt.getTag();
                    } else {
                        tag2 = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    }
                    tag2.setDictvalue(value_1);
                    mSeclectedTxt.setTag(tag2);
                }
                break;
            // Three stages are shown as "T,N,M" names with a matching three-part dictvalue.
            case ConfigUtil.CASE_EDIT_ACTIVITY_TNM:
                if (resultCode == RESULT_OK) {
                    String name_1 = data.getStringExtra("name_1");
                    String name_2 = data.getStringExtra("name_2");
                    String name_3 = data.getStringExtra("name_3");
                    String value_1 = data.getStringExtra("value_1");
                    String value_2 = data.getStringExtra("value_2");
                    String value_3 = data.getStringExtra("value_3");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name_1 + "," + name_2 + "," + name_3);
                        if (mSeclectedTxt.getTag() instanceof TagModel) {
                            tag = (TagModel) mSeclectedTxt.getTag();
                        } else {
                            tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                        }
                        tag.setDictvalue(value_1 + "," + value_2 + "," + value_3);
                        mSeclectedTxt.setTag(tag);
                    }
                }
                break;
            // Profession is two levels deep, shown as "name_1,name_2" with both ids in the
            // dictvalue.
            case ConfigUtil.CASE_EDIT_ACTIVITY_IDM_OCCUPATION:
                if (resultCode == RESULT_OK) {
                    String name_1 = data.getStringExtra("name_1");
                    String name_2 = data.getStringExtra("name_2");
                    String value_1 = data.getStringExtra("value_1");
                    String value_2 = data.getStringExtra("value_2");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name_1 + "," + name_2);
                        TagModel tag3 = null;
                        if (mSeclectedTxt.getTag() instanceof TagModel) {
                            tag3 = (TagModel) mSeclectedTxt.getTag();
                        } else {
                            tag3 = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                        }
                        tag3.setDictvalue(value_1 + "," + value_2);
                        mSeclectedTxt.setTag(tag3);
                    }

                }
                break;
            // Used by disease stage and the site pickers; the parts are joined with commas like
            // the other cascades.
            case 11:
                if (resultCode == RESULT_OK) {
                    String name_1 = data.getStringExtra("name_1");
                    String name_2 = data.getStringExtra("name_2");
                    String value_1 = data.getStringExtra("value_1");
                    String value_2 = data.getStringExtra("value_2");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name_1 + "," + name_2);
                    }

                    tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value_1 + "," + value_2);
                    mSeclectedTxt.setTag(tag);

                }
                break;
            case ConfigUtil.CASE_EDIT_ACTIVITY_JIBINGZHUANYI_PART:
                if (resultCode == RESULT_OK) {
                    String name_1 = data.getStringExtra("name_1");
                    String name_2 = data.getStringExtra("name_2");
                    String value_1 = data.getStringExtra("value_1");
                    String value_2 = data.getStringExtra("value_2");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name_1 + "," + name_2);
                        tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                        tag.setDictvalue(value_1 + "," + value_2);
                        mSeclectedTxt.setTag(tag);
                    }
                }
                break;
            // The result is side-effect JSON; the text becomes the ticked label only when some
            // category array is non-empty.
            case ConfigUtil.ACTIVITY_HUALIAOFUFANGYING_REQUESTCODE:
                if (resultCode == RESULT_OK) {
                    String name_1 = data.getExtras().getString("result");
                    if (mSeclectedTxt != null) {
                        if (hasFuFanYingData(name_1)) {
                            mSeclectedTxt.setText("已勾选，点击查看详情");
                        } else {
                            mSeclectedTxt.setText("选择详细");
                        }
                        tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                        tag.setDictvalue(name_1);
                        mSeclectedTxt.setTag(tag);
                    }
                }
                break;
            // The slide-in prompt is hidden on any return from the relation screen, whatever the
            // result.
            case REQUESTCODE_CORRELATED_DCW:
                view_toast.setAnimation(null);
                view_toast.setVisibility(View.GONE);
                // A chosen record also loads its basic info, which
                // NET_DCW_CASE_RELATED_BASIC_SUCCESS copies into the patient section.
                if (resultCode == ConfigUtil.DCW_RELATION_ID_CODE) {
                    correlateDcwId = data.getStringExtra("dcw_relation_id");
                    noCorrelate = 0;
                    if(!TextUtils.isEmpty(correlateDcwId)) {
                        dcwRelationCaseBiz.reqGetCorrectDcwBasic(correlateDcwId);
                    }
                } else if (resultCode == ConfigUtil.DCW_RELATION_ID_CODE_CANCEL) {
                    // Cancel clears the link and sets noCorrelate to 1 for the next save or
                    // commit.
                    correlateDcwId = "";
                    noCorrelate = 1;
                }
                break;
            // Gender result; the new text fires the gender watcher that switches the history
            // layouts.
            case REQ_CODE_HUAN_ZHE_XING_BIE:
                if (resultCode == RESULT_OK) {
                    String name_1 = data.getStringExtra("name_1");
                    if (mSeclectedTxt != null)
                        mSeclectedTxt.setText(name_1);
                    String value_1 = data.getStringExtra("value_1");
                    TagModel xinBieTag = null;
                    if (mSeclectedTxt.getTag() instanceof TagModel) {
                        xinBieTag = (TagModel) mSeclectedTxt.getTag();
                    } else {
                        xinBieTag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    }
                    xinBieTag.setDictvalue(value_1);
                    mSeclectedTxt.setTag(xinBieTag);
                }
                break;
            // Walks the diagnosis container three levels down (child group, RelativeLayout,
            // TextView) and fills the fields by dictkey: category from level 1, name from level 2,
            // pathology from level 3.
            case ConfigUtil.CASE_EDIT_ACTIVITY_JIBINGZHENGDUAN:
                if (resultCode == RESULT_OK) {
                    String name_1 = data.getStringExtra("name_1");
                    String name_2 = data.getStringExtra("name_2");
                    String name_3 = data.getStringExtra("name_3");
                    String value_1 = data.getStringExtra("value_1");
                    String value_2 = data.getStringExtra("value_2");
                    String value_3 = data.getStringExtra("value_3");
                    // mWaiKeZhiLiaoJiBingZhengDuan is set only by ShowOneColumn with the
                    // "diseaseCategoryName" key on a LinearLayout, so that tap must come first.
                    for (int wkzlLayoutGroup = 0; wkzlLayoutGroup < mWaiKeZhiLiaoJiBingZhengDuan.getChildCount(); wkzlLayoutGroup++) {
                        if (mWaiKeZhiLiaoJiBingZhengDuan.getChildAt(wkzlLayoutGroup) != null) {
                            for (int wkzlLayoutFrameCount = 0; wkzlLayoutFrameCount < ((ViewGroup) mWaiKeZhiLiaoJiBingZhengDuan.getChildAt(wkzlLayoutGroup)).getChildCount(); wkzlLayoutFrameCount++) {
                                if (((ViewGroup) mWaiKeZhiLiaoJiBingZhengDuan.getChildAt(wkzlLayoutGroup)).getChildAt(wkzlLayoutFrameCount) instanceof RelativeLayout) {
                                    RelativeLayout wkzlLayoutSon = (RelativeLayout) ((ViewGroup) mWaiKeZhiLiaoJiBingZhengDuan.getChildAt(wkzlLayoutGroup)).getChildAt(wkzlLayoutFrameCount);
                                    for (int wkzlLayoutSonCount = 0; wkzlLayoutSonCount < wkzlLayoutSon.getChildCount(); wkzlLayoutSonCount++) {
                                        if (wkzlLayoutSon.getChildAt(wkzlLayoutSonCount) instanceof TextView) {
                                            TextView t = (TextView) wkzlLayoutSon.getChildAt(wkzlLayoutSonCount);
                                            Object object = t.getTag();
                                            if (object != null) {
                                                TagModel tm = TagModel.getTagFromString(object.toString());
                                                if (tm != null && tm.getEvent() != null && tm.getDictkey() != null) {
                                                    if (tm.getEvent().equals("dict")
                                                            && tm.getDictkey().equals("jibingfenlei")) {
                                                        t.setText(name_1);
                                                        TagModel jibingFenleiTag = TagModel.getTagFromString(t.getTag().toString());
                                                        jibingFenleiTag.setDictvalue(value_1);
                                                        t.setTag(jibingFenleiTag);
                                                    }
                                                    if (tm.getEvent().equals("dict")
                                                            && (tm.getDictkey().equals("waikezhiliao_mincheng") || tm
                                                            .getDictkey().equals("disease_mincheng"))) {
                                                        t.setText(name_2);
                                                        TagModel waikezhiliaoJibingTag = TagModel.getTagFromString(t.getTag().toString());
                                                        waikezhiliaoJibingTag.setDictvalue(value_2);
                                                        t.setTag(waikezhiliaoJibingTag);
                                                    }
                                                    if (tm.getEvent().equals("dict")
                                                            && (tm.getDictkey().equals("waikezhiliao_bingli") || tm
                                                            .getDictkey().equals("disease_bingli"))) {
                                                        t.setText(name_3);
                                                        TagModel waikezhiliaoBingliTag = TagModel.getTagFromString(t.getTag().toString());
                                                        waikezhiliaoBingliTag.setDictvalue(value_3);
                                                        t.setTag(waikezhiliaoBingliTag);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (resultCode == ConfigUtil.PICKER_CLEAR_DATA) {
                    // 清空疾病分类、名称、病理
                    TextView fenlei = null;
                    // The clear result empties category, name and pathology in whichever known
                    // container is open, chosen by its id.
                    TextView mingcheng = null;
                    TextView bingli = null;
                    if (mWaiKeZhiLiaoJiBingZhengDuan.getId() == R.id.case_edit_disease_layout) {
                        fenlei = (TextView) mWaiKeZhiLiaoJiBingZhengDuan.findViewById(R.id.case_edit_disease_jibingfenlei);
                        mingcheng = (TextView) mWaiKeZhiLiaoJiBingZhengDuan.findViewById(R.id.case_edit_disease_jibingmingcheng);
                        bingli = (TextView) mWaiKeZhiLiaoJiBingZhengDuan.findViewById(R.id.case_edit_disease_jibingbingli);
                    } else if (mWaiKeZhiLiaoJiBingZhengDuan.getId() == R.id.case_edit_jibingzhengduan_layout) {
                        fenlei = (TextView) mWaiKeZhiLiaoJiBingZhengDuan.findViewById(R.id.case_edit_waikezhiliao_jibingfenlei);
                        mingcheng = (TextView) mWaiKeZhiLiaoJiBingZhengDuan.findViewById(R.id.case_edit_waikezhiliao_jibingmingcheng);
                        bingli = (TextView) mWaiKeZhiLiaoJiBingZhengDuan.findViewById(R.id.case_edit_waikezhiliao_jibingbingli);
                    }
                    // All three views must be found; otherwise nothing is cleared here.
                    if (fenlei != null && mingcheng != null && bingli != null) {
                        TagModel tag_fenlei = TagModel.getTagFromString(fenlei.getTag().toString());
                        TagModel tag_mingcheng = TagModel.getTagFromString(mingcheng.getTag().toString());
                        TagModel tag_bingli = TagModel.getTagFromString(bingli.getTag().toString());
                        fenlei.setText("");
                        mingcheng.setText("");
                        bingli.setText("");
                        tag_fenlei.setDictvalue("");
                        tag_mingcheng.setDictvalue("");
                        tag_bingli.setDictvalue("");
                        fenlei.setTag(tag_fenlei);
                        mingcheng.setTag(tag_mingcheng);
                        bingli.setTag(tag_bingli);
                    }
                }
                break;
            // No resultCode check; the branch relies on the province extra, and a missing or
            // "null" province leaves the field unchanged.
            case ConfigUtil.ALL_CASE_PLACE:
                String mCurrentProviceName = data.getStringExtra("provice");
                String mCurrentCityName = data.getStringExtra("city");
                String mCurrentDistrictName = data.getStringExtra("district");
                if (mCurrentProviceName != null && !"null".equals(mCurrentProviceName)) {
                    mSeclectedTxt.setText(mCurrentProviceName + "," + mCurrentCityName + "," + mCurrentDistrictName);
                    pId = data.getStringExtra("pId");
                    cId = data.getStringExtra("cId");
                    dId = data.getStringExtra("dId");
                    tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    // Ids are stored as "pId,cId,dId", the same format NET_REGISTER_AREA_SUCCESS
                    // writes.
                    tag.setDictvalue(pId + "," + cId + "," + dId);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            // Hospital fields must match the user's hospital: HospitalIdOfDiFu when set, otherwise
            // HospitalId.
            case 10021:                                           //所选医院要与医生医院相符
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getBundleExtra("hospital");
                    BaseIdName baseIdName = (BaseIdName) bundle.get("baseIdName");
                    if (mSeclectedTxt.getId() == R.id.ill_case_idm_hospital_name_et ||
                            mSeclectedTxt.getId() == R.id.ill_case_maindoctor_hospital_name_et) {
                        String O_Ovalue = SPUtil.getSharedSettingMode(CaseEditActivity.this, "userinfo", "");
                        UserInfoModel mycenter = JSON.parseObject(O_Ovalue, UserInfoModel.class);
                        if (TextUtils.isEmpty(mycenter.getHospitalIdOfDiFu())) {
                            if (baseIdName.getId().equals(mycenter.getHospitalId())) {
                                mSeclectedTxt.setText(baseIdName.getName());
                                tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                                tag.setDictvalue(baseIdName.getId());
                                mSeclectedTxt.setTag(tag);
                                String hId = baseIdName.getId();
                                if (hId != null && !"".equals(hId)) {
                                    // An accepted hospital starts a new area lookup; its event
                                    // rewrites birthplace and residence with that hospital's
                                    // region.
                                    registerBiz = new RegisterBiz(this);
                                    registerBiz.reqGetAreaForHid(hId);
                                }
                            } else {
                                UIUtils.showToast("所选医院与医生所属医院不符，请重新选择");

                            }
                        } else {
                            if (baseIdName.getId().equals(mycenter.getHospitalIdOfDiFu())) {
                                mSeclectedTxt.setText(baseIdName.getName());
                                tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                                tag.setDictvalue(baseIdName.getId());
                                mSeclectedTxt.setTag(tag);
                                String hId = baseIdName.getId();
                                if (hId != null && !"".equals(hId)) {
                                    registerBiz = new RegisterBiz(this);
                                    registerBiz.reqGetAreaForHid(hId);
                                }
                            } else {
                                UIUtils.showToast("所选医院与医生所属医院不符，请重新选择");

                            }
                        }

                    } else {
                        // Other 10021 results, such as medicine names, are taken as they are.
                        mSeclectedTxt.setText(baseIdName.getName());
                        tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                        tag.setDictvalue(baseIdName.getId());
                        mSeclectedTxt.setTag(tag);
                    }
                }
                break;
            default:
                break;
        }

        // Runs after any branch, so a clear result from any picker empties the tapped field and
        // its dictvalue.
        if (resultCode == ConfigUtil.PICKER_CLEAR_DATA) { // 清空所选内容
            if (mSeclectedTxt != null) {
                mSeclectedTxt.setText("");
                if (mSeclectedTxt.getTag() != null) {
                    TagModel tagModel = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tagModel.setDictvalue("");
                    mSeclectedTxt.setTag(tagModel);
                }
            }
        }
    }


    /**
     * Writes "size/limit", e.g. two items with limit 9 give "2/9".
     */
    private void refreshPicNum(TextView tv, List<ImageItem> lv, int num) {
        tv.setText(lv.size() + "/" + num);
    }

    /**
     * 判断复发映内容是否存在
     */
    private boolean hasFuFanYingData(String fuFanYing) {
        // True when any value array in the JSON object is non-empty; e.g. {"a":[],"b":["x"]} gives
        // true. Every value has to be a JSON array for the cast to succeed.
        boolean hasFuFanYing = false;
        JsonObject jo = (JsonObject) new JsonParser().parse(fuFanYing);
        //遍历jo，判断数组中是否有数据
        Set<Map.Entry<String, JsonElement>> elements = jo.entrySet();
        Iterator<Map.Entry<String, JsonElement>> iterator = elements.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, JsonElement> next = iterator.next();
            JsonArray ja = (JsonArray) next.getValue();
            if (ja.size() != 0) {
                hasFuFanYing = true;
                break;
            }
        }

        return hasFuFanYing;
    }

    public void initDatePickEvent(ViewGroup v) {
        // Binds a YTDPickerListener to each TextView whose tag has event "date", by datetype;
        // other datetypes get none. Runs on every layout pass and replaces earlier listeners.
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i) instanceof TextView) {
                Object obj = ((TextView) v.getChildAt(i)).getTag();
                if (obj != null) {
                    TagModel tm = TagModel.getTagFromString(obj.toString());
                    // Tags that fail to parse or have no event are skipped, since only date tags
                    // matter here.
                    if (tm == null || tm.getEvent() == null) continue;
                    if (tm.getEvent().equals("date")) {
                        if (tm.getDatetype().equals("date_ymd")) {
                            ((TextView) v.getChildAt(i)).setOnClickListener(new YTDPickerListener("date_ymd"));
                        } else if (tm.getDatetype().equals("date_ym")) {
                            ((TextView) v.getChildAt(i)).setOnClickListener(new YTDPickerListener("date_ym"));
                        } else if (tm.getDatetype().equals("date_ymd_nolimit")) {
                            ((TextView) v.getChildAt(i)).setOnClickListener(new YTDPickerListener("date_ymd_nolimit"));
                        }

                    }
                }
            } else if (v.getChildAt(i) instanceof ViewGroup) {
                initDatePickEvent((ViewGroup) v.getChildAt(i));
            }

        }
    }

    /**
     * Serializes the tree into jsonElement by tag. Untagged groups pass through to their children,
     * tagged views write their name, and "object" or "array" types nest a new element. When
     * isNeedCheckData is true, an empty required field shows its toast, clears isDcwDataOk and
     * returns from this level.
     */
    public JsonElement collectData(ViewGroup viewGroup, JsonElement jsonElement, boolean isNeedCheckData) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            Object obj = view.getTag();
            // Untagged gone views are skipped entirely; tagged gone views go on, but only count
            // when their tag sets ignoreGone.
            if (obj != null || view.getVisibility() != View.GONE) {

                // Untagged groups add no key, so their children write into the same element.
                if (obj == null) {
                    if (view instanceof ViewGroup) {
                        collectData((ViewGroup) view, jsonElement, isNeedCheckData);
                    }
                } else {
                    TagModel tm = TagModel.getTagFromString(obj.toString());
                    // A depend group is skipped when any direct CheckBox child is unchecked, so
                    // its fields are sent only while the box is ticked.
                    if (tm != null && tm.isDepend()) {
                        boolean isContinue = false;
                        for (int depend = 0; depend < ((ViewGroup) view).getChildCount(); depend++) {
                            View dependView = ((ViewGroup) view).getChildAt(depend);
                            if (dependView instanceof CheckBox) {
                                if (!((CheckBox) dependView).isChecked()) {

                                    isContinue = true;
                                }
                            }
                        }
                        if (isContinue) {
                            continue;
                        }
                    }
                    // Tags without a name add no key of their own; a group tagged that way is
                    // walked into the current element.
                    if (tm != null && tm.getName() != null) {
                        if (view.getVisibility() == View.GONE) {
                            LogUtils.d("O_Otm.isIgnoreGone() : " + tm.isIgnoreGone());
                        }
                        if (view.getVisibility() != View.GONE || tm.isIgnoreGone()) {
                            if (view instanceof ViewGroup) {
                                // Groups need a type to be serialized; the concrete class is
                                // checked before the tag type.
                                if (tm.getType() != null) {
                                    // A grid becomes an array of the chosen items' values, e.g.
                                    // two chosen items give a two-string array.
                                    if (view instanceof MyGridView) {
                                        MyGridView myGridView = (MyGridView) view;
                                        JsonArray ja = new JsonArray();
                                        List<String> list = new ArrayList<>();
                                        if ((IllCaseGridViewAdapter) myGridView.getAdapter() != null) {
                                            for (Item item : ((IllCaseGridViewAdapter) myGridView.getAdapter()).getList()) {
                                                if (item.isChosen()) {
                                                    list.add(item.getValue());
                                                }
                                            }

                                        }
                                        ja = (JsonArray) new JsonParser().parse(new Gson().toJson(list));
                                        ((JsonObject) jsonElement).add(tm.getName(), ja);
                                    } else if (view instanceof HorizontalListView) {
                                        // An image strip becomes an array of upload keys; items
                                        // with no key yet are left out.
                                        HorizontalListView mHlv = (HorizontalListView) view;
                                        JsonArray ja = new JsonArray();
                                        List<String> list = new ArrayList<>();
                                        if ((ImagePublishAdapter) mHlv.getAdapter() != null) {
                                            for (ImageItem item : ((ImagePublishAdapter) mHlv.getAdapter()).getmDataList()) {

                                                if (item.key != null) {
                                                    list.add(item.key);
                                                }
                                            }

                                        }
                                        ja = (JsonArray) new JsonParser().parse(new Gson().toJson(list));
                                        ((JsonObject) jsonElement).add(tm.getName(), ja);

                                    } else if (view instanceof CustomViewPager) {
                                        // Each LinearLayout page of the pager becomes its own
                                        // object inside the array.
                                        CustomViewPager myCustomViewPager = (CustomViewPager) view;
                                        JsonArray ja = new JsonArray();
                                        for (View viewPagerView : ((YingxiangjianchaViewPagerAdapter) (myCustomViewPager.getAdapter())).getmListViews()) {
                                            if (viewPagerView instanceof LinearLayout) {
                                                JsonObject temp = new JsonObject();
                                                JsonElement ele = collectData((ViewGroup) viewPagerView, temp, isNeedCheckData);
                                                ja.add(ele);
                                            }
                                        }
                                        ((JsonObject) jsonElement).add(tm.getName(), ja);

                                    } else if (view instanceof RadioGroup) {
                                        // With no button checked, a required group fails the
                                        // check; otherwise the checked button gives its tag
                                        // dictvalue when its valueType is "tag", else its text.
                                        RadioGroup radioGroup = (RadioGroup) view;
                                        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                                        RadioButton checkButton = (RadioButton) view.findViewById(checkedRadioButtonId);

                                        if (checkButton == null) {
                                            if (isNeedCheckData && tm.isRequired()) {
                                                UIUtils.showToast(tm.toastString);
                                                isDcwDataOk = false;
                                                return jsonElement;
                                            }
                                        } else {
                                            if (!"".equals(checkButton.getText().toString()) && checkButton.getTag() != null) {
                                                TagModel tag = TagModel.getTagFromString(checkButton.getTag().toString());
                                                if ("tag".equals(tag.getValueType())) {
                                                    ((JsonObject) jsonElement).addProperty(tm.getName(), tag.getDictvalue());
                                                } else {
                                                    ((JsonObject) jsonElement).addProperty(tm.getName(), checkButton.getText().toString());
                                                }
                                            }
                                        }
                                    } else if (tm.getType().equals("object")) {
                                        // Nested object: keyed by name under an object parent,
                                        // appended under an array parent.
                                        JsonObject jo = new JsonObject();
                                        if (jsonElement instanceof JsonObject) {
                                            ((JsonObject) jsonElement).add(tm.getName(), collectData((ViewGroup) view, jo, isNeedCheckData));
                                        } else if (jsonElement instanceof JsonArray) {
                                            ((JsonArray) jsonElement).add(collectData((ViewGroup) view, jo, isNeedCheckData));
                                        }
                                    } else if (tm.getType().equals("array")) {
                                        // Nested array, attached in the same way as a nested
                                        // object.
                                        JsonArray ja = new JsonArray();
                                        if (jsonElement instanceof JsonObject) {
                                            ((JsonObject) jsonElement).add(tm.getName(), collectData((ViewGroup) view, ja, isNeedCheckData));
                                        } else if (jsonElement instanceof JsonArray) {
                                            ((JsonArray) jsonElement).add(collectData((ViewGroup) view, ja, isNeedCheckData));
                                        }
                                    } else if ("pureArray".equals(tm.getType())) {
                                        // Collects the text of descendant TextViews whose type is
                                        // "string", in layout order.
                                        JsonArray ja = new JsonArray();
                                        stringList.clear();
                                        getSubStringList((ViewGroup) view);
                                        ja = (JsonArray) new JsonParser().parse(new Gson().toJson(stringList));
                                        ((JsonObject) jsonElement).add(tm.getName(), ja);
                                    } else if ("splitArray".equals(tm.getType())) {
                                        // Collects descendant dictvalues and chosen grid values
                                        // into one flat array.
                                        JsonArray ja = new JsonArray();
                                        stringList.clear();
                                        getSplitArray((ViewGroup) view);
                                        ja = (JsonArray) new JsonParser().parse(new Gson().toJson(stringList));
                                        ((JsonObject) jsonElement).add(tm.getName(), ja);
                                    }
                                }
                            } else if (view instanceof CheckBox) {
                                // Checkboxes are tested before TextView because CheckBox extends
                                // TextView.
                                CheckBox checkBox = (CheckBox) view;
                                //临床信息多选 “无法评估” 不做必填校验
                                if (tm.getName() != null) {

                                    // These five "cannot assess" boxes are sent as true or false
                                    // and never fail the required check.
                                    if (checkBox.getId() == R.id.case_edit_neifenmizhiliaopingjia_wufapinggu_check
                                            || checkBox.getId() == R.id.case_edit_mianyizhiliaopingjia_wufapinggu_check
                                            || checkBox.getId() == R.id.case_edit_fangliaopingjia_wufapinggu_check
                                            || checkBox.getId() == R.id.case_edit_baxiangzhiliaopingjia_wufapinggu_check
                                            || checkBox.getId() == R.id.case_edit_hualiaopingjia_wufapinggu_check) {
                                        if (jsonElement instanceof JsonObject) {
                                            if (checkBox.isChecked()) {
                                                ((JsonObject) jsonElement).addProperty(tm.getName(), true);
                                            } else {
                                                ((JsonObject) jsonElement).addProperty(tm.getName(), false);
                                            }
                                        }
                                    } else {
                                        // Any other box is sent as true or false; an unchecked
                                        // required box fails the check after its false is written.
                                        if (jsonElement instanceof JsonObject) {
                                            if (checkBox.isChecked()) {
                                                ((JsonObject) jsonElement).addProperty(tm.getName(), true);
                                            } else {
                                                ((JsonObject) jsonElement).addProperty(tm.getName(), false);
                                                if (tm.isRequired()) {
                                                    UIUtils.showToast(tm.toastString);
                                                    isDcwDataOk = false;
                                                    return jsonElement;
                                                }
                                            }
                                        }
                                    }

                                }

                            } else if (view instanceof TextView) {
                                // Fields with text are written by type; empty fields may write
                                // null and can fail the required check.
                                TextView textView = (TextView) view;
                                if (!"".equals(textView.getText().toString())) {
                                    // "array" splits the dictvalue at commas, e.g. "a,b,c" becomes
                                    // ["a","b","c"]; only tags held as TagModel objects are used.
                                    if ("array".equals(tm.getType())) {
                                        if (obj instanceof TagModel) {
                                            String[] values = tm.getDictvalue().split(",");
                                            JsonArray ja = new JsonArray();
                                            ja = (JsonArray) new JsonParser().parse(new Gson().toJson(values));
                                            if (jsonElement instanceof JsonObject) {
                                                ((JsonObject) jsonElement).add(tm.getName(), ja);
                                            } else if (jsonElement instanceof JsonArray) {
                                                ((JsonArray) jsonElement).add(ja);
                                            }
                                        }
                                    } else if ("field".equals(tm.getType())) {
                                        // A TagModel tag sends its dictvalue, an empty string when
                                        // unset; a string tag sends the displayed text.
                                        if (obj instanceof TagModel) {
                                            TagModel tag = (TagModel) obj;
                                            if (jsonElement instanceof JsonObject) {
                                                if (!TextUtils.isEmpty(tag.getDictvalue())) {
                                                    ((JsonObject) jsonElement).addProperty(tm.getName(), tag.getDictvalue());
                                                } else {
                                                    ((JsonObject) jsonElement).addProperty(tm.getName(), "");
                                                }
                                            } else if (jsonElement instanceof JsonArray) {
                                                if (!TextUtils.isEmpty(tag.getDictvalue())) {
                                                    ((JsonArray) jsonElement).add(new JsonParser().parse(tag.getDictvalue()));
                                                } else {
                                                    ((JsonArray) jsonElement).add(new JsonParser().parse(""));
                                                }
                                            }
                                        } else {
                                            // The abbreviation is upper-cased here because its
                                            // display transformation does not change the stored
                                            // text.
                                            if (jsonElement instanceof JsonObject) {
                                                if (textView.getId() == R.id.ill_case_idm_patient_shotname) {
                                                    ((JsonObject) jsonElement).addProperty(tm.getName(), textView.getText().toString().toUpperCase());
                                                } else {
                                                    ((JsonObject) jsonElement).addProperty(tm.getName(), textView.getText().toString());
                                                }
                                            } else if (jsonElement instanceof JsonArray) {
                                                ((JsonArray) jsonElement).add(new JsonParser().parse(textView.getText().toString()));
                                            }

                                        }
                                    } else if ("object".equals(tm.getType())) {
                                        // "object" parses the dictvalue as a JSON object; a
                                        // missing dictvalue skips the field.
                                        if (tm.getDictvalue() == null) continue;
                                        JsonObject jo = (JsonObject) new JsonParser().parse(tm.getDictvalue());
                                        if (jsonElement instanceof JsonObject) {
                                            ((JsonObject) jsonElement).add(tm.getName(), jo);
                                        } else if (jsonElement instanceof JsonArray) {
                                            ((JsonArray) jsonElement).add(jo);
                                        }
                                    }
                                } else {
                                    // collectValue keeps the key present with JSON null when the
                                    // field is empty.
                                    if (tm.isCollectValue()) {
                                        if (jsonElement instanceof JsonObject) {
                                            ((JsonObject) jsonElement).add(tm.getName(), null);
                                        } else if (jsonElement instanceof JsonArray) {
                                            ((JsonArray) jsonElement).add((JsonElement) null);
                                        }
                                    }
                                    if (isNeedCheckData && tm.isRequired()) {
                                        if (isCommonCase) {
                                            UIUtils.showToast(tm.toastString);
                                            isDcwDataOk = false;
                                            return jsonElement;
                                        } else {
                                            // For provisional cases, disease name, differentiation
                                            // degree, stage and discharge time are exempt, the
                                            // same four fields handleIsRequiredByIsInsideThreeDays
                                            // switches.
                                            if (textView.getId() != R.id.case_edit_disease_jibingmingcheng && textView.getId() != R.id.ill_case_differentiate_degree && textView.getId() != R.id.ill_case_ill_case_jibinfenqi_i && textView.getId() != R.id.ill_case_idm_disease_chuyuanshijian) {

                                                UIUtils.showToast(tm.toastString);
                                                isDcwDataOk = false;
                                                return jsonElement;
                                            }
                                        }

                                    }
                                }
                            } else if (view instanceof CheckBox) {
                                CheckBox checkBox = (CheckBox) view;
                                if (checkBox.isChecked() && !"".equals(checkBox.getText().toString())) {

                                }
                            } else if (view instanceof EditText) {

                            } else if (view instanceof ImageView) {
                                // Images with a TagModel tag send its dictvalue.
                                ImageView view1 = (ImageView) view;
                                if (obj instanceof TagModel) {
                                    TagModel tag = (TagModel) obj;
                                    if (jsonElement instanceof JsonObject) {
                                        ((JsonObject) jsonElement).addProperty(tm.getName(), tag.getDictvalue());
                                    } else if (jsonElement instanceof JsonArray) {
                                        ((JsonArray) jsonElement).add(new JsonParser().parse(tag.getDictvalue()));
                                    }
                                }
                            }
                        }
                    } else if (view instanceof ViewGroup) {
                        // A tagged group without a name is walked into the current element.
                        collectData((ViewGroup) view, jsonElement, isNeedCheckData);
                    }
                }
            }
        }
        // The same element passed in is returned, filled in place; callers also read isDcwDataOk.
        return jsonElement;
    }

    /**
     * Fills stringList with the dictvalues of tagged TextViews and the values of chosen grid
     * items, depth first.
     */
    private void getSplitArray(ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i) instanceof TextView) {
                Object obj = ((TextView) v.getChildAt(i)).getTag();
                if (obj != null) {
                    TagModel tm = TagModel.getTagFromString(obj.toString());
                    if (tm != null && tm.getDictvalue() != null) {
                        stringList.add(tm.getDictvalue());
                    }
                }
            } else if (v.getChildAt(i) instanceof MyGridView) {

                // Grids are matched before the generic ViewGroup case so their chosen items are
                // collected instead of their cell views.
                MyGridView myGridView = (MyGridView) v.getChildAt(i);
                if ((IllCaseGridViewAdapter) myGridView.getAdapter() != null) {
                    for (Item item : ((IllCaseGridViewAdapter) myGridView.getAdapter()).getList()) {
                        if (item.isChosen()) {
                            stringList.add(item.getValue());
                        }
                    }

                }
            } else if (v.getChildAt(i) instanceof ViewGroup) {
                getSplitArray((ViewGroup) v.getChildAt(i));
            }
        }
    }

    /**
     * Fills stringList with the text of TextViews whose tag type is "string"; other tagged views
     * are ignored.
     */
    private void getSubStringList(ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i) instanceof TextView) {
                Object obj = ((TextView) v.getChildAt(i)).getTag();
                if (obj != null) {
                    TagModel tm = TagModel.getTagFromString(obj.toString());
                    if (tm != null && tm.getType() != null) {
                        if (tm.getType().equals("string")) {
                            stringList.add(((TextView) v.getChildAt(i)).getText().toString());
                        }
                    }
                }
            } else if (v.getChildAt(i) instanceof ViewGroup) {
                getSubStringList((ViewGroup) v.getChildAt(i));
            }
        }
    }


    /**
     * 加载出 病例的基础内容
     */
    private void initBlock() {
        // Each section is restored only when jsonIsEmpty says it holds data, so empty sections
        // keep their defaults.
        if (!jsonIsEmpty(mCase.getTitle())) {
            TextView title = (TextView) findViewById(R.id.ill_case_title_name);
            title.setText(mCase.getTitle());
        }
        if (!jsonIsEmpty(mCase.getCaseNo())) {
            TextView caseNo = (TextView) findViewById(R.id.ill_case_caseNo);
            caseNo.setText(mCase.getCaseNo());
        }
        // Any saved original-record image counts, so the required hint is hidden.
        if (!jsonIsEmpty(mCase.getImages())) {
            tv_original_record_required.setVisibility(View.GONE);
            try {
                // Each key becomes an item marked finished, with its preview path looked up in
                // shared settings under that key; a parse error leaves the list as far as it got.
                JSONArray jsonArray = new JSONArray(mCase.getImages());
                mOriginalRecordList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ImageItem item = new ImageItem();
                    item.key = jsonArray.getString(i);
                    item.sourcePath = SPUtil.getSharedSettingMode(getApplicationContext(), jsonArray.getString(i), "");
                    item.isUploadFinish = true;
                    mOriginalRecordList.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The adapter is updated even after a parse error, showing whatever was read.
            imageOriginalRecordAdapter.setData(mOriginalRecordList);
        }
        // The other five strips restore the same way as the original record.
        if (!jsonIsEmpty(mCase.getYizhuImages())) {
            try {
                JSONArray jsonArray = new JSONArray(mCase.getYizhuImages());
                mYiZhuList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ImageItem item = new ImageItem();
                    item.key = jsonArray.getString(i);
                    item.sourcePath = SPUtil.getSharedSettingMode(getApplicationContext(), jsonArray.getString(i), "");
                    item.isUploadFinish = true;
                    mYiZhuList.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            imageYiZhuAdapter.setData(mYiZhuList);
        }
        if (!jsonIsEmpty(mCase.getImageCheckList())) {
            try {
                JSONArray jsonArray = new JSONArray(mCase.getImageCheckList());
                mYingXiangList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ImageItem item = new ImageItem();
                    item.key = jsonArray.getString(i);
                    item.sourcePath = SPUtil.getSharedSettingMode(getApplicationContext(), jsonArray.getString(i), "");
                    item.isUploadFinish = true;
                    mYingXiangList.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            imageYingXiangAdapter.setData(mYingXiangList);
        }
        if (!jsonIsEmpty(mCase.getMirrorCheckList())) {
            try {
                JSONArray jsonArray = new JSONArray(mCase.getMirrorCheckList());
                mJingXiangList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ImageItem item = new ImageItem();
                    item.key = jsonArray.getString(i);
                    item.sourcePath = SPUtil.getSharedSettingMode(getApplicationContext(), jsonArray.getString(i), "");
                    item.isUploadFinish = true;
                    mJingXiangList.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            imageJingXiangAdapter.setData(mJingXiangList);
        }
        if (!jsonIsEmpty(mCase.getBloodCheckList())) {
            try {
                JSONArray jsonArray = new JSONArray(mCase.getBloodCheckList());
                mXueYeList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ImageItem item = new ImageItem();
                    item.key = jsonArray.getString(i);
                    item.sourcePath = SPUtil.getSharedSettingMode(getApplicationContext(), jsonArray.getString(i), "");
                    item.isUploadFinish = true;
                    mXueYeList.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            imageXueYeAdapter.setData(mXueYeList);
        }
        if (!jsonIsEmpty(mCase.getTumorCheckList())) {
            try {
                JSONArray jsonArray = new JSONArray(mCase.getTumorCheckList());
                mZhongLiuList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ImageItem item = new ImageItem();
                    item.key = jsonArray.getString(i);
                    item.sourcePath = SPUtil.getSharedSettingMode(getApplicationContext(), jsonArray.getString(i), "");
                    item.isUploadFinish = true;
                    mZhongLiuList.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            imageZhongLiuAdapter.setData(mZhongLiuList);
        }

        // Patient subsections are restored only when the patient object exists.
        if (mCase.getPatient() != null) {
            if (!jsonIsEmpty(mCase.getPatient().getBasic())) {
                caseBiz.setValueToBasicMsg(mCase.getPatient().getBasic(), case_edit_sicker_infornatio);
            }
            if (!jsonIsEmpty(mCase.getPatient().getDisease())) {
                caseBiz.setValueToBasicState(mCase.getPatient().getDisease(), case_edit_ill_disease);
            }
            if (!jsonIsEmpty(mCase.getPatient().getDish())) {
                caseBiz.setValueToDish(mCase.getPatient().getDish(), case_edit_ill_history);
            }
            if (!jsonIsEmpty(mCase.getPatient().getMajorDoctor())) {
                // Mode 0 here, while initDatas and maindoctor_auto use 1.
                caseBiz.setValueToZhuzhiyisheng(mCase.getPatient().getMajorDoctor(),
                        case_edit_maindoctor_message, 0);
            }
        }
        if (!jsonIsEmpty(mCase.getSurgical())) {
            caseBiz.setValueToWaikezhiliao(mCase.getSurgical(), case_edit_layout_waikezhiliao);
        }
        if (!jsonIsEmpty(mCase.getDiagnosis())) {
            // A restored diagnosis block counts as added, so the menu will not add a second one.
            caseBiz.setValueToBencizhengduan(mCase.getDiagnosis(), case_edit_layout_bencizhenduan, this);
            setHasBenciZhengDuan(true);
        }
        if (!jsonIsEmpty(mCase.getMoleIns())) {
            caseBiz.setValueToFenzijiance(mCase.getMoleIns(), case_edit_layout_fenzijiance);
        }
        // Medical blocks are restored only when the medical object exists.
        if (mCase.getMedical() != null) {
            if (!jsonIsEmpty(mCase.getMedical().getChrt())) {
                caseBiz.setValueToHuaLiao(mCase.getMedical().getChrt(), case_edit_layout_hualiao);
            }
            if (!jsonIsEmpty(mCase.getMedical().getTargetedTherapy())) {
                caseBiz.setValueToBaxiangzhiLiao(mCase.getMedical().getTargetedTherapy(), case_edit_layout_baxiangzhiliao);
            }
            if (!jsonIsEmpty(mCase.getMedical().getRadiotherapy())) {
                caseBiz.setValueToFangLiao(mCase.getMedical().getRadiotherapy(), case_edit_layout_fangliao);
            }
            if (!jsonIsEmpty(mCase.getMedical().getEndocrineTherapy())) {
                caseBiz.setValueToNeifenmizhiLiao(mCase.getMedical().getEndocrineTherapy(), case_edit_layout_neifenmizhiliao);
            }
            if (!jsonIsEmpty(mCase.getMedical().getImmunotherapy())) {
                caseBiz.setValueToMianyizhiLiao(mCase.getMedical().getImmunotherapy(), case_edit_layout_mianyizhiliao);
            }
        }
        // Inspection blocks are restored only when the inspection object exists.
        if (mCase.getInspection() != null) {
            if (!jsonIsEmpty(mCase.getInspection().getMirror())) {
                caseBiz.setValueToJingxiangjiancha(mCase.getInspection().getMirror(), case_edit_layout_jingxiangjiance);
            }
            if (!jsonIsEmpty(mCase.getInspection().getPhysical())) {
                caseBiz.setValueToTigejiance(mCase.getInspection().getPhysical(), case_edit_layout_tigejiance);
            }
            if (!jsonIsEmpty(mCase.getInspection().getBlood())) {
                caseBiz.setValueToXueyeJiancha(mCase.getInspection().getBlood(), case_edit_layout_xueyejiancha);
            }
            if (!jsonIsEmpty(mCase.getInspection().getImage())) {
                caseBiz.setValueToyingxiangjiance(mCase.getInspection().getImage(), case_edit_layout_yingxiangjiancha);
            }
            if (!jsonIsEmpty(mCase.getInspection().getTumorSign())) {
                caseBiz.setValueToTumorSign(mCase.getInspection().getTumorSign(), case_edit_layout_tumor_marker);
            }
        }
    }

    /**
     * Null, blank, "[]" and "{}" count as empty once spaces are removed; e.g. " [ ] " becomes "[]"
     * and is empty.
     */
    private boolean jsonIsEmpty(String json) {
        if (json == null) {
            return true;
        }
        String s = json.replace(" ", "");
        if (s.equals("") || s.equals("[]") || s.equals("{}")) {
            return true;
        }
        return false;
    }


    @Override
    public void onDestroy() {
        // Unregisters from EventBus, releases the voice manager and removes the layout listener.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        voiceManager.destoryXfVoice();
        // The observer kept from onCreate can have died, and a dead observer throws when used, so
        // it is checked first.
        if (mViewTreeObserver.isAlive()) {
            mViewTreeObserver.removeGlobalOnLayoutListener(this);
        }
    }

    /**
     * EventBus delivers onEventMainThread on the main thread, so views can be changed here
     * directly.
     */
    public void onEventMainThread(Event event) {
        switch (event) {
            case UPDATE_SELECT_PIC_ORIGINAL_RECORD:
                // 上传病历首页
                mOriginalRecordList.addAll(MyApplication.mDataList);
                // New items from MyApplication.mDataList are appended and shown first, and uploads
                // are started after.
                imageOriginalRecordAdapter.setData(mOriginalRecordList);
                // The loop covers only the appended items, e.g. three old plus two new start
                // uploads for indexes 3 and 4.
                for (int i = mOriginalRecordList.size() - MyApplication.mDataList.size(); i < mOriginalRecordList.size(); i++) {
                    mOriginalRecordList.get(i).qiniuManager = new QiniuManager();
                    //获取七牛图片token
                    caseBiz.reqGetMediaToken(mOriginalRecordList.get(i), "picture_path", Event.UPLOAD_PICTURE_RECORD_SUCCESS);
                }
                break;
            case UPDATE_SELECT_PIC_YIZHU:
                // 上传医嘱
                mYiZhuList.addAll(MyApplication.mDataList);
                imageYiZhuAdapter.setData(mYiZhuList);
                for (int i = mYiZhuList.size() - MyApplication.mDataList.size(); i < mYiZhuList.size(); i++) {
                    mYiZhuList.get(i).qiniuManager = new QiniuManager();
                    //获取七牛图片token
                    caseBiz.reqGetMediaToken(mYiZhuList.get(i), "picture_path", Event.UPLOAD_PICTURE_YIZHU_SUCCESS);
                }
                break;
            case UPDATE_SELECT_PIC_YINGXINAG:
                // 上传影像检查
                mYingXiangList.addAll(MyApplication.mDataList);
                imageYingXiangAdapter.setData(mYingXiangList);
                for (int i = mYingXiangList.size() - MyApplication.mDataList.size(); i < mYingXiangList.size(); i++) {
                    mYingXiangList.get(i).qiniuManager = new QiniuManager();
                    //获取七牛图片token
                    caseBiz.reqGetMediaToken(mYingXiangList.get(i), "picture_path", Event.UPLOAD_PICTURE_YINGXIANG_SUCCESS);
                }
                break;
            case UPDATE_SELECT_PIC_JINGXIANG:
                // 上传镜向检查
                mJingXiangList.addAll(MyApplication.mDataList);
                imageJingXiangAdapter.setData(mJingXiangList);
                for (int i = mJingXiangList.size() - MyApplication.mDataList.size(); i < mJingXiangList.size(); i++) {
                    mJingXiangList.get(i).qiniuManager = new QiniuManager();
                    //获取七牛图片token
                    caseBiz.reqGetMediaToken(mJingXiangList.get(i), "picture_path", Event.UPLOAD_PICTURE_JINGXIANG_SUCCESS);
                }
                break;
            case UPDATE_SELECT_PIC_XUEYE:
                // 上传血液检查
                mXueYeList.addAll(MyApplication.mDataList);
                imageXueYeAdapter.setData(mXueYeList);
                for (int i = mXueYeList.size() - MyApplication.mDataList.size(); i < mXueYeList.size(); i++) {
                    mXueYeList.get(i).qiniuManager = new QiniuManager();
                    //获取七牛图片token
                    caseBiz.reqGetMediaToken(mXueYeList.get(i), "picture_path", Event.UPLOAD_PICTURE_XUEYE_SUCCESS);
                }
                break;
            case UPDATE_SELECT_PIC_ZHONGLIU:
                // 上传肿瘤标志物
                mZhongLiuList.addAll(MyApplication.mDataList);
                imageZhongLiuAdapter.setData(mZhongLiuList);
                for (int i = mZhongLiuList.size() - MyApplication.mDataList.size(); i < mZhongLiuList.size(); i++) {
                    mZhongLiuList.get(i).qiniuManager = new QiniuManager();
                    //获取七牛图片token
                    caseBiz.reqGetMediaToken(mZhongLiuList.get(i), "picture_path", Event.UPLOAD_PICTURE_ZHONGLIU_SUCCESS);
                }
                break;
            // Shown for each finished original-record upload; it also hides the required hint.
            case UPLOAD_PICTURE_RECORD_SUCCESS:
                UIUtils.showToast("图片上传成功");
                tv_original_record_required.setVisibility(View.GONE);
                imageOriginalRecordAdapter.setData(mOriginalRecordList);
                break;
            case UPLOAD_PICTURE_YIZHU_SUCCESS:
                UIUtils.showToast("图片上传成功");
                imageYiZhuAdapter.setData(mYiZhuList);
                break;
            case UPLOAD_PICTURE_YINGXIANG_SUCCESS:
                UIUtils.showToast("图片上传成功");
                imageYingXiangAdapter.setData(mYingXiangList);
                break;
            case UPLOAD_PICTURE_JINGXIANG_SUCCESS:
                UIUtils.showToast("图片上传成功");
                imageJingXiangAdapter.setData(mJingXiangList);
                break;
            case UPLOAD_PICTURE_XUEYE_SUCCESS:
                UIUtils.showToast("图片上传成功");
                imageXueYeAdapter.setData(mXueYeList);
                break;
            case UPLOAD_PICTURE_ZHONGLIU_SUCCESS:
                UIUtils.showToast("图片上传成功");
                imageZhongLiuAdapter.setData(mZhongLiuList);
                break;
            // A successful server save or commit closes the screen.
            case NET_SAVE_SUCCESS:
                finish();
                break;
            // Re-enables the save and commit buttons disabled before the request.
            case NET_SAVE_FAILED:
                setButtonOnClick();
                break;
            // Clears the date field tapped last; currentDataDialogTextView must already be set.
            case NET_CLEAR_DATE:
                currentDataDialogTextView.setText("");
                break;
            // The hospital area becomes both birthplace and residence, overwriting earlier picks.
            case NET_REGISTER_AREA_SUCCESS:
                AreaModel areaData = registerBiz.getAreaData();
                if (areaData != null) {
                    pId = areaData.province;
                    cId = areaData.city;
                    dId = areaData.county;
                    String address = ResolveAddressUtil.setAddress(this, pId, cId, dId);
                    mIllCaseIdmBirthPlace.setText(address);
                    mIllCaseIdmResidence.setText(address);
                    TagModel tag = TagModel.getTagFromString(mIllCaseIdmBirthPlace.getTag()
                            .toString());
                    tag.setDictvalue(pId + "," + cId + "," + dId);
                    mIllCaseIdmBirthPlace.setTag(tag);
                    TagModel tag1 = TagModel.getTagFromString(mIllCaseIdmResidence.getTag().toString());
                    tag1.setDictvalue(pId + "," + cId + "," + dId);
                    mIllCaseIdmResidence.setTag(tag1);
                }
                break;
            // No matches means no prompt.
            case NET_DCW_CASE_LIST_SUCCESS:
                List<DcwRelationModel> dcwRelationList = dcwRelationCaseBiz.getDcwRelationList();
                if (dcwRelationList == null || dcwRelationList.size() == 0) {
                    return;
                }
                // Tapping the slide-in prompt opens the relation screen with an upper-cased
                // abbreviation, result REQUESTCODE_CORRELATED_DCW.
                AnimUtil.startTranslateAnim(view_toast, true, new OnToastClickListener() {
                    @Override
                    public void OnToastClick() {
                        Intent intent = new Intent(CaseEditActivity.this, DcwRelationCaseActivity.class);
                        String name = ill_case_idm_patient_name.getText().toString();
                        String shortName = ill_case_idm_patient_shotname.getText().toString();
                        intent.putExtra("name", name);
                        intent.putExtra("shortName", shortName.toUpperCase());
                        startActivityForResult(intent, REQUESTCODE_CORRELATED_DCW);
                    }
                });

                break;
            // Copies the related record's basic info into the patient section.
            case NET_DCW_CASE_RELATED_BASIC_SUCCESS:
                if (!TextUtils.isEmpty(dcwRelationCaseBiz.basicInfo)) {
                    caseBiz.setValueToBasicMsgForCorrelateDcw(dcwRelationCaseBiz.basicInfo, case_edit_sicker_infornatio);
                }
                break;
        }
    }


    /**
     * Undoes the setClickable(false) calls made before server save and commit.
     */
    private void setButtonOnClick() {
        case_edit_footer_center.setClickable(true);
        case_edit_footer_right.setClickable(true);
    }

    @Override
    public void onGlobalLayout() {
        // Re-walks the whole tree on every layout pass so newly added blocks get date pickers.
        initDatePickEvent((ViewGroup) findViewById(R.id.main));
        // When the keyboard is hidden, focus returns to the root so no input keeps focus.
        if (!UIUtils.isKeyboardShown(findViewById(R.id.main))) {
            findViewById(R.id.main).requestFocus();
        }
    }

    /**
     * Refreshes the disease counter; also used by the current-symptom watcher.
     */
    public void updateCounterNum() {
        caseBiz.getIll_diseaseCounter().refresh();
    }

    /**
     * true marks discharge time, stage, differentiation and disease name as required with a hint;
     * false clears the hints and the required flag, matching the exemptions in collectData.
     */
    private void handleIsRequiredByIsInsideThreeDays(boolean isRequired) {
        if (isRequired) {
            this.ill_case_idm_disease_chuyuanshijian.setHint("必填");//出院时间
            caseBiz.getIll_case_ill_case_jibinfenqi_i().setHint("必填");//疾病分期
            caseBiz.getIll_case_differentiate_degree().setHint("必填");//分化程度
            caseBiz.getCase_edit_disease_jibingmingcheng().setHint("必填");//疾病名称
        } else {
            this.ill_case_idm_disease_chuyuanshijian.setHint("");//出院时间
            caseBiz.getIll_case_ill_case_jibinfenqi_i().setHint("");//疾病分期
            caseBiz.getIll_case_differentiate_degree().setHint("");//分化程度
            caseBiz.getCase_edit_disease_jibingmingcheng().setHint("");//疾病名称
        }

        TagModel.getTagFromString(this.ill_case_idm_disease_chuyuanshijian.getTag().toString()).setRequired(isRequired);//出院时间
        TagModel.getTagFromString(caseBiz.getIll_case_ill_case_jibinfenqi_i().getTag().toString()).setRequired(isRequired);//疾病分期
        TagModel.getTagFromString(caseBiz.getIll_case_differentiate_degree().getTag().toString()).setRequired(isRequired);//分化程度
        TagModel.getTagFromString(caseBiz.getCase_edit_disease_jibingmingcheng().getTag().toString()).setRequired(isRequired);//疾病名称
    }


	/**
	 * 根据填写的拼音 或者 姓名，检索是否已经创建过患者
	 */
	private void isShowViewToast(boolean b) {
		// Only false searches, with the stored user id, name and upper-cased abbreviation.
		if (!b) {
			String myUserId = SPUtil.getSharedSettingMode(getApplicationContext(), "userid", "");
			String name = ill_case_idm_patient_name.getText().toString();
			String short_name = ill_case_idm_patient_shotname.getText().toString().toUpperCase();
			 dcwRelationCaseBiz.reqGetSearchDcwList(myUserId,name, short_name,1,0,null);
		}
	}

	/**
	 * 针对病历图片(ListView)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the image dialog for the tapped strip with its event, pick code and cap, and
		// points MyApplication.currentDataList at that strip's list.
		switch (parent.getId()) {
		case R.id.hlistview_original_record:// 原始病历
			ImagePickUtils.promptDcwSelectImgDialog(Event.UPDATE_SELECT_PIC_ORIGINAL_RECORD, position, this, mOriginalRecordList, 111, 15, true, true);
			// This global points at the list being edited so code outside this class can find it.
			MyApplication.currentDataList = mOriginalRecordList;
			break;
		case R.id.hlistview_yizhu:// 医嘱
			ImagePickUtils.promptDcwSelectImgDialog(Event.UPDATE_SELECT_PIC_YIZHU, position, this, mYiZhuList, 222, 9, true, true);
			MyApplication.currentDataList = mYiZhuList;
			break;
		case R.id.hlistview_yingxiang:// 影像
			ImagePickUtils.promptDcwSelectImgDialog(Event.UPDATE_SELECT_PIC_YINGXINAG, position, this, mYingXiangList, 333, 9, true, true);
			MyApplication.currentDataList = mYingXiangList;
			break;
		case R.id.hlistview_jingxiang:// 镜像
			ImagePickUtils.promptDcwSelectImgDialog(Event.UPDATE_SELECT_PIC_JINGXIANG, position, this, mJingXiangList, 444, 9, true, true);
			MyApplication.currentDataList = mJingXiangList;
			break;
		case R.id.hlistview_xueye:// 血液
			ImagePickUtils.promptDcwSelectImgDialog(Event.UPDATE_SELECT_PIC_XUEYE, position, this, mXueYeList, 555, 9, true, true);
			MyApplication.currentDataList = mXueYeList;
			break;
		case R.id.hlistview_zhongliu:// 肿瘤标志物
			ImagePickUtils.promptDcwSelectImgDialog(Event.UPDATE_SELECT_PIC_ZHONGLIU, position, this, mZhongLiuList, 666, 9, true, true);
			MyApplication.currentDataList = mZhongLiuList;
			break;
		default:
			break;
		}

	}


	/**
	 * Returns false on the first unfinished item; an empty list counts as finished.
	 */
	private boolean isUpLoadComplete(List<ImageItem> mImageItems) {
		boolean isFinish = true;
		for (ImageItem imageItem : mImageItems) {
			if (!imageItem.isUploadFinish) {
				isFinish = false;
				break;
			}
		}
		return isFinish;
	}

	/**
	 * Uploads still running for all six image lists are cancelled before the
	 * activity closes; items with no manager are skipped.
	 */
	@Override
	public void finish() {
		// 取消七牛
		for (ImageItem imageItem : mOriginalRecordList) {
			if (imageItem.qiniuManager != null) {
				imageItem.qiniuManager.cancell();
			}
		}
		for (ImageItem imageItem : mYiZhuList) {
			if (imageItem.qiniuManager != null) {
				imageItem.qiniuManager.cancell();
			}
		}
		for (ImageItem imageItem : mYingXiangList) {
			if (imageItem.qiniuManager != null) {
				imageItem.qiniuManager.cancell();
			}
		}
		for (ImageItem imageItem : mJingXiangList) {
			if (imageItem.qiniuManager != null) {
				imageItem.qiniuManager.cancell();
			}
		}
		for (ImageItem imageItem : mXueYeList) {
			if (imageItem.qiniuManager != null) {
				imageItem.qiniuManager.cancell();
			}
		}
		for (ImageItem imageItem : mZhongLiuList) {
			if (imageItem.qiniuManager != null) {
				imageItem.qiniuManager.cancell();
			}
		}
		// super.finish runs only after every upload is cancelled.
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the menu open, back closes it and the key is consumed; otherwise default handling
		// may close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_DOWN && slidingMenu.isMenuShowing()) {
			slidingMenu.toggle();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}



	/**
	 * 提示只有提交的案例才能关联患者招募，确认后按类型保存
	 */
	private void showRecruitDialog(final int type) {
		// Built once and reused for later prompts.
		if (myDialogUtils == null) {
			myDialogUtils = new MyDialogUtils(this);
		}

		// The platform line separator splits the notice over two lines.
		String line_separator = System.getProperty("line.separator");
		myDialogUtils.showCheckDialog(type, R.string.dialog_tip, "只有\"提交\"的案例" + line_separator + "才能关联患者招募哦", null,new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialogUtils.dismissDialog();
				// The type given for the dialog also picks the action: 10 local save, 11 server
				// save.
				if (type == 10) {// 临时保存
					DcwTemporarySaveCase();
				} else if (type == 11) {// 提交保存
					DcwSaveCase();
				}
			}
		}, null,null,  true, -1, R.drawable.icon_full);
	}
	// 内部类，生成时间日期
	 public class YTDPickerListener implements View.OnClickListener {

		/**
		 * One of "date_ym", "date_ymd" or "date_ymd_nolimit"; anything other than the first two
		 * uses the no-limit dialog.
		 */
		private String mType;

		/**
		 * Created by initDatePickEvent from each date tag's datetype.
		 */
		public YTDPickerListener(String type) {
			mType = type;
		}

		@Override
		public void onClick(final View v) {
			// 设置开始时间
			Calendar ca = Calendar.getInstance();
			
			// The clear flag is reset on each tap, so a clear only counts if set while the dialog
			// is open.
			iscurrentDataDialogTextViewClear = false;
			// The tapped field is recorded at once so NET_CLEAR_DATE can clear it.
			currentDataDialogTextView = (TextView) v;
			// Month-only dialog, starting at the current year and month.
			if (mType.equals("date_ym")) {// 生成日期年月控件
				mYTDPickerDialog = new CustomerDatePickerDialog(CaseEditActivity.this, 0,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
								// Months from the picker are zero-based, so +1 is added: choosing
								// the third month writes "Y-3", with no padding.
								if (v instanceof TextView) {
									currentDataDialogTextView = (TextView) v;
									if (iscurrentDataDialogTextViewClear) {
										((TextView) v).setText("");
										iscurrentDataDialogTextViewClear = false;
									} else
										((TextView) v).setText(year + "-" + (monthOfYear + 1));
								}
								mYTDPickerDialog.dismiss();
							}
						}, ca.get(Calendar.YEAR),ca.get(Calendar.MONTH));
			} else if(mType.equals("date_ymd")){// 生成日期年月日控件
				
				// Day dialog starting today; for the admission field the callback also asks for
				// the case kind.
				mYTDPickerDialog = new CustomerDatePickerDialog(CaseEditActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						if (v instanceof TextView) {
							currentDataDialogTextView = (TextView) v;
							if (iscurrentDataDialogTextViewClear) {
								((TextView) v).setText("");
								iscurrentDataDialogTextViewClear = false;
							} else
								((TextView) v).setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

							//针对入院时间改动做出判断
							if (v.getId() == R.id.ill_case_idm_admission_time) {
								//是否是入院三日以内
								if (TimeUtils.isInsideThreeDays(ill_case_idm_admission_time)) {
									//展示dialog
									if (dialog_entrance_hospital == null) {
										// Shares dialog_entrance_hospital with hasCrashCase and
										// the admission watcher.
										dialog_entrance_hospital = new MyDialogUtils(CaseEditActivity.this);
									}
									dialog_entrance_hospital.showCheckDialog(5, R.string.dialog_tip, "请选择病例种类", null,new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											isCommonCase = false;
											handleIsRequiredByIsInsideThreeDays(false);
											dialog_entrance_hospital.dismissDialog();
										}
									}, new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											isCommonCase = true;
											handleIsRequiredByIsInsideThreeDays(true);
											dialog_entrance_hospital.dismissDialog();
										}
									}, null, false, 0, R.drawable.icon_full);

								} else {
									// An admission more than three days back makes the case common
									// with the four fields required.
									handleIsRequiredByIsInsideThreeDays(true);
									isCommonCase = true;
								}
							}
						}
						mYTDPickerDialog.dismiss();
					}
				}, ca.get(Calendar.YEAR),ca.get(Calendar.MONTH),ca.get(Calendar.DAY_OF_MONTH));

			}else{// 生成日期年月日控件
				
				// No-limit variant; the extra false argument to CustomerDatePickerDialog is the
				// only difference from the day dialog.
				mYTDPickerDialog = new CustomerDatePickerDialog(CaseEditActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						if (v instanceof TextView) {
							currentDataDialogTextView = (TextView) v;
							if (iscurrentDataDialogTextViewClear) {
								((TextView) v).setText("");
								iscurrentDataDialogTextViewClear = false;
							} else
								((TextView) v).setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
						}
						mYTDPickerDialog.dismiss();
					}
				}, ca.get(Calendar.YEAR),ca.get(Calendar.MONTH),ca.get(Calendar.DAY_OF_MONTH), false);
				
			}
			// Adds the negative button before showing.
			mYTDPickerDialog.setNegativeButton();
			mYTDPickerDialog.show();
		}
		
	}

	/**
	 * 点击后打开对应的选择器
	 */
	 public class ShowOneColumn implements View.OnClickListener {
		 /**
		  * Dictionary key or routing key that decides which picker opens.
		  */
		 private String mKey;
		 /**
		  * The listener acts only when the clicked view has this id.
		  */
		 private int mId;

		 /**
		  * Key and id are bound together so one listener type serves many fields.
		  */
		 public ShowOneColumn(String key, int id) {
			 mKey = key;
			 this.mId = id;
		 }

		 @Override
		 public void onClick(View v) {
			 // A TextView becomes the result target; a LinearLayout with the "diseaseCategoryName"
			 // key becomes the container whose fields the result fills.
			 if (v instanceof TextView) {
				 mSeclectedTxt = (TextView) v;
			 } else if (v instanceof LinearLayout) {
				 if ("diseaseCategoryName".equals(mKey)) {
					 mWaiKeZhiLiaoJiBingZhengDuan = (LinearLayout) v;
					 mSeclectedTxt = null;
				 }
			 }
			 
			 // Views with another id do nothing, even though the target fields above were already
			 // updated.
			 if(v.getId() == mId){
				 oneList.clear();
				 // 包括影像、镜像
				 if(mKey.contains("image_inspection_site_") || mKey.contains("mirror_inspection_site_") || mKey.equals("radiotherapySite") || mKey.equals("all_site")){
					 toPickerRelativeActivity(mKey, 11);
				 }else if ("diseaseCategoryName".equals(mKey)) {
					 // The three-level disease dictionary opens MyPickerRelativeActivity3; results
					 // come back on CASE_EDIT_ACTIVITY_JIBINGZHENGDUAN.
					 JSONObject jsonObject1 = tnmPickerBiz.getThreeDictJsonObject("diseaseCategoryName");
					 Intent intent1 = new Intent();
					 Bundle cascadeBundle = new Bundle();
					 cascadeBundle.putString("cascadeDict",jsonObject1.toJSONString());
					 cascadeBundle.putString("type", "diseaseCategoryName");
					 //按照性别传入
					 if ("男".equals(ill_case_idm_gender.getText().toString())) {
						 cascadeBundle.putInt("gender",1);
					 } else if ("女".equals(ill_case_idm_gender.getText().toString())) {
						 cascadeBundle.putInt("gender",2);
					 }
					 intent1.setClass(CaseEditActivity.this, MyPickerRelativeActivity3.class);
					 intent1.putExtras(cascadeBundle);
					 startActivityForResult(intent1, ConfigUtil.CASE_EDIT_ACTIVITY_JIBINGZHENGDUAN);
				 } else if ("history_ill_identify".equals(mKey)){//历史疾病选择
					 // Only the first level of the disease dictionary is offered, in a
					 // single-column picker on 10000.
					 JSONObject jsonObject = tnmPickerBiz.getThreeDictJsonObject("diseaseCategoryName");
					 ThreeDict threeDict = JSONObject.parseObject(jsonObject.toString(),ThreeDict.class);
					 List<Item> oneList = tnmPickerBiz.getFirstItemFromThreeDict(threeDict);
					 Intent intent1 = new Intent();
					 intent1.putExtra("first_list",(Serializable) oneList);
					 intent1.setClass(CaseEditActivity.this, PickerActivity1.class);
					 startActivityForResult(intent1, 10000);
				 } else if("waikezhiliao_zuanyibuwei".equals(mKey) || "ill_case_zhuanyibuwei".equals(mKey)){ // 转移部位
					    // Only the first level of "all_site" is offered here, unlike the cascade
					    // used for "all_site".
					    CascadeDict cascadeDict_zhuanyibuwei = tnmPickerBiz.getCascadeDictDataFromDict("all_site");
					    List<Item> oneList = tnmPickerBiz.getListItemsFromCascadeDict(cascadeDict_zhuanyibuwei);
					    Intent intent_zhuanyibuwei = new Intent();
						intent_zhuanyibuwei.putExtra("first_list",(Serializable) oneList);
						intent_zhuanyibuwei.setClass(CaseEditActivity.this, PickerActivity1.class);// 并入选择通道
						startActivityForResult(intent_zhuanyibuwei, 10000);
				} else if("fenzijiance_jiyinweidian".equals(mKey)){ //基因位点
					// The gene list comes from shared settings as cached by reqGetGenelocus, and
					// the picker opens with isDic false.
					List<Item> oneList = JSONObject.parseArray(SPUtil.getSharedSettingMode(CaseEditActivity.this, "genelocus", null),Item.class);
					//存入first_list,然后在这里的搜索框进行搜索
					Intent intent1 = new Intent();
					intent1.putExtra("first_list",(Serializable) oneList);
					intent1.putExtra("isDic", false);
					intent1.setClass(CaseEditActivity.this, MyPickerActivity1.class);
					startActivityForResult(intent1, 10000);
				} else if("base_dept".equals(mKey) || "base_nation".equals(mKey) || "post".equals(mKey)){ //科室、民族、职称
					tnmPickerBiz.getDataFromDict(oneList, mKey);
					Intent intent1 = new Intent();
					intent1.putExtra("first_list",(Serializable) oneList);
					intent1.setClass(CaseEditActivity.this, MyPickerActivity1.class);
					startActivityForResult(intent1, 10000);
				}else{
					// Any other key opens a plain single-column picker filled from the dictionary
					// of the same name.
					tnmPickerBiz.getDataFromDict(oneList, mKey);
					Intent intent = new Intent();
					intent.putExtra("first_list",(Serializable) oneList);
					intent.setClass(CaseEditActivity.this, PickerActivity1.class);// 并入选择通道
					startActivityForResult(intent, 10000);
				}
			}
		}
	}

}
