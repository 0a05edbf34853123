package com.peltator.goldenglass.activities.dcw;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.ImagePublishAdapter;
import com.peltator.goldenglass.biz.CaseDetailBiz;
import com.peltator.goldenglass.model.CaseListItem;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.loopj.android.http.RequestParams;
import java.util.List;

/**
 * Detail screen for one shared case. Six image categories each pair a list with its own adapter,
 * and the footer, title button and editability follow the case status passed to
 * setStyleByCasetype.
 */
public class CaseDetailActivity extends Activity implements View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener {
	private List<ImageItem> mOriginalRecordList;
	private List<ImageItem> mYingXiangList;
	private List<ImageItem> mJingXiangList;
	private List<ImageItem> mZhongLiuList;
	private List<ImageItem> mYiZhuList;
	private List<ImageItem> mXueYeList;
	private ImagePublishAdapter imageOriginalRecordAdapter;
	private ImagePublishAdapter imageYingXiangAdapter;
	private ImagePublishAdapter imageJingXiangAdapter;
	private ImagePublishAdapter imageZhongLiuAdapter;
	private ImagePublishAdapter imageYiZhuAdapter;
	private ImagePublishAdapter imageXueYeAdapter;
	private CaseDetailBiz caseBiz;
	private SlidingMenu slidingMenu;
	private String caseNo;
	/**
	 * Stays 0 unless set elsewhere, and 0 makes getData use the normal detail endpoint rather than
	 * the returned-case one.
	 */
	private int type = 0;

	private RelativeLayout nopass_footer_left, rl_repetition;
	private LinearLayout footerlayout, nopass_layout_footer,
			btn_revoke_layout;
	private TextView pass_integral, tv_repetition;
	private TextView tv_original_record_required;

	private TextView tvTitle;
	private CaseListItem caseListItem;
	/**
	 * -1 is treated as a special value: it shows "0积分" instead of the congratulation text, and in
	 * status 4 it also shows tv_repetition.
	 */
	private int score = 0;// 积分

	private LinearLayout case_sliding_menu_fenzijianche_layout;
	private LinearLayout case_sliding_menu_tigejiancha_layout;
	private LinearLayout case_sliding_menu_yingxiangjiancha_layout;
	private LinearLayout case_sliding_menu_jingxiangjiancha_layout;
	private LinearLayout case_sliding_menu_xueyexuezhibiao_layout;
	private LinearLayout case_sliding_menu_neikezhiliao_layout;
	private LinearLayout case_sliding_menu_waikezhiliao_layout;
	private LinearLayout case_sliding_menu_bencizhenduan_layout;
	private LinearLayout case_sliding_menu_tumor_marker_layout;
	private LinearLayout case_sliding_menu_qitawenkexinxi_layout;

	private TextView ill_case_original_record_num;
	private TextView ill_case_yingxiang_num;
	private TextView ill_case_jingxiang_num;
	private TextView ill_case_zhongliu_num;
	private TextView ill_case_doctor_advice_num;
	private TextView ill_case_xueye_num;
	private TextView maindoctor_auto;
	private TextView btnRight;
	private TextView case_edit_pizhu_summary;

	/**
	 * Assumes all six lists and adapters were assigned before the first resume, since a null
	 * adapter throws on notifyDataSetChanged.
	 */
	@Override
	protected void onResume() {
		// Original records are passed 15 and every other category 9, so keep these limits in step
		// with wherever the lists are filled.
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

		// This branch only ever makes the hint visible. Nothing here hides it again once images
		// are added.
		if (imageOriginalRecordAdapter.getCount() == 0) {
			tv_original_record_required.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}

	/**
	 * Status codes handled are 1, 2, 3, 4, 6, 7, 8 and -1. Any other value, such as 0 or 5, still
	 * sets the title and score text but leaves every other view as laid out.
	 */
	private void setStyleByCasetype(int caseType) {
		if (caseListItem!= null && caseListItem.getSubject() != null ) {
			tvTitle.setText(caseListItem.getSubject());
		}
		
		// This text is set before the switch for every status, but most statuses then hide
		// pass_integral. Only status 4 shows it.
		if (score == -1) {
			pass_integral.setText("0积分");
		} else {
			pass_integral.setText("恭喜获得" + score + "积分！");
		}
		switch (caseType) {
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
		case 2:
			// 一审-审核中 隐藏跳转文字 隐藏撤回按钮 隐藏合格标志 隐藏合格状态底部说明
			maindoctor_auto.setVisibility(View.GONE);
			btn_revoke_layout.setVisibility(View.GONE);
			// The revoke layout gets a listener while it is GONE, so it only fires if some later
			// code makes it visible.
			btn_revoke_layout.setOnClickListener(this);
			pass_integral.setVisibility(View.GONE);
			footerlayout.setVisibility(View.GONE);
			nopass_layout_footer.setVisibility(View.GONE);
			// 设置为不可编辑
			setUnable((ViewGroup) findViewById(R.id.main));
			// This check runs after setUnable, so the re-enable takes effect even if setUnable
			// disabled btnRight.
			if (caseBiz.isSeries == 1) {
				btnRight.setEnabled(true);
				btnRight.setVisibility(View.VISIBLE);
				btnRight.setText("关联案例");
				btnRight.setOnClickListener(this);
			} else {
				btnRight.setVisibility(View.GONE);
			}
			break;
		case 3:
			// In statuses 3 and 7 only the text changes here. Visibility and the click listener
			// keep whatever state they had before.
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
		case 4:
			// 一审-已通过 隐藏跳转文字 隐藏撤回按钮
			btn_revoke_layout.setVisibility(View.GONE);
			// 显示合格标志
			rl_repetition.setVisibility(View.VISIBLE);
			pass_integral.setVisibility(View.VISIBLE);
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
		case 8:
			// 完成-未通过 隐藏跳转文字 隐藏撤回按钮 隐藏合格标志
			btnRight.setVisibility(View.GONE);
			case_edit_pizhu_summary.setVisibility(View.GONE);
			maindoctor_auto.setVisibility(View.GONE);
			btn_revoke_layout.setVisibility(View.GONE);
			pass_integral.setVisibility(View.GONE);
			footerlayout.setVisibility(View.GONE);
			nopass_layout_footer.setVisibility(View.VISIBLE);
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

	private void getData() {
		// A missing user id is sent as an empty string, while a missing token stays null and is
		// passed through to the request as null.
		String userId = SPUtil.getSharedSettingMode(
				CaseDetailActivity.this, "userid", "");
		String accessToken = SPUtil.getSharedSettingMode(
				CaseDetailActivity.this, "X-Glaze-Access-Token", null);
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		// caseNo must already be set, because it is the only field that identifies which case to
		// load.
		params.put("caseNo", caseNo);
		LogUtils.i("type为-_-" + type);

		// type 3 requests the detail of a returned case
		if (type == 3) {
			String url = ConfigUtil.NET_ROOT_URL
					+ "/share_case/fallback/detail";
			caseBiz.reqBackCaseDetailGet(url, params, accessToken);
		} else {
			String url = ConfigUtil.NET_ROOT_URL + "/share_case/detail";
			caseBiz.reqCaseDetailGet(url, params, accessToken);
		}
	}

	private void initSlidingMenu() {
		slidingMenu = new SlidingMenu(this);
		// Menu slides in from the right.
		slidingMenu.setMode(SlidingMenu.RIGHT);
		// 设置触摸屏幕的模式
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		slidingMenu.setShadowDrawable(R.drawable.shadow);// 设置阴影
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);// 留多少屏幕
		// 设置渐入渐出效果的值
		slidingMenu.setFadeDegree(0.3f);
		// SLIDING_CONTENT wraps only the content view, leaving the window decor in place.
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.sliding_menu_rigthmenu);
		// 初始化滑动menu中的子view
		View rigthView = slidingMenu.getMenu();
		case_sliding_menu_fenzijianche_layout = (LinearLayout) rigthView
				.findViewById(R.id.case_sliding_menu_fenzijiance_layout);
		// Each menu row sends its click to this activity's onClick, which must handle the row's
		// id.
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
}
