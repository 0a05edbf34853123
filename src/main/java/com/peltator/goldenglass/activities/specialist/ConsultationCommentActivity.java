/*
 * Shows a rating form for a consultation in one of two modes, chosen by the "type" extra. With
 * type 1, which is also the default when the extra is absent, the screen is editable: submit is
 * shown, and the click handler checks the three star bars in order and posts a
 * ConsultationCommentModel. With any other type it requests the saved comment and makes the stars
 * unclickable. When the detail event arrives it fills in the stars and text and locks the text
 * field. A successful submit shows a toast and closes the screen.
 */
package com.peltator.goldenglass.activities.specialist;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.ConsultationBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.ConsultationCommentModel;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.StarBarView;

public class ConsultationCommentActivity extends MyBaseActivity {
    private String consultationId;
    private EditText evaluateET;
    private StarBarView starBarView1;
    private StarBarView starBarView2;
    private StarBarView starBarView3;
    /**
     * 1 means write mode; any other value means view-only mode that loads an existing comment.
     */
    private int type;
    private ConsultationBiz consultationBiz;

    @Override
    protected int getRootView() {
        return R.layout.activity_consultation_comment;
    }

    @Override
    protected void initView() {
        tvTitle.setText("评价");
        starBarView1 = (StarBarView) findViewById(R.id.star1);
        starBarView2 = (StarBarView) findViewById(R.id.star2);
        starBarView3 = (StarBarView) findViewById(R.id.star3);
        evaluateET = (EditText) findViewById(R.id.tv_evaluate);

    }

    @Override
    protected void initData() {
        consultationBiz = new ConsultationBiz(this);
        // Defaults to 1, so a launch without this extra opens write mode.
        type = getIntent().getIntExtra("type", 1);
        consultationId = getIntent().getStringExtra("consultationId");
        if (type == 1) {
            tvRight.setText("提交");
            // setMinHeight takes pixels, giving the input box more room only in write mode.
            evaluateET.setMinHeight(200);
        } else {
            // The result comes back as NET_CONSULTATION_COMMENTDETAIL_SUCCESS and is applied in
            // onEventMainThread.
            consultationBiz.reqGetCommentDetail(consultationId);
            starBarView1.setClickable(false);
            starBarView2.setClickable(false);
            starBarView3.setClickable(false);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_right:
                // Bars are checked in fixed order and the first one still at 0 stops submission.
                // For example, with attitude 3 and quality 0 the quality toast shows and nothing
                // is sent.
                if (starBarView1.starStep == 0) {
                    UIUtils.showToast("请对服务态度进行评分");
                } else if (starBarView2.starStep == 0) {
                    UIUtils.showToast("请对服务质量进行评分");
                } else if (starBarView3.starStep == 0) {
                    UIUtils.showToast("请对满意度进行评分");
                } else {
                    // Star 1 maps to serviceAttribute, star 2 to serviceQuality and star 3 to
                    // satisfactionDegree; the detail handler reads them back with the same
                    // mapping.
                    ConsultationCommentModel consultationCommentModel = new ConsultationCommentModel();
                    // The text is sent untrimmed and may be empty; only the stars are required.
                    consultationCommentModel.evaluateContent = evaluateET.getText().toString();
                    consultationCommentModel.serviceQuality = starBarView2.starStep;
                    consultationCommentModel.satisfactionDegree = starBarView3.starStep;
                    consultationCommentModel.serviceAttribute = starBarView1.starStep;
                    consultationBiz.reqPostConsultationComment(consultationId, consultationCommentModel);
                }
                break;
        }
    }

    public static void actionStart(Context context, String consultationId, int type) {
        Intent intent = new Intent(context, ConsultationCommentActivity.class);
        intent.putExtra("consultationId", consultationId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_CONSULTATION_COMMENT_SUCCESS:
                UIUtils.showToast("评论成功");
                finish();
                break;
            case NET_CONSULTATION_COMMENTDETAIL_SUCCESS:
                // The loaded comment is read from the field on consultationBiz, not from the event
                // itself.
                ConsultationCommentModel consultationCommentModel = consultationBiz.consultationCommentModel;
                starBarView1.setStar(consultationCommentModel.serviceAttribute);
                starBarView2.setStar(consultationCommentModel.serviceQuality);
                starBarView3.setStar(consultationCommentModel.satisfactionDegree);
                evaluateET.setText(consultationCommentModel.evaluateContent);
                // Turning off focus and enabled state keeps the loaded comment read-only in view
                // mode.
                evaluateET.setFocusable(false);
                evaluateET.setEnabled(false);
                break;
        }
    }
}
