/*
 * Shows one shared case passed in through the intent extra "case_item" and fits the screen to that
 * case's status. onCreate sets up focus handling, the EventBus registration and the business
 * helpers, and fetches city and "genelocus" data only when their shared-preference caches are
 * empty. It then reads status, score and case number from the item and binds the action bar,
 * sliding menu and views before requesting the detail. The stored status picks the detail endpoint
 * in getData and the visible footers in setStyleByCasetype; statuses 2 and 4 also pass the root
 * view to setUnable. closeItem collapses the expandable sections, walking nested LinearLayouts
 * recursively.
 */
package com.peltator.goldenglass.activities;

import java.io.Serializable;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.peltator.goldenglass.R;
import com.peltator.goldenglass.adapter.TaskPicAdapter;
import com.peltator.goldenglass.biz.CaseDetailBiz;
import com.peltator.goldenglass.biz.EditUserInfoBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.model.CaseListItem;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.view.ExpandableLayout;
import com.peltator.goldenglass.view.ExpandableLayout2;
import com.peltator.goldenglass.view.MyGridView;
import com.iflytek.XfVoiceManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

/**
 * Registered as the click listener for the sliding-menu entries, the three voice buttons, btnRight
 * in status 1 and the revoke layout in status 2.
 */
public class CaseDetailActivity extends SherlockActivity implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener, TaskPicAdapter.CallBack {
	
	/**
	 * 自定义Actionbar
	 * */
	private ActionBar actionBar;
	/**
	 * tvTitle and btnRight come from the action bar's custom header, so they are null until
	 * initActivityBar has run; setStyleByCasetype fills them in.
	 */
	private TextView tvTitle;
	private LinearLayout btnBack;
	private TextView btnRight;
	
	/**
	 * 滑动menu
	 * */
	private SlidingMenu slidingMenu;
	/**
	 * Each of these menu rows is looked up in the sliding menu's own view, not the activity
	 * layout, and has this activity as its click listener.
	 */
	private LinearLayout case_sliding_menu_fenzijianche_layout;
	private LinearLayout case_sliding_menu_tigejiancha_layout;
	private LinearLayout case_sliding_menu_yingxiangjiancha_layout;
	private LinearLayout case_sliding_menu_jingxiangjiancha_layout;
	private LinearLayout case_sliding_menu_xueyexuezhibiao_layout;
	private LinearLayout case_sliding_menu_neikezhiliao_layout;
	private LinearLayout case_sliding_menu_waikezhiliao_layout;
	private LinearLayout case_sliding_menu_bencizhenduan_layout;
	private LinearLayout case_sliding_menu_qitawenkexinxi_layout;
	
	private TextView ill_case_idm_admission_time;
	/**
	 * 出院时间
	 * */
	private TextView ill_case_idm_disease_chuyuanshijian;
	
	/**
	 * 医院
	 * */
	private TextView ill_case_maindoctor_hospital_name_et;
	
	/**
	 * 图片展示
	 * */
	private GridView ceGvPic;

	/**
	 * 证件类型选择框
	 * */
	private TextView illCaseIdmCerSelect;
	/**
	 * 出生地
	 * */
	private TextView mIllCaseIdmBirthPlace;
	/**
	 * 现居住地
	 * */
	private TextView mIllCaseIdmResidence;
	/**
	 * 证件
	 * */
	private EditText ill_case_idm_certificates;
	/**
	 * 修改,撤销按钮
	 * */
	private LinearLayout btn_revoke_layout;
	/**
	 * pass 积分显示
	 */
	private TextView pass_integral;
	/**
	 * footer 显示修改
	 * */
	private LinearLayout footerlayout;
	/**
	 * nopass 显示修改按钮
	 * */
	private LinearLayout nopass_layout_footer;

	private RelativeLayout nopass_footer_right;
	private RelativeLayout nopass_footer_left;
	/**
	 * 批注摘要
	 * */
	private TextView case_edit_pizhu_summary;

	private ImageView ill_case_right;
	/**
	 * 第一次图片GridView 初始图片
	 * */
	private MyGridView case_gridview_first;
	/**
	 * 当前图片GridView
	 * */
	private MyGridView case_gridview_now;

	private ExpandableLayout case_edit_original_record;
	private TextView ill_case_original_record_num;

	/**
	 * 患者基本信息
	 * */
	private ExpandableLayout case_edit_sicker_infornatio;
	private TextView ill_case_idm_gender;

	/**
	 * 出生时间
	 * */
	private TextView ill_case_idm_birth_time;

	/**
	 * 疾病基本状态
	 * */
	private ExpandableLayout2 case_edit_ill_disease;
	private TextView tv_hunyushi_type;
	private LinearLayout linear_ill_case_ill_case_zhuanyibuwei;
	private LinearLayout ill_case_shoucizhenzhuang_layout;
	private TextView ill_case_ill_case_shoucizhenzhuang;
	private TextView ill_case_ill_case_shouciruyuanshijian;
	private TextView ill_case_ill_case_shijianduan;
	private TextView ill_case_idm_disease_married;

	/**
	 * 家族病史
	 * */
	private ExpandableLayout2 case_edit_ill_history;

	private LinearLayout case_edit_layout;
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

	private ExpandableLayout case_edit_maindoctor_message;
	private LinearLayout ill_case_ill_case_bencizhenzhuang_layout;
	private TextView ill_case_ill_case_bencizhenzhuang;
	/**
	 * closeItem skips any child that is this same instance, so it stays open while the other
	 * sections collapse.
	 */
	private LinearLayout mNewLayout;

	/**
	 * 底部功能菜单
	 * */
	private RelativeLayout case_edit_footer_left;
	private RelativeLayout case_edit_footer_center;
	private RelativeLayout case_edit_footer_right;

	private TextView ill_case_idm_hospital_name_et;
	private TextView ill_case_idm_nation;
	private TextView ill_case_idm_occupation;
	private TextView ill_case_idm_department;

	/***
	 * 主管医生信息
	 */
	private TextView ill_case_maindoctor_sex;
	private TextView ill_case_maindoctor_keshi;
	private TextView ill_case_maindoctor_zhiwu;
	private TextView maindoctor_auto;

	/**
	 * 婚育史
	 * 
	 */
	private LinearLayout case_edit_history_hunyushi_layout_male;
	private LinearLayout case_edit_history_hunyushi_layout_female;
	/**
	 * Deserialized from the launching intent; status, score, case number and subject are all read
	 * from it.
	 */
	private CaseListItem caseListItem;
	
	/**
	 * 病例状态
	 */
	private int type = 0;// 1修改；2审核中；3未通过；4通过
	/**
	 * Sent as the "caseNo" request parameter in getData.
	 */
	private String caseNo;
	private CaseDetailBiz caseBiz;
	private TNMPickerBiz tnmPickerBiz;
	EditUserInfoBiz userInfoBiz;
	/**
	 * Shown in the congratulation text, which is only visible for status 4.
	 */
	private int score=0;//病例积分
    /**
     * Created after the sliding menu and before initViews, so it exists before any click listener
     * is attached.
     */
    private XfVoiceManager voiceManager;

	/**
	 * The order matters: status and caseNo must be read before getData, and the action bar and
	 * views must be bound before setStyleByCasetype touches tvTitle, btnRight and pass_integral.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_case_edit);
		// The scroll view takes focus ahead of its children, so no EditText inside the form gets
		// focus (and the soft keyboard) as soon as the screen opens.
		ScrollView index_scrollview = (ScrollView) findViewById(R.id.index_scrollview);
		index_scrollview.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		index_scrollview.setFocusable(true);
		index_scrollview.setFocusableInTouchMode(true);
		index_scrollview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				// Touching the scroll area pulls focus back to the scroll view and away from any
				// focused field; returning false leaves the touch to the normal scrolling
				// handling.
				v.requestFocusFromTouch();
				return false;
			}
		});

		tnmPickerBiz = new TNMPickerBiz(this);
		caseBiz = new CaseDetailBiz(this);
		userInfoBiz = new EditUserInfoBiz(this);
		EventBus.getDefault().register(this);
		// The city list is requested only while the "useraddress" preference is empty, so later
		// launches with a cached value skip the request.
		if ("".equals(SPUtil.getSharedSettingMode(this, "useraddress", ""))) {
			userInfoBiz.reqGetCity();
		}

		// Likewise, "genelocus" is fetched only when its cached value is empty.
		if ("".equals(SPUtil.getSharedSettingMode(this, "genelocus", ""))) {
			caseBiz.reqGetGenelocus();
		}
		// The extra must be a CaseListItem: a missing extra makes getStatus throw
		// NullPointerException, and any other type fails the cast.
		Serializable serializable = getIntent().getSerializableExtra("case_item");
		caseListItem = (CaseListItem) serializable;
		type = caseListItem.getStatus();
		score = caseListItem.getScore();
		caseNo = caseListItem.getCaseNo();
		initActivityBar();
		initSlidingMenu();
		voiceManager = new XfVoiceManager(this);
		initViews();
		initDatas();
		initEvents();
		
		// The biz objects receive the section root views and bind their own entities to them, so
		// initViews must not replace these sections.
		caseBiz.initDiseaseBasicState(findViewById(R.id.case_edit_ill_disease));// 初始化疾病基本状态实体类
		caseBiz.initDiseaseHistory(findViewById(R.id.case_edit_ill_history));// 家族病史实体类

		// The request runs asynchronously through the biz, so the styling below is applied before
		// any detail data arrives.
		getData();

		setStyleByCasetype(caseListItem.getStatus());
	}
	
	/**
	 * Sets the title and toggles footers, labels and editability by status; the header text and
	 * the score text are set for every status.
	 */
	private void setStyleByCasetype(int caseType) {
		
		 tvTitle.setText(caseListItem.getSubject());
		 
		 // For example, with score 20 this reads "恭喜获得20积分！"; it is visible only in the status 4
		 // branch.
		 pass_integral.setText("恭喜获得"+score+"积分！");
		switch (caseType) {
		// Editable case: the right header button is hidden, and the not-passed footer serves as
		// the action bar at the bottom.
		case 1:
			btnRight.setVisibility(View.GONE);
			btnRight.setText("重置");
			btnRight.setOnClickListener(this);
			btn_revoke_layout.setVisibility(View.GONE);
			pass_integral.setVisibility(View.GONE);
			nopass_layout_footer.setVisibility(View.VISIBLE);
			footerlayout.setVisibility(View.GONE);
			break;
		// Under review: only the header label changes, and setUnable is given the whole main view
		// tree.
		case 2:
			//2待审核
			btnRight.setText("待审核");
			maindoctor_auto.setVisibility(View.GONE);
			btn_revoke_layout.setVisibility(View.GONE);
			btn_revoke_layout.setOnClickListener(this);
			pass_integral.setVisibility(View.GONE);
			footerlayout.setVisibility(View.GONE);
			nopass_layout_footer.setVisibility(View.GONE);
			setUnable((ViewGroup) findViewById(R.id.main));
			break;
		// Not passed: the annotation summary becomes visible and the not-passed footer is shown;
		// the form stays enabled.
		case 3:
			//3未通过
			btnRight.setText("未通过");
			case_edit_pizhu_summary.setVisibility(View.VISIBLE);

			maindoctor_auto.setVisibility(View.GONE);

			btn_revoke_layout.setVisibility(View.GONE);
			pass_integral.setVisibility(View.GONE);
			footerlayout.setVisibility(View.GONE);
			nopass_layout_footer.setVisibility(View.VISIBLE);
			
			break;
		// Passed: the score text is shown, the picture grid stops taking input, and the main view
		// tree goes through setUnable as for status 2.
		case 4:
			//4通过
			btnRight.setText("已通过");
			btn_revoke_layout.setVisibility(View.GONE);
			pass_integral.setVisibility(View.VISIBLE);
			footerlayout.setVisibility(View.GONE);
			maindoctor_auto.setVisibility(View.GONE);
			nopass_layout_footer.setVisibility(View.GONE);
			ceGvPic.setEnabled(false);
			setUnable((ViewGroup) findViewById(R.id.main));
			break;
		// Any other status value leaves every view as the layout inflated it.
		default:
			break;
		}
	}

	/**
	 * Builds userId and caseNo parameters and picks the request by the stored status: status 3
	 * goes to reqBackCaseDetailGet with the fallback detail address, and every other status goes
	 * to reqCaseDetailGet.
	 */
	private void getData() {
		String userId = SPUtil.getSharedSettingMode(this, "userid", "");
		// The token preference defaults to null rather than "", so a missing token reaches the biz
		// request as null.
		String token = SPUtil.getSharedSettingMode(this, "X-Glaze-Access-Token", null);
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("caseNo", caseNo);
		LogUtils.i("type为-_-" + type);
		if (type == 3) {//根据本例类型来判断
			String url = "https://api.service.example/app/share_case/fallback/detail";
			caseBiz.reqBackCaseDetailGet(url, params, token);

		} else {
			String url = "https://api.service.example/app/share_case/detail";
			caseBiz.reqCaseDetailGet(url, params, token);
		}

	}

	/**
	 * 自定义ActoinBar
	 * */
	private void initActivityBar() {
		// Replaces the standard action bar content with the common_view_header layout and keeps
		// references to its back button, title and right button.
		actionBar = getSupportActionBar();
		// Only DISPLAY_SHOW_CUSTOM is set, so the default title and home views are hidden and just
		// the custom header shows.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.common_view_header);
		View view = actionBar.getCustomView();
		btnBack = (LinearLayout) view.findViewById(R.id.btn_back);
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		btnRight = (TextView) view.findViewById(R.id.btn_right);

	}

	/**
	 * 初始化右侧滑动菜单
	 */
	private void initSlidingMenu() {
		// The menu sits on the right and is attached with SLIDING_CONTENT, so it slides the
		// content area beneath the action bar and not the whole window.
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.RIGHT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);// 不能通过手势滑出菜单
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.3f);// 渐变程度
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		
		// sliding menu
		slidingMenu.setMenu(R.layout.sliding_menu_rigthmenu);
		// The menu rows are looked up in the menu view itself because they are not part of the
		// activity's content layout.
		View rigthView = slidingMenu.getMenu();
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
	 * Binds the case form's views by id; except for the three voice buttons, it attaches no
	 * listeners.
	 */
	private void initViews() {
		ill_case_idm_admission_time = (TextView) findViewById(R.id.ill_case_idm_admission_time);
		ill_case_idm_disease_chuyuanshijian = (TextView) findViewById(R.id.ill_case_idm_disease_chuyuanshijian);
		ill_case_maindoctor_hospital_name_et = (TextView) findViewById(R.id.ill_case_maindoctor_hospital_name_et);

		ceGvPic = (GridView) findViewById(R.id.ce_gv_pic);

		illCaseIdmCerSelect = (TextView) findViewById(R.id.ill_case_idm_cer_select);

		mIllCaseIdmBirthPlace = (TextView) findViewById(R.id.ill_case_idm_birth_place);

		mIllCaseIdmResidence = (TextView) findViewById(R.id.ill_case_idm_residence);
		ill_case_idm_certificates = (EditText) findViewById(R.id.ill_case_idm_certificates);
		ill_case_idm_birth_time = (TextView) findViewById(R.id.ill_case_idm_birth_time);
		btn_revoke_layout = (LinearLayout) findViewById(R.id.btn_revoke_layout);
		pass_integral = (TextView) findViewById(R.id.pass_integral);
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

		ill_case_ill_case_bencizhenzhuang = (TextView) findViewById(R.id.ill_case_ill_case_bencizhenzhuang);
		//历史病例语音
		findViewById(R.id.case_edit_history_voice).setOnClickListener(this);
		// Both picture-grid voice buttons share this activity as their click listener with the
		// history voice button, so onClick must tell them apart by view.
		findViewById(R.id.case_gridview_first_voice).setOnClickListener(this);
		findViewById(R.id.case_gridview_now_voice).setOnClickListener(this);
		
	}

	/**
	 * Collapses the five fixed top-level sections, then walks the given layout's children, closing
	 * each expandable section and descending into plain LinearLayouts so nested sections close
	 * too.
	 */
	public void closeItem(LinearLayout layout) {
		case_edit_original_record.closeItem();
		case_edit_sicker_infornatio.closeItem();
		case_edit_ill_disease.closeItem();
		case_edit_ill_history.closeItem();
		case_edit_maindoctor_message.closeItem();
		for (int i = 0; i < layout.getChildCount(); i++) {
			// Children identical to mNewLayout are skipped entirely, including their nested
			// sections.
			if (mNewLayout != layout.getChildAt(i)) {
				// The two expandable types are checked before the generic LinearLayout branch, so
				// a matching section is closed rather than descended into.
				if (layout.getChildAt(i) instanceof ExpandableLayout) {
					((ExpandableLayout) layout.getChildAt(i)).closeItem();
				} else if (layout.getChildAt(i) instanceof ExpandableLayout2) {
					((ExpandableLayout2) layout.getChildAt(i)).closeItem();
				} else if (layout.getChildAt(i) instanceof LinearLayout) {
					// The recursion ends at children that are not LinearLayouts or that have no
					// children.
					closeItem((LinearLayout) layout.getChildAt(i));
				}

			}
		}
	}

	
}
