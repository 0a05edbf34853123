/*
 * Transfers points from the user to a chosen friend after a debt check and a verification code.
 * Tapping rl_select_friend opens the friend picker with REQUEST_CODE_SEL_FRIENDS, and its result
 * sets friendInfo. Tapping tv_confirm asks IntegralHistoryBiz for a debt check, whose success
 * event either shows a warning or runs ExecuteTranslate. ExecuteTranslate validates the amount and
 * opens a dialog: its send button requests a verify token and then a dynamic code, and its confirm
 * posts the transfer. Success refreshes user info and closes the screen, while TimeCount counts
 * down on the dialog's send button.
 */
package com.peltator.goldenglass.activities.integral;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.IntegralHistoryBiz;
import com.peltator.goldenglass.biz.MyInfoBiz;
import com.peltator.goldenglass.biz.RegisterBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.interf.OnDialogConfirmClickListener;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.model.integral.SelFriendInfoModel;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.MyDialogUtils;

/**
 * 积分转赠
 */

public class IntegralTranslateActivity extends MyBaseActivity {
    private TextView tvFriend;
    /**
     * Request code for the friend picker; onActivityResult matches it to read the selected friend.
     */
    private static final int REQUEST_CODE_SEL_FRIENDS = 110;//选择朋友
    private SelFriendInfoModel friendInfo;
    private TextView tvIntegralAvailable;
    private int availableScore;
    private EditText etIntegralNum;
    private IntegralHistoryBiz integralBiz;
    private UserInfoModel userInfo;
    private MyDialogUtils dialogUtils;
    private RegisterBiz registerBiz;
    private Button btnSend;
    private TimeCount timeCount;

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("积分转赠");
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_integral_translate;
    }

    @Override
    protected void initView() {
        tvFriend = (TextView) findViewById(R.id.tv_friend);
        etIntegralNum = (EditText) findViewById(R.id.et_integral_num);
        tvIntegralAvailable = (TextView) findViewById(R.id.tv_integral_available);

        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.rl_select_friend).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String strUser = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userinfo", "");
        // User info is parsed from the stored "userinfo" JSON; its mobile number is used for the
        // confirmation dialog and the verification code.
        userInfo = JSONObject.parseObject(strUser, UserInfoModel.class);
        integralBiz = new IntegralHistoryBiz(this);
        registerBiz = new RegisterBiz(this);
        // The transferable balance comes from the launch extra and defaults to 0, in which case
        // every amount of 200 or more fails the balance check.
        availableScore = getIntent().getIntExtra("availableScore",0);
        tvIntegralAvailable.setText("可转赠积分："+availableScore);
    }

    /**
     * 点击跳转到积分转赠页
     * @param context 上下文
     * @param availableScore 可转赠的积分
     */
    public static void actionStart(Context context,int availableScore){
        Intent intent = new Intent(context,IntegralTranslateActivity.class);
        intent.putExtra("availableScore",availableScore);
        context.startActivity(intent);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_select_friend://选择朋友
                IntegralTranslateSelFriends.actionStart(this, REQUEST_CODE_SEL_FRIENDS);
                break;
            case R.id.tv_confirm:
                // The transfer does not start here; it waits for NET_CHECK_CREDIT_SCORE_SUCCESS in
                // onEventMainThread.
                integralBiz.reqGetCheckCreditScore();
                break;
        }
    }

    /**
     * 执行积分转赠操作
     */
    private void ExecuteTranslate() {
        // An empty field counts as 0 and so fails the minimum check. Text that is not an int,
        // including numbers too large for int, ends the method with no message.
        String content = etIntegralNum.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            content = "0";
        }

        // Final so the dialog's confirm listener can capture it.
        final int amount;
        try {
            amount = Integer.parseInt(content);
        } catch (NumberFormatException e) {
            // Not a valid int; nothing is sent.
            return;
        }
        // Checks run in order: below 200, then above availableScore, then no friend chosen. With
        // availableScore 500, 150 shows the minimum toast, 600 the balance toast, and 300 goes on
        // to the dialog.
        if (amount < 200) {
            UIUtils.showToast("转赠积分至少为200");
        } else if (amount > availableScore) {
            UIUtils.showToast("您的积分余额不足");
        } else {
            if (friendInfo != null) {
                // The dialog helper is created once and reused on later confirms.
                if (dialogUtils == null) {
                    dialogUtils = new MyDialogUtils(this);
                }
                dialogUtils.showIntegralTranslateDialog(userInfo.getMobileNumber(), new OnDialogConfirmClickListener() {
                    @Override
                    public void onConfirmButtonClick(String code) {
                        integralBiz.reqPostTranslateScore(friendInfo.id, amount, code);
                    }
                },new View.OnClickListener() {//注册获取验证码按钮的监听,发送验证码
                    @Override
                    public void onClick(View view) {
                        // The clicked view is kept as btnSend so TimeCount can change its text and
                        // clickability.
                        btnSend = (Button) view;
                        sendCode();
                    }
                });
            } else {
                UIUtils.showToast("请选择被转赠人");
            }

        }
    }

    /**
     * 获取验证码
     */
    private void sendCode() {
        registerBiz.reqGetVerifyToken(userInfo.getMobileNumber());
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_PRESENT_SCORE_SUCCESS://积分转赠
                getUserInfo();
                finish();
                break;
            case NET_GETVERIFYTOKEN_SUCCESS:
                // The verify token is the first step: only when RegisterBiz has stored one is the
                // dynamic code requested for the user's mobile number, with the "business"
                // argument.
                if (registerBiz.verifyToken != null) {
                    registerBiz.reqGetDynamic(userInfo.getMobileNumber(), "business", registerBiz.verifyToken);
                }
                break;
            case NET_CHECK_CREDIT_SCORE_SUCCESS://检测是否有债务积分
                // A true creditScore means points are owed, so a two-line warning is shown instead
                // of the transfer.
                if (integralBiz.creditScore) {
                    String warnStr = "您有待偿还积分" +
                            System.getProperty("line.separator") +
                            "暂不可转赠积分";
                    UIUtils.showCenterToast(warnStr);
                } else {
                    ExecuteTranslate();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_SEL_FRIENDS:
                // Only RESULT_OK replaces friendInfo, so backing out of the picker keeps the
                // earlier choice.
                if (resultCode == RESULT_OK) {
                    friendInfo = (SelFriendInfoModel)data.getSerializableExtra("friendInfo");
                    tvFriend.setText(friendInfo.name);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取用户资料
     */
    public void getUserInfo() {
        String userId = SPUtil.getSharedSettingMode(this, "userid", "");
        String token = SPUtil.getSharedSettingMode(this, "X-Glaze-Access-Token", "");
        MyInfoBiz infoBiz = new MyInfoBiz(this);
        infoBiz.reqGetUserInfo(userId, token);
    }

    /**
     * Cancels any running countdown first so only one timer drives the button. setTimeCount(60)
     * runs for 60,000 ms in 1,000 ms steps.
     */
    public void setTimeCount(int time) {
        if (timeCount != null) {
            timeCount.cancel();
        }
        timeCount = new TimeCount(time * 1000, 1000L);//构造CountDownTimer对象
        timeCount.start();//开始倒计时
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from reaching the button after the screen is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btnSend.setText("获取验证码");
            btnSend.setClickable(true);
        }

        /**
         * Each tick disables the button and shows the whole seconds left, e.g. 42,500 ms shows
         * "42s"; onFinish restores the label and makes it clickable again. btnSend must already be
         * set by the dialog's send click when the timer runs.
         */
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            btnSend.setClickable(false);
            btnSend.setText(millisUntilFinished / 1000L + "s");//剩余多少秒
        }
    }
}
