/*
 * A case-detail screen built on ActionBarSherlock that holds references to many views: patient and
 * chief-physician info, diagnoses, treatment-plan sections, the sliding side menu and a picture
 * grid. It also holds request-code constants and the lists of items and pictures behind those
 * views. Choosing a medical-treatment entry from a list asks CaseDetailBiz to build that
 * treatment's section inside its container and keeps the result in mNewLayout. It then closes the
 * dialog and the sliding menu and calls closeItem. A popup offers two picture sources: the camera,
 * which writes its photo to a path kept in picture_path, or an image-bucket chooser that is told
 * how many more images may be added.
 */
package com.peltator.goldenglass.activities;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.google.gson.JsonObject;
import com.peltator.goldenglass.R;
import com.peltator.goldenglass.adapter.IllCaseGridViewAdapter;
import com.peltator.goldenglass.adapter.TaskPicAdapter;
import com.peltator.goldenglass.biz.CaseDetailBiz;
import com.peltator.goldenglass.biz.EditUserInfoBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.count.Counter;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.Case;
import com.peltator.goldenglass.model.CaseListItem;
import com.peltator.goldenglass.model.ImageLoadModel;
import com.peltator.goldenglass.model.PictureItem;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.view.CustomerDatePickerDialog;
import com.peltator.goldenglass.view.DialogUtils;
import com.peltator.goldenglass.view.ExpandableLayout;
import com.peltator.goldenglass.view.ExpandableLayout2;
import com.peltator.goldenglass.view.MyGridView;
import com.peltator.goldenglass.view.SelectPicPopupWindow;
import com.iflytek.XfVoiceManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity registers itself as its own click listener, global-layout listener and
 * TaskPicAdapter callback, so those events come back through this one object.
 */
public class CaseDetailActivity extends SherlockActivity implements
		View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener, TaskPicAdapter.CallBack {

	private TextView btnRight;
	private TextView tvTitle;
	private LinearLayout btnBack;
	private ActionBar actionBar;

	private String pId;
	private String dId;
	private String cId;

	private SlidingMenu slidingMenu;
	private boolean mState = false;
	private int type = 0;
	private int score = 0;
	private boolean isUpLoad;

	private static final String NULL_STR = "";
	/**
	 * Because this field is static, one IMModel is shared by every instance of this activity and
	 * outlives any single instance.
	 */
	private static IMModel imModel;

	private Case mCase;
	private CaseListItem caseListItem;
	private LinearLayout nopass_layout_footer;

	private RelativeLayout nopass_footer_left;
	private RelativeLayout nopass_footer_right;

	private LinearLayout btn_revoke_layout;

	// 用户基本信息
	private TextView ill_case_idm_hospital_name_et;
	private EditText ill_case_idm_certificates;
	private TextView ill_case_idm_admission_time;
	private TextView ill_case_idm_birth_time;
	private TextView mIllCaseIdmBirthPlace;
	private TextView ill_case_idm_department;
	private TextView ill_case_idm_nation;
	private TextView ill_case_idm_occupation;
	private ExpandableLayout case_edit_original_record;
	private ImageView ill_case_right;

	private TextView ill_case_idm_disease_chuyuanshijian;

	private TextView ill_case_ill_case_shoucizhenzhuang;

	// 本次住院诊断治疗计划
	private LinearLayout case_edit_layout_bencizhenduan;
	private LinearLayout case_edit_layout_waikezhiliao;
	private LinearLayout case_edit_layout_fenzijiance;
	private LinearLayout case_edit_layout_mianyizhiliao;
	private LinearLayout case_edit_layout_neifenmizhiliao;
	private LinearLayout case_edit_layout_hualiao;
	private LinearLayout case_edit_layout_baxiangzhiliao;
	private LinearLayout case_edit_layout_fangliao;
	private LinearLayout case_edit_layout_jingxiangjiance;
	private LinearLayout case_edit_layout_tigejiance;
	private LinearLayout case_edit_layout_xueyejiancha;
	private LinearLayout case_edit_layout_yingxiangjiancha;

	// 侧边栏
	private LinearLayout case_sliding_menu_bencizhenduan_layout;
	private LinearLayout case_sliding_menu_neikezhiliao_layout;
	private LinearLayout case_sliding_menu_waikezhiliao_layout;
	private LinearLayout case_sliding_menu_fenzijianche_layout;
	private LinearLayout case_sliding_menu_jingxiangjiancha_layout;
	private LinearLayout case_sliding_menu_yingxiangjiancha_layout;
	private LinearLayout case_sliding_menu_tigejiancha_layout;
	private LinearLayout case_sliding_menu_qitawenkexinxi_layout;
	private LinearLayout case_sliding_menu_xueyexuezhibiao_layout;

	private LinearLayout footerlayout;
	private TextView tv_hunyushi_type;

	/**
	 * These request codes run without repeats from 10000 to 10020, so a returned code maps back to
	 * exactly one constant.
	 */
	private static final int REQ_CODE_HUA_LIAO_XING_ZHI = 10000;
	private static final int REQ_CODE_YAO_WU_CHAN_DI = 10001;
	private static final int REQ_CODE_GEI_YAO_FANG_SHI = 10002;
	private static final int REQ_CODE_YAN_QI_YUAN_YIN = 10003;
	private static final int REQ_CODE_FANG_LIAO_FANG_SHE_YUAN = 10004;
	private static final int REQ_CODE_MIAN_YI_ZHI_LIAO_FANG_AN = 10005;
	private static final int REQ_CODE_WAN_QUAN_HUAN_JIE_CR = 10006;
	private static final int REQ_CODE_ZENGDA = 10007;
	private static final int REQ_CODE_WAN_QUAN_GAI_SHAN = 10008;
	private static final int REQ_CODE_HUA_LIAO_GUO_CHENG_ZHONG_SHI_FOU_YAN_QI = 10009;

	/**
	 * The values in this group are declared out of order: 10010, then 10013, 10012, 10011. Read
	 * each value rather than assuming it follows the line above.
	 */
	private static final int REQ_CODE_BA_XIANG_ZHI_LIAO_XING_ZHI = 10010;
	private static final int REQ_CODE_WAN_QUAN_GAI_SHAN_BAXIANG = 10013;
	private static final int REQ_CODE_ZENG_DA_BAXIANG = 10012;
	private static final int REQ_CODE_WAN_QUAN_HUAN_JIE_CR_BAXIANG = 10011;

	/**
	 * As above, the declaration order here is 10014, 10016, 10015, 10017.
	 */
	private static final int REQ_CODE_FANG_LIAO_XING_ZHI = 10014;
	private static final int REQ_CODE_ZENG_DA_FANGLIAO = 10016;
	private static final int REQ_CODE_WAN_QUAN_HUAN_JIE_CR_FANGLIAO = 10015;
	private static final int REQ_CODE_WAN_QUAN_GAI_SHAN_FANGLIAO = 10017;

	private static final int REQ_CODE_HUAN_ZHE_XING_BIE = 10018;

	private static final int REQ_CODE_HUN_YU_SHI = 10019;

	private static final int REQ_CODE_HOSPITAL_NAME = 10020;

	// 治疗项目
	private LinearLayout case_edit_layout;

	private MyGridView case_gridview_first;
	private IllCaseGridViewAdapter case_gridview_firstAdapter;

	private MyGridView case_gridview_now;
	private IllCaseGridViewAdapter case_gridview_nowAdapter;

	Counter huanzhebasicCounter;
	Counter maindoctorCounter;

	private TextView illCaseIdmCerSelect;

	private TextView ill_case_idm_disease_married;
	private LinearLayout mWaiKeZhiLiaoJiBingZhengDuan;

	private CaseDetailBiz caseBiz;

	private SelectPicPopupWindow menuWindow;

	private RelativeLayout case_edit_footer_left;
	private RelativeLayout case_edit_footer_center;

	private TextView mIllCaseIdmResidence;

	private RelativeLayout case_edit_footer_right;

	private TNMPickerBiz tnmPickerBiz;

	private TextView maindoctor_auto;
	private TextView pass_integral;

	private ExpandableLayout case_edit_maindoctor_message;// 主任医师信息栏
	private ExpandableLayout case_edit_sicker_infornatio;// 患者基本信息栏

	// 第一诊断
	private LinearLayout ill_case_shoucizhenzhuang_layout;

	// 本次诊断
	private LinearLayout ill_case_ill_case_bencizhenzhuang_layout;
	private TextView ill_case_ill_case_bencizhenzhuang;

	private LinearLayout linear_ill_case_ill_case_zhuanyibuwei;
	private TextView ill_case_ill_case_shijianduan;

	private TextView case_edit_pizhu_summary;
	private TextView ill_case_ill_case_shouciruyuanshijian;// 初次入院时间

	private String caseNo;
	private ExpandableLayout2 case_edit_ill_disease;// 基本疾病史

	private ExpandableLayout2 case_edit_ill_history;// 曾经疾病史

	private TextView ill_case_idm_gender;
	private TextView ill_case_maindoctor_hospital_name_et;
	private TextView ill_case_maindoctor_zhiwu;// 主任医师职务
	private TextView ill_case_maindoctor_keshi;// 主任医师科室
	private TextView ill_case_maindoctor_sex;// 性别
	private TextView mSeclectedTxt;

	private LinearLayout case_edit_history_hunyushi_layout_female;// 女的婚育史
	private LinearLayout case_edit_history_hunyushi_layout_male;// 男的婚育史

	private TextView ill_case_original_record_num;

	public List<PictureItem> list;

	private GridView ceGvPic;
	private TaskPicAdapter taskPicAdapter;

	private String picture_path;

	/**
	 * These lists are created when the object is built, so they are empty rather than null until
	 * data arrives.
	 */
	private List<ImageLoadModel> picture_list = new ArrayList<ImageLoadModel>();// 全部图片Id
	private List<String> compare_list = new ArrayList<String>();// 最开始没动时的图片Id图片
	private List<Item> case_gridview_firstListData = new ArrayList<Item>();
	private List<Item> case_gridview_nowListData = new ArrayList<Item>();
	private List<BaseIdName> neikezhiliaoList = new ArrayList<BaseIdName>();

	List<Item> tList = new ArrayList<Item>();
	List<Item> nList = new ArrayList<Item>();
	List<Item> mList = new ArrayList<Item>();
	List<Item> oneList = new ArrayList<Item>();
	List<Item> mHuanZheXingBieList = new ArrayList<Item>();

	/**
	 * An empty Gson object exists from construction, so members can be added to it without a null
	 * check.
	 */
	private JsonObject jsonObject = new JsonObject();
	private Boolean hasBenciZhengDuan = false;
	
	private XfVoiceManager voiceManager;

	private ViewTreeObserver mViewTreeObserver;

	List<String> stringList = new ArrayList<String>();

	EditUserInfoBiz userInfoBiz;

	private CustomerDatePickerDialog mYTDPickerDialog;

	/**
	 * The position from the adapter is used directly as an index into neikezhiliaoList, so that
	 * list must keep the same order as the entries shown.
	 */
	AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {

			BaseIdName baseIdName = neikezhiliaoList.get(position);
			String baseId = baseIdName.getId();

			// Ids are compared as strings with the literal first, so a null id simply matches
			// nothing. For example, "1002" builds the section through getFangLiao into the
			// fangliao container and casts it to ExpandableLayout2. An id outside "1000" to "1004"
			// leaves view as the clicked row and mNewLayout unchanged.
			if ("1000".equals(baseId)) {
				// The clicked row parameter is reused to hold the section returned by caseBiz. The
				// cast below throws ClassCastException if the returned view is not of that type.
				view = caseBiz.getHuaLiao(case_edit_layout_hualiao);

				mNewLayout = (ExpandableLayout) view;
			} else if ("1001".equals(baseId)) {

				view = caseBiz.getBaXiangZhiLiao(case_edit_layout_baxiangzhiliao);

				mNewLayout = (ExpandableLayout) view;
			} else if ("1002".equals(baseId)) {

				view = caseBiz.getFangLiao(case_edit_layout_fangliao);

				mNewLayout = (ExpandableLayout2) view;
			} else if ("1003".equals(baseId)) {

				view = caseBiz
						.getNeiFenMiZhiLiao(case_edit_layout_neifenmizhiliao);

				mNewLayout = (ExpandableLayout) view;
			} else if ("1004".equals(baseId)) {

				view = caseBiz.getMianYiZhiLiao(case_edit_layout_mianyizhiliao);

				mNewLayout = (ExpandableLayout) view;
			}
			// Whichever id matched, or none, the dialog is dismissed, the menu is closed and
			// closeItem runs.
			DialogUtils.getInstance(CaseDetailActivity.this).dismissDialog();

			// The toggle is guarded because toggling a hidden menu would open it instead of
			// closing it.
			if (slidingMenu.isShown()) {
				slidingMenu.toggle();
			}
			// This call runs after mNewLayout has been updated, so it sees the newly chosen
			// section.
			closeItem();

		}
	};
	/**
	 * This holds the section last produced by the treatment list listener. It is an instance
	 * field, so the anonymous listener declared above can still assign it.
	 */
	private LinearLayout mNewLayout;
	/* 自定义的弹出框实现SD卡选图片和拍照选图片功能 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		// The popup is dismissed before the switch, so it closes even for an unknown button id.
		public void onClick(View v) {

			menuWindow.dismiss();

			switch (v.getId()) {

			case R.id.btn_take_photo:
				// 照相获取图片

				try {
					// The target path is stored in a field rather than a local, so it is still
					// available after this click handler returns.
					picture_path = ConfigUtil.getPicPath();

					Intent imageCaptureIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.parse("file://" + picture_path));
					// Request code 1 lies outside the 10000 to 10020 range of the named codes, so
					// it cannot collide with them.
					startActivityForResult(imageCaptureIntent, 1);

				} catch (Throwable t) {
				}

				// Any Throwable from building the path or launching the camera is caught and
				// ignored, so the popup just closes with nothing started.
				break;
			case R.id.btn_pick_photo:

				// 选择图片获取图片
				Intent intent = new Intent(CaseDetailActivity.this,
						ImageBucketChooseActivity.class);

				// The chooser receives the remaining capacity under the extra
				// "can_add_image_size". It is started with startActivity, not
				// startActivityForResult, so this path delivers no result code back here.
				int can_add_image_size = getAvailableSize();
				intent.putExtra("can_add_image_size",
						can_add_image_size);
				startActivity(intent);

				break;
			// Any other button id only closes the popup.
			default:
				break;
			}
		}

	};

}
