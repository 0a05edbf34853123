/*
 * Shows a score account screen with the account total, yesterday's gain, the total gain, a list of
 * gain records and a vertically scrolling banner, plus entry points to transfer in, transfer out,
 * the records screen, auto transfer-in and a FAQ popup. initView wires the views and clicks, then
 * initData sends two ScoreBaoBiz requests. Their results come back as events to onEventMainThread,
 * which reads fields on the biz object and fills the views. Transfer-success events re-run
 * initData so the totals refresh after the transfer screens close. The shared MyApplication.isOpen
 * flag decides whether the auto-in icon and a once-per-version promotion dialog appear.
 */
package com.peltator.goldenglass.activities.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.MyScorePayAdapter;
import com.peltator.goldenglass.adapter.ultraviewpager.ScorePlusPageBannerPagerAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.ScoreBaoBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.integral.IntegralScoreOverviewModel;
import com.peltator.goldenglass.model.integral.ScoreBaoPercentItem;
import com.peltator.goldenglass.utils.AppUtil;
import com.peltator.goldenglass.utils.ListViewUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.List;

/**
 * 积分宝的Activity
 */
public class MyScorePayActivity extends MyBaseActivity {

    /**
     * Vertical, looping, auto-scrolling banner, configured once in startPageBanner.
     */
    private UltraViewPager ultraViewPager;
    private ListView mScorePayListView;
    /**
     * Popup built by promptSettingDialog; null until the question button is first tapped, and
     * replaced by a new window on each later tap.
     */
    private PopupWindow popupWindow;
    private RelativeLayout mLinearBack, mRlMyScorePayQuestion;
    private MyScorePayAdapter myScorePayAdapter;
    private LinearLayout mRlMyScorePayRecord;
    /**
     * Sends the network requests and holds their parsed results (integralcoreOverviewModel,
     * scoreBaoPercentItemList), which the event handler reads.
     */
    private ScoreBaoBiz mScoreBaoBiz;
    private TextView mScorePayTotal, mScorePayAppreciationTotal, mScorePayAppreciationNumber;
    private ImageView ivAutoIn;
    /**
     * Created lazily by whichever dialog is shown first, then reused by both dialog paths.
     */
    private MyDialogUtils myDialogUtils;

    @Override
    protected int getRootView() {
        return R.layout.activity_score_pay;
    }

    @Override
    protected void initView() {
        // Created here because initData and the event handler both dereference it.
        mScoreBaoBiz = new ScoreBaoBiz(MyScorePayActivity.this);
        mLinearBack = (RelativeLayout) findViewById(R.id.linear_back);
        mRlMyScorePayQuestion = (RelativeLayout) findViewById(R.id.rl_my_score_pay_question);
        mRlMyScorePayRecord = (LinearLayout) findViewById(R.id.rl_my_score_pay_record);
        mScorePayAppreciationNumber = (TextView) findViewById(R.id.score_pay_appreciation_number);
        mScorePayTotal = (TextView) findViewById(R.id.score_pay_total);
        mScorePayAppreciationTotal = (TextView) findViewById(R.id.score_pay_appreciation_total);
        mScorePayListView = (ListView) findViewById(R.id.score_pay_list_view);
        ultraViewPager = (UltraViewPager) findViewById(R.id.tmall_viewpager);
        ivAutoIn = (ImageView) findViewById(R.id.iv_auto_in);
        startPageBanner();
        // The adapter starts with null data; rows appear only when the gain-list event calls
        // setData.
        myScorePayAdapter = new MyScorePayAdapter(this, null);
        mScorePayListView.setAdapter(myScorePayAdapter);

        //设置点击事件
        findViewById(R.id.score_pay_turn_off).setOnClickListener(MyScorePayActivity.this);
        findViewById(R.id.score_pay_turn_in).setOnClickListener(MyScorePayActivity.this);
        mRlMyScorePayQuestion.setOnClickListener(MyScorePayActivity.this);
        mRlMyScorePayRecord.setOnClickListener(MyScorePayActivity.this);
        mLinearBack.setOnClickListener(MyScorePayActivity.this);
        ivAutoIn.setOnClickListener(MyScorePayActivity.this);


    }

    @Override
    protected void initData() {
        // With no network, nothing is requested, and the auto-in icon and promotion dialog are
        // left as they are.
        if (UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
            //首页初始化
            mScoreBaoBiz.reqGetHomeBasic();
            //积分，增值明细列表
            mScoreBaoBiz.reqGetUpValuationList();
            // When auto transfer-in is already on, the icon that leads to its setup screen is
            // hidden.
            if (MyApplication.isOpen) {
                ivAutoIn.setVisibility(View.GONE);
            } else {
                ivAutoIn.setVisibility(View.VISIBLE);
            }
            initOpenAutoInDialog();
        }
    }

    private void startPageBanner() {
        // Vertical mode, infinite loop and a 2000 ms auto-scroll interval make the banner cycle
        // every two seconds; the adapter gets null data and one fixed caption string.
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.VERTICAL);
        ultraViewPager.setAdapter(new ScorePlusPageBannerPagerAdapter(MyScorePayActivity.this, null, "刚刚转入了积分"));
        ultraViewPager.setInfiniteLoop(true);
        ultraViewPager.setAutoScroll(2000);
    }


    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_SERVICE_SCOREBAO_HOME_BASIC_SUCCESS:
                //首页
                IntegralScoreOverviewModel integralScoreOverviewModel = mScoreBaoBiz.integralcoreOverviewModel;
                if (integralScoreOverviewModel != null) {

                    // yesterdayScore is a numeric string, so its parsed value is compared; for
                    // example "0.00" parses to 0.0 and shows the placeholder text instead of the
                    // raw number.
                    if (Double.parseDouble(integralScoreOverviewModel.yesterdayScore) == 0) {
                        mScorePayAppreciationNumber.setText("暂无增值");
                    } else {
                        mScorePayAppreciationNumber.setText(integralScoreOverviewModel.yesterdayScore);
                    }
                    mScorePayTotal.setText(integralScoreOverviewModel.accountScore + "");
                    mScorePayAppreciationTotal.setText(integralScoreOverviewModel.accountGainScore);
                }
                break;
            case NET_SERVICE_SCOREBAO_UPVALUATION_LIST_SUCCESS:
                //增值明细
                List<ScoreBaoPercentItem> scoreBaoPercentItemList = mScoreBaoBiz.scoreBaoPercentItemList;
                if (scoreBaoPercentItemList != null) {
                    myScorePayAdapter.setData(scoreBaoPercentItemList);
                    // After new rows are set, the list height is recomputed from its children so
                    // that every row gets measured.
                    ListViewUtil.setListViewHeightBasedOnChildren(mScorePayListView);
                }
                break;
            // Both transfer screens post these events on success. Re-running initData fetches the
            // totals and the list again; initOpenAutoInDialog runs again too, but its per-version
            // flag is cleared the first time its dialog shows.
            case NET_SERVICE_SCOREBAO_EXTERNAL_TRANSFER_SUCCESS:
            case NET_SERVICE_SCOREBAO_INNER_TRANSFER_SUCCESS:
                initData();
                break;
            // Fires the first time auto transfer-in is turned on: the icon is hidden and a notice
            // dialog appears whose only button closes it.
            case NET_SERVICE_SCOREBAO_TOGGLE_OPEN_FIRST_SUCCESS:
                ivAutoIn.setVisibility(View.GONE);
                if (myDialogUtils == null) {
                    myDialogUtils = new MyDialogUtils(this);
                }
                // The system line separator splits the dialog message over two lines.
                String property = System.getProperty("line.separator");
                myDialogUtils.showCheckDialog(12, R.string.dialog_tip, "幸运积分已到账" + property + "可在积分明细查看", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialogUtils.dismissDialog();
                    }
                }, null, null, true, -1, R.drawable.icon_complete);
                break;
            // Later toggles only change the icon's visibility; MyApplication.isOpen itself is not
            // changed here.
            case NET_SERVICE_SCOREBAO_TOGGLE_OPEN_SUCCESS:
                ivAutoIn.setVisibility(View.GONE);
                break;
            case NET_SERVICE_SCOREBAO_TOGGLE_CLOSE_SUCCESS:
                ivAutoIn.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.linear_back:
                finish();
                break;
            // tv_auto_in lives in the popup view, so the page icon and the popup entry both open
            // the auto-in screen; the popup is dismissed only if it was ever created.
            case R.id.iv_auto_in:
            case R.id.tv_auto_in:
                MyScoreAutoInActivity.actionStart(MyScorePayActivity.this);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            // Opens the popup menu rather than the FAQ; the FAQ is reached through tv_question
            // inside the popup.
            case R.id.rl_my_score_pay_question:
                promptSettingDialog();

                break;
            case R.id.rl_my_score_pay_record:
                startActivity(new Intent(MyScorePayActivity.this, MyScoreRecordActivity.class));
                break;
            case R.id.score_pay_turn_off:
                startActivity(new Intent(MyScorePayActivity.this, MyScorePayTurnOffActivity.class));
                break;
            case R.id.score_pay_turn_in:
                startActivity(new Intent(MyScorePayActivity.this, MyScorePayTurnInActivity.class));
                break;
            // tv_question exists only inside the popup, so popupWindow has been assigned whenever
            // this case runs.
            case R.id.tv_question:
                startActivity(new Intent(MyScorePayActivity.this, MyScorePayQuestionActivity.class));
                popupWindow.dismiss();
                break;
            default:
                break;
        }


    }

    /**
     * MyScorePayActivity的启动器
     *
     * @param context 传递进来的上下文
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MyScorePayActivity.class);
        context.startActivity(intent);
    }

    /**
     * 自动转入与常见问题的弹出菜单
     */
    private void promptSettingDialog() {
        // A new view and a new window are built on each tap; the popup's two text views send their
        // clicks to this activity's onClick.
        View popupView = View.inflate(MyScorePayActivity.this, R.layout.prompt_score_plus, null);
        TextView tvAutoIn = (TextView) popupView.findViewById(R.id.tv_auto_in);
        TextView tvQuestion = (TextView) popupView.findViewById(R.id.tv_question);
        tvAutoIn.setOnClickListener(this);
        tvQuestion.setOnClickListener(this);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // Outside-touchable together with a background drawable lets a tap outside the popup close
        // it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.translate));
        // Anchored below the question button, shifted 200 px left and 5 px up.
        popupWindow.showAsDropDown(mRlMyScorePayQuestion, -200, -5);

    }

    /**
     * 未开启自动转入时，每个版本首次进入弹出一次活动提示
     */
    private void initOpenAutoInDialog() {
        // Only runs while auto transfer-in is off.
        if (!MyApplication.isOpen) {
            String versionName = AppUtil.getVersionName(MyApplication.getContext());
            // The key includes the version name, so version V uses the key "VScorePlus". Each new
            // version therefore starts with a fresh key whose default of true shows the dialog
            // once.
            String spKey = versionName + "ScorePlus";
            boolean isShow = SPUtil.getSharedSettingMode(MyApplication.getContext(), spKey, true);
            if (isShow) {
                if (myDialogUtils == null) {
                    myDialogUtils = new MyDialogUtils(this);
                }
                myDialogUtils.showScorePlusActivityDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyScoreAutoInActivity.actionStart(MyScorePayActivity.this);
                        myDialogUtils.dismissDialog();
                    }
                });
                // The flag is cleared right after the dialog is shown, not when it is dismissed,
                // so it appears at most once per version even if the user never taps it.
                SPUtil.setSharedSettingMode(MyApplication.getContext(), spKey, false);
            }
        }
    }
}
