/*
 * Lets the user move points out of the account. It loads the account overview to show the balance
 * that can be moved, offers a button that fills in the whole balance, and sends the typed amount
 * as an external transfer after a confirmation dialog. The overview arrives through
 * NET_SERVICE_SCOREBAO_HOME_BASIC_SUCCESS and is kept in a field so the fill-all button can use
 * it. The screen closes when the transfer-success event arrives.
 */
package com.peltator.goldenglass.activities.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.ScoreBaoBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.integral.IntegralScoreOverviewModel;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.MyDialogUtils;

public class MyScorePayTurnOffActivity extends MyBaseActivity {
    private TextView mTvTitle;
    private LinearLayout mBtnBack;
    private TextView mScorePayTurnAll;
    private EditText mScorePayTurnEt;
    private TextView mScoreTurnTotal;
    private TextView mScoreTurnCommit;
    private View mCommit;
    private ScoreBaoBiz scoreBaoBiz;
    /**
     * Null until the overview event arrives; until then the fill-all button does nothing.
     */
    private IntegralScoreOverviewModel integralScoreOverviewModel;

    @Override
    protected int getRootView() {
        return R.layout.activity_my_score_turn_off;
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("转出");
        mScorePayTurnEt = (EditText) findViewById(R.id.score_pay_turn_et);
        findViewById(R.id.score_pay_turn_all).setOnClickListener(this);
        mScoreTurnTotal = (TextView) findViewById(R.id.score_turn_total);
        mCommit = findViewById(R.id.score_turn_commit);
        mCommit.setOnClickListener(this);
        scoreBaoBiz = new ScoreBaoBiz(this);
    }

    @Override
    protected void initData() {
        scoreBaoBiz.reqGetHomeBasic();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.score_pay_turn_all:
                if (integralScoreOverviewModel != null) {
                    // accountScore is a decimal string and only whole points are sent, so it is
                    // floored; for example "123.75" becomes 123.0 and then 123.
                    int floorScore = (int) Math.floor(Double.parseDouble(integralScoreOverviewModel.accountScore));
                    mScorePayTurnEt.setText(floorScore + "");
                }
                break;
            case R.id.score_turn_commit:
                final String turnNumber = mScorePayTurnEt.getText().toString().trim();
                // Blank input or exactly "0" shows a toast and stops before any dialog; any other
                // text goes on to the confirmation.
                if (TextUtils.isEmpty(turnNumber) || "0".equals(turnNumber)) {
                    UIUtils.showToast("请输入要转出的积分值");
                    return;
                }
                // A new dialog helper is made on each commit; it and turnNumber are final so the
                // anonymous listeners below can use them.
                final MyDialogUtils dialogUtils = new MyDialogUtils(this);
                dialogUtils.showCheckDialog(4, R.string.dialog_tip, "确定要转出吗？", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the amount is parsed, so an unparseable amount
                        // just closes it and sends no request.
                        dialogUtils.dismissDialog();
                        try {
                            scoreBaoBiz.reqPostExternalTransfer(Integer.parseInt(turnNumber));
                        } catch (NumberFormatException e) {
                            // Not a valid int; nothing is sent.
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogUtils.dismissDialog();
                    }
                }, null, false, 0, R.drawable.icon_full);
                break;
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_SERVICE_SCOREBAO_HOME_BASIC_SUCCESS:
                // Kept for the fill-all button; the label shows the raw accountScore string,
                // unlike the floored value that the button enters.
                integralScoreOverviewModel = scoreBaoBiz.integralcoreOverviewModel;
                if (integralScoreOverviewModel != null) {
                    mScoreTurnTotal.setText("可转出积分:" + integralScoreOverviewModel.accountScore);
                }
                break;
            case NET_SERVICE_SCOREBAO_EXTERNAL_TRANSFER_SUCCESS:
                // Closing returns to the previous screen; MyScorePayActivity reloads its totals on
                // this same event.
                finish();
                break;
        }
    }
}
