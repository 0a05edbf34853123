/*
 * Lets the user turn an automatic transfer-in switch on or off. The button label follows
 * MyApplication.isOpen through initSwitchState, which runs from initData and after the
 * switch-state and close-success events. onResume asks for the switch state on every return to the
 * screen. Turning on is allowed only when the stored user status is 1: the button is disabled and
 * toggle(1, "") is sent, and either open-success event closes the screen. Turning off goes through
 * a popup and then a reason dialog; picking a reason sends toggle(0, reasonId), and the other
 * button sends toggle(0, "").
 */
package com.peltator.goldenglass.activities.my;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.ultraviewpager.ScorePlusPageBannerPagerAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.AppGlobalBiz;
import com.peltator.goldenglass.biz.ScoreBaoBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.peltator.goldenglass.view.SelectAutoOffPopupWindow;
import com.tmall.ultraviewpager.UltraViewPager;

/**
 *
 * 我的→自动转入设置
 *
 */
public class MyScoreAutoInActivity extends MyBaseActivity {

    private UltraViewPager ultraViewPager;
    private ScoreBaoBiz scoreBaoBiz;
    private TextView autoBtn;
    /**
     * Created lazily and shared by the service-description dialog and the close-reason dialog.
     */
    private MyDialogUtils myDialog;
    private SelectAutoOffPopupWindow popupWin;

    @Override
    protected int getRootView() {
        return R.layout.activity_my_score_auto;
    }

    @Override
    protected void initView() {
        findViewById(R.id.auto_in_header).setBackgroundResource(R.color.translate);
        ultraViewPager = (UltraViewPager) findViewById(R.id.tmall_viewpager);
        View view = findViewById(R.id.auto_in_introduce);
        view.setOnClickListener(this);
        autoBtn = (TextView) findViewById(R.id.auto_in_btn);
        autoBtn.setOnClickListener(this);
        tvTitle.setText("自动转入设置");
        initUltraViewPager();
        scoreBaoBiz = new ScoreBaoBiz(this);
    }

    @Override
    protected void initData() {
        initSwitchState();
    }

    private void initSwitchState() {
        if(MyApplication.isOpen) {
            autoBtn.setText("关闭自动转入");
        }else {
            autoBtn.setText("立即开启");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new request every time the screen resumes; NET_SCORE_BAO_SWITCH_STATE_SUCCESS then
        // relabels the button.
        AppGlobalBiz biz = new AppGlobalBiz(this);
        biz.reqGetSwitchState();
    }

    private void initUltraViewPager() {
        // A vertical banner that scrolls itself every 2000 ms in an endless loop; the adapter gets
        // null data and a fixed caption.
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.VERTICAL);
        ultraViewPager.setAdapter(new ScorePlusPageBannerPagerAdapter(this, null, "刚刚开通了自动转入"));
        ultraViewPager.setInfiniteLoop(true);
        ultraViewPager.setAutoScroll(2000);
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MyScoreAutoInActivity.class);
        context.startActivity(intent);
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch(view.getId()) {
            case R.id.auto_in_introduce:
                if(myDialog == null) {
                    myDialog = new MyDialogUtils(this);
                }
                // The null item listener means no reason choice is handled here; only the button
                // listener, which just dismisses the dialog, is supplied.
                myDialog.showScoreCloseReason(null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismissDialog();
                    }
                }, ConfigUtil.NET_SCORE_AUTO_INTRODUCE);
                myDialog.setScoreTitle("服务说明");
                break;
            case R.id.auto_in_btn:
                // The branch uses the cached flag from the last state load, not a fresh query.
                if(MyApplication.isOpen) {
                    popupWin = new SelectAutoOffPopupWindow(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(myDialog == null) {
                                myDialog = new MyDialogUtils(MyScoreAutoInActivity.this);
                            }
                            myDialog.showScoreCloseReason(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Each reason row must carry a non-null tag; its string form
                                    // is sent as the reason id.
                                    String reasonId = view.getTag().toString();
                                    scoreBaoBiz.reqGetScoreBaoToggleSwitch(0, reasonId);
                                    myDialog.dismissDialog();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Closing without picking a reason sends an empty reason id.
                                    scoreBaoBiz.reqGetScoreBaoToggleSwitch(0, "");
                                    myDialog.dismissDialog();
                                }
                            }, "");
                            // The popup is dismissed once the reason dialog has been shown.
                            popupWin.dismiss();
                        }
                    });
                    popupWin.showAtLocation((View) findViewById(R.id.auto_in_ll), Gravity.TOP, 0, 0);
                }else {
                    //判断是否为金琉璃过审用户
                    String strUser = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userinfo", "");
                    UserInfoModel userInfo = JSONObject.parseObject(strUser, UserInfoModel.class);
                    // With no stored user info, the tap does nothing at all, not even a toast.
                    if  (userInfo != null) {
                        if (userInfo.getStatus() == 1){
                            // The button is greyed and disabled before the request so repeated
                            // taps cannot send it again; nothing in this class enables it again.
                            autoBtn.setBackgroundResource(R.drawable.shape_gray_rectangle_btn);
                            autoBtn.setEnabled(false);
                            scoreBaoBiz.reqGetScoreBaoToggleSwitch(1, "");
                        } else {
                            UIUtils.showToast("仅金琉璃过审用户可开启");
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch(event) {
            // Both open-success events close the screen.
            case NET_SERVICE_SCOREBAO_TOGGLE_OPEN_SUCCESS:
                finish();
                break;
            case NET_SERVICE_SCOREBAO_TOGGLE_OPEN_FIRST_SUCCESS:
                finish();
                break;
            // Relabels from MyApplication.isOpen; nothing in this class changes that flag, so the
            // label only changes if it was updated before the event arrived.
            case NET_SERVICE_SCOREBAO_TOGGLE_CLOSE_SUCCESS:
                initSwitchState();
                break;
            case NET_SCORE_BAO_SWITCH_STATE_SUCCESS:
                initSwitchState();
                break;
        }
    }
}
