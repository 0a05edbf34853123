package com.peltator.goldenglass.activities.dcw;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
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
import com.peltator.goldenglass.biz.CaseDetailBiz;
import com.peltator.goldenglass.biz.DcwRelationCaseBiz;
import com.peltator.goldenglass.biz.EditUserInfoBiz;
import com.peltator.goldenglass.biz.RegisterBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.count.Counter;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.Case;
import com.peltator.goldenglass.model.CaseListItem;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.utils.SPUtil;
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

/**
 * Screen for one case record. It handles its own clicks, global layout callbacks and list item
 * clicks.
 */
public class CaseDetailActivity extends Activity implements View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener {
	/**
	 * Request codes for the image crop results. Each section has its own code, so these values
	 * must stay distinct from each other and from the codes below.
	 */
	private static final int REQUESTCODE_CROP_RECORD = 8881;
	private static final int REQUESTCODE_CROP_YIZHU = 8882;
	private static final int REQUESTCODE_CROP_YINGXIANG = 8883;
	private static final int REQUESTCODE_CROP_JINGXIANG = 8884;
	private static final int REQUESTCODE_CROP_XUEYE = 8885;
	private static final int REQUESTCODE_CROP_ZHONGLIU = 8886;
	/**
	 * This code is protected rather than private, so subclasses and classes in the same package
	 * can use it.
	 */
	protected static final int REQUESTCODE_CORRELATED_DCW = 456;
	/** Request_code_跳转一级页面 **/
	private static final int REQ_CODE_HUA_LIAO_XING_ZHI = 10000;// 化疗性质
	private static final int REQ_CODE_YAO_WU_CHAN_DI = 10001;// 药物产地
	private static final int REQ_CODE_GEI_YAO_FANG_SHI = 10002;// 给药方式
	private static final int REQ_CODE_YAN_QI_YUAN_YIN = 10003;// 延期原因
	private static final int REQ_CODE_FANG_LIAO_FANG_SHE_YUAN = 10004;// 放疗放射源
	private static final int REQ_CODE_MIAN_YI_ZHI_LIAO_FANG_AN = 10005;// 免疫治疗方案

	private static final int REQ_CODE_WAN_QUAN_HUAN_JIE_CR = 10006;// 完全缓解CR
	private static final int REQ_CODE_ZENGDA = 10007;// 增大
	private static final int REQ_CODE_WAN_QUAN_GAI_SHAN = 10008;// 完全改善
	private static final int REQ_CODE_HUA_LIAO_GUO_CHENG_ZHONG_SHI_FOU_YAN_QI = 10009;// 化療過程中是否延期

	private static final int REQ_CODE_BA_XIANG_ZHI_LIAO_XING_ZHI = 10010;// 靶向治療性質

	private static final int REQ_CODE_WAN_QUAN_HUAN_JIE_CR_BAXIANG = 10011;// 完全緩解CR
	private static final int REQ_CODE_ZENG_DA_BAXIANG = 10012;// 增大
	private static final int REQ_CODE_WAN_QUAN_GAI_SHAN_BAXIANG = 10013;// 完全改善

	private static final int REQ_CODE_FANG_LIAO_XING_ZHI = 10014;// 放療性質

	private static final int REQ_CODE_WAN_QUAN_HUAN_JIE_CR_FANGLIAO = 10015;// 完全緩解CR
	private static final int REQ_CODE_ZENG_DA_FANGLIAO = 10016;// 增大
	private static final int REQ_CODE_WAN_QUAN_GAI_SHAN_FANGLIAO = 10017;// 完全改善

	private static final int REQ_CODE_HUAN_ZHE_XING_BIE = 10018;// 患者性別

	private static final int REQ_CODE_HUN_YU_SHI = 10019;// 婚育史

	private static final int REQ_CODE_HOSPITAL_NAME = 10020;// 首次入院医院名称

	private static final int REQ_CODE_ADMISSION_REASON = 10030;// 入院原因

	private CustomerDatePickerDialog mYTDPickerDialog;

	// 切图临时文件
	private String picture_path;
	/**
	 * Intent and bundle key under which the crop temp file path is passed.
	 */
	public static final String PICTURE_PATH = "picture_path";

	private int picSource;

	private CaseDetailBiz caseBiz;
	private DcwRelationCaseBiz dcwRelationCaseBiz;

	private int mCaseType;
	private Case mCase;
	private XfVoiceManager voiceManager;

	private String cId;
	private String caseNo;
	private String pId;
	private String dId;
	private String myShortName = "";
	/**
	 * Empty-string constant shared by the whole class.
	 */
	private static final String NULL_STR = "";

	EditUserInfoBiz userInfoBiz;
	private RegisterBiz registerBiz;

	private TNMPickerBiz tnmPickerBiz;

	/**
	 * This field is static, so one instance is shared by every CaseDetailActivity and outlives any
	 * single one of them.
	 */
	private static IMModel imModel;// 存放已整理的数据

	private SlidingMenu slidingMenu;

	private ScrollView index_scrollview;

	private LinearLayout case_sliding_menu_jingxiangjiancha_layout;
	private LinearLayout case_sliding_menu_yingxiangjiancha_layout;
	private LinearLayout case_sliding_menu_neikezhiliao_layout;
	private LinearLayout case_sliding_menu_waikezhiliao_layout;

	private LinearLayout case_sliding_menu_qitawenkexinxi_layout;
	private LinearLayout case_sliding_menu_bencizhenduan_layout;
	private LinearLayout case_sliding_menu_tumor_marker_layout;
	private LinearLayout case_sliding_menu_fenzijianche_layout;
	private LinearLayout case_sliding_menu_tigejiancha_layout;
	private LinearLayout case_sliding_menu_xueyexuezhibiao_layout;

	private MyGridView case_gridview_first;
	private IllCaseGridViewAdapter case_gridview_firstAdapter;
	private MyGridView case_gridview_now;
	private IllCaseGridViewAdapter case_gridview_nowAdapter;

	private LinearLayout mNewLayout;
	// 今日病情
	private LinearLayout case_edit_layout;
	// 内科治疗
	private LinearLayout case_edit_layout_neifenmizhiliao;
	private LinearLayout case_edit_layout_mianyizhiliao;
	
	// 化疗
	private LinearLayout case_edit_layout_hualiao;

	// 靶向治疗
	private LinearLayout case_edit_layout_baxiangzhiliao;

	private ExpandableLayout2 case_edit_ill_disease;
	private ExpandableLayout2 case_edit_ill_history;

	private LinearLayout case_edit_layout_fangliao;// 方疗
	private LinearLayout case_edit_layout_waikezhiliao;

	// 病情总结和诊疗计划
	private TextView case_edit_pizhu_summary;
	private RelativeLayout case_edit_footer_center;
	private RelativeLayout rl_repetition;
	private RelativeLayout case_edit_footer_right;
	private RelativeLayout case_edit_footer_left;
	private RelativeLayout nopass_footer_left;
	private RelativeLayout nopass_footer_right;
	private LinearLayout btn_revoke_layout;
	private LinearLayout nopass_layout_footer;
	private TextView tv_repetition;
	

	// 检查
	private LinearLayout case_edit_layout_tumor_marker;
	private LinearLayout mWaiKeZhiLiaoJiBingZhengDuan;
	private LinearLayout case_edit_layout_jingxiangjiancha;
	private LinearLayout case_edit_layout_yingxiangjiancha;
	private LinearLayout case_edit_layout_bencizhenduan;

	private LinearLayout case_edit_layout_fenzijiance;

	private LinearLayout case_edit_layout_tigejiance;
	private LinearLayout case_edit_layout_xueyejiancha;

	private ExpandableLayout case_edit_jingxiang;
	private ExpandableLayout case_edit_yingxiang;
	private ExpandableLayout case_edit_xueye;
	private ExpandableLayout case_edit_zhongliu;

	private ExpandableLayout case_edit_sicker_infornatio;
	private ExpandableLayout case_edit_doctor_advice;
	private ExpandableLayout case_edit_maindoctor_message;
	private ExpandableLayout case_edit_original_record;

	private TextView ill_case_doctor_advice_num;
	private TextView ill_case_jingxiang_num;
	private TextView ill_case_zhongliu_num;
	private TextView ill_case_xueye_num;
	private TextView ill_case_yingxiang_num;
	private TextView ill_case_original_record_num;
	private HorizontalListView hLvYiZhu;
	private HorizontalListView hLvJingXiang;
	private HorizontalListView hLvYingXiang;
	private HorizontalListView hLvXueYe;
	private HorizontalListView hLvZhongLiu;
	private HorizontalListView hLvOriginalRecord;

	private ImageView ill_case_right;
	private TextView ill_case_title_name;
	private TextView tvTitle;
	private LinearLayout footerlayout;
	private LinearLayout ill_case_ill_case_bencizhenzhuang_layout;
	private LinearLayout ill_case_shoucizhenzhuang_layout;
	private LinearLayout case_history_pregnant_layout;
	private LinearLayout linear_ill_case_ill_case_zhuanyibuwei;

	private TextView maindoctor_auto;
	private TextView tv_original_record_required;
	private TextView pass_integral;
	private TextView btnRight;
	// 婚育史選擇器
	private LinearLayout case_edit_history_hunyushi_layout_male;
	private LinearLayout case_edit_history_hunyushi_layout_female;

	// 婚育史類型
	private TextView tv_hunyushi_type;

	List<String> stringList = new ArrayList<String>();

	/* 病案號 */
	private EditText ill_case_idm_case_number;
	/* 入院號 */
	private EditText ill_case_idm_admission_number;
	/* 患者姓名 */
	private ContainsEmojiEditText ill_case_idm_patient_name;
	/* 患者簡介 */
	private EditText ill_case_idm_patient_shotname;
	/* 患者性别 */
	private TextView ill_case_idm_gender;
	/* 出生日期 */
	private TextView ill_case_idm_birth_time;
	/* 出生地 */
	private TextView ill_case_idm_birth_place;
	/* 民族 */
	private TextView ill_case_idm_nation;
	/* 婚姻 */
	private TextView ill_case_idm_disease_married;
	/* 籍貫 */
	private TextView ill_case_idm_residence;
	/* 職業 */
	private TextView ill_case_idm_occupation;
	/* 入院日期 */
	private TextView ill_case_idm_admission_time;
	/* 初診日期 */
	private TextView ill_case_first_diagnose_date;
	/* 入院原因 */
	private TextView ill_case_idm_admission_reason;
	private TextView ill_case_idm_department;
	private TextView ill_case_maindoctor_sex;
	private TextView ill_case_maindoctor_zhiwu;
	/* 家屬聯繫人 */
	private ContainsEmojiEditText ill_case_idm_qinshu_name;
	/* 家屬關係 */
	private EditText ill_case_idm_qinshu_contact;
	/* 家屬電話 */
	private EditText ill_case_idm_contact_information;
	/* 診斷 */
	private TextView ill_case_ill_case_bencizhenzhuang;
	private TextView ill_case_ill_case_shoucizhenzhuang;
	private TextView ill_case_ill_case_shouciruyuanshijian;
	private TextView ill_case_maindoctor_hospital_name_et;
	private TextView ill_case_maindoctor_keshi;
	private TextView ill_case_ill_case_shijianduan;
	/* 證件類型 */
	private TextView ill_case_idm_cer_select;
	/* 證件號碼 */
	private EditText ill_case_idm_certificates;

	private TextView ill_case_idm_disease_chuyuanshijian;
	private TextView ill_case_idm_hospital_name_et;

	private TextView mIllCaseIdmBirthPlace;
	private TextView mIllCaseIdmResidence;
	private TextView illCaseIdmCerSelect;

	private SelectPicPopupWindow menuWindow;
	private ViewTreeObserver mViewTreeObserver;

	private TextView currentDataDialogTextView;
	private TextView mSeclectedTxt;

	private List<ImageItem> mOriginalRecordList;
	private ImagePublishAdapter imageOriginalRecordAdapter;

	private List<ImageItem> mYiZhuList;
	private ImagePublishAdapter imageYiZhuAdapter;
	private View view_toast;
	private List<ImageItem> mJingXiangList;
	private ImagePublishAdapter imageJingXiangAdapter;

	private List<ImageItem> mYingXiangList;
	private ImagePublishAdapter imageYingXiangAdapter;

	private List<ImageItem> mXueYeList;
	private ImagePublishAdapter imageXueYeAdapter;

	private List<ImageItem> mZhongLiuList;
	private ImagePublishAdapter imageZhongLiuAdapter;

	/**
	 * These lists start empty rather than null, so callers can add to them or iterate over them
	 * before any data arrives.
	 */
	private List<Item> case_gridview_firstListData = new ArrayList<Item>();
	private List<Item> case_gridview_nowListData = new ArrayList<Item>();

	private List<BaseIdName> neikezhiliaoList = new ArrayList<BaseIdName>();

	private CaseListItem caseListItem;

	private boolean mState = false;

	private boolean mStateDoctor = false;

	List<Item> tList = new ArrayList<Item>();

	List<Item> nList = new ArrayList<Item>();

	List<Item> mList = new ArrayList<Item>();

	List<Item> oneList = new ArrayList<Item>();

	/** 患者性別 list **/
	List<Item> mHuanZheXingBieList = new ArrayList<Item>();

	private JsonObject jsonObject = new JsonObject();

	private ActionBar actionBar;
	private Boolean hasBenciZhengDuan = false;

	/**
	 * 0 until a case item supplies its status.
	 */
	private int type = 0;
	/**
	 * 0 until a case item supplies its score.
	 */
	private int score = 0;

	private boolean isDcwDataOk = true;

	/**
	 * Public and mutable, so code outside this class can change it.
	 */
	public boolean iscurrentDataDialogTextViewClear = false;
	private boolean isCommonCase = true;// 判断是否普通病历

	private LinearLayout btnBack;

	private MyDialogUtils dialog_entrance_hospital;

	private boolean isBackHospition = false;

	Counter huanzhebasicCounter;

	Counter maindoctorCounter;
	private String correlateDcwId = "";// 是否有关联case
	private int noCorrelate = 0;

	// 内科治疗弹窗的选项点击：按选中的治疗类型添加对应的布局
	AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			BaseIdName baseIdName = neikezhiliaoList.get(position);
			String baseId = baseIdName.getId();
			// An id that matches none of the branches adds nothing and leaves mNewLayout as it
			// was, but the dialog, menu and items below are still closed.
			if ("1000".equals(baseId)) {
				View v = caseBiz.getHuaLiao(case_edit_layout_hualiao);
				// The cast compiles only because ExpandableLayout is a LinearLayout subtype; if
				// the biz call returns any other view type, this throws ClassCastException at run
				// time.
				mNewLayout = (ExpandableLayout) v;
			} else if ("1001".equals(baseId)) {
				View v = caseBiz.getBaXiangZhiLiao(case_edit_layout_baxiangzhiliao);
				mNewLayout = (ExpandableLayout) v;
			} else if ("1002".equals(baseId)) {
				View v = caseBiz.getFangLiao(case_edit_layout_fangliao);
				// This branch casts to ExpandableLayout2, not ExpandableLayout, so the view
				// returned for this id must be of that type.
				mNewLayout = (ExpandableLayout2) v;
			} else if ("1003".equals(baseId)) {
				View v = caseBiz.getNeiFenMiZhiLiao(case_edit_layout_neifenmizhiliao);
				mNewLayout = (ExpandableLayout) v;
			} else if ("1004".equals(baseId)) {
				View v = caseBiz.getMianYiZhiLiao(case_edit_layout_mianyizhiliao);
				mNewLayout = (ExpandableLayout) v;
			}
			// Close the picker dialog first, then the sliding menu only if it is showing, because
			// toggle() on a hidden menu would open it.
			DialogUtils.getInstance(CaseDetailActivity.this).dismissDialog();
			if (slidingMenu.isShown()) {
				slidingMenu.toggle();
			}
			closeItem();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The platform rejects window features requested after setContentView, so this call must
		// stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_case_edit);

		index_scrollview = (ScrollView) findViewById(R.id.index_scrollview);
		// The scroll view takes focus ahead of its children, so an edit field does not grab focus
		// on its own when the page opens.
		index_scrollview.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
		index_scrollview.setFocusable(true);
		index_scrollview.setFocusableInTouchMode(true);
		// A touch on the scroll area moves focus off any edit field. Returning false leaves the
		// event unconsumed, so scrolling and child clicks still work.
		index_scrollview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				v.requestFocusFromTouch();
				return false;
			}

		});

		tnmPickerBiz = new TNMPickerBiz(this);
		caseBiz = new CaseDetailBiz(this);
		userInfoBiz = new EditUserInfoBiz(this);
		dcwRelationCaseBiz = new DcwRelationCaseBiz(this);
		// The activity stays subscribed to the default bus until it is unregistered, so events can
		// reach it after it is finished if that never happens.
		EventBus.getDefault().register(this);

		// The stored value defaults to "", so a missing key and an empty one both trigger the
		// fetch. A non-empty cached value skips the request.
		if ("".equals(SPUtil.getSharedSettingMode(this, "useraddress", ""))) {
			userInfoBiz.reqGetCity();// 获取所属地区信息
		}

		if ("".equals(SPUtil.getSharedSettingMode(this, "genelocus", ""))) {
			caseBiz.reqGetGenelocus();// 基因位点
		}
		// The extra may be absent. In that case type and score stay 0 and caseNo stays null.
		caseListItem = (CaseListItem) getIntent().getSerializableExtra("case_item");
		// When no case type is passed this is -1, and that value reaches setStyleByCasetype
		// unchanged.
		mCaseType = getIntent().getIntExtra("case_type", -1);
		if (caseListItem != null) {
			type = caseListItem.getStatus();
			score = caseListItem.getScore();
			caseNo = caseListItem.getCaseNo();
		}
		initSlidingMenu();

		voiceManager = new XfVoiceManager(this);

		initViews();
		initDatas();
		initEvents();

		// These lookups need the layout set above, because findViewById returns null before
		// setContentView.
		caseBiz.initDiseaseBasicState(findViewById(R.id.case_edit_ill_disease));
		caseBiz.initDiseaseHistory(findViewById(R.id.case_edit_ill_history));

		getData();

		// The style is applied last, after views, data, events and the request from getData have
		// been set up.
		setStyleByCasetype(mCaseType);
	}

}
