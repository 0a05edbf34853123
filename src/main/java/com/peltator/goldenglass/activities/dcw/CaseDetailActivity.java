/*
 * Shows one shared case record fetched from the server, lets the doctor fill it in or correct it
 * through many pickers and dialogs, and sends it back as a draft or a submission. onCreate builds
 * the views, dictionary grids, sliding menu and listeners, then getData requests the detail; the
 * NET_SHARE_CASE_DETAIL_SUCCESS event builds a Case, fills every block through initBlock and
 * re-applies setStyleByCasetype for the case type. Clicks remember the tapped TextView in
 * mSeclectedTxt and launch a picker with a request code, and onActivityResult writes the chosen
 * name into that view's text and the chosen value into its TagModel tag. Six image lists, each
 * paired with an ImagePublishAdapter and a count label, feed a pick, crop, edit and upload chain
 * whose results arrive as EventBus events. Saving and submitting walk the view tree under
 * R.id.main with collectData, which turns tagged views into JSON fields and, when checking, stops
 * at the first empty required field.
 */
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
import android.view.ViewGroup;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.loopj.android.http.RequestParams;
import com.peltator.goldenglass.utils.UIUtils;
import android.content.Intent;
import android.widget.Toast;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.picker.MyPickerRelativeActivity2;
import com.peltator.goldenglass.activities.picker.PickerRelativeActivity2;
import com.peltator.goldenglass.model.dict.CascadeDict;
import com.peltator.goldenglass.model.dict.SingleDict;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import com.peltator.goldenglass.count.Count;
import com.peltator.goldenglass.utils.InputLowerToUpper;
import com.peltator.goldenglass.utils.TimeUtils;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.util.Log;
import com.peltator.goldenglass.activities.picker.AddressPickerActivity;
import com.peltator.goldenglass.activities.picker.MyPickerActivity1;
import com.peltator.goldenglass.activities.picker.MyPickerActivity3;
import com.peltator.goldenglass.activities.picker.PickerActivity1;
import com.peltator.goldenglass.activities.picker.PickerActivity3;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.utils.StringHelper;
import com.peltator.goldenglass.view.PopWindowsManager;
import java.io.Serializable;
import com.alibaba.fastjson.JSON;
import com.peltator.goldenglass.activities.test.PhotoEditActivity;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.UserInfoModel;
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
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import com.peltator.goldenglass.model.immodel.IMModelCase;
import org.json.JSONArray;
import org.json.JSONException;
import android.app.DatePickerDialog;
import android.view.KeyEvent;
import android.widget.DatePicker;
import com.peltator.goldenglass.activities.picker.MyPickerRelativeActivity3;
import com.peltator.goldenglass.model.dict.ThreeDict;
import java.util.Calendar;

public class CaseDetailActivity extends Activity implements View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener {
	/**
	 * Request codes passed to DcwPicCropActivity, one per image section. When a crop comes back,
	 * onActivityResult maps each of these to a PhotoEditActivity launch with the matching code
	 * 1111 to 6666, so the crop and edit steps for the six lists never mix. For example, a crop
	 * returning under 8883 opens the editor under 3333, whose result is appended to
	 * mYingXiangList.
	 */
	private static final int REQUESTCODE_CROP_RECORD = 8881;
	private static final int REQUESTCODE_CROP_YIZHU = 8882;
	private static final int REQUESTCODE_CROP_YINGXIANG = 8883;
	private static final int REQUESTCODE_CROP_JINGXIANG = 8884;
	private static final int REQUESTCODE_CROP_XUEYE = 8885;
	private static final int REQUESTCODE_CROP_ZHONGLIU = 8886;
	/**
	 * Request code for DcwRelationCaseActivity. Both the right title button and the slide-in toast
	 * shown by NET_DCW_CASE_LIST_SUCCESS start that screen with it, and its onActivityResult case
	 * sets correlateDcwId and noCorrelate, which are appended to the save and submit URLs.
	 */
	protected static final int REQUESTCODE_CORRELATED_DCW = 456;
	/** Request_code_跳转一级页面 **/
	private static final int REQ_CODE_HUA_LIAO_XING_ZHI = 10000;// 化疗性质
	/**
	 * The codes from 10000 up have their own onActivityResult cases. 10000 is also the literal
	 * code every ShowOneColumn picker uses, so its case acts as the generic single-value handler
	 * and carries the department check; the cases for the named codes after it copy name_1 into
	 * the selected text and value_1 into its tag.
	 */
	private static final int REQ_CODE_YAO_WU_CHAN_DI = 10001;// 药物产地
	private static final int REQ_CODE_GEI_YAO_FANG_SHI = 10002;// 给药方式
	private static final int REQ_CODE_YAN_QI_YUAN_YIN = 10003;// 延期原因
	private static final int REQ_CODE_FANG_LIAO_FANG_SHE_YUAN = 10004;// 放疗放射源
	private static final int REQ_CODE_MIAN_YI_ZHI_LIAO_FANG_AN = 10005;// 免疫治疗方案

	/**
	 * The treatment evaluation codes are grouped by therapy; each has a case in onActivityResult
	 * that behaves like the others, so adding a new evaluation picker means adding a code here and
	 * a matching case there.
	 */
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

	/**
	 * Used by the patient gender click. Its result case accepts a tag that is already a TagModel
	 * or is still the string form from the layout, because gender can be picked more than once and
	 * the first pick stores a TagModel object.
	 */
	private static final int REQ_CODE_HUAN_ZHE_XING_BIE = 10018;// 患者性別

	/**
	 * Its result case also echoes the chosen name followed by a full-width colon into
	 * tv_hunyushi_type, so the label before the marital-history fields follows the choice.
	 */
	private static final int REQ_CODE_HUN_YU_SHI = 10019;// 婚育史

	/**
	 * Same value as the literal 10020 used by the hospital and medicine searches, so all of their
	 * results land in the single onActivityResult case 10020, which tells them apart by the id of
	 * mSeclectedTxt.
	 */
	private static final int REQ_CODE_HOSPITAL_NAME = 10020;// 首次入院医院名称

	/**
	 * Launched by the admission reason click, which fills mHuanZheXingBieList from the
	 * hospitalize_cause dictionary and opens PickerActivity1 with it.
	 */
	private static final int REQ_CODE_ADMISSION_REASON = 10030;// 入院原因

	/**
	 * Date dialog shared by every YTDPickerListener. Each date click replaces it with a new
	 * dialog, and the set listeners dismiss the dialog through this field, so it must hold the
	 * dialog that is currently showing.
	 */
	private CustomerDatePickerDialog mYTDPickerDialog;

	// 切图临时文件
	private String picture_path;
	/**
	 * Public key name; the upload requests in this class pass the literal "picture_path" to
	 * reqGetMediaToken rather than this constant.
	 */
	public static final String PICTURE_PATH = "picture_path";

	private int picSource;

	/**
	 * Holds the dynamic blocks, the section counters, the isSeries flag and the raw detail data,
	 * and sends the network requests; its outcomes reach this activity as Event values in
	 * onEventMainThread.
	 */
	private CaseDetailBiz caseBiz;
	/**
	 * Runs the related-case search and the fetch of a related case's basic information; their
	 * results arrive as NET_DCW_CASE_LIST_SUCCESS and NET_DCW_CASE_RELATED_BASIC_SUCCESS.
	 */
	private DcwRelationCaseBiz dcwRelationCaseBiz;

	/**
	 * Case type from the case_type extra, -1 when absent. It selects the footer and locking style,
	 * the save and submit endpoints, whether image strips allow editing, whether admission within
	 * three days asks for the case kind, and which fields stay open.
	 */
	private int mCaseType;
	/**
	 * Built from caseBiz.mDatas when the detail request succeeds and null until then; initBlock
	 * and handleDcwBackHospitionWhitchCanChangeLogic read it, so both may only run after that
	 * event.
	 */
	private Case mCase;
	private XfVoiceManager voiceManager;

	/**
	 * Province, city and district ids chosen in the address picker or returned by the hospital
	 * area lookup; they are joined as province,city,district into the dictvalue of the address
	 * fields.
	 */
	private String cId;
	private String caseNo;
	private String pId;
	private String dId;
	/**
	 * Patient short name as loaded from the server. isShowViewToast compares the field against it
	 * to notice an edit while a related case is linked, and writes it back when the user keeps the
	 * link.
	 */
	private String myShortName = "";
	private static final String NULL_STR = "";

	EditUserInfoBiz userInfoBiz;
	private RegisterBiz registerBiz;

	private TNMPickerBiz tnmPickerBiz;

	/**
	 * Created lazily by getIMModel and held statically, so every instance of this activity shares
	 * the same object.
	 */
	private static IMModel imModel;// 存放已整理的数据

	/**
	 * Right-hand menu listing blocks that can be added; onKeyDown closes it before the back key
	 * may finish the activity.
	 */
	private SlidingMenu slidingMenu;

	/**
	 * Root scroll view; onCreate lets it take focus before its children so touching empty space
	 * pulls focus away from edit fields.
	 */
	private ScrollView index_scrollview;

	/**
	 * Entries of the sliding menu; each is registered with onClick in initSlidingMenu and adds one
	 * block type to the form.
	 */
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

	/**
	 * Two symptom grids filled from the cancer_fr_desc dictionary; collectData and getSplitArray
	 * read their chosen items, and setUnable makes their adapters stop accepting taps.
	 */
	private MyGridView case_gridview_first;
	private IllCaseGridViewAdapter case_gridview_firstAdapter;
	private MyGridView case_gridview_now;
	private IllCaseGridViewAdapter case_gridview_nowAdapter;

	/**
	 * Block most recently added from the sliding menu or the treatment dialog. The closeItem
	 * variants compare each child with it by reference and leave it open while every other block
	 * collapses, so it must be set before closeItem runs.
	 */
	private LinearLayout mNewLayout;
	// 今日病情
	private LinearLayout case_edit_layout;
	// 内科治疗
	private LinearLayout case_edit_layout_neifenmizhiliao;
	/**
	 * Containers for the treatment blocks; CaseDetailBiz creates new blocks for them on demand and
	 * initBlock fills them from loaded data.
	 */
	private LinearLayout case_edit_layout_mianyizhiliao;
	
	// 化疗
	private LinearLayout case_edit_layout_hualiao;

	// 靶向治疗
	private LinearLayout case_edit_layout_baxiangzhiliao;

	/**
	 * The disease and history sections are ExpandableLayout2 rather than ExpandableLayout; the
	 * closeItem walks handle both types.
	 */
	private ExpandableLayout2 case_edit_ill_disease;
	private ExpandableLayout2 case_edit_ill_history;

	/**
	 * Container for radiotherapy blocks, whose block views are ExpandableLayout2, unlike the other
	 * treatment containers.
	 */
	private LinearLayout case_edit_layout_fangliao;// 方疗
	private LinearLayout case_edit_layout_waikezhiliao;

	// 病情总结和诊疗计划
	private TextView case_edit_pizhu_summary;
	/**
	 * Footer controls: center saves, right submits, and the nopass pair forwards to those two
	 * through performClick; setStyleByCasetype decides which footer is visible.
	 */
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
	/**
	 * Disease diagnosis layout that opened the three-level category picker; ShowOneColumn sets it,
	 * and the CASE_EDIT_ACTIVITY_JIBINGZHENGDUAN result writes into its category, name and
	 * pathology fields.
	 */
	private LinearLayout mWaiKeZhiLiaoJiBingZhengDuan;
	private LinearLayout case_edit_layout_jingxiangjiancha;
	private LinearLayout case_edit_layout_yingxiangjiancha;
	private LinearLayout case_edit_layout_bencizhenduan;

	private LinearLayout case_edit_layout_fenzijiance;

	private LinearLayout case_edit_layout_tigejiance;
	private LinearLayout case_edit_layout_xueyejiancha;

	/**
	 * Image sections that start collapsed in initViews; only the original record section is left
	 * as inflated.
	 */
	private ExpandableLayout case_edit_jingxiang;
	private ExpandableLayout case_edit_yingxiang;
	private ExpandableLayout case_edit_xueye;
	private ExpandableLayout case_edit_zhongliu;

	/**
	 * Fixed sections that the closeItem walks close before looking at the added blocks.
	 */
	private ExpandableLayout case_edit_sicker_infornatio;
	private ExpandableLayout case_edit_doctor_advice;
	private ExpandableLayout case_edit_maindoctor_message;
	private ExpandableLayout case_edit_original_record;

	/**
	 * Count labels showing size over limit for each image list, refreshed in onResume and after
	 * data loads.
	 */
	private TextView ill_case_doctor_advice_num;
	private TextView ill_case_jingxiang_num;
	private TextView ill_case_zhongliu_num;
	private TextView ill_case_xueye_num;
	private TextView ill_case_yingxiang_num;
	private TextView ill_case_original_record_num;
	/**
	 * Horizontal image strips; all share this activity's onItemClick, and collectData reads the
	 * keys of their adapters' items.
	 */
	private HorizontalListView hLvYiZhu;
	private HorizontalListView hLvJingXiang;
	private HorizontalListView hLvYingXiang;
	private HorizontalListView hLvXueYe;
	private HorizontalListView hLvZhongLiu;
	private HorizontalListView hLvOriginalRecord;

	/**
	 * Opens and closes the sliding menu; the menu cannot be swiped open.
	 */
	private ImageView ill_case_right;
	/**
	 * Case title field, filled from loaded data or built by getDcwName; setHospitionEmptyEnable
	 * disables it.
	 */
	private TextView ill_case_title_name;
	private TextView tvTitle;
	/**
	 * Footer shown only in layouts not changed by setStyleByCasetype; every listed case type hides
	 * it.
	 */
	private LinearLayout footerlayout;
	private LinearLayout ill_case_ill_case_bencizhenzhuang_layout;
	private LinearLayout ill_case_shoucizhenzhuang_layout;
	private LinearLayout case_history_pregnant_layout;
	private LinearLayout linear_ill_case_ill_case_zhuanyibuwei;

	/**
	 * Button that fills the attending doctor section from the logged-in user's cached profile; it
	 * is hidden for most case types and becomes unclickable after one use.
	 */
	private TextView maindoctor_auto;
	/**
	 * Required marker for original records. Its visibility is what submission checks: visible
	 * means no original record image, and submitting is refused.
	 */
	private TextView tv_original_record_required;
	/**
	 * Points label filled from score in setStyleByCasetype and shown only for type 4.
	 */
	private TextView pass_integral;
	/**
	 * Related-case button in the title bar; setStyleByCasetype decides whether it shows and what
	 * it says.
	 */
	private TextView btnRight;
	// 婚育史選擇器
	private LinearLayout case_edit_history_hunyushi_layout_male;
	/**
	 * Male and female marital-history layouts, switched by the gender watcher; only one is visible
	 * at a time.
	 */
	private LinearLayout case_edit_history_hunyushi_layout_female;

	// 婚育史類型
	private TextView tv_hunyushi_type;

	/**
	 * Scratch buffer for getSubStringList and getSplitArray. collectData clears it before each
	 * pureArray or splitArray field and serialises it right after, so it only ever holds one
	 * field's values at a time.
	 */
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
	/**
	 * Department field; its picker result must match the section in the cached user profile or the
	 * choice is refused.
	 */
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
	/**
	 * First symptom and first hospitalisation months; watchers compute the month gap between them
	 * into ill_case_ill_case_shijianduan.
	 */
	private TextView ill_case_ill_case_shoucizhenzhuang;
	private TextView ill_case_ill_case_shouciruyuanshijian;
	private TextView ill_case_maindoctor_hospital_name_et;
	private TextView ill_case_maindoctor_keshi;
	private TextView ill_case_ill_case_shijianduan;
	/* 證件類型 */
	private TextView ill_case_idm_cer_select;
	/* 證件號碼 */
	private EditText ill_case_idm_certificates;

	/**
	 * Discharge date; required or optional depending on handleIsRequiredByIsInsideThreeDays, and
	 * kept enabled for returned cases by setTwoInfoMustInputUnable.
	 */
	private TextView ill_case_idm_disease_chuyuanshijian;
	private TextView ill_case_idm_hospital_name_et;

	/**
	 * These three fields end up holding the same views as ill_case_idm_birth_place,
	 * ill_case_idm_residence and ill_case_idm_cer_select, because initViews looks both up by the
	 * same ids.
	 */
	private TextView mIllCaseIdmBirthPlace;
	private TextView mIllCaseIdmResidence;
	private TextView illCaseIdmCerSelect;

	private SelectPicPopupWindow menuWindow;
	/**
	 * Observer from the decor view, kept so onDestroy can remove this activity as a global layout
	 * listener while the observer is still alive.
	 */
	private ViewTreeObserver mViewTreeObserver;

	/**
	 * TextView whose date dialog opened last; NET_CLEAR_DATE empties it, so that event assumes a
	 * date dialog has been opened first.
	 */
	private TextView currentDataDialogTextView;
	/**
	 * Last tapped TextView. onClick and ShowOneColumn set it before launching a picker, and most
	 * onActivityResult cases write the result into it and its tag, so it must still point at the
	 * launching view when the result arrives.
	 */
	private TextView mSeclectedTxt;

	/**
	 * Images of the original record section. Each list is its adapter's data source, the count
	 * label reads its size, isUpLoadComplete checks it before saving, and finish cancels its
	 * pending uploads.
	 */
	private List<ImageItem> mOriginalRecordList;
	private ImagePublishAdapter imageOriginalRecordAdapter;

	private List<ImageItem> mYiZhuList;
	private ImagePublishAdapter imageYiZhuAdapter;
	/**
	 * Slide-in notice shown when related cases are found; the related-case result hides it and
	 * removes its animation.
	 */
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
	 * Placeholders replaced in initDatas, where each grid gets the list returned by
	 * getMyGridViewListDataFromDict; the adapters hold those returned lists.
	 */
	private List<Item> case_gridview_firstListData = new ArrayList<Item>();
	private List<Item> case_gridview_nowListData = new ArrayList<Item>();

	/**
	 * Options for the treatment dialog, filled by caseBiz.getNeiKeZhiLiaoList; listListener maps
	 * their ids 1000 to 1004 to the five treatment blocks.
	 */
	private List<BaseIdName> neikezhiliaoList = new ArrayList<BaseIdName>();

	/**
	 * List row passed as the case_item extra. It supplies status, score, case number and subject,
	 * and may be null, so every use checks it first.
	 */
	private CaseListItem caseListItem;

	private boolean mState = false;

	private boolean mStateDoctor = false;

	/**
	 * T, N and M stage lists, refilled by initProvinceDatas from three dictionaries before each
	 * three-column picker launch.
	 */
	List<Item> tList = new ArrayList<Item>();

	List<Item> nList = new ArrayList<Item>();

	List<Item> mList = new ArrayList<Item>();

	/**
	 * Reused by ShowOneColumn for every single-column dictionary picker and cleared on each click,
	 * so only the latest list is passed.
	 */
	List<Item> oneList = new ArrayList<Item>();

	/** 患者性別 list **/
	List<Item> mHuanZheXingBieList = new ArrayList<Item>();

	/**
	 * Root of the collected form. Save and submit each replace it with a new object before walking
	 * the views, so fields from an earlier attempt never leak in.
	 */
	private JsonObject jsonObject = new JsonObject();

	private ActionBar actionBar;
	/**
	 * Becomes true once a diagnosis block exists, either added from the menu or loaded with the
	 * case, so the menu refuses to add a second one.
	 */
	private Boolean hasBenciZhengDuan = false;

	/**
	 * Status from caseListItem. Status 3 selects the returned-case detail endpoint in getData, and
	 * the value is also passed to the Case constructor.
	 */
	private int type = 0;
	/**
	 * Points from the list row; -1 shows the zero-points label and, for type 4, reveals
	 * tv_repetition.
	 */
	private int score = 0;

	/**
	 * Set to true before each submit; collectData sets it false at the first missing required
	 * value, and the submit branch then stops without further checks.
	 */
	private boolean isDcwDataOk = true;

	/**
	 * When true, the next date chosen in a YTDPickerListener dialog empties the field instead of
	 * setting it and then resets this flag.
	 */
	public boolean iscurrentDataDialogTextViewClear = false;
	/**
	 * Chooses the required-field rules for type 1, the title check in getDcwName, the confirm text
	 * and the commit endpoint. It is decided from the admission date when data loads and whenever
	 * that date changes.
	 */
	private boolean isCommonCase = true;// 判断是否普通病历

	/**
	 * Back button in the title bar; it simply finishes the activity, which also cancels uploads.
	 */
	private LinearLayout btnBack;

	/**
	 * Dialog asking for the case kind, created on first need and reused by every place that runs
	 * the three-day admission check.
	 */
	private MyDialogUtils dialog_entrance_hospital;

	/**
	 * True for a returned case with fixed fields; while set, the hospital fields do not open the
	 * search.
	 */
	private boolean isBackHospition = false;

	/**
	 * Fill counters for the patient information and attending doctor sections, created in
	 * initEvents with each section's count label.
	 */
	Counter huanzhebasicCounter;

	Counter maindoctorCounter;
	/**
	 * Related case id sent with save and submit. Cancelling the link empties it with noCorrelate
	 * 1; choosing a case sets it with noCorrelate 0, e.g. correlateDcwId=abc&noCorrelate=0.
	 */
	private String correlateDcwId = "";// 是否有关联case
	private int noCorrelate = 0;

	// 内科治疗弹窗的选项点击：按选中的治疗类型添加对应的布局
	AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position indexes neikezhiliaoList, the list the dialog shows. Ids outside 1000 to
			// 1004 add nothing but still close the dialog, slide the menu shut and collapse all
			// blocks.
			BaseIdName baseIdName = neikezhiliaoList.get(position);
			String baseId = baseIdName.getId();
			// Each branch asks CaseDetailBiz for a new block in its container and stores it in
			// mNewLayout, so the closeItem call below keeps it open. Id 1002 casts to
			// ExpandableLayout2, the others to ExpandableLayout.
			if ("1000".equals(baseId)) {
				View v = caseBiz.getHuaLiao(case_edit_layout_hualiao);
				mNewLayout = (ExpandableLayout) v;
			} else if ("1001".equals(baseId)) {
				View v = caseBiz.getBaXiangZhiLiao(case_edit_layout_baxiangzhiliao);
				mNewLayout = (ExpandableLayout) v;
			} else if ("1002".equals(baseId)) {
				View v = caseBiz.getFangLiao(case_edit_layout_fangliao);
				mNewLayout = (ExpandableLayout2) v;
			} else if ("1003".equals(baseId)) {
				View v = caseBiz.getNeiFenMiZhiLiao(case_edit_layout_neifenmizhiliao);
				mNewLayout = (ExpandableLayout) v;
			} else if ("1004".equals(baseId)) {
				View v = caseBiz.getMianYiZhiLiao(case_edit_layout_mianyizhiliao);
				mNewLayout = (ExpandableLayout) v;
			}
			// After adding, the dialog closes, the open menu slides back and every other block
			// collapses, leaving only the new block expanded.
			DialogUtils.getInstance(CaseDetailActivity.this).dismissDialog();
			if (slidingMenu.isShown()) {
				slidingMenu.toggle();
			}
			closeItem();
		}
	};

	/**
	 * Sets up the screen in a fixed order: views and adapters from initViews must exist before
	 * initDatas, initEvents and the counters use them, and the detail request is sent last so its
	 * success event finds everything ready. setStyleByCasetype runs once here with no Case yet and
	 * again after the data arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_case_edit);

		index_scrollview = (ScrollView) findViewById(R.id.index_scrollview);
		// Lets the scroll view take focus before its children. Together with the touch listener,
		// touching anywhere moves focus onto the scroll view, so edit fields lose focus and their
		// focus listeners (ID number check, short name check) run.
		index_scrollview.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
		index_scrollview.setFocusable(true);
		index_scrollview.setFocusableInTouchMode(true);
		index_scrollview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.requestFocusFromTouch();
				// Returning false leaves the touch to normal scrolling.
				return false;
			}

		});

		tnmPickerBiz = new TNMPickerBiz(this);
		caseBiz = new CaseDetailBiz(this);
		userInfoBiz = new EditUserInfoBiz(this);
		dcwRelationCaseBiz = new DcwRelationCaseBiz(this);
		// Registered before getData so the detail success event reaches onEventMainThread;
		// onDestroy unregisters it.
		EventBus.getDefault().register(this);

		// City and gene-locus lists are fetched only when nothing is cached under useraddress or
		// genelocus; the gene-locus picker in ShowOneColumn reads that cache.
		if ("".equals(SPUtil.getSharedSettingMode(this, "useraddress", ""))) {
			userInfoBiz.reqGetCity();// 获取所属地区信息
		}

		if ("".equals(SPUtil.getSharedSettingMode(this, "genelocus", ""))) {
			caseBiz.reqGetGenelocus();// 基因位点
		}
		// Without a case_item extra, type, score and caseNo keep 0, 0 and null, and getData sends
		// that caseNo; the case_type extra falls back to -1.
		caseListItem = (CaseListItem) getIntent().getSerializableExtra("case_item");
		mCaseType = getIntent().getIntExtra("case_type", -1);
		if (caseListItem != null) {
			type = caseListItem.getStatus();
			score = caseListItem.getScore();
			caseNo = caseListItem.getCaseNo();
		}
		// Builds the sliding menu after the content view is set, because the menu attaches to this
		// activity's content.
		initSlidingMenu();

		voiceManager = new XfVoiceManager(this);

		initViews();
		initDatas();
		initEvents();

		// CaseDetailBiz prepares the disease and history sections from their inflated layouts; the
		// watchers added in initEvents refresh its counters when those fields change.
		caseBiz.initDiseaseBasicState(findViewById(R.id.case_edit_ill_disease));
		caseBiz.initDiseaseHistory(findViewById(R.id.case_edit_ill_history));

		// Starts the asynchronous detail request; filling the form happens in onEventMainThread.
		getData();

		// First styling pass before any data; the pass is repeated with the loaded state in the
		// detail success event.
		setStyleByCasetype(mCaseType);
	}

	/**
	 * Refreshes count labels and image strips whenever the activity comes back, since the pick,
	 * crop and edit screens change the six lists while it is paused. Labels read size over limit,
	 * e.g. three originals show 3/15.
	 */
	@Override
	protected void onResume() {
		refreshPicNum(ill_case_original_record_num, mOriginalRecordList, 15);
		refreshPicNum(ill_case_doctor_advice_num, mYiZhuList, 9);
		refreshPicNum(ill_case_yingxiang_num, mYingXiangList, 9);
		refreshPicNum(ill_case_jingxiang_num, mJingXiangList, 9);
		refreshPicNum(ill_case_xueye_num, mXueYeList, 9);
		refreshPicNum(ill_case_zhongliu_num, mZhongLiuList, 9);

		imageOriginalRecordAdapter.notifyDataSetChanged();
		imageYiZhuAdapter.notifyDataSetChanged();
		imageYingXiangAdapter.notifyDataSetChanged();
		imageJingXiangAdapter.notifyDataSetChanged();
		imageXueYeAdapter.notifyDataSetChanged();
		imageZhongLiuAdapter.notifyDataSetChanged();

		// The required marker is set visible only here, when the original record adapter is empty;
		// upload success and loaded images hide it again.
		if (imageOriginalRecordAdapter.getCount() == 0) {
			tv_original_record_required.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}

	/**
	 * Styles the screen by case type: title, points label, footers and the related-case button.
	 * Types 2, 4, 6 and -1 lock the form with setUnable, type 8 reopens only empty patient and
	 * doctor fields, and types 1, 3 and 7 stay editable. Any other value leaves the layout as
	 * inflated.
	 */
	private void setStyleByCasetype(int caseType) {
		if (caseListItem!= null && caseListItem.getSubject() != null ) {
			tvTitle.setText(caseListItem.getSubject());
		}
		
		// Score -1 shows the zero-points text; any other score is inserted, e.g. 20 shows
		// 恭喜获得20积分！.
		if (score == -1) {
			pass_integral.setText("0积分");
		} else {
			pass_integral.setText("恭喜获得" + score + "积分！");
		}
		switch (caseType) {
		// Type 1 stays editable and uses the nopass footer instead of footerlayout; its left
		// button saves and its right button submits.
		case 1:
			/* 投稿成功 */
			btnRight.setText("关联案例");
			btnRight.setOnClickListener(this);
			// 隐藏撤回按钮
			btn_revoke_layout.setVisibility(View.GONE);
			// 隐藏合格标志
			pass_integral.setVisibility(View.GONE);
			nopass_layout_footer.setVisibility(View.VISIBLE);
			footerlayout.setVisibility(View.GONE);

			break;
		// Types 2, 4, 6 and 8 show the related-case button only when caseBiz.isSeries is 1;
		// otherwise the button is hidden.
		case 2:
			// 一审-审核中 隐藏跳转文字 隐藏撤回按钮 隐藏合格标志 隐藏合格状态底部说明
			maindoctor_auto.setVisibility(View.GONE);
			btn_revoke_layout.setVisibility(View.GONE);
			// Listener is set on a layout that was just hidden, so it has no visible effect for
			// this type.
			btn_revoke_layout.setOnClickListener(this);
			pass_integral.setVisibility(View.GONE);
			footerlayout.setVisibility(View.GONE);
			nopass_layout_footer.setVisibility(View.GONE);
			// 设置为不可编辑
			setUnable((ViewGroup) findViewById(R.id.main));
			// setUnable above also disabled btnRight inside R.id.main, so it is re-enabled here
			// when a series exists.
			if (caseBiz.isSeries == 1) {
				btnRight.setEnabled(true);
				btnRight.setVisibility(View.VISIBLE);
				btnRight.setText("关联案例");
				btnRight.setOnClickListener(this);
			} else {
				btnRight.setVisibility(View.GONE);
			}
			break;
		// Types 3 and 7 show the review summary and keep the form editable; the button keeps the
		// listener from initEvents.
		case 3:
			btnRight.setText("关联案例");
			case_edit_pizhu_summary.setVisibility(View.VISIBLE);

			// 一审-未通过 隐藏跳转文字 隐藏撤回按钮 隐藏合格标志 隐藏合格状态底部说明
			maindoctor_auto.setVisibility(View.GONE);
			btn_revoke_layout.setVisibility(View.GONE);
			// 隐藏合格标志
			pass_integral.setVisibility(View.GONE);
			footerlayout.setVisibility(View.GONE);
			nopass_layout_footer.setVisibility(View.VISIBLE);
			break;
		// Type 4 locks the form and shows the passed marker and points.
		case 4:
			// 一审-已通过 隐藏跳转文字 隐藏撤回按钮
			btn_revoke_layout.setVisibility(View.GONE);
			// 显示合格标志
			rl_repetition.setVisibility(View.VISIBLE);
			pass_integral.setVisibility(View.VISIBLE);
			// A score of -1 on a passed case also shows tv_repetition.
			if (score == -1) {
				tv_repetition.setVisibility(View.VISIBLE);
			}
			// 不显示合格状态底部说明
			footerlayout.setVisibility(View.GONE);
			maindoctor_auto.setVisibility(View.GONE);
			nopass_layout_footer.setVisibility(View.GONE);
			// 设置为不可编辑
			setUnable((ViewGroup) findViewById(R.id.main));
			if (caseBiz.isSeries == 1) {
				btnRight.setEnabled(true);
				btnRight.setVisibility(View.VISIBLE);
				btnRight.setText("关联案例");
				btnRight.setOnClickListener(this);
			} else {
				btnRight.setVisibility(View.GONE);
			}
			break;
		case 6:
			// 二审-审核中 隐藏跳转文字 隐藏撤回按钮 隐藏合格标志 隐藏合格状态底部说明
			maindoctor_auto.setVisibility(View.GONE);
			btn_revoke_layout.setVisibility(View.GONE);
			btn_revoke_layout.setOnClickListener(this);
			pass_integral.setVisibility(View.GONE);
			footerlayout.setVisibility(View.GONE);
			nopass_layout_footer.setVisibility(View.GONE);

			// Clears the required flags on discharge date, stage, differentiation and disease name
			// before the form is locked.
			handleIsRequiredByIsInsideThreeDays(false);
			// 设置为不可编辑
			setUnable((ViewGroup) findViewById(R.id.main));
			if (caseBiz.isSeries == 1) {
				btnRight.setEnabled(true);
				btnRight.setVisibility(View.VISIBLE);
				btnRight.setText("关联案例");
				btnRight.setOnClickListener(this);
			} else {
				btnRight.setVisibility(View.GONE);
			}
			break;
		case 7:
			btnRight.setText("关联案例");
			case_edit_pizhu_summary.setVisibility(View.VISIBLE);

			// 二审-未通过 隐藏跳转文字 隐藏撤回按钮 隐藏合格标志 隐藏合格状态底部说明
			maindoctor_auto.setVisibility(View.GONE);
			btn_revoke_layout.setVisibility(View.GONE);
			// 隐藏合格标志
			pass_integral.setVisibility(View.GONE);
			footerlayout.setVisibility(View.GONE);
			nopass_layout_footer.setVisibility(View.VISIBLE);
			break;
		// Type 8 hides save so only submit remains, and reopens just the empty patient and doctor
		// fields while filled ones stay locked.
		case 8:
			// 完成-未通过 隐藏跳转文字 隐藏撤回按钮 隐藏合格标志
			btnRight.setVisibility(View.GONE);
			case_edit_pizhu_summary.setVisibility(View.GONE);
			maindoctor_auto.setVisibility(View.GONE);
			btn_revoke_layout.setVisibility(View.GONE);
			pass_integral.setVisibility(View.GONE);
			footerlayout.setVisibility(View.GONE);
			nopass_layout_footer.setVisibility(View.VISIBLE);
			// setHospitionEmptyEnable disables filled fields and removes their click listeners so
			// their pickers cannot open.
			nopass_footer_left.setVisibility(View.GONE);
			// 设置患者部分为可编辑
			setHospitionEmptyEnable((ViewGroup) findViewById(R.id.case_edit_sicker_infornatio));
			// 设置主治医生部分为可编辑
			setHospitionEmptyEnable((ViewGroup) findViewById(R.id.case_edit_maindoctor_message));
			if (caseBiz.isSeries == 1) {
				btnRight.setEnabled(true);
				btnRight.setVisibility(View.VISIBLE);
				btnRight.setText("关联案例");
				btnRight.setOnClickListener(this);
			} else {
				btnRight.setVisibility(View.GONE);
			}
			break;
		// Type -1 is fully read-only: no related-case button, no footer and a locked form.
		case -1:
			/* 保存成功 */

			// 隐藏关联按钮
			btnRight.setVisibility(View.GONE);
			// 隐藏跳转文字
			maindoctor_auto.setVisibility(View.GONE);
			// 隐藏撤销按钮
			btn_revoke_layout.setVisibility(View.GONE);
			btn_revoke_layout.setOnClickListener(this);
			// 隐藏合格标志
			pass_integral.setVisibility(View.GONE);
			// 隐藏底部提示
			footerlayout.setVisibility(View.GONE);
			nopass_layout_footer.setVisibility(View.GONE);
			// 设置为不可编辑
			setUnable((ViewGroup) findViewById(R.id.main));
			break;
		}
	}

	/**
	 * Builds the detail request from the stored user id, the access token and the case number from
	 * the list row; the response is delivered as NET_SHARE_CASE_DETAIL_SUCCESS.
	 */
	private void getData() {
		String userId = SPUtil.getSharedSettingMode(
				CaseDetailActivity.this, "userid", "");
		// A missing token is passed on as null.
		String accessToken = SPUtil.getSharedSettingMode(
				CaseDetailActivity.this, "X-Glaze-Access-Token", null);
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("caseNo", caseNo);
		LogUtils.i("type为-_-" + type);

		// type 3 requests the detail of a returned case
		if (type == 3) {
			// Both branches send the same parameters and differ only in path.
			String url = ConfigUtil.NET_ROOT_URL
					+ "/share_case/fallback/detail";
			caseBiz.reqBackCaseDetailGet(url, params, accessToken);
		} else {
			String url = ConfigUtil.NET_ROOT_URL + "/share_case/detail";
			caseBiz.reqCaseDetailGet(url, params, accessToken);
		}
	}

	/**
	 * Creates the right-hand menu of blocks that can be added; every entry routes to onClick,
	 * where each adds its block and collapses the others.
	 */
	private void initSlidingMenu() {
		slidingMenu = new SlidingMenu(this);
		// Touch mode NONE means the menu opens only through ill_case_right's toggle, not by
		// swiping.
		slidingMenu.setMode(SlidingMenu.RIGHT);
		// 设置触摸屏幕的模式
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		slidingMenu.setShadowDrawable(R.drawable.shadow);// 设置阴影
		// Offset sets how much of the content stays visible beside the open menu.
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);// 留多少屏幕
		// 设置渐入渐出效果的值
		slidingMenu.setFadeDegree(0.3f);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.sliding_menu_rigthmenu);
		// 初始化滑动menu中的子view
		View rigthView = slidingMenu.getMenu();
		// Menu entries are found in the menu view, not the activity layout, so findViewById on the
		// activity would not reach them.
		case_sliding_menu_fenzijianche_layout = (LinearLayout) rigthView
				.findViewById(R.id.case_sliding_menu_fenzijiance_layout);
		case_sliding_menu_fenzijianche_layout.setOnClickListener(this);
		case_sliding_menu_tigejiancha_layout = (LinearLayout) rigthView
				.findViewById(R.id.case_sliding_menu_tigejiancha_layout);
		case_sliding_menu_tigejiancha_layout.setOnClickListener(this);
		case_sliding_menu_yingxiangjiancha_layout = (LinearLayout) rigthView
				.findViewById(R.id.case_sliding_menu_yingxiangjiancha_layout);
		case_sliding_menu_yingxiangjiancha_layout.setOnClickListener(this);
		case_sliding_menu_jingxiangjiancha_layout = (LinearLayout) rigthView
				.findViewById(R.id.case_sliding_menu_jingxiangjiancha_layout);
		case_sliding_menu_jingxiangjiancha_layout.setOnClickListener(this);
		case_sliding_menu_xueyexuezhibiao_layout = (LinearLayout) rigthView
				.findViewById(R.id.case_sliding_menu_xueyexuezhibiao_layout);
		case_sliding_menu_tumor_marker_layout = (LinearLayout) rigthView
				.findViewById(R.id.case_sliding_menu_tumor_marker_layout);
		case_sliding_menu_tumor_marker_layout.setOnClickListener(this);
		case_sliding_menu_xueyexuezhibiao_layout.setOnClickListener(this);
		case_sliding_menu_neikezhiliao_layout = (LinearLayout) rigthView
				.findViewById(R.id.case_sliding_menu_neikezhiliao_layout);
		case_sliding_menu_neikezhiliao_layout.setOnClickListener(this);
		case_sliding_menu_waikezhiliao_layout = (LinearLayout) rigthView
				.findViewById(R.id.case_sliding_menu_waikezhiliao_layout);
		case_sliding_menu_waikezhiliao_layout.setOnClickListener(this);
		case_sliding_menu_bencizhenduan_layout = (LinearLayout) rigthView
				.findViewById(R.id.case_sliding_menu_bencizhenduan_layout);
		case_sliding_menu_bencizhenduan_layout.setOnClickListener(this);
		case_sliding_menu_qitawenkexinxi_layout = (LinearLayout) rigthView
				.findViewById(R.id.case_sliding_menu_qitawenkexinxi_layout);
		case_sliding_menu_qitawenkexinxi_layout.setOnClickListener(this);
	}

    /**
     * Creates the six image lists and their adapters before anything else touches them; onResume,
     * finish and the upload events assume they exist. Limits are 15 for original records and 9 for
     * the rest, matching refreshPicNum and the size checks in onActivityResult.
     */
    private void initViews() {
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
        // The adapter gets the same list object the activity keeps, so adding to the list and
        // calling setData or notifyDataSetChanged is enough to refresh the strip.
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

        // All six strips share onItemClick, which tells them apart by the parent's id.
        hLvOriginalRecord.setOnItemClickListener(this);
        hLvYiZhu.setOnItemClickListener(this);
        hLvYingXiang.setOnItemClickListener(this);
        hLvJingXiang.setOnItemClickListener(this);
        hLvXueYe.setOnItemClickListener(this);
        hLvZhongLiu.setOnItemClickListener(this);

        btnBack = (LinearLayout) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // Fixed 160dp title width, converted to pixels for the screen density.
        tvTitle.setWidth(UIUtils.dip2px(getApplicationContext(), 160));
        btnRight = (TextView) findViewById(R.id.btn_right);

        view_toast = findViewById(R.id.view_toast);

        tv_original_record_required = (TextView) findViewById(R.id.tv_original_record_required);

        ill_case_title_name = (TextView) findViewById(R.id.ill_case_title_name);
        ill_case_idm_admission_time = (TextView) findViewById(R.id.ill_case_idm_admission_time);
        ill_case_first_diagnose_date = (TextView) findViewById(R.id.ill_case_first_diagnose_date_et);
        ill_case_idm_disease_chuyuanshijian = (TextView) findViewById(R.id.ill_case_idm_disease_chuyuanshijian);
        ill_case_idm_admission_reason = (TextView) findViewById(R.id.ill_case_idm_admission_reason);
        ill_case_maindoctor_hospital_name_et = (TextView) findViewById(R.id.ill_case_maindoctor_hospital_name_et);
        // The certificate selector and address fields are looked up twice under different names;
        // both names refer to the same view.
        illCaseIdmCerSelect = (TextView) findViewById(R.id.ill_case_idm_cer_select);
        mIllCaseIdmBirthPlace = (TextView) findViewById(R.id.ill_case_idm_birth_place);
        mIllCaseIdmResidence = (TextView) findViewById(R.id.ill_case_idm_residence);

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

        // Voice input buttons for the three free-text areas, handled in onClick through
        // XfVoiceManager.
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

        // Buttons that generate the short name from the patient name and build the case title.
        findViewById(R.id.tv_getLogogram).setOnClickListener(this);
        findViewById(R.id.tv_getdcwname).setOnClickListener(this);

        // Image sections other than original records start collapsed.
        case_edit_doctor_advice.closeItem();
        case_edit_yingxiang.closeItem();
        case_edit_jingxiang.closeItem();
        case_edit_xueye.closeItem();
        case_edit_zhongliu.closeItem();
    }

	/**
	 * 关闭固定的可扩展布局（包括原始记录），并遍历控件组中 mNewLayout 以外的可扩展布局将其关闭
	 * 
	 * @param layout
	 *            控件组
	 */
	public void closeItem(LinearLayout layout)
	{

		// Closes the five fixed sections, then walks the given container. The fixed sections are
		// closed again on every recursive call.
		case_edit_original_record.closeItem();
		case_edit_sicker_infornatio.closeItem();
		case_edit_ill_disease.closeItem();
		case_edit_ill_history.closeItem();
		case_edit_maindoctor_message.closeItem();
		// Recurses into plain LinearLayouts so expandable blocks nested at any depth collapse; the
		// child that is mNewLayout is skipped together with everything inside it.
		for (int i = 0; i < layout.getChildCount(); i++)
		{
			// Reference comparison, so only the exact block just added stays open.
			if (mNewLayout != layout.getChildAt(i))
			{
				// Expandable types are tested before LinearLayout because they are LinearLayouts
				// too (they are stored in the LinearLayout field mNewLayout); with the order
				// reversed they would be searched instead of closed.
				if (layout.getChildAt(i) instanceof ExpandableLayout)
				{
					((ExpandableLayout) layout.getChildAt(i)).closeItem();
				} else if (layout.getChildAt(i) instanceof ExpandableLayout2)
				{
					((ExpandableLayout2) layout.getChildAt(i)).closeItem();
				} else if (layout.getChildAt(i) instanceof LinearLayout)
				{
					closeItem(((LinearLayout) layout.getChildAt(i)));
				}
			}
		}
	}

	/**
	 * 关闭原始记录以外的固定可扩展布局，并遍历控件组中 mNewLayout 以外的可扩展布局将其关闭
	 * 
	 * @param layout
	 *            控件组
	 */
	public void closeOtherItem(LinearLayout layout)
	{

		// Same walk as closeItem(LinearLayout) but leaves case_edit_original_record in whatever
		// state it has.
		case_edit_sicker_infornatio.closeItem();
		case_edit_ill_disease.closeItem();
		case_edit_ill_history.closeItem();
		case_edit_maindoctor_message.closeItem();
		for (int i = 0; i < layout.getChildCount(); i++)
		{
			if (mNewLayout != layout.getChildAt(i))
			{
				if (layout.getChildAt(i) instanceof ExpandableLayout)
				{
					((ExpandableLayout) layout.getChildAt(i)).closeItem();
				} else if (layout.getChildAt(i) instanceof ExpandableLayout2)
				{
					((ExpandableLayout2) layout.getChildAt(i)).closeItem();
				} else if (layout.getChildAt(i) instanceof LinearLayout)
				{
					closeOtherItem(((LinearLayout) layout.getChildAt(i)));
				}
			}
		}
	}

	/**
	 * 关闭固定的可扩展布局（包括原始记录），并遍历编辑布局中 mNewLayout 以外的可扩展布局将其关闭
	 */
	public void closeItem()
	{

		// Entry point over case_edit_layout, the container of the added blocks; called after each
		// block is added so the new one is the only one open.
		LinearLayout layout = case_edit_layout;
		case_edit_original_record.closeItem();
		case_edit_sicker_infornatio.closeItem();
		case_edit_ill_disease.closeItem();
		case_edit_ill_history.closeItem();
		case_edit_maindoctor_message.closeItem();
		for (int i = 0; i < layout.getChildCount(); i++)
		{
			if (mNewLayout != layout.getChildAt(i))
			{
				if (layout.getChildAt(i) instanceof ExpandableLayout)
				{
					((ExpandableLayout) layout.getChildAt(i)).closeItem();
				} else if (layout.getChildAt(i) instanceof ExpandableLayout2)
				{
					((ExpandableLayout2) layout.getChildAt(i)).closeItem();
				} else if (layout.getChildAt(i) instanceof LinearLayout)
				{
					closeItem(((LinearLayout) layout.getChildAt(i)));
				}
			}
		}
	}

	/**
	 * 关闭原始记录以外的固定可扩展布局，并遍历编辑布局中 mNewLayout 以外的可扩展布局将其关闭
	 */
	public void closeOtherItem()
	{

		// Used after loading a case of status 2 or 4, so the original record section keeps its
		// state while everything else collapses.
		LinearLayout layout = case_edit_layout;

		case_edit_sicker_infornatio.closeItem();
		case_edit_ill_disease.closeItem();
		case_edit_ill_history.closeItem();
		case_edit_maindoctor_message.closeItem();
		for (int i = 0; i < layout.getChildCount(); i++)
		{
			if (mNewLayout != layout.getChildAt(i))
			{
				if (layout.getChildAt(i) instanceof ExpandableLayout)
				{
					((ExpandableLayout) layout.getChildAt(i)).closeItem();
				} else if (layout.getChildAt(i) instanceof ExpandableLayout2)
				{
					((ExpandableLayout2) layout.getChildAt(i)).closeItem();
				} else if (layout.getChildAt(i) instanceof LinearLayout)
				{
					closeOtherItem(((LinearLayout) layout.getChildAt(i)));
				}
			}
		}
	}

	/**
	 * 跳转到选择页面
	 * 
	 * @param type
	 *            字典类型
	 * @param requestCode
	 *            请求码
	 */
	private void toPickerRelativeActivity(String type, int requestCode)
	{
		// Serialises the cascade dictionary with fastjson and passes it as a string extra;
		// all_site opens MyPickerRelativeActivity2, every other type PickerRelativeActivity2, and
		// the result returns under requestCode.
		CascadeDict cascadeDict = tnmPickerBiz.getCascadeDictDataFromDict(type);
		JSONObject jsonObject = (JSONObject) JSONObject.toJSON(cascadeDict);
		// A null dictionary converts to null, which shows the toast instead of opening a picker.
		if (jsonObject != null)
		{
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("cascadeDict", jsonObject.toJSONString());
			if ("all_site".equals(type))
				intent.setClass(this, MyPickerRelativeActivity2.class);
			else
				intent.setClass(this, PickerRelativeActivity2.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, requestCode);
		} else
		{
			Toast.makeText(this, "没有此字典", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Loads the treatment options and binds the two symptom grids. Each grid gets the list from
	 * its own call with the same cancer_fr_desc dictionary, and CaseDetailBiz attaches the tap
	 * handling to each.
	 */
	private void initDatas(){
		caseBiz.getNeiKeZhiLiaoList(neikezhiliaoList);
		// The clear acts on the placeholder list, which is then replaced by the returned one.
		case_gridview_firstListData.clear();
		case_gridview_firstListData = caseBiz.getMyGridViewListDataFromDict(
				SingleDict.class, "cancer_fr_desc");
		case_gridview_firstAdapter = new IllCaseGridViewAdapter(
				case_gridview_firstListData, this);
		case_gridview_first.setAdapter(case_gridview_firstAdapter);
		caseBiz.setMyGridViewOnclick(case_gridview_first,
				case_gridview_firstAdapter);

		case_gridview_nowListData.clear();
		case_gridview_nowListData = caseBiz.getMyGridViewListDataFromDict(
				SingleDict.class, "cancer_fr_desc");
		case_gridview_nowAdapter = new IllCaseGridViewAdapter(
				case_gridview_nowListData, this);
		case_gridview_now.setAdapter(case_gridview_nowAdapter);
		caseBiz.setMyGridViewOnclick(case_gridview_now,
				case_gridview_nowAdapter);
	}
	
	/**
	 * Attaches listeners after initViews and initDatas: clicks, the layout listener that wires
	 * date pickers, the date and ID number checks, gender-driven layout switching, the three-day
	 * rule on the admission date and the two section counters.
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
		ill_case_idm_birth_time.setOnClickListener(this);
		btn_revoke_layout.setOnClickListener(this);
		nopass_footer_right.setOnClickListener(this);
		nopass_footer_left.setOnClickListener(this);
		ill_case_idm_admission_reason.setOnClickListener(this);
		ill_case_idm_hospital_name_et.setOnClickListener(this);
		ill_case_idm_disease_married.setOnClickListener(this);
		ill_case_idm_department.setOnClickListener(this);
		ill_case_idm_nation.setOnClickListener(this);
		ill_case_idm_occupation.setOnClickListener(this);
		
		// The attending doctor's department, post and sex use ShowOneColumn, which only reacts
		// when the click comes from the bound id.
		maindoctor_auto.setOnClickListener(this);
		//主治
		ill_case_maindoctor_keshi.setOnClickListener(new ShowOneColumn("base_dept", R.id.ill_case_maindoctor_keshi));// 科室
		ill_case_maindoctor_zhiwu.setOnClickListener(new ShowOneColumn("post", R.id.ill_case_maindoctor_zhiwu));// 职务
		ill_case_maindoctor_sex.setOnClickListener(new ShowOneColumn("base_sex", R.id.ill_case_maindoctor_sex));// 性别
		
		// The layout listener runs after every layout pass; onGlobalLayout uses it to attach date
		// pickers to tagged views added later, including blocks from the menu.
		mViewTreeObserver = getWindow().getDecorView().getViewTreeObserver();
		mViewTreeObserver.addOnGlobalLayoutListener(this);
		
		// Gender changes are watched below; the age field is linked by CaseDetailBiz to the
		// admission and birth dates.
		ill_case_idm_gender.setOnClickListener(this);
		//自动计算
		caseBiz.AutoCalculate(ill_case_idm_admission_time, ill_case_idm_birth_time, (EditText)findViewById(R.id.ill_case_idm_admission_age));
		
		//身份证号输入验证
		ill_case_idm_certificates.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// The check only runs when focus leaves the number field and the credential type
				// reads 身份证.
				boolean isCard =  "身份证".equals(illCaseIdmCerSelect.getText().toString().trim());
				try {
					if(isCard && !hasFocus){
						// Matches an 18-character number: a non-zero region digit and five more
						// digits, a four-digit year starting 1 to 9, a month, a day, three digits
						// and a final digit or X.
						if (!ill_case_idm_certificates.getText().toString().trim().matches("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$")) {
							UIUtils.showToast("您输入的身份证格式有误，请重新输入~");
						}else{
							StringBuilder sb = new StringBuilder();
							String idcard = ill_case_idm_certificates.getText().toString();
							// The pattern accepts 00 as month or day, so those are rejected here.
							// For 123456198001020017, characters 6 to 10, 10 to 12 and 12 to 14
							// give 1980, 01 and 02, and the birth date becomes 1980-01-02.
							if("00".equals(idcard.substring(10,12))||"00".equals(idcard.substring(12,14))){
								UIUtils.showToast("您输入的身份证格式有误，请重新输入~");
							}else{
								sb.append(idcard.substring(6,10));
								sb.append("-");
								sb.append(idcard.substring(10,12));
								sb.append("-");
								sb.append(idcard.substring(12,14));
								// The derived birth date is only written into an empty field.
								if(TextUtils.isEmpty(ill_case_idm_birth_time.getText().toString())){ // 如果用户已经录入出生日期信息,则不再重新赋值.
									ill_case_idm_birth_time.setText(sb.toString());
								}
							}
						}
					}
				} catch (Exception e) {
					// Any exception while reading the number shows the same format toast.
					UIUtils.showToast("您输入的身份证格式有误，请重新输入~");
					e.printStackTrace();
				}
			}
		});
		
		//性别切换婚育史及妊娠布局
		ill_case_idm_gender.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Exactly 女 selects the female marital layout and shows the pregnancy section; any
				// other text, including empty, selects the male layout.
				if (("女").equals(s.toString().trim())) {
					case_edit_history_hunyushi_layout_male.setVisibility(View.GONE);
					case_edit_history_hunyushi_layout_female.setVisibility(View.VISIBLE);
					case_history_pregnant_layout.setVisibility(View.VISIBLE);
				} else {
					case_edit_history_hunyushi_layout_male.setVisibility(View.VISIBLE);
					case_edit_history_hunyushi_layout_female.setVisibility(View.GONE);
					case_history_pregnant_layout.setVisibility(View.GONE);
				}
				//展开病史栏
				if (!case_edit_ill_history.isExpand()) {
					// Opens the history section so the switched fields are visible, then recounts
					// its filled items.
					case_edit_ill_history.openItem();
				}
				caseBiz.getHistoryCounter().refresh();
			}
		});
		
		//证件类型的选择,选择无则不可以输入
		illCaseIdmCerSelect.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Choosing 无 disables the number field and removes its hint.
				if (("无").equals(s.toString().trim())) {
					ill_case_idm_certificates.setEnabled(false);
					ill_case_idm_certificates.setHint(null);
				} else {
					ill_case_idm_certificates.setEnabled(true);
					ill_case_idm_certificates.setHint("请输入证件号");
				}
				// Any change of type clears the number, so a number entered for one type is not
				// carried to another.
				ill_case_idm_certificates.setText(null);
			}
			
		});
		
		// 判断时间是否合法
		ill_case_idm_disease_chuyuanshijian.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A result of -1 from TimeUtils.compare_date(admission, discharge) is treated as
				// the conflict named in the toast, and the discharge date just entered is cleared.
				if(TimeUtils.compare_date(ill_case_idm_admission_time.getText().toString(), ill_case_idm_disease_chuyuanshijian.getText().toString())==-1){
					UIUtils.showToast("出院时间不能小于入院时间，请重新设定~");
					ill_case_idm_disease_chuyuanshijian.setText(null);
				}
			}
		});
		
		// 判断出生日期是否合法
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
				String str = null;
				// Today's date is formatted as yyyy-MM-dd and compared with the birth date; -1
				// clears the birth date, the same way the discharge check above treats -1.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	            Date curDate = new Date(System.currentTimeMillis());//获取当前时间        
	            str = sdf.format(curDate);
	            if(str!=null && TimeUtils.compare_date(ill_case_idm_birth_time.getText().toString(), str)==-1){
	            	UIUtils.showToast("出生日期不能大于当天日期");
	            	ill_case_idm_birth_time.setText(null);
	            }
			}
			
		});


		// 判断时间是否合法
		ill_case_idm_admission_time.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same admission and discharge check fired from the admission side; here the
				// admission date is cleared.
				if(TimeUtils.compare_date(ill_case_idm_admission_time.getText().toString(), ill_case_idm_disease_chuyuanshijian.getText().toString())==-1){
					UIUtils.showToast("出院时间不能小于入院时间，请重新设定~");
					ill_case_idm_admission_time.setText(null);
				}
			}
		});

		//首次症状时间<首次住院时间
		ill_case_ill_case_shoucizhenzhuang.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The gap is computed only when both months are filled; clearing either leaves the
				// last gap shown. A negative count from TimeUtils.getMonthCount clears the symptom
				// month.
				String zhenzhuang = ill_case_ill_case_shoucizhenzhuang.getText().toString();
				String ruyuan = ill_case_ill_case_shouciruyuanshijian.getText().toString();
				if(!"".equals(zhenzhuang) && !"".equals(ruyuan)){
					int monthCount = TimeUtils.getMonthCount(zhenzhuang, "yyyy-MM",
							ruyuan, "yyyy-MM");
					if (monthCount >= 0) {
						ill_case_ill_case_shijianduan.setText(String.valueOf(monthCount));
					} else {
						Toast.makeText(CaseDetailActivity.this, "首次症状时间和首次住院时间冲突，请重新设定", Toast.LENGTH_LONG).show();
						ill_case_ill_case_shoucizhenzhuang.setText(null);
					}
				}
				//刷新病史计数
				caseBiz.getIll_diseaseCounter().refresh();
			}
		});

		//首次症状与首次入院
		ill_case_ill_case_shouciruyuanshijian.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Mirror of the watcher above, fired from the hospitalisation side; on a conflict
				// it clears the symptom month, not the field just edited.
				String zhenzhuang = ill_case_ill_case_shoucizhenzhuang.getText().toString();
				String ruyuan = ill_case_ill_case_shouciruyuanshijian.getText().toString();
				if(!"".equals(zhenzhuang) && !"".equals(ruyuan)){
					int monthCount = TimeUtils.getMonthCount(zhenzhuang, "yyyy-MM",
							ruyuan, "yyyy-MM");
					if (monthCount >= 0) {
						ill_case_ill_case_shijianduan.setText(String.valueOf(monthCount));
					} else {
						Toast.makeText(CaseDetailActivity.this, "首次症状时间和首次住院时间冲突，请重新设定", Toast.LENGTH_LONG).show();
						ill_case_ill_case_shoucizhenzhuang.setText(null);
					}
				}
				//刷新病史计数
				caseBiz.getIll_diseaseCounter().refresh();
			}
		});
		
		//主治信息，以及个人基本情况,统计填了多少项
		TextView mMainDoctorNumTV = (TextView) case_edit_maindoctor_message.findViewById(R.id.ill_case_maindoctor_num);
		// Counters take a section and a label and show how many items in it are filled; both
		// refresh once now so the labels start correct.
		maindoctorCounter = new Counter(case_edit_maindoctor_message, new Count(), mMainDoctorNumTV);// 主治信息
		maindoctorCounter.refresh();
		
		TextView num3 = (TextView) case_edit_sicker_infornatio.findViewById(R.id.ill_case_idm_title_num);
		huanzhebasicCounter = new Counter(case_edit_sicker_infornatio, new Count(), num3);// 患者基本信息
		huanzhebasicCounter.refresh();
		
		//本次症状变化时更新计数
		ill_case_ill_case_bencizhenzhuang.addTextChangedListener(new TextWatcher() {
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
				// A change to this diagnosis field refreshes the disease section counter.
				updateCounterNum();
			}
			
		});
		//大写模式
		ill_case_idm_patient_shotname.setTransformationMethod(new InputLowerToUpper());
		// The short name field upper-cases only its display; the stored text keeps its case, which
		// is why collectData and getDcwName upper-case it themselves. Losing focus runs the
		// related-case check.
		ill_case_idm_patient_shotname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				isShowViewToast(hasFocus);
			}
		});
		// 按病例类型及入院时间是否在三天内设置必填项
		ill_case_idm_admission_time.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Type 7 drops the four extra required fields; type 1 with admission within three
				// days asks for the case kind; anything else makes them required. The same
				// decision runs after data loads and after the admission date is picked.
				if (mCaseType == 7) {
					handleIsRequiredByIsInsideThreeDays(false);
					isCommonCase = false;
				} else if (mCaseType == 1 && TimeUtils.isInsideThreeDays(ill_case_idm_admission_time)) {
					// The dialog is created once and reused for later checks.
					if (dialog_entrance_hospital == null) {
						dialog_entrance_hospital = new MyDialogUtils(CaseDetailActivity.this);
					}
					// The dialog's first button marks the case as non-common with the four fields
					// optional; the second marks it common with them required.
					dialog_entrance_hospital.showCheckDialog(5, R.string.dialog_tip, "请选择病例种类", 
							null, new View.OnClickListener() {
								@Override
								public void onClick(View v) { // 非普通病例
									isCommonCase = false;
									handleIsRequiredByIsInsideThreeDays(false);
									dialog_entrance_hospital.dismissDialog();
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View v) { // 普通病例
									isCommonCase = true;
									handleIsRequiredByIsInsideThreeDays(true);
									dialog_entrance_hospital.dismissDialog();
								}
							}, null, false, 0, R.drawable.icon_full);
				} else {
					handleIsRequiredByIsInsideThreeDays(true);
					isCommonCase = true;
				}
			}
		});
	
		// 首次确诊日期
		ill_case_first_diagnose_date.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 重新计算首次症状与首次住院之间的间隔
				String zhenzhuang = ill_case_ill_case_shoucizhenzhuang.getText().toString();
				// Changing the first diagnosis date recomputes the same symptom-to-hospitalisation
				// gap as the two watchers above and refreshes the disease counter.
				String ruyuan = ill_case_ill_case_shouciruyuanshijian.getText().toString();
				if(!"".equals(zhenzhuang) && !"".equals(ruyuan)){
					int monthCount = TimeUtils.getMonthCount(zhenzhuang, "yyyy-MM",
							ruyuan, "yyyy-MM");
					if (monthCount >= 0) {
						ill_case_ill_case_shijianduan.setText(String.valueOf(monthCount));
					} else {
						Toast.makeText(CaseDetailActivity.this, "首次症状时间和首次住院时间冲突，请重新设定", Toast.LENGTH_LONG).show();
						ill_case_ill_case_shoucizhenzhuang.setText(null);
					}
				}
				//刷新病史计数
				caseBiz.getIll_diseaseCounter().refresh();
			}
		});//end ill_case_first_diagnose_date
		
	}
    /**
     * Container of added mirror-inspection blocks; found in initViews like the other block
     * containers.
     */
    private LinearLayout case_edit_layout_jingxiangjiance;

    /**
     * Central click handler: a tapped TextView is stored in mSeclectedTxt first so picker results
     * know where to land, then the view id selects the action, such as opening a picker, adding a
     * block, saving or submitting.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {

        // Must run before the switch, because the result handlers read this field; a click on a
        // non-TextView leaves the previous selection in place.
        if (v instanceof TextView) {
            mSeclectedTxt = (TextView) v;
        }
        Intent i = new Intent();
        // Read on each click for the save, submit and revoke URLs.
        String userId = SPUtil.getSharedSettingMode(this, "userid", "");
        String token = SPUtil.getSharedSettingMode(getApplicationContext(), "X-Glaze-Access-Token", null);
        switch (v.getId()) {
            case R.id.ill_case_idm_admission_reason: {
                // Reuses the gender list buffer for the hospitalize_cause dictionary; clearing
                // first prevents entries from the last use staying in the list.
                mHuanZheXingBieList.clear();
                tnmPickerBiz.getDataFromDict(mHuanZheXingBieList, "hospitalize_cause");
                Intent intent = new Intent();
                intent.putExtra("first_list", (Serializable) mHuanZheXingBieList);
                intent.setClass(this, PickerActivity1.class);
                startActivityForResult(intent, REQ_CODE_ADMISSION_REASON);
                break;
            }
            case R.id.ill_case_idm_hospital_name_et: {
                // The search opens unless the case is type 8 with a hospital already filled, or a
                // returned case with fixed fields. Its result is checked in onActivityResult case
                // 10020 against the doctor's hospital.
                if (!(mCaseType == 8 && !TextUtils.isEmpty(ill_case_idm_hospital_name_et.getText().toString())) && !isBackHospition) {
                    Intent intent = new Intent(getApplicationContext(), HospitalSearchActivity.class);
                    intent.putExtra("type", "hospital");
                    startActivityForResult(intent, 10020);
                }
                break;
            }
            case R.id.tv_getdcwname:
                getDcwName();
                break;
            case R.id.btn_right:
                // Sends the patient's name, short name, series flag and the displayed case number
                // to the related-case screen; types 1, 3 and 7 may cancel an existing link.
                i = new Intent(this, DcwRelationCaseActivity.class);
                String name = ill_case_idm_patient_name.getText().toString();
                String shortName = ill_case_idm_patient_shotname.getText().toString();
                i.putExtra("name", name);
                i.putExtra("shortName", shortName);
                i.putExtra("isManual", true);
                i.putExtra("isSeries", caseBiz.isSeries);
                i.putExtra("caseNo", ((TextView) findViewById(R.id.ill_case_caseNo)).getText().toString());
                if (mCaseType == 1 || mCaseType == 3 || mCaseType == 7) {
                    i.putExtra("isShowCancelBt", true);
                } else {
                    i.putExtra("isShowCancelBt", false);
                }
                startActivityForResult(i, REQUESTCODE_CORRELATED_DCW);
                break;
            case R.id.ill_case_right:
                 slidingMenu.toggle();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_revoke_layout: {
                // Revoke puts the user id and case number in the query string and sends an empty
                // JSON body.
                String url = ConfigUtil.NET_ROOT_URL + "/share_case/revoke?userId=" + userId +
                        "&caseNo=" + caseNo;
                caseBiz.reqPutRevoke(url, new JSONObject(), token);

            }
            break;
            case R.id.case_edit_waikezhiliao_tnm: {
                // Refills the stage lists before every launch because other TNM clicks share them.
                initProvinceDatas();
                Intent intent = new Intent();
                intent.putExtra("first_list", (Serializable) tList);
                intent.putExtra("second_list", (Serializable) nList);
                intent.putExtra("three_list", (Serializable) mList);
                intent.setClass(this, PickerActivity3.class);
                startActivityForResult(intent, ConfigUtil.CASE_EDIT_ACTIVITY_TNM);
                break;
            }
            case R.id.ill_case_idm_gender: {
                mHuanZheXingBieList.clear();
                tnmPickerBiz.getDataFromDict(mHuanZheXingBieList, "base_sex");
                Intent intent = new Intent();
                intent.putExtra("first_list", (Serializable) mHuanZheXingBieList);
                intent.setClass(this, PickerActivity1.class);
                startActivityForResult(intent, REQ_CODE_HUAN_ZHE_XING_BIE);
                break;
            }
            case R.id.ill_case_idm_disease_married: {
                List<Item> marriedItems = new ArrayList<Item>();//disease marriage
                // Marital status uses PickerActivity1 and its own request code; the result stores
                // both name and value.
                tnmPickerBiz.getDataFromDict(marriedItems, "base_marriage");//获取婚姻：base_marriage
                Intent intent1 = new Intent();
                intent1.putExtra("first_list", (Serializable) marriedItems);
                intent1.setClass(this, PickerActivity1.class);
                startActivityForResult(intent1, ConfigUtil.CASE_EDIT_ACTIVITY_MARRIED);
                break;
            }
            case R.id.ill_case_idm_department: {
                List<Item> departmentItems = new ArrayList<Item>();//base_dept
                tnmPickerBiz.getDataFromDict(departmentItems, "base_dept");//获取科别 base_dept
                Intent intent1 = new Intent();
                intent1.putExtra("first_list", (Serializable) departmentItems);
                // Department uses MyPickerActivity1; its result is checked against the doctor's
                // own section.
                intent1.setClass(this, MyPickerActivity1.class);
                startActivityForResult(intent1, ConfigUtil.CASE_EDIT_ACTIVITY_DEPARTMENT);
                break;
            }
            case R.id.ill_case_idm_cer_select: {//证件类型
                final PopWindowsManager pop = new PopWindowsManager(this);
                List<Item> zhengjianItems = new ArrayList<Item>();//credential
                tnmPickerBiz.getDataFromDict(zhengjianItems, "credential");//获取证件类型
                // Credential types are converted to BaseIdName for the popup; the chosen name is
                // displayed and its id goes into the tag's dictvalue.
                final List<BaseIdName> zhengjians = caseBiz.itemToBaseIdName(zhengjianItems);//转换数据格式
                if (zhengjians != null) {
                    pop.initPopWindows(v, zhengjians, new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            illCaseIdmCerSelect.setText(zhengjians.get(position).getName());//设置证件类型名称
                            String value1 = zhengjians.get(position).getId();
                            // The tag is read through toString, so the selector needs a tag from
                            // the layout before a choice is made.
                            TagModel tag = TagModel.getTagFromString(illCaseIdmCerSelect.getTag().toString());
                            tag.setDictvalue(value1);
                            illCaseIdmCerSelect.setTag(tag);//设置dictvalue
                            pop.dismissPopWindows();
                        }
                    });
                }
                break;
            }
            // Birth place and residence open the same address picker with the same request code;
            // mSeclectedTxt tells the result which field to fill.
            case R.id.ill_case_idm_birth_place: {
                i.setClass(this, AddressPickerActivity.class);
                startActivityForResult(i, ConfigUtil.ALL_CASE_PLACE);
                break;
            }
            case R.id.ill_case_idm_residence: {
                i.setClass(this, AddressPickerActivity.class);
                startActivityForResult(i, ConfigUtil.ALL_CASE_PLACE);
                break;
            }
            case R.id.ill_case_idm_occupation: {
                toPickerRelativeActivity("profession", ConfigUtil.CASE_EDIT_ACTIVITY_IDM_OCCUPATION);
                break;
            }
            case R.id.ill_case_idm_nation: {
                List<Item> nationItems = new ArrayList<Item>();//base_nation
                tnmPickerBiz.getDataFromDict(nationItems, "base_nation");//获取民族 base_nation
                Intent intent1 = new Intent();
                intent1.putExtra("first_list", (Serializable) nationItems);
                intent1.setClass(this, MyPickerActivity1.class);
                startActivityForResult(intent1, ConfigUtil.CASE_EDIT_ACTIVITY_NATION);
                break;
            }
            case R.id.tv_getLogogram: {
                String name1 = ill_case_idm_patient_name.getText().toString();
                // StringHelper.getJianXie builds the short name from the patient name; the
                // related-case check then runs as if the field had lost focus.
                String str_shortname = StringHelper.getJianXie(name1, false);
                ill_case_idm_patient_shotname.setText(str_shortname);
                isShowViewToast(false);
                break;
            }
            case R.id.ill_case_ill_case_jibinfenqi_i: {
                // cancer_stages returns under code 11, whose result joins two levels, e.g. names A
                // and B show as A,B with values joined the same way.
                toPickerRelativeActivity("cancer_stages", 11);
                break;
            }
            case R.id.ill_case_ill_case_tnmfenqi_tx: {
                initProvinceDatas();
                i.putExtra("first_list", (Serializable) tList);
                i.putExtra("second_list", (Serializable) nList);
                i.putExtra("three_list", (Serializable) mList);
                i.setClass(this, MyPickerActivity3.class);
                startActivityForResult(i, ConfigUtil.CASE_EDIT_ACTIVITY_TNM);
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
                // Only one diagnosis block may exist; the flag is also set when loaded data
                // contains a diagnosis.
                if (!hasBenciZhengDuan) {
                    View view = (ExpandableLayout) caseBiz.getBenCiZhengDuan(case_edit_layout_bencizhenduan, CaseDetailActivity.this);
                    mNewLayout = (LinearLayout) view;
                    setHasBenciZhengDuan(true);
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
                // Menu entries from here on follow one pattern: CaseDetailBiz creates a block in
                // its container, it becomes mNewLayout, the menu slides shut and every other block
                // collapses.
                View view = (ExpandableLayout) caseBiz.getWaiKeZhiLiao(case_edit_layout_waikezhiliao);
                mNewLayout = (LinearLayout) view;

                if (slidingMenu.isShown()) {
                    slidingMenu.toggle();
                }
                closeItem();
                break;
            }
            case R.id.case_sliding_menu_neikezhiliao_layout: {
                // Opens the treatment list dialog; the choice is handled by listListener.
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
                // Fills the doctor section from the logged-in user's cached profile; the button is
                // disabled only when a profile was found, so it can be tried again otherwise.
                String strUser = SPUtil.getSharedSettingMode(this, "userinfo", "");
                LogUtils.i("获取本地用户的基本信息数据O_O" + strUser);
                if (!strUser.isEmpty()) {
                    caseBiz.setValueToZhuzhiyisheng(strUser, case_edit_maindoctor_message, 1); // 开始填写数据主治医生信息
                    maindoctor_auto.setClickable(false);
                }

                break;
            case R.id.case_edit_history_voice:// 病史陈述语音录入按钮
                // Voice input writes into the history text field next to the button.
                voiceManager.speakXfVoice((EditText) findViewById(R.id.case_edit_history_voice_edit));
                break;

            case R.id.case_edit_fangliao_fufanying: {
                Intent intent1 = new Intent();
                Bundle bundle = new Bundle();// 创建Bundle对象
                bundle.putString("title", "放疗副反应");
                // setFuFanYingUnable decides whether the side-effect screen is read-only; the
                // field's current dictvalue is passed as data so the screen opens with earlier
                // choices.
                setFuFanYingUnable(bundle);
                intent1.putExtras(bundle);
                intent1.setClass(this, FuFanYingActivity.class);
                if (getTag(mSeclectedTxt) != null)
                    intent1.putExtra("data", getTag(mSeclectedTxt).getDictvalue());
                startActivityForResult(intent1, ConfigUtil.ACTIVITY_HUALIAOFUFANGYING_REQUESTCODE);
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
                startActivityForResult(intent1, ConfigUtil.ACTIVITY_HUALIAOFUFANGYING_REQUESTCODE);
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
                startActivityForResult(intent1, ConfigUtil.ACTIVITY_HUALIAOFUFANGYING_REQUESTCODE);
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
                startActivityForResult(intent1, ConfigUtil.ACTIVITY_HUALIAOFUFANGYING_REQUESTCODE);
                break;
            }

            case R.id.case_gridview_first_voice:// 原始记录语音录入按钮
                voiceManager.speakXfVoice((EditText) findViewById(R.id.case_gridview_first_voice_edit));
                break;

            case R.id.case_gridview_now_voice:// 现病史语音录入按钮
                voiceManager.speakXfVoice((EditText) findViewById(R.id.case_gridview_now_voice_edit));
                break;
            // Save path: needs a network, then requires every image in all six lists to have
            // finished uploading, or else asks whether to go on and lose pending images. Types 7
            // and 8 post to save_hosption, all others to draft.
            case R.id.case_edit_footer_center:// 保存病例
                if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
                    UIUtils.showNoNetWorkToast(MyApplication.getContext());
                    break;
                }
                // hasNetWorkForToast already stops without a network; this second check only wraps
                // the save.
                if (UIUtils.hasNetWork(this)) {// 有网络
                    if (isUpLoadComplete(mOriginalRecordList) && isUpLoadComplete(mYiZhuList) && isUpLoadComplete(mYingXiangList) && isUpLoadComplete
                            (mJingXiangList) && isUpLoadComplete(mXueYeList) && isUpLoadComplete(mZhongLiuList)) {
                        {//保存草稿图片是否上传完毕判断
                            // Save stays unclickable until NET_SAVE_FAILED re-enables it through
                            // setButtonOnClick; on success the activity finishes.
                            case_edit_footer_center.setClickable(false);
                            String url;
                            if (mCaseType == 7 || mCaseType == 8)
                                url = ConfigUtil.NET_ROOT_URL + "/share_case/save_hosption?userId=" + userId + "&correlateDcwId=" + correlateDcwId + "&noCorrelate=" +
                                        noCorrelate;
                            else
                                url = ConfigUtil.NET_ROOT_URL + "/share_case/draft?userId=" + userId + "&correlateDcwId=" + correlateDcwId + "&noCorrelate=" +
                                        noCorrelate;
                            jsonObject = new JsonObject();
                            // collectData with checking off gathers whatever is filled and never
                            // stops at required fields.
                            String collectData = collectData((ViewGroup) findViewById(R.id.main), jsonObject, false).toString();
                            Log.i("O_O", collectData);
                            // The Gson tree's text is re-parsed as a fastjson JSONObject for the
                            // request.
                            caseBiz.reqPostDraft(url, JSONObject.parseObject(collectData), token);
                        }
                    } else {
                        final MyDialogUtils dialog = new MyDialogUtils(this);
                        // Confirming performs the same save as above even though some images have
                        // not finished uploading.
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
                                        jsonObject = new JsonObject();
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
            // Submit path: uploads must be finished, the form must pass collectData's required
            // checks, an entered 身份证 number must be valid, one of the case or admission numbers
            // must be filled and an original record image must exist; a confirm dialog then posts
            // the data.
            case R.id.case_edit_footer_right:// 提交病例
                //1.判断附件是否上传完毕，
                //2.判断身份证号码是否正确，空可以过。
                //3.病历号、入院号不能同时为空
                //4.原始记录（必填）非空检测
                if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
                    UIUtils.showNoNetWorkToast(MyApplication.getContext());
                    break;
                }
                // Unlike save, pending uploads block submission outright with a toast.
                if (UIUtils.hasNetWork(this)) {// 有网络
                    if (isUpLoadComplete(mOriginalRecordList) && isUpLoadComplete(mYiZhuList) && isUpLoadComplete(mYingXiangList) && isUpLoadComplete
                            (mJingXiangList) && isUpLoadComplete(mXueYeList) && isUpLoadComplete(mZhongLiuList)) {//判断全部图片是否上传完毕
                        // Reset before collecting so a failure from an earlier attempt does not
                        // block this one.
                        isDcwDataOk = true;
                        jsonObject = new JsonObject();
                        final String collectData = collectData((ViewGroup) findViewById(R.id.main), jsonObject, true).toString();
                        if (isDcwDataOk) {
                            // The full ID check runs only for the 身份证 type and only when a number
                            // is filled.
                            if ("身份证".equals(illCaseIdmCerSelect.getText().toString().trim()) && !TextUtils.isEmpty(ill_case_idm_certificates.getText().toString())) {
                                boolean isRight = StringHelper.isRightCertify(ill_case_idm_certificates.getText().toString());
                                if (!isRight) {
                                    UIUtils.showToast("身份证号码格式不正确，请重新输入~");
                                    break;
                                }
                            }
                            // At least one of the case number and admission number is required.
                            if (TextUtils.isEmpty(ill_case_idm_case_number.getText().toString()) && TextUtils.isEmpty(ill_case_idm_admission_number.getText()
                                    .toString())) {
                                UIUtils.showToast("患者基本信息中的病历号和入院号请至少填一项");
                                break;
                            }
                            // A visible required marker means no original record image, which
                            // blocks submission.
                            if (tv_original_record_required.getVisibility() != View.VISIBLE) {
                                final MyDialogUtils dialog = new MyDialogUtils(this);
                                String message = "是否提交病例？";
                                // Type 1 states in the confirm text which kind of case is being
                                // submitted, based on isCommonCase.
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
                                                // Submit stays unclickable after confirming until a
                                                // failure event re-enables it; cancelling re-enables
                                                // it at once.
                                                case_edit_footer_right.setClickable(false);
                                                String url;
                                                // Types 7 and 8, and type 1 marked non-common, go to
                                                // commit_hosption; all others to commit.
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
                // The nopass footer reuses the main footer's handlers through performClick, so its
                // left button saves and its right button submits.
                case_edit_footer_center.performClick();
                break;
            }
            case R.id.nopass_footer_right: // 通过
            {
                case_edit_footer_right.performClick();
                break;
            }
            case R.id.ill_case_zhuanyibuwei: {
                toPickerRelativeActivity("all_site", ConfigUtil.CASE_EDIT_ACTIVITY_JIBINGZHUANYI_PART);
                break;
            }
            // Medicine searches reuse code 10020; because mSeclectedTxt is then not a hospital
            // field, the result is written without the hospital check.
            case R.id.case_edit_baxiangzhiliao_yaowu_name: {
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

    /**
     * Builds the case title from disease name, admission date without separators and the
     * upper-cased short name: disease X, admission 1982-2-1 and short name zs give X-19820201-ZS.
     */
    private void getDcwName() {
        //标题名规则：疾病名称-入院时间-患者姓名简写
        String diseaseName = "";
        // Reads the disease name from the first page of the disease pager, falling back to the
        // field CaseDetailBiz holds directly when that page has no such view.
        TextView v1 = (TextView) caseBiz.getmDiseaseFirstPager().findViewById(R.id.case_edit_disease_jibingmingcheng);
        if (v1 != null) {
            diseaseName = v1.getText().toString();
        } else {
            diseaseName = caseBiz.getCase_edit_disease_jibingmingcheng().getText().toString();
        }

        String ill_case_idm_admission_time = this.ill_case_idm_admission_time.getText().toString();
        String ill_case_idm_patient_shotname = this.ill_case_idm_patient_shotname.getText().toString().toUpperCase();

        // Common cases need all three parts; other cases may leave out the disease name and then
        // get a title without it, e.g. 19820201-ZS.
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
        // The admission date must have at least three dash-separated parts; one-digit month and
        // day get a leading zero so 2 becomes 02.
        String month = adm_time[1];
        String day = adm_time[2];
        if (month.length() == 1) {
            month = "0" + month;
        }
        if (day.length() == 1) {
            day = "0" + day;
        }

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
     * Returns the view's tag as a TagModel whether it is stored as its string form or as an
     * object; null for a null view or any other tag.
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

    /**
     * Marks the side-effect screen read-only for list status 2 or 4; type 8 overrides that and
     * leaves it editable.
     */
    private void setFuFanYingUnable(Bundle bundle) {
        if (caseListItem != null && (caseListItem.getStatus() == 2 || caseListItem.getStatus() == 4)) {
            bundle.putInt("setunable", 1);
        } else {
            bundle.putInt("setunable", 0);
        }
        if (mCaseType == 8) {
            bundle.putInt("setunable", 0);
        }
    }

    /**
     * Clears and refills the T, N and M lists from their stage dictionaries before each
     * three-column picker launch.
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
     * Routes each picker, crop, edit and search result by request code. Most cases write the
     * chosen name into mSeclectedTxt and the chosen value into its TagModel dictvalue, which
     * collectData later sends; multi-level pickers join levels with commas in both. After the
     * switch, the clear result code empties the selected field for any request.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ConfigUtil.CASE_EDIT_ACTIVITY_TNM: {
                if (resultCode == RESULT_OK) {

                    String name1 = data.getStringExtra("name_1");
                    String name2 = data.getStringExtra("name_2");
                    String name3 = data.getStringExtra("name_3");

                    String value1 = data.getStringExtra("value_1");
                    String value2 = data.getStringExtra("value_2");
                    String value3 = data.getStringExtra("value_3");

                    if (mSeclectedTxt != null) {
                        // Three levels are joined, e.g. T1, N0 and M0 display as T1,N0,M0, with
                        // values joined the same way.
                        mSeclectedTxt.setText(name1 + "," + name2 + "," + name3);
                        TagModel tag;
                        // Tags may already be TagModel objects from an earlier result or still the
                        // string form from the layout; both are handled.
                        if (mSeclectedTxt.getTag() instanceof TagModel) {
                            tag = (TagModel) mSeclectedTxt.getTag();
                        } else {
                            tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                        }

                        tag.setDictvalue(value1 + "," + value2 + "," + value3);
                        mSeclectedTxt.setTag(tag);
                    }
                }
                break;
            }
            case ConfigUtil.CASE_EDIT_ACTIVITY_DEPARTMENT: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");
                    String value1 = data.getStringExtra("value_1");

                    if (mSeclectedTxt != null) {
                        if (mSeclectedTxt.getId() == R.id.ill_case_idm_department) {
                            //所选科室须与医生所属科室一致
                            String p_GsonObject = SPUtil.getSharedSettingMode(this, "userinfo", "");
                            // The department must equal the section in the cached user profile;
                            // otherwise nothing changes and a toast explains.
                            UserInfoModel UserInfoModel = JSON.parseObject(p_GsonObject, UserInfoModel.class);
                            if (value1.equals(UserInfoModel.getSection())) {
                                TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                                tag.setDictvalue(value1);
                                mSeclectedTxt.setTag(tag);
                                mSeclectedTxt.setText(name1);
                            } else {
                                UIUtils.showToast("所选科室与医生所属科室不符，请重新选择");
                            }
                        } else {
                            mSeclectedTxt.setText(name1);
                            TagModel tag;
                            if (mSeclectedTxt.getTag() instanceof TagModel) {
                                tag = (TagModel) mSeclectedTxt.getTag();
                            } else {
                                tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                            }
                            tag.setDictvalue(value1);
                            mSeclectedTxt.setTag(tag);
                        }
                    }
                }
                break;
            }
            case ConfigUtil.CASE_EDIT_ACTIVITY_MARRIED: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);

                        String value1 = data.getStringExtra("value_1");
                        TagModel tag;
                        if (mSeclectedTxt.getTag() instanceof TagModel) {
                            tag = (TagModel) mSeclectedTxt.getTag();
                        } else {
                            tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                        }
                        tag.setDictvalue(value1);
                        mSeclectedTxt.setTag(tag);
                    }
                }
                break;
            }
            case ConfigUtil.CASE_EDIT_ACTIVITY_NATION: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);

                        String value1 = data.getStringExtra("value_1");
                        TagModel tag;
                        if (mSeclectedTxt.getTag() instanceof TagModel) {
                            tag = (TagModel) mSeclectedTxt.getTag();
                        } else {
                            tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                        }
                        tag.setDictvalue(value1);
                        mSeclectedTxt.setTag(tag);
                    }
                }
                break;
            }
            case ConfigUtil.CASE_EDIT_ACTIVITY_IDM_OCCUPATION: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");
                    String name2 = data.getStringExtra("name_2");

                    String value1 = data.getStringExtra("value_1");
                    String value2 = data.getStringExtra("value_2");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1 + "," + name2);

                        TagModel tag;
                        if (mSeclectedTxt.getTag() instanceof TagModel) {
                            tag = (TagModel) mSeclectedTxt.getTag();
                        } else {
                            tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                        }
                        tag.setDictvalue(value1 + "," + value2);
                        mSeclectedTxt.setTag(tag);
                    }
                }
                break;
            }
            // Code 11 serves cancer_stages and the site pickers of ShowOneColumn; both write two
            // joined levels.
            case 11: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");
                    String name2 = data.getStringExtra("name_2");

                    String value1 = data.getStringExtra("value_1");
                    String value2 = data.getStringExtra("value_2");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1 + "," + name2);
                        TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                        tag.setDictvalue(value1 + "," + value2);
                        mSeclectedTxt.setTag(tag);
                    }
                }
                break;
            }
            case ConfigUtil.CASE_EDIT_ACTIVITY_JIBINGZHUANYI_PART: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");
                    String name2 = data.getStringExtra("name_2");

                    String value1 = data.getStringExtra("value_1");
                    String value2 = data.getStringExtra("value_2");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1 + "," + name2);
                        TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                        tag.setDictvalue(value1 + "," + value2);
                        mSeclectedTxt.setTag(tag);
                    }
                }
                break;
            }
            case ConfigUtil.CASE_EDIT_ACTIVITY_JIBINGZHENGDUAN: {
                // Clearing a diagnosis empties category, name and pathology together, for
                // whichever of the two layouts the block uses. mSeclectedTxt was set to null when
                // this picker opened, so the general clear after the switch does nothing here.
                if (resultCode == ConfigUtil.PICKER_CLEAR_DATA) {
                    TextView fenleiTv = null;
                    TextView mincheng = null;
                    TextView bingliTv = null;
                    // The diagnosis can come from the disease section or from a surgery block, and
                    // each uses its own ids for the three fields.
                    if (mWaiKeZhiLiaoJiBingZhengDuan.getId() == R.id.case_edit_disease_layout) {
                        fenleiTv = (TextView) mWaiKeZhiLiaoJiBingZhengDuan.findViewById(R.id.case_edit_disease_jibingfenlei);
                        mincheng = (TextView) mWaiKeZhiLiaoJiBingZhengDuan.findViewById(R.id.case_edit_disease_jibingmingcheng);
                        bingliTv = (TextView) mWaiKeZhiLiaoJiBingZhengDuan.findViewById(R.id.case_edit_disease_jibingbingli);
                    } else if (mWaiKeZhiLiaoJiBingZhengDuan.getId() == R.id.case_edit_jibingzhengduan_layout) {
                        fenleiTv = (TextView) mWaiKeZhiLiaoJiBingZhengDuan.findViewById(R.id.case_edit_waikezhiliao_jibingfenlei);
                        mincheng = (TextView) mWaiKeZhiLiaoJiBingZhengDuan.findViewById(R.id.case_edit_waikezhiliao_jibingmingcheng);
                        bingliTv = (TextView) mWaiKeZhiLiaoJiBingZhengDuan.findViewById(R.id.case_edit_waikezhiliao_jibingbingli);
                    }

                    if (fenleiTv != null && mincheng != null && bingliTv != null) {
                        TagModel tag_fenlei = TagModel.getTagFromString(fenleiTv.getTag().toString());
                        TagModel tag_mingcheng = TagModel.getTagFromString(mincheng.getTag().toString());
                        TagModel tag_bingli = TagModel.getTagFromString(bingliTv.getTag().toString());

                        fenleiTv.setText("");
                        mincheng.setText("");
                        bingliTv.setText("");

                        tag_fenlei.setDictvalue("");
                        tag_mingcheng.setDictvalue("");
                        tag_bingli.setDictvalue("");

                        fenleiTv.setTag(tag_fenlei);
                        mincheng.setTag(tag_mingcheng);
                        bingliTv.setTag(tag_bingli);

                    }
                    break;
                }
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");
                    String name2 = data.getStringExtra("name_2");
                    String name3 = data.getStringExtra("name_3");

                    String value1 = data.getStringExtra("value_1");
                    String value2 = data.getStringExtra("value_2");
                    String value3 = data.getStringExtra("value_3");

                    // Walks two levels of children looking for RelativeLayouts whose TextViews
                    // carry dict tags; the jibingfenlei key takes level one, the mincheng keys
                    // level two and the bingli keys level three.
                    for (int i = 0; i < mWaiKeZhiLiaoJiBingZhengDuan.getChildCount(); i++) {
                        if (mWaiKeZhiLiaoJiBingZhengDuan.getChildAt(i) != null) {
                            for (int j = 0; j < ((ViewGroup) mWaiKeZhiLiaoJiBingZhengDuan.getChildAt(i)).getChildCount(); j++) {
                                if (((ViewGroup) mWaiKeZhiLiaoJiBingZhengDuan.getChildAt(i)).getChildAt(j) instanceof RelativeLayout) {
                                    RelativeLayout rl_temp = (RelativeLayout) ((ViewGroup) mWaiKeZhiLiaoJiBingZhengDuan.getChildAt(i)).getChildAt(j);
                                    for (int k = 0; k < rl_temp.getChildCount(); k++) {
                                        if (rl_temp.getChildAt(k) instanceof TextView) {
                                            TextView textView = (TextView) rl_temp.getChildAt(k);
                                            if (textView.getTag() != null) {
                                                Object object = textView.getTag();
                                                TagModel tm = TagModel
                                                        .getTagFromString(object.toString());
                                                if (tm != null && tm.getEvent() != null
                                                        && tm.getDictkey() != null) {
                                                    if (tm.getEvent().equals("dict")
                                                            && tm.getDictkey().equals("jibingfenlei")) {
                                                        textView.setText(name1);
                                                        TagModel tag = TagModel
                                                                .getTagFromString(textView.getTag().toString());
                                                        tag.setDictvalue(value1);
                                                        textView.setTag(tag);
                                                    }
                                                    if (tm.getEvent().equals("dict")
                                                            && (tm.getDictkey().equals("waikezhiliao_mincheng") || tm.getDictkey()
                                                            .equals("disease_mincheng"))) {
                                                        textView.setText(name2);
                                                        TagModel tag = TagModel
                                                                .getTagFromString(textView.getTag().toString());
                                                        tag.setDictvalue(value2);
                                                        textView.setTag(tag);
                                                    }
                                                    if (tm.getEvent().equals("dict")
                                                            && (tm.getDictkey().equals("waikezhiliao_bingli") || tm.getDictkey()
                                                            .equals("disease_bingli"))) {
                                                        textView.setText(name3);
                                                        TagModel tag = TagModel
                                                                .getTagFromString(textView.getTag().toString());
                                                        tag.setDictvalue(value3);
                                                        textView.setTag(tag);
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
            case 15: {
                if (resultCode == RESULT_OK) {
                    String mtName = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(mtName);

                        String value1 = data.getStringExtra("value_1");
                        TagModel tag;
                        if (mSeclectedTxt.getTag() instanceof TagModel) {
                            tag = (TagModel) mSeclectedTxt.getTag();
                        } else {
                            tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                        }
                        tag.setDictvalue(value1);
                        mSeclectedTxt.setTag(tag);
                    }
                }
                break;
            }


            case 111: {
                // Code 111, like 222 to 666 below, returns from the image chooser; a picked image
                // goes to cropping only while its list is under the limit, 15 for original
                // records.
                if(mOriginalRecordList.size()<15){
                    if(resultCode == RESULT_OK){
                        if(!TextUtils.isEmpty(ImagePickUtils.getImagePath())){
                            // The picked path is held by ImagePickUtils rather than returned in
                            // data. Original record chain: chooser result 111 starts cropping with
                            // 8881, crop result 8881 opens the editor with 1111, and 1111 appends
                            // and uploads.
                            DcwPicCropActivity.actionStart(CaseDetailActivity.this, REQUESTCODE_CROP_RECORD, ImagePickUtils.getImagePath());
                        }
                    }
                }

                break;
            }
            case 222: {
                if(mYiZhuList.size()<9){
                    if(resultCode == RESULT_OK){
                        if(!TextUtils.isEmpty(ImagePickUtils.getImagePath())){
                            DcwPicCropActivity.actionStart(CaseDetailActivity.this, REQUESTCODE_CROP_YIZHU, ImagePickUtils.getImagePath());
                        }
                    }
                }

                break;
            }
            case 333: {
                if(mYingXiangList.size()<9){
                    if(resultCode == RESULT_OK){
                        if(!TextUtils.isEmpty(ImagePickUtils.getImagePath())){
                            DcwPicCropActivity.actionStart(CaseDetailActivity.this, REQUESTCODE_CROP_YINGXIANG, ImagePickUtils.getImagePath());
                        }
                    }
                }

                break;
            }
            case 444: {
                if(mJingXiangList.size()<9){
                    if(resultCode == RESULT_OK){
                        if(!TextUtils.isEmpty(ImagePickUtils.getImagePath())){
                            DcwPicCropActivity.actionStart(CaseDetailActivity.this, REQUESTCODE_CROP_JINGXIANG, ImagePickUtils.getImagePath());
                        }
                    }
                }

                break;
            }
            case REQUESTCODE_CORRELATED_DCW: {
                // The related-case result hides the slide-in notice whatever the outcome.
                view_toast.setAnimation(null);
                view_toast.setVisibility(View.GONE);
                // Cancelling drops the link: empty id, noCorrelate 1 and series flag 0, all sent
                // with the next save or submit.
                if(resultCode == ConfigUtil.DCW_RELATION_ID_CODE_CANCEL){
                    correlateDcwId = "";
                    noCorrelate = 1;
                    caseBiz.isSeries = 0;
                }else if(resultCode == ConfigUtil.DCW_RELATION_ID_CODE){
                    correlateDcwId = data.getStringExtra("dcw_relation_id");
                    noCorrelate = 0;
                    // A chosen case's basic information is fetched;
                    // NET_DCW_CASE_RELATED_BASIC_SUCCESS later copies it into the patient section.
                    if (!TextUtils.isEmpty(correlateDcwId)) {
                        dcwRelationCaseBiz.reqGetCorrectDcwBasic(correlateDcwId);
                    }
                }
                break;
            }
            case 555: {
                if(mXueYeList.size()<9){
                    if(resultCode == RESULT_OK){
                        if(!TextUtils.isEmpty(ImagePickUtils.getImagePath())){
                            DcwPicCropActivity.actionStart(CaseDetailActivity.this, REQUESTCODE_CROP_XUEYE, ImagePickUtils.getImagePath());
                        }
                    }
                }

                break;
            }
            case 666: {
                if(mZhongLiuList.size()<9){
                    if(resultCode == RESULT_OK){
                        if(!TextUtils.isEmpty(ImagePickUtils.getImagePath())){
                            DcwPicCropActivity.actionStart(CaseDetailActivity.this, REQUESTCODE_CROP_ZHONGLIU, ImagePickUtils.getImagePath());
                        }
                    }
                }

                break;
            }
            case ConfigUtil.ACTIVITY_HUALIAOFUFANGYING_REQUESTCODE: {
                if (resultCode == RESULT_OK) {
                    // The result is a JSON object of arrays; any non-empty array counts as a
                    // selection and changes the field text.
                    String content = data.getExtras().getString("result");

                    if (mSeclectedTxt != null) {
                        if (hasFuFanYingData(content)) {
                            mSeclectedTxt.setText("已勾选，点击查看详情");
                        } else {
                            mSeclectedTxt.setText("选择详细");
                        }
                        TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                        tag.setDictvalue(content);
                        mSeclectedTxt.setTag(tag);
                    }
                }
                break;
            }
            case ConfigUtil.ALL_CASE_PLACE: {
                //省市区选择，不检查结果码
                String provinceName = data.getStringExtra("provice");
                // Applied only when a province name came back, so a picker closed without one
                // changes nothing; ids are joined as province,city,district.
                String cityName = data.getStringExtra("city");
                String districtName = data.getStringExtra("district");
                if (provinceName != null && !"null".equals(provinceName)) {
                    mSeclectedTxt.setText(provinceName + "," + cityName + "," + districtName);
                    pId = data.getStringExtra("pId");
                    cId = data.getStringExtra("cId");
                    dId = data.getStringExtra("dId");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(pId + "," + cId + "," + dId);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case 1111: {
                if(resultCode == RESULT_OK){
                    // An edited photo is appended, shown, given its own QiniuManager so finish can
                    // cancel it, and a media token request starts its upload; success arrives as
                    // UPLOAD_PICTURE_RECORD_SUCCESS.
                    ImageItem item = new ImageItem();
                    item.sourcePath =  data.getStringExtra("edit_photo_path");
                    mOriginalRecordList.add(item);
                    imageOriginalRecordAdapter.setData(mOriginalRecordList);

                    mOriginalRecordList.get(mOriginalRecordList.size() - 1).qiniuManager = new QiniuManager();
                    //上传原始记录七牛
                    caseBiz.reqGetMediaToken(mOriginalRecordList.get(mOriginalRecordList.size() - 1), "picture_path"
                            , Event.UPLOAD_PICTURE_RECORD_SUCCESS);
                }
                break;
            }
            case 2222: {
                if(resultCode == RESULT_OK){
                    ImageItem item = new ImageItem();
                    item.sourcePath =  data.getStringExtra("edit_photo_path");
                    mYiZhuList.add(item);
                    imageYiZhuAdapter.setData(mYiZhuList);

                    mYiZhuList.get(mYiZhuList.size() - 1).qiniuManager = new QiniuManager();
                    //上传医嘱七牛
                    caseBiz.reqGetMediaToken(mYiZhuList.get(mYiZhuList.size() - 1), "picture_path"
                            , Event.UPLOAD_PICTURE_YIZHU_SUCCESS);
                }

                break;
            }
            case 3333: {
                if(resultCode == RESULT_OK){
                    ImageItem item = new ImageItem();
                    item.sourcePath =  data.getStringExtra("edit_photo_path");
                    mYingXiangList.add(item);
                    imageYingXiangAdapter.setData(mYingXiangList);

                    mYingXiangList.get(mYingXiangList.size() - 1).qiniuManager = new QiniuManager();
                    //上传影像七牛
                    caseBiz.reqGetMediaToken(mYingXiangList.get(mYingXiangList.size() - 1), "picture_path"
                            , Event.UPLOAD_PICTURE_YINGXIANG_SUCCESS);
                }

                break;
            }
            case 4444: {
                if(resultCode == RESULT_OK){
                    ImageItem item = new ImageItem();
                    item.sourcePath = data.getStringExtra("edit_photo_path");
                    mJingXiangList.add(item);
                    imageJingXiangAdapter.setData(mJingXiangList);

                    mJingXiangList.get(mJingXiangList.size() - 1).qiniuManager = new QiniuManager();
                    //上传镜像七牛
                    caseBiz.reqGetMediaToken(mJingXiangList.get(mJingXiangList.size() - 1), "picture_path"
                            , Event.UPLOAD_PICTURE_JINGXIANG_SUCCESS);
                }

                break;
            }
            case 5555: {
                if(resultCode == RESULT_OK){
                    ImageItem item = new ImageItem();
                    item.sourcePath =  data.getStringExtra("edit_photo_path");
                    mXueYeList.add(item);
                    imageXueYeAdapter.setData(mXueYeList);

                    mXueYeList.get(mXueYeList.size() - 1).qiniuManager = new QiniuManager();
                    //上传血液七牛
                    caseBiz.reqGetMediaToken(mXueYeList.get(mXueYeList.size() - 1), "picture_path"
                            , Event.UPLOAD_PICTURE_XUEYE_SUCCESS);
                }

                break;
            }
            case 6666: {
                if(resultCode == RESULT_OK){
                    ImageItem item = new ImageItem();
                    item.sourcePath =  data.getStringExtra("edit_photo_path");
                    mZhongLiuList.add(item);
                    imageZhongLiuAdapter.setData(mZhongLiuList);

                    mZhongLiuList.get(mZhongLiuList.size() - 1).qiniuManager = new QiniuManager();
                    //上传肿瘤七牛
                    caseBiz.reqGetMediaToken(mZhongLiuList.get(mZhongLiuList.size() - 1), "picture_path"
                            , Event.UPLOAD_PICTURE_ZHONGLIU_SUCCESS);
                }

                break;
            }
            case REQUESTCODE_CROP_RECORD: {
                if(resultCode == RESULT_OK){
                    // The cropped file goes to the photo editor, whose result returns under 1111
                    // and is added to the original records.
                    PhotoEditActivity.action(CaseDetailActivity.this,1111, ImagePickUtils.getCropImagePath());
                }
                break;
            }
            case REQUESTCODE_CROP_YIZHU: {
                if(resultCode == RESULT_OK){
                    PhotoEditActivity.action(CaseDetailActivity.this,2222, ImagePickUtils.getCropImagePath());
                }
                break;
            }
            case REQUESTCODE_CROP_YINGXIANG: {
                if(resultCode == RESULT_OK){
                    PhotoEditActivity.action(CaseDetailActivity.this,3333, ImagePickUtils.getCropImagePath());
                }
                break;
            }
            case REQUESTCODE_CROP_JINGXIANG: {
                if(resultCode == RESULT_OK){
                    PhotoEditActivity.action(CaseDetailActivity.this,4444, ImagePickUtils.getCropImagePath());
                }
                break;
            }
            case REQUESTCODE_CROP_XUEYE: {
                if(resultCode == RESULT_OK){
                    PhotoEditActivity.action(CaseDetailActivity.this,5555, ImagePickUtils.getCropImagePath());
                }
                break;
            }
            case REQUESTCODE_CROP_ZHONGLIU: {
                if(resultCode == RESULT_OK){
                    PhotoEditActivity.action(CaseDetailActivity.this,6666, ImagePickUtils.getCropImagePath());
                }
                break;
            }
            // Generic single-value result used by ShowOneColumn; department fields must match the
            // user's section, all others take the value directly.
            case 10000: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");
                    String value1 = data.getStringExtra("value_1");
                    // The chosen value is logged before it is applied.
                    Log.i("O_O", "value1 : " + value1);

                    if (mSeclectedTxt != null) {
                        if (mSeclectedTxt.getId() == R.id.ill_case_idm_department || mSeclectedTxt.getId() == R.id.ill_case_maindoctor_keshi) {
                            //所选科室须与医生所属科室一致
                            String p_GsonObject = SPUtil.getSharedSettingMode(this, "userinfo", "");
                            UserInfoModel UserInfoModel = JSON.parseObject(p_GsonObject, UserInfoModel.class);
                            if (value1.equals(UserInfoModel.getSection())) {
                                TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                                tag.setDictvalue(value1);
                                mSeclectedTxt.setTag(tag);
                                mSeclectedTxt.setText(name1);
                            } else {
                                UIUtils.showToast("所选科室与医生所属科室不符，请重新选择");
                            }
                        } else {
                            TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                            tag.setDictvalue(value1);
                            mSeclectedTxt.setTag(tag);
                            mSeclectedTxt.setText(name1);
                        }
                    }
                }
                break;
            }
            // The cases from here to the radiotherapy evaluation codes copy name_1 into the
            // selected text and value_1 into its tag, reparsing the tag from its string form.
            case REQ_CODE_YAO_WU_CHAN_DI: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case REQ_CODE_GEI_YAO_FANG_SHI: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case REQ_CODE_YAN_QI_YUAN_YIN: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case REQ_CODE_FANG_LIAO_FANG_SHE_YUAN: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case REQ_CODE_MIAN_YI_ZHI_LIAO_FANG_AN: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case REQ_CODE_WAN_QUAN_HUAN_JIE_CR: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case REQ_CODE_ZENGDA: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case REQ_CODE_WAN_QUAN_GAI_SHAN: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case REQ_CODE_HUA_LIAO_GUO_CHENG_ZHONG_SHI_FOU_YAN_QI: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case REQ_CODE_BA_XIANG_ZHI_LIAO_XING_ZHI: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case REQ_CODE_WAN_QUAN_HUAN_JIE_CR_BAXIANG: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case REQ_CODE_ZENG_DA_BAXIANG: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case REQ_CODE_WAN_QUAN_GAI_SHAN_BAXIANG: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case REQ_CODE_FANG_LIAO_XING_ZHI: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case REQ_CODE_WAN_QUAN_HUAN_JIE_CR_FANGLIAO: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case REQ_CODE_ZENG_DA_FANGLIAO: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case REQ_CODE_WAN_QUAN_GAI_SHAN_FANGLIAO: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case REQ_CODE_HUAN_ZHE_XING_BIE: {
                if (resultCode == RESULT_OK) {
                    String sName = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(sName);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag;
                    // Gender may be picked again after a first pick stored a TagModel object, so
                    // both tag forms are accepted.
                    if (mSeclectedTxt.getTag() instanceof TagModel) {
                        tag = (TagModel) mSeclectedTxt.getTag();
                    } else {
                        tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    }
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case REQ_CODE_HUN_YU_SHI: {
                if (resultCode == RESULT_OK) {
                    String sName = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(sName);
                    }

                    String value1 = data.getStringExtra("value_1");

                    // Also updates the label before the marital-history fields, e.g. a chosen name
                    // X shows as X：.
                    tv_hunyushi_type.setText(mSeclectedTxt.getText().toString() + "：");
                    if (mSeclectedTxt.getTag() != null) {
                        TagModel tag;
                        if (mSeclectedTxt.getTag() instanceof TagModel) {
                            tag = (TagModel) mSeclectedTxt.getTag();
                        } else {
                            tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                        }
                        tag.setDictvalue(value1);
                        mSeclectedTxt.setTag(tag);
                    }
                }
                break;
            }
            // Hospital fields must match the doctor's hospital, compared with getHospitalIdOfDiFu
            // when that is set and with getHospitalId otherwise. A match fills the field and
            // requests the hospital's area, which later fills birth place and residence; other
            // fields, such as medicine names, take the result directly.
            case 10020: {
                if (resultCode == RESULT_OK) {
                    Bundle b = data.getBundleExtra("hospital");
                    BaseIdName bin = (BaseIdName) b.get("baseIdName");
                    if (mSeclectedTxt.getId() == R.id.ill_case_idm_hospital_name_et || mSeclectedTxt.getId() == R.id.ill_case_maindoctor_hospital_name_et) {
                        //所选医院须与医生所属医院一致
                        String p_GsonObject = SPUtil.getSharedSettingMode(this, "userinfo", "");
                        UserInfoModel UserInfoModel = JSON.parseObject(p_GsonObject, UserInfoModel.class);
                        if (TextUtils.isEmpty(UserInfoModel.getHospitalIdOfDiFu())) {
                            if (bin.getId().equals(UserInfoModel.getHospitalId())) {
                                mSeclectedTxt.setText(bin.getName());
                                TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                                tag.setDictvalue(bin.getId());
                                mSeclectedTxt.setTag(tag);
                                String hId = bin.getId();
                                // The area lookup reports through NET_REGISTER_AREA_SUCCESS, read
                                // from this registerBiz.
                                if (hId != null && !"".equals(hId)) {
                                    registerBiz = new RegisterBiz(this);
                                    registerBiz.reqGetAreaForHid(hId);
                                }
                            } else {
                                UIUtils.showToast("所选医院与医生所属医院不符，请重新选择");
                            }
                        } else {
                            if (bin.getId().equals(UserInfoModel.getHospitalIdOfDiFu())) {
                                mSeclectedTxt.setText(bin.getName());
                                TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                                tag.setDictvalue(bin.getId());
                                mSeclectedTxt.setTag(tag);
                                String hId = bin.getId();
                                if (hId != null && !"".equals(hId)) {
                                    registerBiz = new RegisterBiz(this);
                                    registerBiz.reqGetAreaForHid(hId);
                                }
                            } else {
                                UIUtils.showToast("所选医院与医生所属医院不符，请重新选择");
                            }
                        }
                    } else {
                        mSeclectedTxt.setText(bin.getName());
                        TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                        tag.setDictvalue(bin.getId());
                        mSeclectedTxt.setTag(tag);
                    }
                }
                break;
            }
            case REQ_CODE_ADMISSION_REASON: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag;
                    if (mSeclectedTxt.getTag() instanceof TagModel) {
                        tag = (TagModel) mSeclectedTxt.getTag();
                    } else {
                        tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    }
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            default:
                break;
        }
        // 结果码为1852时清空当前选中的字段
        if (resultCode == ConfigUtil.PICKER_CLEAR_DATA && mSeclectedTxt != null) {
            // Runs for every request code after the switch, on whichever field was selected last;
            // a tagged field also loses its dictvalue.
            mSeclectedTxt.setText("");
            if (mSeclectedTxt.getTag() != null) {
                TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                tag.setDictvalue("");
                mSeclectedTxt.setTag(tag);
            }
        }


    }

    /**
     * Unregisters from EventBus, releases the voice manager and removes the layout listener only
     * while the observer is still alive.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        voiceManager.destoryXfVoice();
        if (mViewTreeObserver.isAlive()) {
            mViewTreeObserver.removeGlobalOnLayoutListener(this);
        }
    }

    /**
     * Shows count over limit, e.g. four images with limit 9 shows 4/9.
     */
    private void refreshPicNum(TextView tv, List<ImageItem> lv, int totalNum) {
        tv.setText(lv.size() + "/" + totalNum);
    }

    /**
     * Parses the side-effect result and returns true at the first entry holding a non-empty array;
     * {"a":[],"b":["x"]} gives true and {"a":[]} gives false. Each value is cast to JsonArray, so
     * the result must be an object of arrays.
     */
    private boolean hasFuFanYingData(String fuFanYing) {
        boolean hasFuFanYing = false;
        JsonParser parser = new JsonParser();
        JsonObject jo = (JsonObject) parser.parse(fuFanYing);
        Set<Map.Entry<String, JsonElement>> elements = jo.entrySet();
        for (Iterator<Map.Entry<String, JsonElement>> iterator = elements.iterator(); iterator.hasNext(); ) {
            Map.Entry<String, JsonElement> entry = iterator.next();
            JsonElement je = entry.getValue();
            JsonArray ja = (JsonArray) je;
            if (ja.size() != 0) {
                hasFuFanYing = true;
                break;
            }

        }
        return hasFuFanYing;
    }

    /**
     * Recursively gives each TextView tagged with event date a YTDPickerListener for its datetype.
     * It runs on each layout pass, and setting a listener replaces the earlier one, so views added
     * later are wired without duplicates.
     */
    public void initDatePickEvent(ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i) instanceof TextView) {
                Object obj = ((TextView) v.getChildAt(i)).getTag();
                if (obj != null) {
                    TagModel tm = TagModel.getTagFromString(obj.toString());
                    if (tm != null && tm.getEvent() != null
                            && tm.getEvent().equals("date")) {
                        // Datetypes other than date_ymd, date_ym and date_ymd_nolimit get no
                        // picker.
                        if (tm.getDatetype().equals("date_ymd"))
                            ((TextView) v.getChildAt(i)).setOnClickListener(new YTDPickerListener(
                                    "date_ymd"));
                        else if (tm.getDatetype().equals("date_ym"))
                            ((TextView) v.getChildAt(i)).setOnClickListener(new YTDPickerListener(
                                    "date_ym"));
                        else if (tm.getDatetype().equals("date_ymd_nolimit"))
                            ((TextView) v.getChildAt(i)).setOnClickListener(new YTDPickerListener(
                                    "date_ymd_nolimit"));
                    }
                }
            } else if (v.getChildAt(i) instanceof ViewGroup) {
                initDatePickEvent((ViewGroup) v.getChildAt(i));
            }
        }
    }

    /**
     * Walks a view subtree and writes tagged values into jo, a JsonObject for named fields or a
     * JsonArray for list entries. Untagged views are searched through, a tag without a name groups
     * children without adding a level, and object and array types open a nested level. With
     * isNeedCheckData, the first empty required field shows its toast, sets isDcwDataOk false and
     * returns the partial result.
     */
    public JsonElement collectData(ViewGroup v, JsonElement jo,
                                   boolean isNeedCheckData) {
        for (int i = 0; i < v.getChildCount(); i++) {
            View viewChild = v.getChildAt(i);
            Object obj = viewChild.getTag();
            // Untagged views that are gone are skipped along with their children; tagged gone
            // views are decided below by ignoreGone.
            if (obj == null && viewChild.getVisibility() == View.GONE) {
                continue;
            }
            if (obj == null) {
                if (viewChild instanceof ViewGroup) {
                    collectData((ViewGroup) viewChild, jo, isNeedCheckData);
                }
                continue;
            }
            TagModel tm = TagModel.getTagFromString(obj.toString());
            // A depend group is skipped when any CheckBox directly inside it is unchecked, so one
            // unchecked box drops the whole group.
            if (tm != null && tm.isDepend()) {
                boolean isContinue = false;
                // Depend tags are expected on ViewGroups, since the child is cast without a check.
                for (int j = 0; j < ((ViewGroup) viewChild).getChildCount(); j++) {
                    View dependView = ((ViewGroup) viewChild).getChildAt(j);
                    if (dependView instanceof CheckBox && !((CheckBox) dependView).isChecked()) {
                        isContinue = true;
                    }
                }
                if (isContinue) {
                    continue;
                }
            }
            if (tm == null || tm.getName() == null) {
                if (viewChild instanceof ViewGroup) {
                    collectData((ViewGroup) viewChild, jo, isNeedCheckData);
                }
                continue;
            }
            boolean tt = viewChild.getVisibility() == View.GONE;
            if (tt) {
                LogUtils.d("O_Otm.isIgnoreGone() : " + tm.isIgnoreGone());
            }
            // Gone views with a name are left out unless their tag sets ignoreGone.
            if (tt && !tm.isIgnoreGone()) {
                continue;
            }
            // Named ViewGroups are handled by widget kind first, then by tag type, and each ends
            // the iteration here; a named group without a type is skipped together with its
            // children.
            if (viewChild instanceof ViewGroup) {
                if (tm.getType() != null) {
                    if (viewChild instanceof RadioGroup) {
                        RadioGroup rg = (RadioGroup) viewChild;
                        // The checked button's tag decides the value: valueType tag sends its
                        // dictvalue, anything else its text. No selection fails only when checking
                        // and the group is required.
                        int checkedRdId = rg.getCheckedRadioButtonId();
                        RadioButton rb = (RadioButton) viewChild
                                .findViewById(checkedRdId);
                        if (rb == null) {
                            if (isNeedCheckData && tm.isRequired()) {
                                UIUtils.showToast(tm.toastString);
                                isDcwDataOk = false;
                                return jo;
                            }
                        } else {
                            if (!"".equals(rb.getText().toString())
                                    && rb.getTag() != null) {
                                TagModel tag1 = TagModel.getTagFromString(rb
                                        .getTag().toString());
                                if ("tag".equals(tag1.getValueType())) {
                                    ((JsonObject) jo).addProperty(tm.getName(),
                                            tag1.getDictvalue());
                                } else {
                                    ((JsonObject) jo).addProperty(tm.getName(),
                                            rb.getText().toString());
                                }

                            }
                        }
                    } else if (viewChild instanceof MyGridView) {
                        // Chosen grid items become a string array of their values, e.g. items a
                        // and c chosen give ["a","c"]; Gson text is re-parsed into a JsonArray.
                        MyGridView myGridView = (MyGridView) viewChild;
                        JsonArray chosenArray = new JsonArray();
                        List<String> chosenList = new ArrayList<>();
                        if (((IllCaseGridViewAdapter) myGridView.getAdapter()) != null) {
                            for (Item item : ((IllCaseGridViewAdapter) myGridView
                                    .getAdapter()).getList()) {
                                if (item.isChosen()) {
                                    chosenList.add(item.getValue());
                                }
                            }
                        }
                        String chosenStr = new Gson().toJson(chosenList);
                        JsonParser parser = new JsonParser();
                        chosenArray = (JsonArray) parser.parse(chosenStr);
                        ((JsonObject) jo).add(tm.getName(), chosenArray);
                    } else if (viewChild instanceof HorizontalListView) {
                        HorizontalListView mHlv = (HorizontalListView) viewChild;
                        JsonArray urlArray = new JsonArray();
                        List<String> urlList = new ArrayList<>();
                        // Only items that carry a key are sent, so each image contributes its
                        // stored key.
                        if (((ImagePublishAdapter) mHlv.getAdapter()) != null) {

                            for (ImageItem item : ((ImagePublishAdapter) mHlv
                                    .getAdapter()).getmDataList()) {
                                if (item.key != null) {
                                    urlList.add(item.key);
                                }
                            }
                        }
                        String urlStr = new Gson().toJson(urlList);
                        JsonParser urlParser = new JsonParser();
                        urlArray = (JsonArray) urlParser.parse(urlStr);
                        ((JsonObject) jo).add(tm.getName(), urlArray);
                    } else if (viewChild instanceof CustomViewPager) {
                        // Each LinearLayout page of the pager becomes one object collected with
                        // the same rules, e.g. two inspection pages give an array of two objects.
                        CustomViewPager myCustomViewPager = (CustomViewPager) viewChild;
                        JsonArray arrayWholeList = new JsonArray();
                        List<View> viewPagerViewlist = ((YingxiangjianchaViewPagerAdapter) myCustomViewPager
                                .getAdapter()).getmListViews();
                        for (View viewPagerView : viewPagerViewlist) {
                            if (viewPagerView instanceof LinearLayout) {
                                JsonObject temp = new JsonObject();
                                viewPagerView = (LinearLayout) viewPagerView;
                                arrayWholeList.add(collectData((ViewGroup) viewPagerView,
                                        temp, isNeedCheckData));
                            }
                        }
                        ((JsonObject) jo).add(tm.getName(), arrayWholeList);
                    } else if (tm.getType().equals("object")) {
                        // object nests the children's fields in a new object under the name, or
                        // appends that object when jo is an array.
                        JsonObject tempJo = new JsonObject();
                        if (jo instanceof JsonObject) {
                            ((JsonObject) jo).add(
                                    tm.getName(),
                                    collectData((ViewGroup) viewChild,
                                            tempJo, isNeedCheckData));
                        } else if (jo instanceof JsonArray) {
                            ((JsonArray) jo).add(collectData(
                                    (ViewGroup) viewChild, tempJo,
                                    isNeedCheckData));
                        }
                        continue;
                    } else if (tm.getType().equals("array")) {
                        // array collects the children into a new array under the name, or appends
                        // it when jo is itself an array.
                        JsonArray ja = new JsonArray();
                        if (jo instanceof JsonObject) {
                            ((JsonObject) jo).add(
                                    tm.getName(),
                                    collectData((ViewGroup) viewChild, ja,
                                            isNeedCheckData));
                        } else if (jo instanceof JsonArray) {
                            ((JsonArray) jo).add(collectData(
                                    (ViewGroup) viewChild, ja, isNeedCheckData));
                        }
                        continue;
                    } else if ("pureArray".equals(tm.getType())) {
                        // 单元数组
                        JsonArray ja = new JsonArray();
                        // pureArray collects the texts of descendant TextViews tagged type string,
                        // in layout order.
                        stringList.clear();
                        getSubStringList((ViewGroup) viewChild);
                        String urlStr = new Gson().toJson(stringList);
                        JsonParser urlParse = new JsonParser();
                        ja = (JsonArray) urlParse.parse(urlStr);
                        ((JsonObject) jo).add(tm.getName(), ja);
                    } else if ("splitArray".equals(tm.getType())) {
                        // 复选数组
                        JsonArray ja = new JsonArray();
                        // splitArray collects the dictvalues of tagged TextViews plus chosen grid
                        // values, in layout order.
                        stringList.clear();
                        getSplitArray((ViewGroup) viewChild);
                        String urlStr = new Gson().toJson(stringList);
                        JsonParser urlParse = new JsonParser();
                        ja = (JsonArray) urlParse.parse(urlStr);
                        ((JsonObject) jo).add(tm.getName(), ja);
                    }

                }
                continue;

            }
            // Checked before the TextView branch because CheckBox is a TextView; each named box
            // sends true or false, and the wufapinggu boxes listed here get the same treatment as
            // the rest.
            if (viewChild instanceof CheckBox) {
                CheckBox cb = (CheckBox) viewChild;
                if (tm.getName() != null) {
                    if (cb.getId() == R.id.case_edit_neifenmizhiliaopingjia_wufapinggu_check
                            || cb.getId() == R.id.case_edit_mianyizhiliaopingjia_wufapinggu_check
                            || cb.getId() == R.id.case_edit_fangliaopingjia_wufapinggu_check
                            || cb.getId() == R.id.case_edit_baxiangzhiliaopingjia_wufapinggu_check
                            || cb.getId() == R.id.case_edit_hualiaopingjia_wufapinggu_check) {
                        if (jo instanceof JsonObject) {
                            if (cb.isChecked()) {
                                ((JsonObject) jo).addProperty(tm.getName(), true);
                            } else {
                                ((JsonObject) jo).addProperty(tm.getName(), false);
                            }
                        }
                    } else {
                        if (jo instanceof JsonObject) {
                            if (cb.isChecked()) {
                                ((JsonObject) jo).addProperty(tm.getName(), true);
                            } else {
                                ((JsonObject) jo).addProperty(tm.getName(), false);
                            }
                        }
                    }
                }
                continue;
            }
            if (viewChild instanceof TextView) {
                TextView tv = (TextView) viewChild;
                if (!"".equals(tv.getText().toString())) {
                    // array with a TagModel object tag splits its dictvalue on commas, e.g. 1,3
                    // becomes ["1","3"]; a tag still in string form adds nothing.
                    if ("array".equals(tm.getType())) {
                        if (obj instanceof TagModel) {
                            String[] values = tm.getDictvalue().split(",");
                            JsonParser urlParser = new JsonParser();
                            JsonArray chosenArray = new JsonArray();
                            chosenArray = (JsonArray) urlParser.parse(new Gson()
                                    .toJson(values));
                            if (jo instanceof JsonObject) {
                                ((JsonObject) jo).add(tm.getName(), chosenArray);
                            } else if (jo instanceof JsonArray) {
                                ((JsonArray) jo).add(chosenArray);
                            }
                        }
                    } else if (("field").equals(tm.getType())) {
                        // field sends the dictvalue of an object tag, or the shown text for a
                        // string tag, upper-cased for the short name; inside an array the value is
                        // parsed as JSON text, so it must be valid JSON such as a number.
                        if (obj instanceof TagModel) {
                            TagModel tag = (TagModel) obj;
                            if (jo instanceof JsonObject) {
                                ((JsonObject) jo).addProperty(tm.getName(), tag.getDictvalue());
                            } else if (jo instanceof JsonArray) {
                                ((JsonArray) jo).add(new JsonParser().parse(tag.getDictvalue()));
                            }
                        } else {
                            if (jo instanceof JsonObject)
                                if (tv.getId() == R.id.ill_case_idm_patient_shotname) {
                                    ((JsonObject) jo).addProperty(tm.getName(),
                                            tv.getText().toString().toUpperCase());
                                } else {
                                    ((JsonObject) jo).addProperty(tm.getName(),
                                            tv.getText().toString());
                                }
                            else if (jo instanceof JsonArray) {
                                ((JsonArray) jo).add(new JsonParser().parse(tv.getText().toString()));
                            }
                        }
                    } else if ("object".equals(tm.getType())) {
                        // object parses the tag's dictvalue as a JSON object and nests it under
                        // the name.
                        if (tm.getDictvalue() != null) {
                            JsonObject tempObj = new JsonObject();
                            tempObj = (JsonObject) new JsonParser().parse(tm.getDictvalue());
                            if (jo instanceof JsonObject) {
                                ((JsonObject) jo).add(tm.getName(), tempObj);
                            } else if (jo instanceof JsonArray) {
                                ((JsonArray) jo).add(tempObj);
                            }
                        }
                    }
                } else {
                    // Empty text with collectValue sends an explicit JSON null for the field.
                    if (tm.isCollectValue() == true) {
                        if (jo instanceof JsonObject) {
                            ((JsonObject) jo).add(tm.getName(), null);
                        } else if (jo instanceof JsonArray) {
                            ((JsonArray) jo).add((JsonElement) null);
                        }
                    }

                    // Non-common cases skip the four fields toggled by
                    // handleIsRequiredByIsInsideThreeDays even when their tag still says required;
                    // any other empty required field ends the walk.
                    if (isNeedCheckData && tm.isRequired()) {
                        if (!isCommonCase
                                && (tv.getId() == R.id.case_edit_disease_jibingmingcheng
                                || tv.getId() == R.id.ill_case_differentiate_degree
                                || tv.getId() == R.id.ill_case_ill_case_jibinfenqi_i
                                || tv.getId() == R.id.ill_case_idm_disease_chuyuanshijian)) {
                            continue;
                        }
                        UIUtils.showToast(tm.toastString);
                        isDcwDataOk = false;
                        return jo;
                    }
                }
                continue;
            }

            if (viewChild instanceof CheckBox) {
                CheckBox cb = (CheckBox) viewChild;
                if (cb.isChecked()) {
                    if (!"".equals(cb.getText().toString())) {
                    }
                }
                continue;
            }
            if (viewChild instanceof EditText) {
                continue;
            }
            if (viewChild instanceof ImageView) {
                ImageView iv = (ImageView) viewChild;
                // Image tags send their dictvalue; inside an array a value containing http is
                // reduced to its last path segment, e.g. a URL ending in /key1 adds key1, before
                // being parsed as JSON.
                if (obj instanceof TagModel) {
                    TagModel tag = (TagModel) obj;
                    if (jo instanceof JsonObject) {
                        ((JsonObject) jo).addProperty(tm.getName(),
                                tag.getDictvalue());
                    } else if (jo instanceof JsonArray) {
                        String url = tag.getDictvalue();
                        if (url.contains("http")) {
                            String[] strs = url.split("/");
                            if (strs == null || strs.length == 0) {
                                continue;

                            }
                            ((JsonArray) jo).add(new JsonParser()
                                    .parse(strs[strs.length - 1]));
                        } else {
                            ((JsonArray) jo).add(new JsonParser().parse(tag
                                    .getDictvalue()));
                        }
                    }
                }
                continue;
            }

        }
        return jo;
    }

    /**
     * Appends to stringList without resetting it, since the caller clears it first; nested groups
     * are searched depth first.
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
                MyGridView myGridView = (MyGridView) v.getChildAt(i);
                if (((IllCaseGridViewAdapter) myGridView.getAdapter()) != null) {
                    for (Item item : ((IllCaseGridViewAdapter) myGridView
                            .getAdapter()).getList()) {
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
     * Appends the texts of TextViews tagged type string, searching nested groups depth first; the
     * caller clears stringList first.
     */
    private void getSubStringList(ViewGroup v) {

        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i) instanceof TextView) {
                Object obj = ((TextView) v.getChildAt(i)).getTag();
                if (obj != null) {
                    TagModel tm = TagModel.getTagFromString(obj.toString());
                    if (tm != null && tm.getType() != null
                            && tm.getType().equals("string")) {
                        stringList
                                .add(((TextView) v.getChildAt(i)).getText().toString());
                    }
                }
            } else if (v.getChildAt(i) instanceof ViewGroup) {
                getSubStringList((ViewGroup) v.getChildAt(i));
            }

        }
    }

	/**
	 * Main-thread EventBus handler for the screen: picked images, upload results, the detail
	 * response, save outcomes, the area lookup and related-case results.
	 */
	public void onEventMainThread(Event event) {
		switch (event) {
		case UPDATE_SELECT_PIC_ORIGINAL_RECORD:
			// Appends the images just picked, held in MyApplication.mDataList, then starts an
			// upload for each; the loop starts at size minus the picked count, e.g. 2 existing
			// plus 3 picked uploads indices 2, 3 and 4.
			mOriginalRecordList.addAll(MyApplication.mDataList);
			imageOriginalRecordAdapter.setData(mOriginalRecordList);

			for (int i = mOriginalRecordList.size()
					- MyApplication.mDataList.size(); i < mOriginalRecordList
					.size(); i++) {
				mOriginalRecordList.get(i).qiniuManager = new QiniuManager();
				caseBiz.reqGetMediaToken(mOriginalRecordList.get(i),
						"picture_path", Event.UPLOAD_PICTURE_RECORD_SUCCESS);
			}
			break;
		case UPDATE_SELECT_PIC_YIZHU:
			mYiZhuList.addAll(MyApplication.mDataList);
			imageYiZhuAdapter.setData(mYiZhuList);

			for (int i = mYiZhuList.size() - MyApplication.mDataList.size(); i < mYiZhuList
					.size(); i++) {
				mYiZhuList.get(i).qiniuManager = new QiniuManager();
				caseBiz.reqGetMediaToken(mYiZhuList.get(i), "picture_path",
						Event.UPLOAD_PICTURE_YIZHU_SUCCESS);
			}
			break;
		case UPDATE_SELECT_PIC_YINGXINAG:
			mYingXiangList.addAll(MyApplication.mDataList);
			imageYingXiangAdapter.setData(mYingXiangList);
			for (int i = mYingXiangList.size()
					- MyApplication.mDataList.size(); i < mYingXiangList.size(); i++) {
				mYingXiangList.get(i).qiniuManager = new QiniuManager();
				caseBiz.reqGetMediaToken(mYingXiangList.get(i), "picture_path",
						Event.UPLOAD_PICTURE_YINGXIANG_SUCCESS);
			}
			break;
		case UPDATE_SELECT_PIC_JINGXIANG:
			mJingXiangList.addAll(MyApplication.mDataList);
			imageJingXiangAdapter.setData(mJingXiangList);

			for (int i = mJingXiangList.size()
					- MyApplication.mDataList.size(); i < mJingXiangList.size(); i++) {
				mJingXiangList.get(i).qiniuManager = new QiniuManager();
				caseBiz.reqGetMediaToken(mJingXiangList.get(i), "picture_path",
						Event.UPLOAD_PICTURE_JINGXIANG_SUCCESS);
			}
			break;
		case UPDATE_SELECT_PIC_XUEYE:
			mXueYeList.addAll(MyApplication.mDataList);
			imageXueYeAdapter.setData(mXueYeList);

			for (int i = mXueYeList.size() - MyApplication.mDataList.size(); i < mXueYeList
					.size(); i++) {
				mXueYeList.get(i).qiniuManager = new QiniuManager();
				caseBiz.reqGetMediaToken(mXueYeList.get(i), "picture_path",
						Event.UPLOAD_PICTURE_XUEYE_SUCCESS);
			}
			break;
		case UPDATE_SELECT_PIC_ZHONGLIU:
			mZhongLiuList.addAll(MyApplication.mDataList);
			imageZhongLiuAdapter.setData(mZhongLiuList);

			for (int i = mZhongLiuList.size() - MyApplication.mDataList.size(); i < mZhongLiuList
					.size(); i++) {
				mZhongLiuList.get(i).qiniuManager = new QiniuManager();
				caseBiz.reqGetMediaToken(mZhongLiuList.get(i), "picture_path",
						Event.UPLOAD_PICTURE_ZHONGLIU_SUCCESS);
			}
			break;
		case UPLOAD_PICTURE_RECORD_SUCCESS:
			UIUtils.showToast("图片上传成功");
			// A finished original record upload hides the required marker, so submission is no
			// longer blocked on it.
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
		case NET_SHARE_CASE_DETAIL_SUCCESS:
			// Builds the Case from the raw detail kept by CaseDetailBiz; the case's own title is
			// shown only when the list row's subject is null.
			mCase = new Case(caseBiz.mDatas, type);
			if (caseListItem != null && caseListItem.getSubject() == null) {
				tvTitle.setText(mCase.getTitle());
			}
			// Filling comes before the three-day check, which reads the loaded admission date, and
			// before restyling, so setUnable also locks the filled views.
			initBlock();
			// Baseline for noticing a short name edit while a related case is linked.
			myShortName = ill_case_idm_patient_shotname.getText().toString();

			// The same case-kind decision as the admission date watcher, now using the loaded
			// date.
			if (mCaseType == 7) {// 该类型不判断是否在入院三天内
				handleIsRequiredByIsInsideThreeDays(false);
				isCommonCase = false;
			} else if (mCaseType == 1
					&& TimeUtils
							.isInsideThreeDays(ill_case_idm_admission_time)) {
				if (dialog_entrance_hospital == null) {
					dialog_entrance_hospital = new MyDialogUtils(
							CaseDetailActivity.this);
				}
				dialog_entrance_hospital
						.showCheckDialog(
								5,
								R.string.dialog_tip,
								"请选择病例种类",
								null,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										isCommonCase = false;
										handleIsRequiredByIsInsideThreeDays(false);
										dialog_entrance_hospital.dismissDialog();
									}
								},
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										isCommonCase = true;
										handleIsRequiredByIsInsideThreeDays(true);
										dialog_entrance_hospital.dismissDialog();
									}
								}, null, false, 0, R.drawable.icon_full);

			} else {
				handleIsRequiredByIsInsideThreeDays(true);
				isCommonCase = true;
			}
			// Returned cases with fixed fields lock those fields before the general style is
			// applied.
			handleDcwBackHospitionWhitchCanChangeLogic();
			setStyleByCasetype(mCaseType);
			// Status 2 or 4 collapses everything except the original record section.
			if (caseListItem != null && (caseListItem.getStatus() == 2
					|| caseListItem.getStatus() == 4)) {
				closeOtherItem();
			}
			break;
		case NET_SAVE_SUCCESS:
			// Save or submit succeeded; finish also cancels any uploads still running.
			finish();
			break;
		case NET_SAVE_FAILED:
			// Re-enables both footer buttons after a failed request.
			setButtonOnClick();
			break;
		case NET_CLEAR_DATE:
			currentDataDialogTextView.setText("");
			break;
		case NET_REGISTER_AREA_SUCCESS:
			// The chosen hospital's area fills both birth place and residence with the same
			// address and ids.
			AreaModel areaData = registerBiz.getAreaData();
			if (areaData != null) {
				pId = areaData.province;
				cId = areaData.city;
				dId = areaData.county;

				String address = ResolveAddressUtil.setAddress(
						CaseDetailActivity.this, pId, cId, dId);
				mIllCaseIdmBirthPlace.setText(address);
				mIllCaseIdmResidence.setText(address);
				TagModel tag = TagModel.getTagFromString(mIllCaseIdmBirthPlace
						.getTag().toString());
				tag.setDictvalue(pId + "," + cId + "," + dId);
				mIllCaseIdmBirthPlace.setTag(tag);
				TagModel tag1 = TagModel.getTagFromString(mIllCaseIdmResidence
						.getTag().toString());
				tag1.setDictvalue(pId + "," + cId + "," + dId);
				mIllCaseIdmResidence.setTag(tag1);
			}
			break;
		case NET_DCW_CASE_LIST_SUCCESS:
			List<DcwRelationModel> dcwRelationList = dcwRelationCaseBiz
					.getDcwRelationList();
			// When related cases exist, the notice slides in; tapping it opens the related-case
			// screen with the same extras as the title button, except isManual.
			if (dcwRelationList != null && dcwRelationList.size() != 0) {
				AnimUtil.startTranslateAnim(view_toast, true,
						new OnToastClickListener() {
							@Override
							public void OnToastClick() {
								Intent intent = new Intent(
										CaseDetailActivity.this,
										DcwRelationCaseActivity.class);
								String name = ill_case_idm_patient_name
										.getText().toString();
								String shortName = ill_case_idm_patient_shotname
										.getText().toString();
								intent.putExtra("name", name);
								intent.putExtra("shortName", shortName);
								intent.putExtra("isSeries", caseBiz.isSeries);
								intent.putExtra(
										"caseNo",
										((TextView) findViewById(R.id.ill_case_caseNo))
												.getText().toString());
								if (mCaseType == 1 || mCaseType == 3
										|| mCaseType == 7) {
									intent.putExtra("isShowCancelBt", true);
								} else {
									intent.putExtra("isShowCancelBt", false);
								}
								startActivityForResult(intent, REQUESTCODE_CORRELATED_DCW);
							}
						});
				break;
			}
			if (caseBiz.isSeries == 1) {
			}
			break;
		case NET_DCW_CASE_RELATED_BASIC_SUCCESS:
			// Copies the related case's basic information into the patient section when any came
			// back.
			if (!TextUtils.isEmpty(dcwRelationCaseBiz.basicInfo)) {
				caseBiz.setValueToBasicMsgForCorrelateDcw(
						dcwRelationCaseBiz.basicInfo, case_edit_sicker_infornatio);
			}

			break;
		default:
			break;
		}

	}

	/**
	 * For a returned case (type 3) with fixed fields: sets isBackHospition, locks required fields
	 * in the patient and doctor sections and frees optional ones, then disables each field named
	 * in getFixedFields. Names not in the switch are ignored.
	 */
	private void handleDcwBackHospitionWhitchCanChangeLogic() {
		if (mCaseType == 3 && mCase.getFixedFields() != null
				&& mCase.getFixedFields().size() != 0) {
			isBackHospition = true;
			setTwoInfoMustInputUnable((ViewGroup) findViewById(R.id.case_edit_sicker_infornatio));
			setTwoInfoMustInputUnable((ViewGroup) findViewById(R.id.case_edit_maindoctor_message));
			for (String item : mCase.getFixedFields()) {
				switch (item) {
				case "name":
					ill_case_idm_patient_name.setEnabled(false);
					break;
				case "maritalStatus":
					ill_case_idm_disease_married.setEnabled(false);
					break;
				case "birthDate":
					ill_case_idm_birth_time.setEnabled(false);
					break;
				case "caseNoInHospital":
					ill_case_idm_case_number.setEnabled(false);
					break;
				case "admissionNo":
					ill_case_idm_admission_number.setEnabled(false);
					break;
				case "birthAddress":
					ill_case_idm_birth_place.setEnabled(false);
					break;
				case "resideAddress":
					ill_case_idm_residence.setEnabled(false);
					break;
				case "profession":
					ill_case_idm_occupation.setEnabled(false);
					break;
				case "credentialType":
					ill_case_idm_cer_select.setEnabled(false);
					break;
				case "credentialNo":
					ill_case_idm_certificates.setEnabled(false);
					break;
				case "nationality":
					ill_case_idm_nation.setEnabled(false);
					break;
				case "mobilePhoneNumber":
					ill_case_idm_contact_information.setEnabled(false);
					break;
				case "fcn":
					ill_case_idm_qinshu_name.setEnabled(false);
					break;
				case "fcpn":
					ill_case_idm_qinshu_contact.setEnabled(false);
					break;
				case "dischargeDate":
					ill_case_idm_disease_chuyuanshijian.setEnabled(false);
					break;
				case "firstDiagnoseDate":
					ill_case_first_diagnose_date.setEnabled(false);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Makes save and submit clickable again.
	 */
	private void setButtonOnClick() {
		case_edit_footer_center.setClickable(true);
		case_edit_footer_right.setClickable(true);
	}

    /**
     * Fills the form from mCase: review summary, title, case number, the six image lists and each
     * data block through CaseDetailBiz. A part whose JSON counts as empty per jsonIsEmpty is
     * skipped and keeps its layout defaults.
     */
    private void initBlock() {
        if (!jsonIsEmpty(mCase.getCommentDetail())) {
            SpannableStringBuilder style = new SpannableStringBuilder("审核总结：" + mCase.getCommentDetail());
            // Colours the first five characters, exactly the 审核总结： prefix.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.summury)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            case_edit_pizhu_summary.setText(style);
        }

        // 赋值病例标题
        if (!jsonIsEmpty(mCase.getTitle())) {
            TextView title = (TextView) findViewById(R.id.ill_case_title_name);
            title.setText(mCase.getTitle());

        }

        // 显示病例编号
        if (!jsonIsEmpty(mCase.getCaseNo())) {
            TextView caseNo = (TextView) findViewById(R.id.ill_case_caseNo);
            caseNo.setText(mCase.getCaseNo());
        }

        //赋值原始病历
        if (!jsonIsEmpty(mCase.getImages())) {
            tv_original_record_required.setVisibility(View.GONE);
            try {
                // Stored images arrive as a JSON array of keys; each becomes an already uploaded
                // item whose key is also its source path, so isUpLoadComplete passes and
                // collectData resends the key.
                JSONArray jsonArray = new JSONArray(mCase.getImages());
                mOriginalRecordList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.key = jsonArray.getString(i);
                    imageItem.sourcePath = jsonArray.getString(i);
                    imageItem.isUploadFinish = true;
                    mOriginalRecordList.add(imageItem);
                }

            } catch (JSONException e) {
                // If parsing fails, the list stays as it was or is partly filled, and the adapter
                // is refreshed either way.
                e.printStackTrace();
            }
            imageOriginalRecordAdapter.setData(mOriginalRecordList);
        }

        //赋值医嘱
        if (!jsonIsEmpty(mCase.getYizhuImages())) {
            try {
                JSONArray jsonArray = new JSONArray(mCase.getYizhuImages());
                mYiZhuList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.key = jsonArray.getString(i);
                    imageItem.sourcePath = jsonArray.getString(i);
                    imageItem.isUploadFinish = true;
                    mYiZhuList.add(imageItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            imageYiZhuAdapter.setData(mYiZhuList);
        }

        //赋值影像检查
        if (!jsonIsEmpty(mCase.getImageCheckList())) {
            try {
                JSONArray jsonArray = new JSONArray(mCase.getImageCheckList());
                mYingXiangList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.key = jsonArray.getString(i);
                    imageItem.sourcePath = jsonArray.getString(i);
                    imageItem.isUploadFinish = true;
                    mYingXiangList.add(imageItem);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            imageYingXiangAdapter.setData(mYingXiangList);
        }

        //赋值镜像检查
        if (!jsonIsEmpty(mCase.getMirrorCheckList())) {
            try {
                JSONArray jsonArray = new JSONArray(mCase.getMirrorCheckList());
                mJingXiangList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.key = jsonArray.getString(i);
                    imageItem.sourcePath = jsonArray.getString(i);
                    imageItem.isUploadFinish = true;
                    mJingXiangList.add(imageItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            imageJingXiangAdapter.setData(mJingXiangList);
        }

        //赋值血液检查
        if (!jsonIsEmpty(mCase.getBloodCheckList())) {
            try {
                JSONArray jsonArray = new JSONArray(mCase.getBloodCheckList());
                mXueYeList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.key = jsonArray.getString(i);
                    imageItem.sourcePath = jsonArray.getString(i);
                    imageItem.isUploadFinish = true;
                    mXueYeList.add(imageItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            imageXueYeAdapter.setData(mXueYeList);
        }

        //赋值肿瘤检查
        if (!jsonIsEmpty(mCase.getTumorCheckList())) {
            try {
                JSONArray jsonArray = new JSONArray(mCase.getTumorCheckList());
                mZhongLiuList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.key = jsonArray.getString(i);
                    imageItem.sourcePath = jsonArray.getString(i);
                    imageItem.isUploadFinish = true;
                    mZhongLiuList.add(imageItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            imageZhongLiuAdapter.setData(mZhongLiuList);
        }


        // Labels are refreshed once after all lists are loaded.
        refreshPicNum(ill_case_original_record_num, mOriginalRecordList, 15);
        refreshPicNum(ill_case_doctor_advice_num, mYiZhuList, 9);
        refreshPicNum(ill_case_yingxiang_num, mYingXiangList, 9);
        refreshPicNum(ill_case_jingxiang_num, mJingXiangList, 9);
        refreshPicNum(ill_case_xueye_num, mXueYeList, 9);
        refreshPicNum(ill_case_zhongliu_num, mZhongLiuList, 9);


        if (mCase.getPatient() != null) {
            // Each patient part is applied only when present; the doctor data uses mode 0, unlike
            // the auto-fill button's mode 1.
            if (!jsonIsEmpty(mCase.getPatient().getBasic()))
                caseBiz.setValueToBasicMsg(mCase.getPatient().getBasic(), case_edit_sicker_infornatio); // 基本信息
            if (!jsonIsEmpty(mCase.getPatient().getDisease()))
                caseBiz.setValueToBasicState(mCase.getPatient().getDisease(), case_edit_ill_disease);
            if (!jsonIsEmpty(mCase.getPatient().getDish()))
                caseBiz.setValueToDish(mCase.getPatient().getDish(), case_edit_ill_history);
            if (!jsonIsEmpty(mCase.getPatient().getMajorDoctor()))
                caseBiz.setValueToZhuzhiyisheng(mCase.getPatient().getMajorDoctor(), case_edit_maindoctor_message, 0);
        }
        if (!jsonIsEmpty(mCase.getSurgical())) {
            caseBiz.setValueToWaikezhiliao(mCase.getSurgical(), case_edit_layout_waikezhiliao);
        }
        if (!jsonIsEmpty(mCase.getDiagnosis())) {
            caseBiz.setValueToBencizhengduan(mCase.getDiagnosis(), case_edit_layout_bencizhenduan, this);
            // Loaded diagnosis data counts as the single allowed diagnosis block.
            setHasBenciZhengDuan(true);

        }
        if (!jsonIsEmpty(mCase.getMoleIns())) {
            caseBiz.setValueToFenzijiance(mCase.getMoleIns(), case_edit_layout_fenzijiance);
        }
        if (mCase.getMedical() != null) {
            if (!jsonIsEmpty(mCase.getMedical().getChrt())) {
                caseBiz.setValueToHuaLiao(mCase.getMedical().getChrt(), case_edit_layout_hualiao);
            }
            if (!jsonIsEmpty(mCase.getMedical().getTargetedTherapy())) {
                caseBiz.setValueToBaxiangzhiLiao(mCase.getMedical().getTargetedTherapy(), case_edit_layout_baxiangzhiliao); // 靶向治疗
            }
            if (!jsonIsEmpty(mCase.getMedical().getRadiotherapy())) {
                caseBiz.setValueToFangLiao(mCase.getMedical().getRadiotherapy(), case_edit_layout_fangliao); // 放疗
            }
            if (!jsonIsEmpty(mCase.getMedical().getEndocrineTherapy())) {
                caseBiz.setValueToNeifenmizhiLiao(mCase.getMedical().getEndocrineTherapy(), case_edit_layout_neifenmizhiliao);// 内分泌
            }
            if (!jsonIsEmpty(mCase.getMedical().getImmunotherapy())) {
                caseBiz.setValueToMianyizhiLiao(mCase.getMedical().getImmunotherapy(), case_edit_layout_mianyizhiliao); // 免疫治疗
            }
        }
        if (mCase.getInspection() != null) {
            if (!jsonIsEmpty(mCase.getInspection().getMirror())) {
                caseBiz.setValueToJingxiangjiancha(mCase.getInspection().getMirror(), case_edit_layout_jingxiangjiance);// 镜向
            }
            if (!jsonIsEmpty(mCase.getInspection().getPhysical())) {
                caseBiz.setValueToTigejiance(mCase.getInspection().getPhysical(), case_edit_layout_tigejiance); // 体格检查
            }
            if (!jsonIsEmpty(mCase.getInspection().getBlood())) {
                caseBiz.setValueToXueyeJiancha(mCase.getInspection().getBlood(), case_edit_layout_xueyejiancha);// 血液
            }
            if (!jsonIsEmpty(mCase.getInspection().getImage())) {
                caseBiz.setValueToyingxiangjiance(mCase.getInspection().getImage(), case_edit_layout_yingxiangjiancha); // 影像
            }
            if (!jsonIsEmpty(mCase.getInspection().getTumorSign())) {
                caseBiz.setValueToTumorSign(mCase.getInspection().getTumorSign(), case_edit_layout_tumor_marker); // 肿瘤
            }

        }
    }


    /**
     * json 是否为空（null、空串、[] 或 {}）
     */
    private boolean jsonIsEmpty(String json) {
        // Spaces are removed first, so null, an empty string, "[ ]" and "{ }" all count as empty,
        // while "[1]" does not.
        boolean flag = true; // 判断json是否为空
        if (json != null) {
            String jsonTemp = json.replace(" ", "");
            if (!jsonTemp.equals("") && !jsonTemp.equals("[]") && !jsonTemp.equals("{}")) {
                flag = false;
            }

        }
        return flag;
    }

    /**
     * Runs after every layout pass: re-wires date pickers over the whole form and, when the
     * keyboard is hidden, moves focus to the root so no field keeps it.
     */
    @Override
    public void onGlobalLayout() {
        initDatePickEvent((ViewGroup) findViewById(R.id.main));

        if (!UIUtils.isKeyboardShown(findViewById(R.id.main))) {
            findViewById(R.id.main).requestFocus();
        }
    }

    /**
     * Recursively makes a subtree read-only: each child loses clickability, TextViews (EditTexts
     * included) are disabled, grids stop accepting taps and pager pages are locked as well. Tags
     * can hide a child with needHide or give back its earlier clickable state with viewIgnore.
     */
    public void setUnable(ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            // Captured before clearing so viewIgnore can restore it.
            boolean isBtnOpen = v.getChildAt(i).isClickable(); // 记录原来的可点击状态
            v.getChildAt(i).setClickable(false);
            Object obj = v.getChildAt(i).getTag();
            if (obj != null) {
                TagModel tm = TagModel.getTagFromString(obj.toString());
                if (tm != null) {
                    if (tm.isNeedHide()) {
                        v.getChildAt(i).setVisibility(View.GONE);
                    }
                    if (tm.isViewIgnore()) { // 是否需要忽略
                        v.getChildAt(i).setClickable(isBtnOpen);
                    }
                }
            }
            if (v.getChildAt(i) instanceof ViewGroup) {
                if (v.getChildAt(i) instanceof MyGridView) {
                    IllCaseGridViewAdapter illCaseGridViewAdapter = (IllCaseGridViewAdapter) ((MyGridView) v.getChildAt(i)).getAdapter();
                    if (illCaseGridViewAdapter != null) {
                        illCaseGridViewAdapter.setUnable(false);
                    }
                }
                // Pages held by the pager's adapter are locked as well as the pager's current
                // children.
                if (v.getChildAt(i) instanceof ViewPager) {
                    PagerAdapter pa = ((ViewPager) v.getChildAt(i)).getAdapter();
                    if (pa instanceof YingxiangjianchaViewPagerAdapter) {
                        for (View v2 :
                                ((YingxiangjianchaViewPagerAdapter) pa).getmListViews()) {
                            setUnable((ViewGroup) v2);
                        }
                    }
                }
                setUnable((ViewGroup) v.getChildAt(i));
            } else if (v.getChildAt(i) instanceof TextView) {
                ((TextView) v.getChildAt(i)).setEnabled(false);
                Object objTV = v.getChildAt(i).getTag();
                if (objTV != null) {
                    TagModel tm = TagModel.getTagFromString(objTV.toString());
                    if (tm != null) {
                        if (tm.isNeedHide()) {
                            v.getChildAt(i).setVisibility(View.GONE);
                        }
                        if (tm.isViewIgnore()) { // 是否需要忽略
                            v.getChildAt(i).setEnabled(isBtnOpen);
                            v.getChildAt(i).setClickable(isBtnOpen);
                        }
                    }
                }
            }
            if (v.getChildAt(i) instanceof EditText) {
                // The bingzao count field also loses its hint.
                if (v.getChildAt(i).getId() == R.id.case_edit_jingxiangjiancha_bingzao_num) {
                    ((EditText) v.getChildAt(i)).setHint("");
                }
            }
        }
    }

    /**
     * 如果内容不为空 就不能填写
     */
    private void setHospitionEmptyEnable(ViewGroup v) {
        // Empty TextViews stay enabled; filled ones are disabled and lose their click listener so
        // their pickers cannot open. The title is disabled at the end of each call, recursive ones
        // included.
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i) instanceof ViewGroup) {
                setHospitionEmptyEnable((ViewGroup) v.getChildAt(i));
            } else if (v.getChildAt(i) instanceof TextView) {
                if (TextUtils.isEmpty(((TextView) v.getChildAt(i)).getText().toString())) {
                    ((TextView) v.getChildAt(i)).setEnabled(true);
                } else {
                    ((TextView) v.getChildAt(i)).setEnabled(false);
                    ((TextView) v.getChildAt(i)).setOnClickListener(null);
                }
            }
        }
        ill_case_title_name.setEnabled(false);
    }

    /**
     * Direct TextView children are enabled or disabled by their tag's required flag, so each needs
     * a tag; nested groups instead go through setHospitionEmptyEnable, which locks filled fields
     * and frees empty ones.
     */
    private void setTwoInfoMustInputUnable(ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i) instanceof ViewGroup) {
                setHospitionEmptyEnable((ViewGroup) v.getChildAt(i));
            } else if (v.getChildAt(i) instanceof TextView) {
                TagModel tag = TagModel.getTagFromString(((TextView) v.getChildAt(i)).getTag().toString());
                if (!tag.isRequired()) {
                    ((TextView) v.getChildAt(i)).setEnabled(true);
                } else {
                    ((TextView) v.getChildAt(i)).setEnabled(false);
                }
            }
        }
        // 出院时间和首次诊断时间始终保持可用
        ill_case_idm_disease_chuyuanshijian.setEnabled(true);
        // Discharge and first diagnosis dates are re-enabled after the walk so they stay editable.
        ill_case_first_diagnose_date.setEnabled(true);
    }

    /**
     * Creates one IMModelCase on first call and returns the same one afterwards.
     */
    public static IMModel getIMModel() {
        if (imModel == null) {
            imModel = new IMModelCase();
        }
        return imModel;
    }

    /**
     * 更新计数器
     */
    public void updateCounterNum() {
        // Refreshes the disease section counter held by CaseDetailBiz.
        caseBiz.getIll_diseaseCounter().refresh();
    }


    /**
     * 出院时间、疾病分期、分化程度和疾病名称是否必填
     */
    private void handleIsRequiredByIsInsideThreeDays(boolean isRequired) {
        // Toggles both the 必填 hint and the required flag on discharge date, stage, differentiation
        // degree and disease name; collectData reads those flags on submit.
        if (isRequired) {

            ill_case_idm_disease_chuyuanshijian.setHint("必填");
            caseBiz.getIll_case_ill_case_jibinfenqi_i().setHint("必填");
            caseBiz.getIll_case_differentiate_degree().setHint("必填");
            caseBiz.getCase_edit_disease_jibingmingcheng().setHint("必填");
        } else {
            ill_case_idm_disease_chuyuanshijian.setHint("");
            caseBiz.getIll_case_ill_case_jibinfenqi_i().setHint("");
            caseBiz.getIll_case_differentiate_degree().setHint("");
            caseBiz.getCase_edit_disease_jibingmingcheng().setHint("");
        }

        TagModel.getTagFromString(ill_case_idm_disease_chuyuanshijian.getTag().toString()).setRequired(isRequired);
        TagModel.getTagFromString(caseBiz.getIll_case_ill_case_jibinfenqi_i().getTag().toString()).setRequired(isRequired);
        TagModel.getTagFromString(caseBiz.getIll_case_differentiate_degree().getTag().toString()).setRequired(isRequired);
        TagModel.getTagFromString(caseBiz.getCase_edit_disease_jibingmingcheng().getTag().toString()).setRequired(isRequired);

    }
	
	/**
	 * On losing focus for types 1, 3 and 7: with a linked series, a changed short name asks
	 * whether to drop the link, restoring the old short name if the user keeps it; without a link,
	 * a search by name and upper-cased short name starts and is answered by
	 * NET_DCW_CASE_LIST_SUCCESS.
	 */
	private void isShowViewToast(boolean hasFocus){
		if (!hasFocus&&(mCaseType==1||mCaseType==3||mCaseType==7)) {
			
			if (caseBiz.isSeries==1) {
				
				if (!myShortName.equals(ill_case_idm_patient_shotname.getText().toString())) {
					final MyDialogUtils dialog = new MyDialogUtils(CaseDetailActivity.this);
					dialog.showCheckDialogNoCancel(4, R.string.dialog_tip, "是否取消关联病例？",null, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Dropping the link uses the same values as cancelling in the
							// related-case screen.
							correlateDcwId="";
							noCorrelate=1;
							caseBiz.isSeries=0;
							dialog.dismissDialog();
							
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View view) {
                            ill_case_idm_patient_shotname.setText(myShortName);
							dialog.dismissDialog();
						}
					}, null, false, 0, R.drawable.icon_full);
				}
			}else{
				final String _userId = SPUtil.getSharedSettingMode(getApplicationContext(), "userid", "");
				final String _patientName=ill_case_idm_patient_name.getText().toString();
				final String _patientShotName = ill_case_idm_patient_shotname.getText().toString().toUpperCase();
				dcwRelationCaseBiz.reqGetSearchDcwList(_userId, _patientName, _patientShotName,1,0,caseNo);
			}
			
			
		}
	}

	/**
	 * Opens a date dialog for the tapped TextView and writes the picked date in its type's format:
	 * date_ym gives year-month, e.g. 2021-3, the others year-month-day without zero padding, e.g.
	 * 2021-3-5.
	 */
	public class YTDPickerListener implements View.OnClickListener {
		private String mType;


		public YTDPickerListener(String type) {
			mType = type;
		}

		public YTDPickerListener() {
			mType = "date_ymd";
		}

		@Override
		public void onClick(final View v) {
			Calendar calendar = Calendar.getInstance();
			// Reset so a clear request left from an earlier dialog does not empty this field.
			iscurrentDataDialogTextViewClear = false;
			currentDataDialogTextView = (TextView) v;

				if (mType.equals("date_ym")) {
					// DatePicker months start at 0, hence the +1: March gives 2021-3.
					mYTDPickerDialog = new CustomerDatePickerDialog(CaseDetailActivity.this, 0, new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view,
								int year, int monthOfYear, int dayOfMonth) {
							if (v instanceof TextView) {
								currentDataDialogTextView = (TextView) v;
								if (iscurrentDataDialogTextViewClear) {
									((TextView) v).setText("");
									iscurrentDataDialogTextViewClear = false;
								} else {
									// 设置textview的点击事件，然后根据textview对象赋值，就可以确定点击了哪一个
									((TextView) v).setText(year + "-"
											+ (monthOfYear + 1));
								}
							}
							mYTDPickerDialog.dismiss();
						}
					}, calendar.get(Calendar.YEAR), calendar
							.get(Calendar.MONTH));
				} else if(mType.equals("date_ymd")) {
					mYTDPickerDialog = new CustomerDatePickerDialog(CaseDetailActivity.this,
							new DatePickerDialog.OnDateSetListener() {
								@Override
								public void onDateSet(DatePicker view,
														   int year, int monthOfYear, int dayOfMonth) {
									if (v instanceof TextView) {
										currentDataDialogTextView = (TextView) v;
										if (iscurrentDataDialogTextViewClear) {
											((TextView) v).setText("");
											iscurrentDataDialogTextViewClear = false;
										} else {
											// 设置textview的点击事件，然后根据textview对象赋值，就可以确定点击了哪一个
											((TextView) v).setText(year + "-"
													+ (monthOfYear + 1) + "-"
													+ dayOfMonth);
										}
										// For the admission date, the case-kind decision runs
										// again right after the date is set.
										if (v.getId()==R.id.ill_case_idm_admission_time) {
											
											if (mCaseType==7) {
												
												handleIsRequiredByIsInsideThreeDays(false);
												isCommonCase=false;
												
											}else if (mCaseType==1) {
												
												if (TimeUtils.isInsideThreeDays(ill_case_idm_admission_time)) {
													
													if(dialog_entrance_hospital==null){
														dialog_entrance_hospital=new MyDialogUtils(CaseDetailActivity.this);
													}
													// 入院时间在三天内时弹框选择病例种类
													dialog_entrance_hospital.showCheckDialog(5, R.string.dialog_tip, "请选择病例种类", null, new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															
															isCommonCase=false;
															
															handleIsRequiredByIsInsideThreeDays(false);
															
															dialog_entrance_hospital.dismissDialog();
														}
													}, new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															
															isCommonCase=true;
															
															handleIsRequiredByIsInsideThreeDays(true);
															
															dialog_entrance_hospital.dismissDialog();
															
														}
													},null, false, 0, R.drawable.icon_full);
												}else{
													
													handleIsRequiredByIsInsideThreeDays(true);
													isCommonCase=true;
												}
											}else{
												handleIsRequiredByIsInsideThreeDays(true);
												isCommonCase=true;
											}	
											
										}	

									}
									mYTDPickerDialog.dismiss();
								}
							}, calendar.get(Calendar.YEAR), calendar
							.get(Calendar.MONTH), calendar
							.get(Calendar.DAY_OF_MONTH));
				}else{
					// date_ymd_nolimit, and any other type, builds the dialog with an extra false
					// argument and has no admission handling.
					mYTDPickerDialog = new CustomerDatePickerDialog(CaseDetailActivity.this,
							new DatePickerDialog.OnDateSetListener() {
								@Override
								public void onDateSet(DatePicker view,
													  int year, int monthOfYear, int dayOfMonth) {
									if (v instanceof TextView) {
										currentDataDialogTextView = (TextView) v;
										if (iscurrentDataDialogTextViewClear) {
											((TextView) v).setText("");
											iscurrentDataDialogTextViewClear = false;
										} else {
											// 设置textview的点击事件，然后根据textview对象赋值，就可以确定点击了哪一个
											((TextView) v).setText(year + "-"
													+ (monthOfYear + 1) + "-"
													+ dayOfMonth);
										}

									}
									mYTDPickerDialog.dismiss();
								}
							}, calendar.get(Calendar.YEAR), calendar
							.get(Calendar.MONTH), calendar
							.get(Calendar.DAY_OF_MONTH),false);
				}
				
			// The negative button is set up before showing; the dialog starts on today's date.
			mYTDPickerDialog.setNegativeButton();
			mYTDPickerDialog.show();
		}
	}

	/**
	 * Click listener for dictionary fields, bound to a dictionary key and the id that must trigger
	 * it. It picks the picker activity by key and uses request code 10000 for most keys, 11 for
	 * site pickers and CASE_EDIT_ACTIVITY_JIBINGZHENGDUAN for disease categories.
	 */
	public class ShowOneColumn implements View.OnClickListener {
		private String mKey;// 是用哪个字段
		private int mId;// 是哪个按钮触发

		public ShowOneColumn(String key, int id) {
			mKey = key;
			mId = id;
		}
		
		@Override
		public void onClick(View v) {
			// 更具VIEW类型找是哪个控件被点击
			if (v instanceof TextView) {
				// A LinearLayout trigger is only used for the disease category: it becomes the
				// target of the three-level result, and mSeclectedTxt is cleared so no single
				// field is overwritten.
				mSeclectedTxt = (TextView) v;
			} else if (v instanceof LinearLayout) {
				if ("diseaseCategoryName".equals(mKey)) {
					mWaiKeZhiLiaoJiBingZhengDuan = (LinearLayout) v;
					mSeclectedTxt=null;
				}
			}
			// 更具参数判断是哪个按钮触发
			if (v.getId() == mId) {
				// Runs only when the clicked view has the bound id; the list is cleared so entries
				// from the previous key do not remain.
				oneList.clear();
				// Site keys, matched by prefix or exact name, use the cascading two-level picker
				// with code 11.
				if (mKey.contains("image_inspection_site_")||mKey.contains("mirror_inspection_site_")||mKey.equals("radiotherapySite")||mKey.equals("all_site")) {//检查部位
					
					toPickerRelativeActivity(mKey, 11);
					
				}else if("diseaseCategoryName".equals(mKey)) {//疾病分类
					JSONObject jsonObject = tnmPickerBiz.getThreeDictJsonObject("diseaseCategoryName");
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("cascadeDict", jsonObject.toJSONString());
					bundle.putString("type", "diseaseCategoryName");
					// Gender is passed as 1 for 男 and 2 for 女, and left out for any other text.
					if("男".equals(ill_case_idm_gender.getText().toString())){
						bundle.putInt("gender", 1);
					}else if("女".equals(ill_case_idm_gender.getText().toString())){
						bundle.putInt("gender", 2);
					}
					intent.setClass(CaseDetailActivity.this, MyPickerRelativeActivity3.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, ConfigUtil.CASE_EDIT_ACTIVITY_JIBINGZHENGDUAN);
				}else if("history_ill_identify".equals(mKey)){
					// The history disease key offers only the first level of the disease category
					// dictionary.
					JSONObject jsonObject = tnmPickerBiz.getThreeDictJsonObject("diseaseCategoryName");
					ThreeDict dictData = JSONObject.parseObject(jsonObject.toString(), ThreeDict.class);
					List<Item> firstItemFromThreeDict = tnmPickerBiz.getFirstItemFromThreeDict(dictData);
					Intent intent = new Intent();
					intent.putExtra("first_list", (Serializable) firstItemFromThreeDict);
					intent.setClass(CaseDetailActivity.this, PickerActivity1.class);
					startActivityForResult(intent, 10000);
				}else if("waikezhiliao_zuanyibuwei".equals(mKey)||"ill_case_zhuanyibuwei".equals(mKey)) {//转移部位
					CascadeDict dictData = tnmPickerBiz.getCascadeDictDataFromDict("all_site");
					List<Item> zhuanyibuweiList = tnmPickerBiz.getListItemsFromCascadeDict(dictData);
					Intent intent = new Intent();
					intent.putExtra("first_list", (Serializable) zhuanyibuweiList);
					intent.setClass(CaseDetailActivity.this, PickerActivity1.class);
					startActivityForResult(intent, 10000);
				}else if("fenzijiance_jiyinweidian".equals(mKey)) {//基因位点
					// Gene loci come from the list cached in shared settings at startup and are
					// marked as not a dictionary.
					List<Item> list = JSONObject.parseArray( SPUtil.getSharedSettingMode(CaseDetailActivity.this,  "genelocus", null), Item.class);
					Intent intent = new Intent();
					intent.putExtra("first_list", (Serializable)list);
					intent.putExtra("isDic",false);
					intent.setClass(CaseDetailActivity.this, MyPickerActivity1.class);
					startActivityForResult(intent, 10000);
				}else if("base_dept".equals(mKey)||"base_nation".equals(mKey)||"post".equals(mKey)){//科室、民族、职务
					// Department, nation and post use MyPickerActivity1; every other key uses
					// PickerActivity1.
					tnmPickerBiz.getDataFromDict(oneList, mKey);// 获取数据
					Intent intent = new Intent();
					//数组集合一定要强转，否则你放进去的List不是序列化对象
					intent.putExtra("first_list", (Serializable) oneList);
					intent.setClass(CaseDetailActivity.this, MyPickerActivity1.class);
					startActivityForResult(intent, 10000);
				}else {

					tnmPickerBiz.getDataFromDict(oneList, mKey);// 获取数据
					Intent intent = new Intent();
					//数组集合一定要强转，否则你放进去的List不是序列化对象
					intent.putExtra("first_list", (Serializable) oneList);
					intent.setClass(CaseDetailActivity.this, PickerActivity1.class);
					startActivityForResult(intent, 10000);
				}
			}
		}
	}


	/**
	 * Back closes the open sliding menu first and consumes the key; otherwise default handling
	 * applies.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (slidingMenu.isMenuShowing()) {
            	slidingMenu.toggle();
            	
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void finish() {
		// Pending uploads are cancelled for all six image lists. They must be non-null when
		// finish runs.
		for (ImageItem imageItem : mOriginalRecordList) {
			// Because finish is overridden, uploads are also cancelled when the activity closes
			// after a successful save or through the back key.
			if(imageItem.qiniuManager!=null)
				imageItem.qiniuManager.cancell();
		}
		for (ImageItem imageItem : mYiZhuList) {
			if(imageItem.qiniuManager!=null)
				imageItem.qiniuManager.cancell();
		}
		for (ImageItem imageItem : mYingXiangList) {
			if(imageItem.qiniuManager!=null)
				imageItem.qiniuManager.cancell();
		}
		for (ImageItem imageItem : mJingXiangList) {
			if(imageItem.qiniuManager!=null)
				imageItem.qiniuManager.cancell();
		}
		for (ImageItem imageItem : mXueYeList) {
			if(imageItem.qiniuManager!=null)
				imageItem.qiniuManager.cancell();
		}
		for (ImageItem imageItem : mZhongLiuList) {
			if(imageItem.qiniuManager!=null)
				imageItem.qiniuManager.cancell();
		}
		super.finish();
	}
	
	/**
	 * Opens the image dialog for the tapped strip with its event, list, chooser request code and
	 * limit; types 1, 3, 7 and 8 may change images, others only view them. The list is also
	 * published as MyApplication.currentDataList.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		/**仅部分病例类型可编辑*/
		boolean isEditAble;
		if(mCaseType==1||mCaseType==3||mCaseType==7||mCaseType==8){
			isEditAble=true;
		}else{
			isEditAble=false;
		}
			switch (parent.getId()) {
			/**原始病历*/
			case R.id.hlistview_original_record:
				ImagePickUtils.promptDcwSelectImgDialog(Event.UPDATE_SELECT_PIC_ORIGINAL_RECORD, position, CaseDetailActivity.this,
						mOriginalRecordList,111,15,isEditAble,isEditAble);
				MyApplication.currentDataList=mOriginalRecordList;
				break;
			/**医嘱*/
			case R.id.hlistview_yizhu:
				ImagePickUtils.promptDcwSelectImgDialog(Event.UPDATE_SELECT_PIC_YIZHU, position, CaseDetailActivity.this,
						mYiZhuList,222,9,isEditAble,isEditAble);
				MyApplication.currentDataList=mYiZhuList;
				break;
			/**影像*/
			case R.id.hlistview_yingxiang:
				ImagePickUtils.promptDcwSelectImgDialog(Event.UPDATE_SELECT_PIC_YINGXINAG, position, CaseDetailActivity.this,
						mYingXiangList,333,9,isEditAble,isEditAble);
				MyApplication.currentDataList=mYingXiangList;
				break;
			/**镜像*/	
			case R.id.hlistview_jingxiang:
				ImagePickUtils.promptDcwSelectImgDialog(Event.UPDATE_SELECT_PIC_JINGXIANG, position, CaseDetailActivity.this,
						mJingXiangList,444,9,isEditAble,isEditAble);
				MyApplication.currentDataList=mJingXiangList;
				break;

			case R.id.hlistview_xueye:
				ImagePickUtils.promptDcwSelectImgDialog(Event.UPDATE_SELECT_PIC_XUEYE, position, CaseDetailActivity.this,
						mXueYeList,555,9,isEditAble,isEditAble);
				MyApplication.currentDataList=mXueYeList;
				break;

			case R.id.hlistview_zhongliu:
				ImagePickUtils.promptDcwSelectImgDialog(Event.UPDATE_SELECT_PIC_ZHONGLIU, position, CaseDetailActivity.this,
						mZhongLiuList,666,9,isEditAble,isEditAble);
				MyApplication.currentDataList=mZhongLiuList;
				break;
			}
	}
	
	private boolean isUpLoadComplete(List<ImageItem> items) {
		// True when every item has finished uploading; an empty list counts as complete, and one
		// pending item among five gives false.
		for (ImageItem imageItem : items) {
			if (!imageItem.isUploadFinish) {
				return false;
			}
		}
		return true;
	}

}
