/*
 * Shows the signed-in user's points: available and frozen totals, a pie chart of where points came
 * from for a chosen month or year, a value-added points summary and an amount of credit to repay.
 * initData creates the biz objects and requests the current month's distribution and the credit
 * figure. onResume requests user info and the value-added overview whenever the network check
 * passes. Each reply arrives as an Event in onEventMainThread, which reads the result the matching
 * biz object keeps in a public field and renders it. A single onClick switch sends taps to other
 * screens or to the month and year pickers, and each picker requests the distribution again for
 * the chosen period.
 */
package com.peltator.goldenglass.activities.integral;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.peltator.goldenglass.activities.LoginActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.creditpoint.CreditPointActivity;
import com.peltator.goldenglass.activities.index.ActivityAreaActivity;
import com.peltator.goldenglass.activities.index.MyTaskActivity;
import com.peltator.goldenglass.activities.index.SignInActivity;
import com.peltator.goldenglass.activities.my.EditMessageActivity;
import com.peltator.goldenglass.activities.my.MyScorePayActivity;
import com.peltator.goldenglass.activities.my.UnusableIntegralDetailActivity;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.IndexBiz;
import com.peltator.goldenglass.biz.IntegralHistoryBiz;
import com.peltator.goldenglass.biz.MyInfoBiz;
import com.peltator.goldenglass.biz.ScoreBaoBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.utils.ChartDataUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.StringUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.CustomerDatePickerDialog;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.peltator.goldenglass.view.YearPickerDialog;

import java.util.Calendar;

public class MyIntegralActivity extends MyBaseActivity {
	private TextView tvMonth;

	private TextView tvYear;

	private PieChart piechart;

	private TextView tvAttentionAct;

	private TextView tvSign;

	private TextView tvDoTasks;

	private TextView tvShareDcw;

	private TextView tvDcwCommunity;


	private TextView tvIntegralAvailable,tvIntegralFreeze;

	private TextView tvAppreciateIntegral,tvAppreciateIntegralYesterday,tvAppreciateIntegralTotal;


	/**
	 * The three blocked parts of the user's score, set by renderScore from the cached user info.
	 * They stay zero until the first NET_USER_INFO event, and startFreezeDetail forwards whatever
	 * they hold.
	 */
	private int activityBlockedScore;
	private int geneBlockedScore;
	private int blockedScore;

	private RelativeLayout rlUnuseScoreBao;
	private LinearLayout llAppreciateIntegral;

	private CustomerDatePickerDialog mYTDPickerDialog;

	/**
	 * Created in initData. Each one sends requests and keeps its last result in public fields,
	 * which onEventMainThread reads when the matching event arrives.
	 */
	private IntegralHistoryBiz integralBiz;
	private IndexBiz indexBiz;
	private ScoreBaoBiz scoreBaoBiz;
	private MyInfoBiz myInfoBiz;

	/**
	 * Caption above the chart that names the period being shown; it is set by initChart and by
	 * both picker callbacks.
	 */
	private TextView tvDate;

	private TextView tvPercent, tvCreditPoint;

	@Override
	protected int getRootView() {
		return R.layout.activity_my_integral;
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		tvTitle.setText("我的积分");
		tvRight.setText("积分明细");
	}

	@Override
	protected void initView() {
		tvMonth =  findViewById(R.id.tv_month);
		tvYear = findViewById(R.id.tv_year);
		piechart = findViewById(R.id.piechart);
		tvAttentionAct = findViewById(R.id.tv_attention_act);
		tvSign = findViewById(R.id.tv_sign);
		tvDoTasks = findViewById(R.id.tv_do_tasks);
		tvShareDcw = findViewById(R.id.tv_share_dcw);
		tvDcwCommunity = findViewById(R.id.tv_dcw_community);
		tvIntegralAvailable = findViewById(R.id.tv_integral_available);
		tvIntegralFreeze = findViewById(R.id.tv_integral_freeze);
		tvAppreciateIntegral = findViewById(R.id.tv_appreciate_integral);
		tvAppreciateIntegralYesterday = findViewById(R.id.tv_appreciate_integral_yesterday);
		tvAppreciateIntegralTotal = findViewById(R.id.tv_appreciate_integral_total);
		tvPercent = findViewById(R.id.tv_percent);
		tvCreditPoint = findViewById(R.id.tv_credit_point);


		llAppreciateIntegral = findViewById(R.id.ll_appreciate_integral);
		rlUnuseScoreBao = findViewById(R.id.rl_unuse_scoreBao);

		// Every clickable view reports to this activity's onClick. Views without a field are
		// looked up here only so their clicks can be routed.
		tvYear.setOnClickListener(this);
		tvMonth.setOnClickListener(this);
		tvAttentionAct.setOnClickListener(this);
		tvSign.setOnClickListener(this);
		tvDoTasks.setOnClickListener(this);
		tvShareDcw.setOnClickListener(this);
		tvDcwCommunity.setOnClickListener(this);
		llAppreciateIntegral.setOnClickListener(this);
		rlUnuseScoreBao.setOnClickListener(this);
		findViewById(R.id.rl_apply_exchange).setOnClickListener(this);
		findViewById(R.id.rl_integral_translate).setOnClickListener(this);
		findViewById(R.id.rl_appreciate_integral).setOnClickListener(this);
		findViewById(R.id.rl_freeze_integral).setOnClickListener(this);
		findViewById(R.id.rl_credit_point).setOnClickListener(this);
		findViewById(R.id.iv_integral_shop).setOnClickListener(this);
		tvDate = findViewById(R.id.tv_date);
	}

	@Override
	protected void initData() {
		integralBiz = new IntegralHistoryBiz(this);
		indexBiz = new IndexBiz(this);
		scoreBaoBiz = new ScoreBaoBiz(this);
		myInfoBiz = new MyInfoBiz(this);
		// Must run after the biz objects above exist, because initChart sends requests through
		// integralBiz and scoreBaoBiz.
		initChart();
	}

	private void initChart() {
		// Styles the chart with no data, so it already has its hole, legend and rotation settings
		// before the distribution reply calls showPieChart again with real data.
		showPieChart(piechart, null); //展示默认图表
		tvMonth.setBackgroundResource(R.drawable.shape_integral_left_checked);
		tvYear.setBackgroundResource(R.drawable.shape_integral_right_unchecked);
		tvMonth.setTextColor(Color.parseColor("#ffffff"));
		tvYear.setTextColor(Color.parseColor("#888888"));
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH counts from zero, hence the +1. Months below 10 get a leading zero, so
		// month 3 yields the year followed by "-03" and month 11 yields "-11".
		int month = calendar.get(Calendar.MONTH) + 1;
		String currentDate;

		if (month < 10) {
			currentDate = calendar.get(Calendar.YEAR) + "-0" + month; //默认展示月份
		} else {
			currentDate = calendar.get(Calendar.YEAR) + "-" + month; //默认展示月份
		}

		tvDate.setText(currentDate + "占比分布");

		// Both requests are sent only when the network check passes. Without a network the chart
		// keeps its empty default and the credit text is not updated.
		if(UIUtils.hasNetWorkForToast(MyApplication.getContext())){
			integralBiz.reqGetScoreDistribute(currentDate);
			scoreBaoBiz.reqGetCreditToRepay();
		}
	}

	/**
	 * 跳转页面 启动MyintegralActivity
	 * @param context
	 */
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, MyIntegralActivity.class);
		context.startActivity(intent);
	}

	public static void actionStart(Context context, boolean isJPush) {
		Intent intent = new Intent(context, MyIntegralActivity.class);
		if(isJPush){
			// FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a context that
			// is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.btn_right: //点击积分明细
				MyIntegralDetailActivity.actionStart(this);
				break;
			// These three views all open the same value-added points screen.
			case R.id.rl_appreciate_integral:
			case R.id.ll_appreciate_integral:
			case R.id.rl_unuse_scoreBao:
				MyScorePayActivity.actionStart(this);
				break;
			case R.id.rl_freeze_integral:
				startFreezeDetail();
				break;
			case R.id.rl_credit_point:
				CreditPointActivity.actionStart(this);
				break;
			case R.id.rl_apply_exchange: //申请兑奖
				interalExchange();
				break;
			case R.id.rl_integral_translate://积分转赠

				translateIntegral();


				break;
			case R.id.iv_integral_shop:
				IntegralShopActivity.actionStart(this);
				break;
			// The tab colours switch at once, but the caption and chart change only after a valid
			// month is confirmed in the picker.
			case R.id.tv_month:
				tvMonth.setBackgroundResource(R.drawable.shape_integral_left_checked);
				tvYear.setBackgroundResource(R.drawable.shape_integral_right_unchecked);
				tvMonth.setTextColor(Color.parseColor("#ffffff"));
				tvYear.setTextColor(Color.parseColor("#555555"));
				selectDate();
				break;
			case R.id.tv_year:
				tvMonth.setBackgroundResource(R.drawable.shape_integral_left_unchecked);
				tvYear.setBackgroundResource(R.drawable.shape_integral_right_checked);
				tvMonth.setTextColor(Color.parseColor("#555555"));
				tvYear.setTextColor(Color.parseColor("#ffffff"));
				selectYearDate();
				break;
			case R.id.tv_sign:
				SignInActivity.actionStart(this,false);
				break;
			case R.id.tv_attention_act:
				ActivityAreaActivity.actionStart(this);
				break;
			case R.id.tv_do_tasks:
				MyTaskActivity.actionStart(this);
				break;
			case R.id.tv_share_dcw:
				// Closes this screen, then switches the main activity to another tab. This assumes
				// MyApplication.mainActivity has been set.
				finish();
				MyApplication.mainActivity.changeFragment(3);
				break;
			case R.id.tv_dcw_community:
				finish();
				MyApplication.mainActivity.changeFragment(1);
				break;
		}
	}

	/**
	 * 积分转赠
	 */
	private void translateIntegral() {
		String userid = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
		// Checks run in order. A user who is not logged in goes to the login screen. Missing user
		// info or a status other than 1 shows the review toast. Property "1" blocks the transfer.
		// Any other user opens the transfer screen with their current score.
		if (MyApplication.isLogin) {
			String strUser = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userinfo", "");
			UserInfoModel user = JSONObject.parseObject(strUser, UserInfoModel.class);
			if (user != null && user.getStatus() == 1) {
				if ("1".equals(user.getProperty())){
					//是内部员工账号
					UIUtils.showToast("您是内部员工账号，不可转赠积分");
				}else {
					IntegralTranslateActivity.actionStart(this, user.getScore());
				}
			} else {
				UIUtils.showToast("您的账号未通过审核，请完善资料");
			}
		} else {
			LoginActivity.actionStart(this);
		}
	}

	private void renderScore() {
		// Reads the user info JSON cached in preferences, not data carried by the event. An empty
		// string leaves every field and view unchanged.
		String userinfo = SPUtil.getSharedSettingMode(this, "userinfo", "");
		if(!TextUtils.isEmpty(userinfo)) {
			UserInfoModel userInfo = JSONObject.parseObject(userinfo, UserInfoModel.class);
			if (userInfo != null) {
				int score = userInfo.getScore(); //积分
				activityBlockedScore = userInfo.activityBlockedScore;
				geneBlockedScore = userInfo.getGeneBlockedScore();
				blockedScore = userInfo.getBlockedScore();

				tvIntegralAvailable.setText("" + score);

				// Frozen total is the sum of the three blocked parts; for example 10 + 5 + 20
				// shows 35.
				int freezeScore = activityBlockedScore + geneBlockedScore + blockedScore;
				tvIntegralFreeze.setText("" + freezeScore);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen returns to the foreground, so the totals refresh after the
		// user comes back from the transfer or exchange screens.
		String userId = SPUtil.getSharedSettingMode(this, "userid", "");
		String token = SPUtil.getSharedSettingMode(this, "X-Glaze-Access-Token", "");
		if(UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
			myInfoBiz.reqGetUserInfo(userId, token);
			scoreBaoBiz.reqGetHomeBasic();
		}
	}

	private void startFreezeDetail() {
		Intent intent = new Intent(this, UnusableIntegralDetailActivity.class);
		// The receiving screen must read these exact keys. The first key is
		// "activityBlockedPoints", which does not match the field name.
		intent.putExtra("activityBlockedPoints", activityBlockedScore);
		intent.putExtra("geneBlockedScore", geneBlockedScore);
		intent.putExtra("blockedScore", blockedScore);
		startActivity(intent);
	}


	@Override
	public void onEventMainThread(Event event) {
		super.onEventMainThread(event);
		switch (event) {
			// The two auth events come back from the reqGetAuth call in interalExchange, which
			// passes exactly these event values.
			case NET_CHECK_AUTH_SUCCESS_MY_INTEGRAL:
				startActivity(new Intent(this, H5IntegralExchangeActivity.class));
				break;
			case NET_CHECK_AUTH_FAILURE_MY_INTEGRAL:
				showWarnDialog(indexBiz.message);
				break;
			case NET_NET_SCORE_DISTRIBUTE_SUCCESS:
				// With no distribution data, a "no points" hint replaces the chart. Otherwise
				// ChartDataUtils converts integralKpi into pie data and the chart is redrawn.
				if (ChartDataUtils.isDataEmpty(integralBiz.integralKpi)) {
					findViewById(R.id.tv_no_integral).setVisibility(View.VISIBLE);
					piechart.setVisibility(View.GONE);//没有数据据隐藏图表
				} else {
					findViewById(R.id.tv_no_integral).setVisibility(View.GONE);
					piechart.setVisibility(View.VISIBLE);

					showPieChart(piechart, ChartDataUtils.getPieData(integralBiz.integralKpi,this,true));
					piechart.postInvalidate();//重新加载页面
				}
				break;
			case NET_SERVICE_SCOREBAO_HOME_BASIC_SUCCESS:
				if(scoreBaoBiz.integralcoreOverviewModel!=null){
					tvAppreciateIntegral.setText(scoreBaoBiz.integralcoreOverviewModel.accountScore);
					// accountScore must be numeric, because Double.parseDouble throws
					// NumberFormatException on anything else. A value such as "0.00" counts as
					// zero, which shows the promotion row with the weekly proportion instead of
					// the value-added summary.
					if(Double.parseDouble(scoreBaoBiz.integralcoreOverviewModel.accountScore)==0){ //未申请生利宝
						tvPercent.setText(scoreBaoBiz.integralcoreOverviewModel.weekProportion);
						rlUnuseScoreBao.setVisibility(View.VISIBLE);
						llAppreciateIntegral.setVisibility(View.GONE);
					}else{
						// A zero value for yesterday shows a placeholder text instead of printing
						// 0.
						if(Double.parseDouble(scoreBaoBiz.integralcoreOverviewModel.yesterdayScore)==0){
							tvAppreciateIntegralYesterday.setText("暂无增值");
						}else{
							tvAppreciateIntegralYesterday.setText(scoreBaoBiz.integralcoreOverviewModel.yesterdayScore);
						}
						tvAppreciateIntegralTotal.setText(scoreBaoBiz.integralcoreOverviewModel.accountGainScore);
						rlUnuseScoreBao.setVisibility(View.GONE);
						llAppreciateIntegral.setVisibility(View.VISIBLE);
					}
				}
				break;
			case NET_USER_INFO:
				renderScore();
				break;
			case NET_GET_CREDIT_TO_REPAY_SUCCESS: {
            	// The result of the reqGetCreditToRepay request sent from initChart.
            	String scoreToRepay = scoreBaoBiz.scoreToRepay;
            	tvCreditPoint.setText(scoreToRepay);
            	break;
			}
		}
	}

	//积分兑奖
	private void interalExchange(){
		// Exchange needs a stored user id, else the login screen opens. It also needs a bound
		// WeChat unionid from the cached user info, else a warning appears. Only then is the auth
		// request sent.
		String userid = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
		if (userid == null || userid.isEmpty()) {
			LoginActivity.actionStart(this);
			return;
		}
		String strUser = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userinfo", "");
		UserInfoModel user = JSONObject.parseObject(strUser, UserInfoModel.class);

		if(user==null||user.getWebchat()==null||TextUtils.isEmpty(user.getWebchat().getUnionid())){
			showWarnDialog("您还未绑定微信，请先去绑定!");
			return;
		}
		indexBiz.reqGetAuth(user.getWebchat().getUnionid(),Event.NET_CHECK_AUTH_SUCCESS_MY_INTEGRAL, Event.NET_CHECK_AUTH_FAILURE_MY_INTEGRAL);
	}

	private void showWarnDialog(String content){
		// Confirm opens the profile editing screen and cancel only dismisses. The same dialog also
		// shows the auth failure message taken from indexBiz.message.
		final MyDialogUtils dialog = new MyDialogUtils(this);
		dialog.showCheckDialog(4, R.string.dialog_tip,
				content, null,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(MyIntegralActivity.this,EditMessageActivity.class);
						startActivity(intent);
						dialog.dismissDialog();
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismissDialog();
					}
				}, null, false, -1, R.drawable.icon_full);
		// The button texts are set after showCheckDialog, on the dialog that is already built.
		dialog.setCancelText("放弃");
		dialog.setConfirmText("立即去绑定");
		
	}

	/**
	 * 选择年月
	 */
	private void selectDate() {
		final Calendar calendar = Calendar.getInstance();
		// Opens at the current year and month, and a new dialog replaces the field on every tap.
		mYTDPickerDialog = new CustomerDatePickerDialog(this,
				R.style.HoleTheme, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// The zero-based month is converted to 1-based before the check. A month later
				// than the current one only shows a toast, so the chart keeps its previous period.
				if(StringUtil.isBeforeThisMonth(year, monthOfYear+1)) {
					String time;
					if ((monthOfYear + 1) < 10) {
						time = year + "-0" + (monthOfYear + 1);
					} else {
						time = year + "-" + (monthOfYear + 1);
					}

					// The caption uses the unpadded month while the request uses the padded one.
					// Month index 2 requests "-03" but shows "-3".
					tvDate.setText(year + "-" + (monthOfYear + 1) + "占比分布");

					integralBiz.reqGetScoreDistribute(time);
				} else {
					UIUtils.showToast("选择年月不得大于当前日期");
				}
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
		mYTDPickerDialog.show();
	}

	/**
	 * 选择年
	 */
	private void selectYearDate() {
		final Calendar calendar = Calendar.getInstance();
		YearPickerDialog datePickerDialog = new YearPickerDialog(this, R.style.HoleTheme, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// The calendar is updated, but only the year reaches the request. A bare year
				// string, unlike the year-month form, asks for the whole year's distribution.
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, month);
				tvDate.setText(year + "年占比分布");
				integralBiz.reqGetScoreDistribute(year+"");
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));

		datePickerDialog.show();
	}

	private void showPieChart(PieChart pieChart, PieData pieData) {
		// Hole and transparent ring radii are percentages of the chart radius. Entry labels are
		// drawn transparent, so only the legend names the slices, and values appear as percentages
		// of the total.
		pieChart.setHoleRadius(70);
		pieChart.setTransparentCircleRadius(74);
		Description description = new Description();
		description.setText("");
		pieChart.setDescription(description);
		pieChart.setDrawCenterText(true);
		pieChart.setEntryLabelColor(Color.TRANSPARENT);
		pieChart.setDrawHoleEnabled(true);
		pieChart.setRotationAngle(90);
		pieChart.setRotationEnabled(true);
		pieChart.setUsePercentValues(true);
		pieChart.setCenterText("");
		// Null data on the first call leaves the chart empty. Clearing highlights drops any slice
		// selected under the previous data.
		pieChart.setData(pieData);
		pieChart.highlightValues(null);
		pieChart.invalidate();

		Legend mLegend = pieChart.getLegend();
		// 设置显示类型，LINE CIRCLE SQUARE EMPTY 等等 多种方式，查看LegendForm 即可
		mLegend.setPosition(Legend.LegendPosition.LEFT_OF_CHART_CENTER);
		mLegend.setForm(Legend.LegendForm.CIRCLE);
		mLegend.setXEntrySpace(7f);
		mLegend.setYEntrySpace(5f);
		// Both callbacks are empty, so tapping a slice changes nothing beyond the chart's own
		// highlight.
		pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, Highlight h) {

			}

			@Override
			public void onNothingSelected() {

			}
		});
	}
}
