/*
 * Builds and shows the app's modal pop-ups on one shared Dialog. These are generic message, list
 * and input prompts chosen by a numeric type, plus reward, promotion, update, barcode, SMS-code,
 * score and download-progress windows. Each show method creates the Dialog only when the field is
 * null, inflates a fresh layout, wires the caller's listeners and replaces the content view, so a
 * later call on the same instance swaps what is on screen. dismissDialog closes and clears the
 * Dialog so the next show call starts from a new one. Several views found during a show call are
 * kept in fields, so getters and setters such as getEditContent, setScoreTv or getmProgressBar
 * only work after the matching show method has run.
 */
package com.peltator.goldenglass.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.DialogScoreAutoAdapter;
import com.peltator.goldenglass.adapter.DialogSelectAdapter;
import com.peltator.goldenglass.biz.InformationWebViewActivityBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.interf.OnDialogConfirmClickListener;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.utils.StringUtil;
import com.peltator.goldenglass.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance holds at most one Dialog at a time, so callers keep the instance to reach the
 * stored views and to call dismissDialog later.
 */
public class MyDialogUtils {

    /**
     * Shared by every show method; null means the next show call must create a new Dialog with the
     * app's dialog style.
     */
    private Dialog dialog = null;
    private Context mContext;
    private Button dialogBtnCancel ;
    private Button dialogBtnConfirm;
    private EditText contentEt;
    /**
     * Set only by the two-argument constructor and compared with TRANSPARENT in the header close
     * handlers.
     */
    private int mTag;
    private EditText dialogEmailEt;
    private ImageView cdhCancle;
    private TextView dialogContentTxt;
    private TextView tvScore;
    private TextView scoreTitle;
    private ProgressBar mProgressBar;
    private TextView tvProgress;
    /**
     * Fixed at 1. When mTag equals it, closing through the header icon also finishes the host
     * Activity; with the one-argument constructor mTag stays 0, so that never happens.
     */
    private int TRANSPARENT = 1;

    /**
     * Leaves mTag at 0, so the header close icon only dismisses the dialog.
     */
    public MyDialogUtils(Context context) {
        mContext = context;
    }

    /**
     * A tag of 1 makes the header close icon also finish mContext, which then must be an Activity
     * or the cast in the close handler throws ClassCastException.
     */
    public MyDialogUtils(Context context, int tag) {
        mContext = context;
        mTag = tag;
    }

    /**
     * Null until showDownLoadProgress has run; afterward it refers to the bar in the latest
     * progress layout, which the caller updates directly.
     */
    public ProgressBar getmProgressBar() {
        return mProgressBar;
    }

    /**
     * Null until showDownLoadProgress has run; the caller writes progress text into it.
     */
    public TextView getTvProgress() {
        return tvProgress;
    }

    /**
     * Holds the content text view from the latest showCheckDialog call; showInfoRewardDialog uses
     * a local of the same name, so it does not update this field.
     */
    public TextView getDialogContentTxt(){
        return dialogContentTxt;
    }

    /**
     * type picks a layout variant from 0 to 12, and other values keep the inflated layout with
     * only the shared setup applied. title is a string resource id. isString true shows content as
     * plain text, and false parses it as HTML. The input, email, button, close-icon and content
     * views are stored in fields for the getters and setters below.
     */
    public void showCheckDialog(final int type, int title, String content,
                                List<BaseIdName> list, OnClickListener confirmListener,
                                OnClickListener cancleListener,
                                OnItemClickListener listListener, boolean isString, int icon, int id) {

        // Reuses an existing Dialog instead of stacking a second one; setContentView below
        // replaces whatever an earlier call showed.
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.dialog);
        }
        dialog.setCanceledOnTouchOutside(false);// 设置点击对话框外面不动
        LayoutInflater factory = LayoutInflater.from(mContext);
        // A fresh layout is inflated on every call with no parent; setContentView attaches it.
        final View dialogview = factory.inflate(R.layout.dialog_ce_check, null);
        LinearLayout dialogContent = (LinearLayout) dialogview
                .findViewById(R.id.dialog_content);
        RelativeLayout dialogBtns = (RelativeLayout) dialogview.findViewById(R.id.dialog_btns);
        RelativeLayout dialogBtn = (RelativeLayout) dialogview.findViewById(R.id.dialog_btn);
        View viewTitle = dialogview.findViewById(R.id.common_dialog_header);
        ListView dialogList = (ListView) dialogview
                .findViewById(R.id.dialog_list);
        TextView cdhTitle = (TextView) dialogview.findViewById(R.id.cdh_title);
        contentEt  = (EditText)dialogview.findViewById(R.id.dialog_content_et);
        dialogContentTxt = (TextView)dialogview.findViewById(R.id.dialog_content_txt);
        cdhCancle = (ImageView)dialogview.findViewById(R.id.cdh__cancle);
        dialogBtnConfirm = (Button)dialogview.findViewById(R.id.dialog_btn_confirm);
        Button dialogBtnSure = (Button)dialogview.findViewById(R.id.dialog_btn_sure);
        LinearLayout dialogEmailLl = (LinearLayout)dialogview.findViewById(R.id.dialog_email_ll);
        dialogEmailEt= (EditText)dialogview.findViewById(R.id.dialog_email_et);
        TextView dialogPromptTv = (TextView)dialogview.findViewById(R.id.dialog_prompt_tv);
        TextView dialogEmailTv = (TextView)dialogview.findViewById(R.id.dialog_email_tv);
        dialogBtnCancel = (Button)dialogview.findViewById(R.id.dialog_btn_cancle);
        ImageView dialogIcon = (ImageView) dialogview.findViewById(R.id.dialog_icon);
        cdhTitle.setText(title);
        // A null content leaves the layout's own text in place.
        if (content != null) {
            if (isString)
                dialogContentTxt.setText(content);
            else
                dialogContentTxt.setText(Html.fromHtml(content));
        }
        // The confirm listener goes to both the paired confirm button and the single sure button,
        // because types 2, 3, 10, 11 and 12 show the single-button row instead of the pair.
        dialogBtnConfirm.setOnClickListener(confirmListener);
        dialogBtnSure.setOnClickListener(confirmListener);
        dialogBtnCancel.setOnClickListener(cancleListener);
        dialogList.setOnItemClickListener(listListener);
        // Uses dismissDialog, so the field is cleared and the next show builds a new Dialog.
        cdhCancle.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismissDialog();
                // Runs after dismissing, so with tag 1 the dialog is closed before the Activity
                // finishes.
                if(TRANSPARENT == mTag){
                    Activity mActivity  = (Activity) mContext;
                    mActivity.finish();
                }
                
            }
        });
        // Only attached for type 6; it limits the number typed into contentEt.
        TextWatcher mListener = new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped, which also stops the setText("") below from re-entering
                // the range check. For example, typing "12" parses to 12, which is above 10, so a
                // toast shows and the field is cleared; "5" stays.
                if(!"".equals(s.toString())){
                    int i  = Integer.parseInt(s.toString());
                    if(i>10||i<1){
                        UIUtils.showToast("建议打赏额度1-10积分");
                        contentEt.setText("");
                    }
                }
                
            }
        };
        // A message only, left-aligned, with both the confirm and cancel buttons hidden.
        if (0 == type) {// 普通dialog
            dialogContent.setVisibility(View.VISIBLE);
            dialogList.setVisibility(View.GONE);
            dialogContentTxt.setGravity(Gravity.LEFT);
            dialogBtnConfirm.setVisibility(View.GONE);
            dialogBtnCancel.setVisibility(View.GONE);
        } else if (1 == type) {// 列表dialog
            dialogContent.setVisibility(View.GONE);
            dialogList.setVisibility(View.VISIBLE);
            DialogSelectAdapter adapter = new DialogSelectAdapter(mContext,
                    list);
            dialogList.setAdapter(adapter);
        } else if (2 == type) {
            dialogContent.setVisibility(View.VISIBLE);
            dialogList.setVisibility(View.GONE);
            viewTitle.setVisibility(View.GONE);
            dialogBtn.setVisibility(View.VISIBLE);
            dialogBtns.setVisibility(View.GONE);
        }else if(3 == type){
            dialogContent.setVisibility(View.VISIBLE);
            dialogList.setVisibility(View.GONE);
            viewTitle.setVisibility(View.VISIBLE);
            dialogBtn.setVisibility(View.VISIBLE);
            dialogBtns.setVisibility(View.GONE);
        }
        else if(4 == type){
            dialogContent.setVisibility(View.VISIBLE);
            dialogList.setVisibility(View.GONE);
            dialogBtnConfirm.setText(R.string.dialog_yes);
            dialogBtnCancel.setText(R.string.dialog_no);
        }else if(5 == type){
            dialogContent.setVisibility(View.VISIBLE);
            dialogList.setVisibility(View.GONE);
            dialogBtnConfirm.setText("出院前病例");
            dialogBtnCancel.setText("普通病例");
        }else if(6 == type){
            dialogContent.setVisibility(View.VISIBLE);
            dialogList.setVisibility(View.GONE);
            contentEt.setVisibility(View.VISIBLE);
            contentEt.addTextChangedListener(mListener);
            dialogBtnConfirm.setText(R.string.dialog_yes);
            dialogBtnCancel.setText(R.string.dialog_no);
        }else if(7 == type) {
            dialogContent.setVisibility(View.VISIBLE);
            dialogList.setVisibility(View.GONE);
            dialogBtnConfirm.setText("去抽奖");
            dialogBtnCancel.setText("忽略");
        }else if (8 == type) {
            dialogBtn.setVisibility(View.GONE);
            dialogBtns.setVisibility(View.INVISIBLE);
            dialogContent.setVisibility(View.VISIBLE);
            dialogList.setVisibility(View.GONE);

        }else if(9==type){//邮箱验证
            dialogContent.setVisibility(View.VISIBLE);
            dialogContentTxt.setVisibility(View.GONE);
            dialogEmailTv.setVisibility(View.VISIBLE);
            dialogEmailTv.setText(Html.fromHtml(content));
            dialogEmailLl.setVisibility(View.VISIBLE);
            dialogPromptTv.setVisibility(View.VISIBLE);
        }else if(10==type){//退出编辑提示框
            dialogContent.setVisibility(View.VISIBLE);
            dialogList.setVisibility(View.GONE);
            viewTitle.setVisibility(View.VISIBLE);
            dialogBtn.setVisibility(View.VISIBLE);
            dialogBtns.setVisibility(View.GONE);
            dialogBtnSure.setText("仍然暂存");
        }else if(11==type){//退出编辑提示框
            dialogContent.setVisibility(View.VISIBLE);
            dialogList.setVisibility(View.GONE);
            viewTitle.setVisibility(View.VISIBLE);
            dialogBtn.setVisibility(View.VISIBLE);
            dialogBtns.setVisibility(View.GONE);
            dialogBtnSure.setText("仍然保存");
        }else if(12==type){//确定提示框
            dialogContent.setVisibility(View.VISIBLE);
            dialogList.setVisibility(View.GONE);
            viewTitle.setVisibility(View.VISIBLE);
            dialogBtn.setVisibility(View.VISIBLE);
            dialogBtns.setVisibility(View.GONE);
            dialogBtnSure.setText("知道了");
        }
        // icon only acts as a flag; the image shown comes from the resource id in id.
        if (-1 == icon) {
            dialogIcon.setVisibility(View.GONE);
        } else {
            dialogIcon.setVisibility(View.VISIBLE);
            dialogIcon.setImageResource(id);
        }
        dialog.setContentView(dialogview);
        dialog.show();
        // On the first back press it dismisses directly. Returning false lets the event still
        // reach the Dialog's own handling. Because it calls dialog.dismiss() rather than
        // dismissDialog, the field keeps the dismissed Dialog, and the next show call reuses it.
        dialog.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                }
                return false;
            }
        });
    }
    /**
     * Acts on the confirm button stored by showCheckDialog or showInfoRewardDialog and throws
     * NullPointerException if neither has run. showCheckDialogNoCancel keeps its buttons in
     * locals, so these setters don't reach its dialog.
     */
    public void setConfirmText(String word){
        dialogBtnConfirm.setText(word);
    }
    public void setCancelText(String word){
        dialogBtnCancel.setText(word);
    }
    /**
     * Reads contentEt as last set by showCheckDialog or showInfoRewardDialog; it returns "" when
     * nothing was typed.
     */
    public String getEditContent(){
        return contentEt.getText().toString();
    }
    /**
     * dialogEmailEt is set only by showCheckDialog and is visible there only for type 9.
     */
    public String getEditEmail(){
        return dialogEmailEt.getText().toString();
    }
    /**
     * Hides the header close icon of the latest showCheckDialog or showInfoRewardDialog, so the
     * dialog must then be closed through its buttons or dismissDialog.
     */
    public void setCancelImGone(){
        cdhCancle.setVisibility(View.GONE);
    }
    /**
     * 无取消按钮的提示框
     */
    public void showCheckDialogNoCancel(int type, int title, String content,
                                        List<BaseIdName> list, OnClickListener confirmListener,
                                        OnClickListener cancleListener,
                                        OnItemClickListener listListener, boolean isString, int icon, int id) {

        // Uses the same layout and type handling as showCheckDialog for types 0 to 5. All views
        // stay in local variables, so setConfirmText, getEditContent and getDialogContentTxt do
        // not reach this dialog.
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.dialog);
        }
        dialog.setCanceledOnTouchOutside(false);// 设置点击对话框外面不动
        LayoutInflater factory = LayoutInflater.from(mContext);
        View dialogview = factory.inflate(R.layout.dialog_ce_check, null);
        LinearLayout dialogContent = (LinearLayout) dialogview
                .findViewById(R.id.dialog_content);
        RelativeLayout dialogBtns = (RelativeLayout) dialogview
                .findViewById(R.id.dialog_btns);
        RelativeLayout dialogBtn = (RelativeLayout) dialogview
                .findViewById(R.id.dialog_btn);
        View viewTitle = dialogview.findViewById(R.id.common_dialog_header);
        ListView dialogList = (ListView) dialogview
                .findViewById(R.id.dialog_list);
        TextView cdhTitle = (TextView) dialogview.findViewById(R.id.cdh_title);
        TextView dialogContentTxt = (TextView) dialogview.findViewById(R.id.dialog_content_txt);
        ImageView cdhCancle = (ImageView) dialogview.findViewById(R.id.cdh__cancle);
        // INVISIBLE keeps the header's spacing while the icon can't be seen or tapped.
        cdhCancle.setVisibility(View.INVISIBLE);
        Button dialogBtnConfirm = (Button)dialogview.findViewById(R.id.dialog_btn_confirm);
        Button dialogBtnSure = (Button)dialogview.findViewById(R.id.dialog_btn_sure);
        Button dialogBtnCancle = (Button)dialogview.findViewById(R.id.dialog_btn_cancle);
        ImageView dialogIcon = (ImageView) dialogview.findViewById(R.id.dialog_icon);
        cdhTitle.setText(title);
        if (content != null) {
            // Plain text is passed through StringUtil.ToDBC first, unlike in showCheckDialog.
            if (isString)
                dialogContentTxt.setText(StringUtil.ToDBC(content));
            else
                dialogContentTxt.setText(Html.fromHtml(content));
        }
        dialogBtnConfirm.setOnClickListener(confirmListener);
        dialogBtnSure.setOnClickListener(confirmListener);
        dialogBtnCancle.setOnClickListener(cancleListener);
        dialogList.setOnItemClickListener(listListener);

        // Unlike showCheckDialog, type 0 here keeps the confirm and cancel buttons and the
        // layout's text alignment.
        if (0 == type) {// 普通dialog
            dialogContent.setVisibility(View.VISIBLE);
            dialogList.setVisibility(View.GONE);
        } else if (1 == type) {// 列表dialog
            dialogContent.setVisibility(View.GONE);
            dialogList.setVisibility(View.VISIBLE);
            DialogSelectAdapter adapter = new DialogSelectAdapter(mContext,
                    list);
            dialogList.setAdapter(adapter);
        } else if (2 == type) {
            dialogContent.setVisibility(View.VISIBLE);
            dialogList.setVisibility(View.GONE);
            viewTitle.setVisibility(View.GONE);
            dialogBtn.setVisibility(View.VISIBLE);
            dialogBtns.setVisibility(View.GONE);
        }else if(3 == type){
            dialogContent.setVisibility(View.VISIBLE);
            dialogList.setVisibility(View.GONE);
            viewTitle.setVisibility(View.VISIBLE);
            dialogBtn.setVisibility(View.VISIBLE);
            dialogBtns.setVisibility(View.GONE);
        }else if(4 == type){
            dialogContent.setVisibility(View.VISIBLE);
            dialogList.setVisibility(View.GONE);
            dialogBtnConfirm.setText(R.string.dialog_yes);
            dialogBtnCancle.setText(R.string.dialog_no);
        }else if(5 == type){
            dialogContent.setVisibility(View.VISIBLE);
            dialogList.setVisibility(View.GONE);
            dialogBtnConfirm.setText("出院前病例");
            dialogBtnCancle.setText("普通病例");
        }
        if (-1 == icon) {
            dialogIcon.setVisibility(View.GONE);
        } else {
            dialogIcon.setVisibility(View.VISIBLE);
            dialogIcon.setImageResource(id);
        }
        dialog.setContentView(dialogview);
        dialog.show();
        // Returning true consumes every key, back included, so back only closes the dialog through
        // the explicit dismiss on its first press.
        dialog.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                }
                return true;
            }
        });
    }

    /**
     * 奖励
     */
    public void showRewardDialog(int score, OnClickListener conirmClick, OnClickListener cancelClick) {

        // Stores tvScore so setScoreTv can change the label later; a score of 3 gives
        // "打赏3积分，观看视频".
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.dialog);
        }
        dialog.setCanceledOnTouchOutside(false);// 设置点击对话框外面不动
        View dialogview = LayoutInflater.from(mContext).inflate(R.layout.dialog_reward, null);
        tvScore = dialogview.findViewById(R.id.tv_score);
        // Both taps go straight to the caller's listeners, and this method installs no dismiss, so
        // the caller closes the dialog with dismissDialog.
        dialogview.findViewById(R.id.tv_reward_immediately).setOnClickListener(conirmClick);
        dialogview.findViewById(R.id.tv_cancel).setOnClickListener(cancelClick);
        tvScore.setText("打赏" + score + "积分，观看视频");
        dialog.setContentView(dialogview);
        dialog.show();
    }

    /**
     * setScoreTv
     */
    public void setScoreTv(String text) {
        // Does nothing before showRewardDialog has stored the score view.
        if (tvScore != null) {
            tvScore.setText(text);
        }
    }

    /**
     * 拉新用户
     */
    public void showActivityDialog(OnClickListener conirmClick, OnClickListener cancelClick) {

        // The close icon runs the caller's cancelClick. No key listener is set here, so one set by
        // an earlier call stays on a reused Dialog.
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.dialog);
        }
        dialog.setCanceledOnTouchOutside(false);// 设置点击对话框外面不动
        View dialogview = LayoutInflater.from(mContext).inflate(R.layout.dialog_pull_new_user, null);
        dialogview.findViewById(R.id.iv_button).setOnClickListener(conirmClick);
        dialogview.findViewById(R.id.iv_delete).setOnClickListener(cancelClick);
        dialog.setContentView(dialogview);
        dialog.show();
    }

    /**
     * 节假日通知
     */
    public void showHospitalHolidayDialog(OnClickListener conirmClick, OnClickListener cancelClick) {

        // Same wiring as showActivityDialog with the holiday layout; both taps are left to the
        // caller, including closing.
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.dialog);
        }
        dialog.setCanceledOnTouchOutside(false);// 设置点击对话框外面不动
        View dialogview = LayoutInflater.from(mContext).inflate(R.layout.dialog_for_hospital_holiday, null);
        dialogview.findViewById(R.id.iv_button).setOnClickListener(conirmClick);
        dialogview.findViewById(R.id.iv_delete).setOnClickListener(cancelClick);

        dialog.setContentView(dialogview);
        dialog.show();
    }

    /**
     * Null-safe, and repeated calls do nothing. Clearing the field makes the next show call create
     * a new Dialog, which drops the key listener and settings of this one.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * A fixed-layout variant of showCheckDialog whose number input is always active and limited to
     * 1 through 10. The input, buttons and close icon are stored in fields for the getters and
     * setters, but the content text view is not.
     */
    public void showInfoRewardDialog(int title, String content, OnClickListener confirmListener,
                                     OnClickListener cancleListener, boolean isString) {

        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.dialog);
        }
        dialog.setCanceledOnTouchOutside(false);// 设置点击对话框外面不动
        View dialogview = LayoutInflater.from(mContext).inflate(R.layout.dialog_info_reward, null);
        final View commandDialogHeader = dialogview.findViewById(R.id.common_dialog_header);
        TextView cdhTitle = (TextView) dialogview.findViewById(R.id.cdh_title);
        contentEt = (EditText) dialogview.findViewById(R.id.dialog_content_et);
        final TextView dialogContentTxt = (TextView) dialogview.findViewById(R.id.dialog_content_txt);
        cdhCancle = (ImageView) dialogview.findViewById(R.id.cdh__cancle);
        dialogBtnConfirm = (Button) dialogview.findViewById(R.id.dialog_btn_confirm);
        dialogBtnCancel = (Button) dialogview
                .findViewById(R.id.dialog_btn_cancle);
        cdhTitle.setText(title);
        if (content != null) {
            // Plain text goes through StringUtil.ToDBC, and HTML content is parsed with
            // Html.fromHtml.
            if (isString)
                dialogContentTxt.setText(StringUtil.ToDBC(content));
            else
                dialogContentTxt.setText(Html.fromHtml(content));
        }
        dialogBtnConfirm.setOnClickListener(confirmListener);
        dialogBtnCancel.setOnClickListener(cancleListener);
        // Same as in showCheckDialog: it clears the field, and with tag 1 it also finishes the
        // Activity.
        cdhCancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog();
                if (TRANSPARENT == mTag) {
                    Activity mActivity = (Activity) mContext;
                    mActivity.finish();
                }

            }
        });
        TextWatcher mListener = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped, so clearing the field below does not loop. An entry of
                // "0" is below 1 and is cleared with a toast.
                if (!"".equals(s.toString())) {
                    int i = Integer.parseInt(s.toString());
                    if (i > 10 || i < 1) {
                        UIUtils.showToast("建议打赏额度1-10积分");
                        contentEt.setText("");
                    }
                }

            }
        };
        // Attached on every call, since this layout always shows the input.
        contentEt.addTextChangedListener(mListener);

        dialog.setContentView(dialogview);
        dialog.show();

        // Dismisses on the first back press and returns false, leaving the field pointing at the
        // dismissed Dialog for reuse.
        dialog.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * 弹出条码
     */
    public void showBarCodeDialog(String url, String title, String content) {
        // Outside-touch cancelling is not set here, so it keeps whatever the reused Dialog already
        // had, or the Dialog default for a new one.
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.dialog);
        }
        View dialogview = LayoutInflater.from(mContext).inflate(R.layout.dialog_barcode, null);
        TextView tvTitle = dialogview.findViewById(R.id.cdh_title);
        TextView tvContent = dialogview.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvContent.setText(content);
        // Calls dialog.dismiss() directly, so the field keeps the dismissed Dialog for the next
        // show call.
        dialogview.findViewById(R.id.cdh__cancle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        WebView webViewBarCode = (WebView) dialogview.findViewById(R.id.webview_barcode);
        WebSettings settings = webViewBarCode.getSettings();
        // Wide viewport plus overview mode scale the loaded page to fit the WebView's width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // The barcode itself comes from the page at url; this method draws nothing.
        webViewBarCode.loadUrl(url);

        dialog.setContentView(dialogview);
        dialog.show();
    }

    /**
     * 积分兑换余额
     */
    public void showIntegralTranslateDialog(String phoneNum, final OnDialogConfirmClickListener listener, OnClickListener sendCodeListener) {
        // Outside-touch cancelling is not set here, so the reused Dialog keeps its earlier
        // setting.
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.dialog);
        }
        LayoutInflater factory = LayoutInflater.from(mContext);
        StringBuilder builder = new StringBuilder();
        // Replaces characters 3 to 6 with '*' and keeps the rest, so "12345678901" becomes
        // "123****8901". A string of five characters such as "abcde" becomes "abc**", and strings
        // of three or fewer characters stay unchanged.
        for (int i = 0; i < phoneNum.length(); i++) {
            if (i == 3 || i == 4 || i == 5 || i == 6) {
                builder.append("*");
            } else {
                builder.append(phoneNum.charAt(i));
            }
        }
        final View dialogview = factory.inflate(R.layout.dialog_dynamic_code, null);
        TextView tvTitle = dialogview.findViewById(R.id.cdh_title);
        TextView tvPhone = dialogview.findViewById(R.id.tv_phone);
        final EditText etCode = dialogview.findViewById(R.id.et_dynamic_code);
        tvTitle.setText("短信验证，确保本人操作");
        tvPhone.setText("手机号：" + builder.toString());
        dialogview.findViewById(R.id.cdh__cancle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogview.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The code is read at tap time and handed to the listener before closing; an empty field
        // is passed as "".
        dialogview.findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirmButtonClick(etCode.getText().toString());
                dialog.dismiss();
            }
        });
        // Sending the code is left to the caller's listener, and the dialog stays open meanwhile.
        dialogview.findViewById(R.id.btn_send_code).setOnClickListener(sendCodeListener);

        dialog.setContentView(dialogview);
        dialog.show();
    }

    /**
     * 通知弹窗
     */
    public void showNotificationDialog(OnClickListener conirmClick, OnClickListener cancelClick) {

        // Both taps go to the caller, which must close the dialog itself.
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.dialog);
        }
        dialog.setCanceledOnTouchOutside(false);// 设置点击对话框外面不动
        View dialogview = LayoutInflater.from(mContext).inflate(R.layout.dialog_notification, null);
        dialogview.findViewById(R.id.tv_go_immediately).setOnClickListener(conirmClick);
        dialogview.findViewById(R.id.tv_cancel).setOnClickListener(cancelClick);
        dialog.setContentView(dialogview);
        dialog.show();
    }

    /**
     * 应用更新弹窗
     */
    public void showUpdateDialog(boolean isForce, String content, OnClickListener conirmClick, OnClickListener cancelClickListener) {

        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.dialog);
        }
        dialog.setCanceledOnTouchOutside(false);// 设置点击对话框外面不动
        View dialogview = LayoutInflater.from(mContext).inflate(R.layout.dialog_app_update, null);
        // The update button goes to the caller, and the dialog stays open unless the caller
        // dismisses it.
        dialogview.findViewById(R.id.btn_update).setOnClickListener(conirmClick);
        TextView tvContent = dialogview.findViewById(R.id.tv_update_content);
        tvContent.setText(content);
        ImageView ivCancel = dialogview.findViewById(R.id.iv_cancel);

        // A forced update hides the close icon so only the update button remains; otherwise the
        // icon runs the caller's cancel listener.
        if (isForce) {
            ivCancel.setVisibility(View.GONE);
        } else {
            ivCancel.setOnClickListener(cancelClickListener);
        }
        dialog.setContentView(dialogview);
        dialog.show();
        // Consuming every key in both modes means back never closes this dialog, and a non-forced
        // one closes only through the cancel icon's listener.
        dialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 消费所有按键，返回键不能关闭弹窗
                return true;
            }
        });
    }


    /**
     * 会员积分自动回款弹窗
     */
    public void showScorePlusActivityDialog(OnClickListener conirmClick) {
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.dialog);
        }
        dialog.setCanceledOnTouchOutside(false);// 设置点击对话框外面不动
        View dialogview = LayoutInflater.from(mContext).inflate(R.layout.dialog_scoreplus_autoin, null);
        // The experience button goes to the caller, while the close icon dismisses through
        // dismissDialog and clears the field.
        dialogview.findViewById(R.id.btn_experience).setOnClickListener(conirmClick);
        dialogview.findViewById(R.id.iv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        dialog.setContentView(dialogview);
        dialog.show();
    }

    /**
     * 会员积分自动回款关闭原因
     */
    public void showScoreCloseReason(OnItemClickListener mItemClicker, OnClickListener mClicker, String url) {
        // With a non-empty url the reason page loads in the WebView; with null or empty it shows a
        // list of reasons instead.
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.dialog);
        }
        dialog.setCanceledOnTouchOutside(false);// 设置点击对话框外面不动
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_score_auto, null);
        // Stored so setScoreTitle can change the title after showing.
        scoreTitle = (TextView) dialogView.findViewById(R.id.dialog_score_title);
        WebView scoreWebView = (WebView) dialogView.findViewById(R.id.dialog_score_web);
        ListView scoreListView = (ListView) dialogView.findViewById(R.id.dialog_reason_list_view);
        if(!TextUtils.isEmpty(url)){
            scoreListView.setVisibility(View.GONE);
            scoreWebView.setVisibility(View.VISIBLE);
            // The page is loaded through InformationWebViewActivityBiz, which also sets up the
            // WebView.
            InformationWebViewActivityBiz biz = new InformationWebViewActivityBiz(mContext);
            biz.setWebView(scoreWebView);
            biz.loadUrl(scoreWebView, url);
        }
        else{
            scoreListView.setVisibility(View.VISIBLE);
            scoreWebView.setVisibility(View.GONE);
            TNMPickerBiz biz = new TNMPickerBiz(mContext);
            List<Item> mData = new ArrayList<>();
            // TNMPickerBiz fills mData from the dictionary entries under the given key, and taps
            // on the list go to the caller's mItemClicker.
            biz.getDataFromDict(mData,"score_transfer_close_reason");
            DialogScoreAutoAdapter adapter = new DialogScoreAutoAdapter(mContext,mData);
            scoreListView.setAdapter(adapter);
            scoreListView.setOnItemClickListener(mItemClicker);
        }
        // The close icon runs the caller's listener, which must dismiss the dialog itself.
        dialogView.findViewById(R.id.iv_cancel).setOnClickListener(mClicker);
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * Does nothing before showScoreCloseReason has stored the title view.
     */
    public void setScoreTitle(String title){
        if(scoreTitle != null){
            scoreTitle.setText(title);
        }
    }

    /**
     * 显示下载进度弹窗
     */
    public void showDownLoadProgress() {

        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.dialog);
        }
        dialog.setCanceledOnTouchOutside(false);// 设置点击对话框外面不动
        View dialogview = LayoutInflater.from(mContext).inflate(R.layout.dialog_download_progress, null);
        // Kept in fields so the caller can update progress through getmProgressBar and
        // getTvProgress while the dialog is open.
        mProgressBar = dialogview.findViewById(R.id.progress_bar);
        tvProgress = dialogview.findViewById(R.id.tv_progress);
        dialog.setContentView(dialogview);
        dialog.show();

        // Returns true only for back-key events with a repeat count of 0, so those are consumed
        // and back does not close the dialog during a download. Other keys return false and go on
        // to normal handling. Close it with dismissDialog.
        dialog.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        });
    }
}
