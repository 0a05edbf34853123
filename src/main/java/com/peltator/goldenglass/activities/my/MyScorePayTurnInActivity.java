/*
 * Lets the user move points into the account. It fetches the user's profile to show how many
 * points can be moved, sends the typed amount as an inner transfer, and closes once the transfer
 * succeeds. The profile request uses the stored user id and access token. Its result is read back
 * from shared preferences when NET_USER_INFO arrives, not from the event itself. The auto-in icon
 * follows MyApplication.isOpen, as it does on the main score screen.
 */
package com.peltator.goldenglass.activities.my;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.MyInfoBiz;
import com.peltator.goldenglass.biz.ScoreBaoBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.utils.SPUtil;

public class MyScorePayTurnInActivity extends MyBaseActivity {
    private TextView mTvTitle;
    private EditText mScorePayTurnInEt;
    private TextView mScoreTurnInTotal;
    private TextView mScoreTurnInCommit;
    private ScoreBaoBiz scoreBaoBiz;
    private MyInfoBiz myInfoBiz;
    /**
     * Points available from the last profile load; only shown on screen, and the commit path does
     * not check the entered amount against it.
     */
    private int score;
    private ImageView ivAutoIn;

    @Override
    protected int getRootView() {
        return R.layout.activity_my_score_turn_in;
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("转入");
        mScorePayTurnInEt = (EditText) findViewById(R.id.score_pay_turn_in_et);
        mScoreTurnInTotal = (TextView) findViewById(R.id.score_turn_in_total);
        mScoreTurnInCommit = (TextView) findViewById(R.id.score_turn_in_commit);
        ivAutoIn = (ImageView) findViewById(R.id.iv_auto_in);
        mScoreTurnInCommit.setOnClickListener(this);
        ivAutoIn.setOnClickListener(this);
        scoreBaoBiz = new ScoreBaoBiz(this);
        // Both biz objects are created here for use by initData and onClick.
        myInfoBiz = new MyInfoBiz(this);

    }

    @Override
    protected void initData() {
        // If the preferences are missing, these fall back to empty strings, which are still passed
        // to the request.
        String userId = SPUtil.getSharedSettingMode(this, "userid", "");
        String token = SPUtil.getSharedSettingMode(this, "X-Glaze-Access-Token", "");
        myInfoBiz.reqGetUserInfo(userId, token);
        if (MyApplication.isOpen) {
            ivAutoIn.setVisibility(View.GONE);
        } else {
            ivAutoIn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * MyScorePayTurnInActivity的启动器
     *
     * @param context 传递进来的上下文
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MyScorePayTurnInActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_auto_in:
                startActivity(new Intent(MyScorePayTurnInActivity.this, MyScoreAutoInActivity.class));
                break;
            case R.id.score_turn_in_commit:
                String scoreNum = mScorePayTurnInEt.getText().toString().trim();
                if (!TextUtils.isEmpty(scoreNum)) {
                    // Empty input or text that is not an int sends nothing. Otherwise the trimmed
                    // text is sent as a whole number with no upper limit applied here.
                    try {
                        scoreBaoBiz.reqPostInnerTransfer(Integer.parseInt(scoreNum));
                    } catch (NumberFormatException e) {
                        // Not a valid int; nothing is sent.
                    }
                }
                break;
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            // On success the screen closes; MyScorePayActivity handles the same event by reloading
            // its totals.
            case NET_SERVICE_SCOREBAO_INNER_TRANSFER_SUCCESS:
                finish();
                break;
            case NET_USER_INFO:
                // The profile JSON is read from preferences under "userinfo", so the user-info
                // request must have stored it before posting this event.
                String userInfoJson = SPUtil.getSharedSettingMode(MyScorePayTurnInActivity.this, "userinfo", "");
                if (userInfoJson != null) {
                    // If parsing yields null, the label keeps its previous text.
                    UserInfoModel userInfoModel = JSONObject.parseObject(userInfoJson, UserInfoModel.class);
                    if (userInfoModel != null) {
                        score = userInfoModel.getScore();
                        // For example, a score of 150 shows the label prefix followed by 150.
                        mScoreTurnInTotal.setText("可转入积分：" + score);

                    }
                }
                break;
        }
    }
}
