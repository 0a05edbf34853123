package com.peltator.goldenglass.activities.dcw;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.biz.CaseEditBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.StringHelper;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.MyDialogUtils;
import java.util.ArrayList;
import java.util.List;

public class CaseEditActivity extends Activity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener  {
    private EditText ill_case_idm_patient_shotname, ill_case_idm_case_number, ill_case_idm_admission_number,
            ill_case_idm_certificates;
    private TextView tv_original_record_required, ill_case_idm_admission_time, illCaseIdmCerSelect;
    private RelativeLayout case_edit_footer_center, case_edit_footer_right;

    private List<ImageItem> mOriginalRecordList, mYiZhuList, mYingXiangList, mJingXiangList, mXueYeList,
            mZhongLiuList;

    private String token, userId;
    private JsonObject jsonObject = new JsonObject();
    private boolean isDcwDataOk = true;
    private CaseEditBiz caseBiz;

    private boolean isCommonCase = true;
    private TNMPickerBiz tnmPickerBiz;
    private String correlateDcwId = "";
    private int noCorrelate = 0;

    private TextView ill_case_title_name;

    /**
     * 根据疾病名称、入院时间和患者姓名简写生成标题名称
     */
    private void getDcwName() {
        // The disease name view is looked up in the first pager and falls back to the biz-held
        // view when it isn't found there.
        TextView tvName = (TextView) caseBiz.getmDiseaseFirstPager().findViewById(R.id.case_edit_disease_jibingmingcheng);
        if (tvName == null) {
            tvName = caseBiz.getCase_edit_disease_jibingmingcheng();
        }
        String name = tvName.getText().toString();
        String time = ill_case_idm_admission_time.getText().toString();
        String logogram = ill_case_idm_patient_shotname.getText().toString().toUpperCase();
        // A common case needs the disease name in its title. The other case type may leave it
        // empty, in which case the title starts with the date.
        if (isCommonCase && (TextUtils.isEmpty(name) || TextUtils.isEmpty(time) || TextUtils.isEmpty(logogram))) {
            UIUtils.showToast("疾病名称、入院时间、患者姓名简写不能为空~");
            return;
        }
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(logogram)) {
            UIUtils.showToast("入院时间、患者姓名简写不能为空~");
            return;
        }
        // Expects the admission time as year-month-day joined by "-". Month and day are padded to
        // two digits, so month "3" and day "12" give "0312", and the title becomes
        // name-yyyyMMdd-LOGOGRAM, or yyyyMMdd-LOGOGRAM when there is no name.
        String[] strs = time.split("-");
        String month = strs[1];
        String day = strs[2];
        if (month.length() == 1) {
            month = "0" + month;
        }
        if (day.length() == 1) {
            day = "0" + day;
        }
        StringBuilder sbTitleName = new StringBuilder();
        if (TextUtils.isEmpty(name)) {
            sbTitleName.append(strs[0]).append(month).append(day).append("-").append(logogram);
        } else {
            sbTitleName.append(name).append("-").append(strs[0]).append(month).append(day).append("-").append(logogram);
        }
        ill_case_title_name.setText(sbTitleName.toString());
    }

    /**
     * Tags may be stored either as a serialized String or as a TagModel. Any other tag, or a null
     * view, gives null.
     */
    private TagModel getTag(View v) {
        if (v == null) return null;
        if (v.getTag() instanceof String)
            return TagModel.getTagFromString((String) v.getTag());
        if (v.getTag() instanceof TagModel) {
            return (TagModel) v.getTag();
        }
        return null;
    }

    /**
     * 初始化影像检查记录的点击事件
     */
    public void initYingXiangJianCeEvent(ViewGroup v) {

        // Walks the whole view tree. Only TextViews whose tag dictkey is "image_test" get the
        // one-column picker. Nested groups are handled by recursion.
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i) instanceof TextView) {
                Object tagStr = ((TextView) v.getChildAt(i)).getTag();
                if (tagStr != null && "image_test".equals(TagModel.getTagFromString(((TextView) v.getChildAt(i)).getTag().toString()).getDictkey())) {
                    ((TextView) v.getChildAt(i)).setOnClickListener(new ShowOneColumn("image_test", R.id.ill_case_ill_case_yingxiangjiancha));
                } else if (tagStr != null && "tr_part".equals(TagModel.getTagFromString(((TextView) v.getChildAt(i)).getTag().toString()).getDictkey())) {
                }
            } else if (v.getChildAt(i) instanceof ViewGroup) {
                initYingXiangJianCeEvent((ViewGroup) v.getChildAt(i));
            }
        }
    }

    /**
     * 病例提交事件
     */
    private void DcwCommitCase() {
        // Without a network, commit does nothing and shows no message.
        if (UIUtils.hasNetWork(this)) {

            boolean isCanCommit = false;
            // All six attachment lists must have finished uploading. Otherwise the user is told to
            // wait and nothing is collected.
            if (isUpLoadComplete(mOriginalRecordList) && isUpLoadComplete(mYiZhuList) &&
                    isUpLoadComplete(mYingXiangList) && isUpLoadComplete(mJingXiangList) &&
                    isUpLoadComplete(mXueYeList) && isUpLoadComplete(mZhongLiuList)) {
                isCanCommit = true;
            } else {
                UIUtils.showToast("附件正在上传中,请稍后...");
            }
            if (isCanCommit) {
                // Reset before each collection pass, so only the current call to collectData can
                // leave it false and block the commit.
                isDcwDataOk = true;
                // The JSON is built once here, before the dialog opens, so edits made while the
                // confirm dialog is showing are not sent.
                String json = collectData((ViewGroup) findViewById(R.id.main), jsonObject, true).toString();

                if (isDcwDataOk) {
                    // The ID number is format-checked only when the type reads exactly "身份证" and a
                    // number was entered; other certificate types and an empty number pass
                    // unchecked.
                    if ("身份证".equals(illCaseIdmCerSelect.getText().toString().trim()) && !TextUtils.isEmpty(ill_case_idm_certificates.getText().toString()) && !StringHelper.isRightCertify(ill_case_idm_certificates.getText().toString())) {
                        UIUtils.showToast("身份证号码格式不正确，请重新输入~");
                    } else {
                        // At least one of case number and admission number must be filled. Both
                        // empty blocks the commit.
                        if (TextUtils.isEmpty(ill_case_idm_case_number.getText().toString()) && TextUtils.isEmpty(ill_case_idm_admission_number.getText().toString())) {
                            UIUtils.showToast("患者基本信息中的病历号和入院号请至少填一项");
                        } else {
                            // The visibility of this marker decides whether an original record
                            // image exists. While it is shown, the commit stops here.
                            if (tv_original_record_required.getVisibility() == View.VISIBLE) {
                                UIUtils.showToast("原始记录中请至少上传一张图片~");
                            } else {
                                final MyDialogUtils dialog = new MyDialogUtils(this);
                                String dialog_tip = null;
                                if (isCommonCase) {
                                    dialog_tip = "是否提交该普通病例？";
                                } else {
                                    dialog_tip = "是否提交该出院前病例？";
                                }
                                dialog.showCheckDialog(4, R.string.dialog_tip, dialog_tip, null,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                //因为是提交事件，所以清空暂存数据
                                                SPUtil.setSharedSettingMode(CaseEditActivity.this, "case_zancun", null);
                                                // Disabled on confirm so a second tap cannot post
                                                // the case twice. Cancel re-enables it.
                                                case_edit_footer_right.setClickable(false);
                                                //普通病例和出院前病例的提交地址
                                                String commitUrl = null;
                                                // Common and pre-discharge cases post to different
                                                // paths with the same query parameters.
                                                if (!isCommonCase) {
                                                    commitUrl = ConfigUtil.NET_ROOT_URL + "/share_case/commit_hosption?userId=" + userId + "&correlateDcwId=" + correlateDcwId + "&noCorrelate=" + noCorrelate;
                                                } else {
                                                    commitUrl = ConfigUtil.NET_ROOT_URL + "/share_case/commit?userId=" + userId + "&correlateDcwId=" + correlateDcwId + "&noCorrelate=" + noCorrelate;
                                                }
                                                LogUtils.i("O_O" + json);
                                                caseBiz.reqPosCommit(commitUrl, (com.alibaba.fastjson.JSONObject.parseObject(json)), token);
                                                dialog.dismissDialog();
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismissDialog();
                                                case_edit_footer_right.setClickable(true);
                                            }
                                        }, null, false, 0, R.drawable.icon_full);
                            }
                        }
                    }
                }


            }
        }
    }


    private void DcwSaveCase() {
        if (UIUtils.hasNetWork(this)) {

            boolean isCanSave = false;
            if (isUpLoadComplete(mOriginalRecordList)
                    && isUpLoadComplete(mYiZhuList)
                    && isUpLoadComplete(mYingXiangList)
                    && isUpLoadComplete(mJingXiangList)
                    && isUpLoadComplete(mXueYeList)
                    && isUpLoadComplete(mZhongLiuList)) {
                isCanSave = true;
            }
            if (isCanSave) {

                case_edit_footer_center.setClickable(false);
                SPUtil.setSharedSettingMode(this, "case_zancun", null);
                String saveUrl = ConfigUtil.NET_ROOT_URL + "/share_case/draft?userId=" + userId + "&correlateDcwId=" + correlateDcwId + "&noCorrelate=" + noCorrelate;
                // Drafts are collected with false and skip the ID, number and original-record
                // checks that a commit enforces.
                String json = collectData((ViewGroup) findViewById(R.id.main), jsonObject, false).toString();
                LogUtils.i("O_O" + json);
                caseBiz.reqPostDraft(saveUrl, (com.alibaba.fastjson.JSONObject.parseObject(json)), token);
            } else {
                // Saving while uploads are still running needs confirmation, because unfinished
                // images are dropped from the draft.
                final MyDialogUtils dialog = new MyDialogUtils(this);
                dialog.showCheckDialog(4,
                        R.string.dialog_tip, "附件正在上传中，是否执行此操作。\n如果是，图片会丢失",
                        null, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismissDialog();
                                case_edit_footer_center.setClickable(false);
                                String saveUrl = ConfigUtil.NET_ROOT_URL + "/share_case/draft?userId=" + userId + "&correlateDcwId=" + correlateDcwId + "&noCorrelate=" + noCorrelate;
                                String json = collectData((ViewGroup) findViewById(R.id.main), jsonObject, false).toString();
                                LogUtils.i("O_O" + json);
                                caseBiz.reqPostDraft(saveUrl, (com.alibaba.fastjson.JSONObject.parseObject(json)), token);
                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                // Cancel leaves the save button untouched, since only the confirm
                                // path disables it.
                                dialog.dismissDialog();
                            }
                        }, null, false, 0, R.drawable.icon_full);
            }
        }
    }


    List<Item> tList = new ArrayList<>();
    List<Item> nList = new ArrayList<>();
    List<Item> mList = new ArrayList<>();

    /**
     * 初始化肿瘤分期
     */
    private void initProvinceDatas() {
        // Cleared first so repeated calls do not append duplicate stage entries.
        tList.clear();
        nList.clear();
        mList.clear();
        tnmPickerBiz.getDataFromDict(tList, "cancer_t_stages");
        tnmPickerBiz.getDataFromDict(nList, "cancer_n_stages");
        tnmPickerBiz.getDataFromDict(mList, "cancer_m_stages");
    }


}
