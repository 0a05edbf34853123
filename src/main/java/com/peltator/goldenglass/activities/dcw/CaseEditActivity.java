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

@SuppressWarnings("deprecation")
public class CaseEditActivity extends Activity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener,
		AdapterView.OnItemClickListener {

	private boolean mState = false;
    private JsonObject jsonObject = new JsonObject();
    /**
     * A boxed Boolean that starts as false; the setter only ever stores true or false, never null.
     */
    private Boolean hasBenciZhengDuan = false;
	/** 关联DCW请求码 */
	protected static final int REQUESTCODE_CORRELATED_DCW = 456;

	/**
	 * These codes tell apart which picker screen is returning a result.
	 */
	private static final int REQ_CODE_ADMISSION_REASON = 10030;
	private static final int REQ_CODE_HOSPITAL_NAME = 10021;
	private static final int REQ_CODE_HUAN_ZHE_XING_BIE = 10018;
	private static final int REQ_CODE_HUA_LIAO_XING_ZHI = 10000;

	private CustomerDatePickerDialog mYTDPickerDialog;

	private String cId, pId, dId;
	
	private LinearLayout btnBack;
	private TextView btnRight;
	private TextView tvTitle;
	/**
	 * 是否是普通病例，默认true；false是临时病例
	 */
	private boolean isCommonCase = true;
	private boolean isDcwDataOk = true;
	public boolean iscurrentDataDialogTextViewClear = false;
	private String correlateDcwId = "";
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
	private TextView ill_case_maindoctor_hospital_name_et;

	// 一期检查的gridview
	private MyGridView case_gridview_first;
	private IllCaseGridViewAdapter case_gridview_firstAdapter;
	private List<Item> case_gridview_firstListData = new ArrayList<Item>();
	// 这次检查的gridview
	private MyGridView case_gridview_now;
	private IllCaseGridViewAdapter case_gridview_nowAdapter;
	private List<Item> case_gridview_nowListData = new ArrayList<Item>();
	// 关联电子病例数
	private TextView ill_case_original_record_num;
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

	private SlidingMenu slidingMenu;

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
	private LinearLayout case_history_pregnant_layout;
	private LinearLayout case_edit_history_hunyushi_layout_female;
	private LinearLayout case_edit_history_hunyushi_layout_male;
	/** 肿瘤标志物整体布局 */
	private LinearLayout case_edit_layout_tumor_marker;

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
	private TextView ill_case_ill_case_shijianduan, ill_case_ill_case_shouciruyuanshijian;

	private TextView ill_case_ill_case_bencizhenzhuang, ill_case_ill_case_shoucizhenzhuang;

	/** 用户点击选择的item */
	private TextView mSeclectedTxt;

	private ScrollView index_scrollview;
	private ViewTreeObserver mViewTreeObserver;

	/**
	 * These codes tell apart which image section a crop result belongs to. They must not clash
	 * with the other request codes here.
	 */
	private static final int REQUESTCODE_CROP_RECORD = 8881;
	private static final int REQUESTCODE_CROP_YIZHU = 8882;
	private static final int REQUESTCODE_CROP_YINGXIANG = 8883;
	private static final int REQUESTCODE_CROP_JINGXIANG = 8884;
	private static final int REQUESTCODE_CROP_XUEYE = 8885;
	private static final int REQUESTCODE_CROP_ZHONGLIU = 8886;

	/** 是否从招募进入 */
	private boolean isFromRecruit;

	private MyDialogUtils dialog_entrance_hospital;
	private MyDialogUtils myDialogUtils;
	private SelectPicPopupWindow menuWindow;

	/** 关联电子病历数据 */
	private HorizontalListView hLvOriginalRecord;
	private ImagePublishAdapter imageOriginalRecordAdapter;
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
	/**
	 * A public key, so other screens can pass the picture path under the same name.
	 */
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
	private TextView ill_case_title_name;
	private TextView ill_case_idm_admission_time;
	private TextView ill_case_idm_birth_time;
	private TextView ill_case_first_diagnose_date;
	private EditText ill_case_idm_case_number, ill_case_idm_admission_number;
	private TextView ill_case_idm_gender;
	private TextView ill_case_idm_nation;
	private TextView ill_case_idm_occupation;
	private TextView ill_case_idm_disease_married;
	private TextView ill_case_idm_disease_chuyuanshijian;
	/** 出生地 */
	private TextView mIllCaseIdmBirthPlace;
	/** 户籍地 */
	private TextView mIllCaseIdmResidence;
	/** 入院原因 */
	private TextView ill_case_idm_admission_reason;
	private TextView ill_case_idm_hospital_name_et;
	private TextView ill_case_idm_department;// 科室
	private EditText mIllcaseIdmDiseaseAdmissionAge;// 入院时年龄
	private TextView maindoctor_auto;
	private EditText ill_case_idm_certificates;
    private TextView illCaseIdmCerSelect;// 证件类型
	private ContainsEmojiEditText ill_case_idm_patient_name;// 患者姓名
	private RelativeLayout case_edit_footer_left;
	private RelativeLayout case_edit_footer_center;
	private RelativeLayout case_edit_footer_right;

	private RegisterBiz registerBiz;

	/** 语音输入 */
	private XfVoiceManager voiceManager;

	private View view_toast;// 自定义土司视图

	private String token;
	private String userId;

	private TNMPickerBiz tnmPickerBiz;

	List<AddressRegionModel> address;

	/** 内科治疗集合 */
	private List<BaseIdName> neikezhiliaoList = new ArrayList<BaseIdName>();
	private DcwRelationCaseBiz dcwRelationCaseBiz;
	private CaseEditBiz caseBiz;

	List<String> stringList = new ArrayList<String>();
	List<Item> tList = new ArrayList<Item>();
	List<Item> nList = new ArrayList<Item>();
	List<Item> mList = new ArrayList<Item>();
	List<Item> oneList = new ArrayList<Item>();
	List<Item> mHuanZheXingBieList = new ArrayList<Item>();
	List<Item> mHunYuShiList = new ArrayList<Item>();
	private LinearLayout mNewLayout;
	/** 用户基本信息 */
	EditUserInfoBiz userInfoBiz;
    Counter huanzhebasicCounter;
    Counter maindoctorCounter;

	public void setHasBenciZhengDuan(boolean b) {
		hasBenciZhengDuan = b;
	}

	/**
	 * 初始化页面列表的滑动
	 */
	private void initSlidingMenu() {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.RIGHT);
		// Swiping never opens the menu. It only opens or closes through toggle.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.3f);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		// 设置侧边窗口布局
		slidingMenu.setMenu(R.layout.sliding_menu_rigthmenu);
		View rightView = slidingMenu.getMenu();
		case_sliding_menu_fenzijianche_layout = (LinearLayout) rightView
				.findViewById(R.id.case_sliding_menu_fenzijiance_layout);
		// Every menu entry is handled by this activity's onClick.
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

	private Case mCase;

	/**
	 * 判断是否有崩溃的执行之前的病例
	 */
	private void hasCrashCase() {
		// A null value means no case was saved for restoring, and then the normal defaults stay in
		// place.
		String str = SPUtil.getSharedSettingMode(this, "case_zancun", null);
		LogUtils.i("暂存json=" + str);
		if (str != null) {
			mCase = new Case(str);// 从暂存Json转成当前Case
			initBlock();// 填充数据否则没数据
			// This check reads the admission time that initBlock has just filled in, so the two
			// calls must stay in this order.
			if (TimeUtils.isInsideThreeDays(ill_case_idm_admission_time)) {

				// The dialog is created once and reused if this runs again.
				if (dialog_entrance_hospital == null) {
					dialog_entrance_hospital = new MyDialogUtils(CaseEditActivity.this);
				}

				// The first listener marks the case as temporary and the second as a common case.
				// Both then recompute which fields are required.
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
				isCommonCase = true;
				handleIsRequiredByIsInsideThreeDays(isCommonCase);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or the platform rejects it
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_case_edit);

		isFromRecruit = getIntent().getBooleanExtra("isFromRecruit", false);
		index_scrollview = (ScrollView) findViewById(R.id.index_scrollview);
		// The scroll view takes focus before its children, so an EditText does not grab focus on
		// its own when the screen opens.
		index_scrollview.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		index_scrollview.setFocusable(true);
		index_scrollview.setFocusableInTouchMode(true);
		index_scrollview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				// Touching the scroll area pulls focus away from any EditText. Returning false
				// leaves the touch for normal scrolling.
				v.requestFocusFromTouch();
				return false;
			}
		});
		tnmPickerBiz = new TNMPickerBiz(this);
		caseBiz = new CaseEditBiz(this);
		userInfoBiz = new EditUserInfoBiz(this);
		dcwRelationCaseBiz = new DcwRelationCaseBiz(this);

		// Registers this activity with the default EventBus.
		EventBus.getDefault().register(this);
		// The gene locus and city data are fetched only when nothing is stored under these keys
		// yet, so later launches reuse the stored copy.
		if ("".equals(SPUtil.getSharedSettingMode(this, "genelocus", "")))
			caseBiz.reqGetGenelocus();
		if ("".equals(SPUtil.getSharedSettingMode(this, "useraddress", "")))
			userInfoBiz.reqGetCity();
		// The menu attaches itself to the already-set content view, so this must come after
		// setContentView.
		initSlidingMenu();
		voiceManager = new XfVoiceManager(this);

		initViews();
		initDatas();
		initEvents();
		caseBiz.initDiseaseBasicState(findViewById(R.id.case_edit_ill_disease));
		caseBiz.initDiseaseHistory(findViewById(R.id.case_edit_ill_history));
		// Runs last because restoring a saved case fills the views and the biz helpers created
		// above.
		hasCrashCase();
	}

    @Override
	protected void onResume() {
		// Runs on every return to the screen, so images added elsewhere show up in the counts. The
		// record section passes 15 and the other sections pass 9.
		refreshPicNum(ill_case_original_record_num, mOriginalRecordList, 15);
		refreshPicNum(ill_case_doctor_advice_num, mYiZhuList, 9);
		refreshPicNum(ill_case_yingxiang_num, mYingXiangList, 9);
		refreshPicNum(ill_case_jingxiang_num, mJingXiangList, 9);
		refreshPicNum(ill_case_xueye_num, mXueYeList, 9);
		refreshPicNum(ill_case_zhongliu_num, mZhongLiuList, 9);
		// The adapters are used without null checks, so they must be created during onCreate.
		imageOriginalRecordAdapter.notifyDataSetChanged();
		imageYiZhuAdapter.notifyDataSetChanged();
		imageYingXiangAdapter.notifyDataSetChanged();
		imageJingXiangAdapter.notifyDataSetChanged();
		imageXueYeAdapter.notifyDataSetChanged();
		imageZhongLiuAdapter.notifyDataSetChanged();
		// The required hint is shown when no record image is attached. This method never hides it
		// again.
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
			BaseIdName obj = neikezhiliaoList.get(position);
			String str = obj.getId();
			// The ids from 1000 to 1004 pick which treatment block to build. An id outside these
			// leaves mNewLayout as it was.
			if ("1000".equals(str)) {
				View v = caseBiz.getHuaLiao(case_edit_layout_hualiao);
				mNewLayout = (ExpandableLayout) v;
			} else if ("1001".equals(str)) {
				View v = caseBiz.getBaXiangZhiLiao(case_edit_layout_baxiangzhiliao);
				mNewLayout = (ExpandableLayout) v;
			} else if ("1002".equals(str)) {
				View v = caseBiz.getFangLiao(case_edit_layout_fangliao);
				// Radiotherapy is the only block cast to ExpandableLayout2. Each cast must match
				// the view returned, or it throws ClassCastException.
				mNewLayout = (ExpandableLayout2) v;
			} else if ("1003".equals(str)) {
				View v = caseBiz.getNeiFenMiZhiLiao(case_edit_layout_neifenmizhiliao);
				mNewLayout = (ExpandableLayout) v;
			} else if ("1004".equals(str)) {
				View v = caseBiz.getMianYiZhiLiao(case_edit_layout_mianyizhiliao);
				mNewLayout = (ExpandableLayout) v;
			}
			DialogUtils.getInstance(CaseEditActivity.this).dismissDialog();
			// Closes the side menu only if it is open, since toggle would otherwise open it.
			if (slidingMenu.isShown())// 收起侧滑菜单
				slidingMenu.toggle();
			closeItem();
		}
	};

	public static void actionStart(Context context, boolean isFromRecruit) {
		Intent intent = new Intent();
		intent.setClass(context, CaseEditActivity.class);
		// onCreate reads this extra and uses false when it is missing.
		intent.putExtra("isFromRecruit", isFromRecruit);
		context.startActivity(intent);
	}

}
