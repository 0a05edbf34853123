package com.peltator.goldenglass.activities.dcw;
import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.IllCaseGridViewAdapter;
import com.peltator.goldenglass.adapter.ImagePublishAdapter;
import com.peltator.goldenglass.adapter.YingxiangjianchaViewPagerAdapter;
import com.peltator.goldenglass.biz.CaseDetailBiz;
import com.peltator.goldenglass.model.Case;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.model.immodel.IMModelCase;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.ExpandableLayout;
import com.peltator.goldenglass.view.ExpandableLayout2;
import com.peltator.goldenglass.view.MyGridView;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * This screen shows one case in read-only form and acts as its own click, global-layout and
 * grid-item listener.
 */
public class CaseDetailActivity extends Activity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener {
    private TextView ill_case_first_diagnose_date;
    private TextView ill_case_doctor_advice_num;
    private TextView ill_case_yingxiang_num;
    private TextView ill_case_jingxiang_num;
    private TextView ill_case_xueye_num;
    private TextView ill_case_zhongliu_num;
    private TextView ill_case_title_name;
    private LinearLayout case_edit_layout_bencizhenduan;
    private LinearLayout case_edit_layout_waikezhiliao;
    private LinearLayout case_edit_layout_fenzijiance;
    private LinearLayout case_edit_layout_hualiao;
    private LinearLayout case_edit_layout_baxiangzhiliao;
    private LinearLayout case_edit_layout_fangliao;
    private LinearLayout case_edit_layout_mianyizhiliao;
    private LinearLayout case_edit_layout_jingxiangjiance;
    private LinearLayout case_edit_layout_tigejiance;
    private LinearLayout case_edit_layout_xueyejiancha;
    private LinearLayout case_edit_layout_yingxiangjiancha;
    private LinearLayout case_edit_layout_neifenmizhiliao;
    private LinearLayout case_edit_layout_tumor_marker;

    private ExpandableLayout2 case_edit_ill_disease;
    private ExpandableLayout2 case_edit_ill_history;
    private ExpandableLayout case_edit_sicker_infornatio;
    private ExpandableLayout case_edit_maindoctor_message;
    private TextView case_edit_pizhu_summary;
    private TextView tv_original_record_required;

    private TextView ill_case_original_record_num;

    private Case mCase;
    private String caseNo;

    private ImagePublishAdapter imageOriginalRecordAdapter;
    private ImagePublishAdapter imageYiZhuAdapter;
    private ImagePublishAdapter imageYingXiangAdapter;
    private ImagePublishAdapter imageJingXiangAdapter;
    private ImagePublishAdapter imageXueYeAdapter;
    private ImagePublishAdapter imageZhongLiuAdapter;

    private List<ImageItem> mOriginalRecordList;
    private List<ImageItem> mYiZhuList;
    private List<ImageItem> mYingXiangList;
    private List<ImageItem> mJingXiangList;
    private List<ImageItem> mXueYeList;
    private List<ImageItem> mZhongLiuList;

    private CaseDetailBiz caseBiz;

    /**
     * This is static, so one model is shared by every instance of this screen for the life of the
     * process.
     */
    private static IMModel imModel = null;

    private TextView ill_case_idm_disease_chuyuanshijian;

    /**
     * This fills every section of the screen from mCase. A section whose JSON is null, blank, []
     * or {} is left untouched.
     */
    private void initBlock() {
        if (!jsonIsEmpty(mCase.getCommentDetail())) {
            SpannableStringBuilder style = new SpannableStringBuilder("审核总结：" + mCase.getCommentDetail());
            // The prefix "审核总结：" is five characters, counting the full-width colon, so the span
            // 0..5 colours only the label and leaves the comment text in the default colour.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.summury)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            case_edit_pizhu_summary.setText(style);
        }

        // 赋值病例标题
        if (!jsonIsEmpty(mCase.getTitle())) {
            TextView title = (TextView) findViewById(R.id.ill_case_title_name);
            title.setText(mCase.getTitle());

        }

        // 显示病例编号
        if (!jsonIsEmpty(mCase.getCaseNo())) {
            TextView caseNo = (TextView) findViewById(R.id.ill_case_caseNo);
            caseNo.setText(mCase.getCaseNo());
        }

        //赋值原始病历
        if (!jsonIsEmpty(mCase.getImages())) {
            // The "required" marker is hidden only when original images exist, and nothing in this
            // method shows it again.
            tv_original_record_required.setVisibility(View.GONE);
            try {
                JSONArray jsonArray = new JSONArray(mCase.getImages());
                mOriginalRecordList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ImageItem imageItem = new ImageItem();
                    // Each array entry is a single string that serves as both the key and the
                    // source path. isUploadFinish is set so these loaded images are recorded as
                    // already uploaded.
                    imageItem.key = jsonArray.getString(i);
                    imageItem.sourcePath = jsonArray.getString(i);
                    imageItem.isUploadFinish = true;
                    mOriginalRecordList.add(imageItem);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            imageOriginalRecordAdapter.setData(mOriginalRecordList);
        }

        //赋值医嘱
        if (!jsonIsEmpty(mCase.getYizhuImages())) {
            try {
                JSONArray jsonArray = new JSONArray(mCase.getYizhuImages());
                mYiZhuList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.key = jsonArray.getString(i);
                    imageItem.sourcePath = jsonArray.getString(i);
                    imageItem.isUploadFinish = true;
                    mYiZhuList.add(imageItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            imageYiZhuAdapter.setData(mYiZhuList);
        }

        //赋值影像检查
        if (!jsonIsEmpty(mCase.getImageCheckList())) {
            try {
                JSONArray jsonArray = new JSONArray(mCase.getImageCheckList());
                mYingXiangList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.key = jsonArray.getString(i);
                    imageItem.sourcePath = jsonArray.getString(i);
                    imageItem.isUploadFinish = true;
                    mYingXiangList.add(imageItem);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            imageYingXiangAdapter.setData(mYingXiangList);
        }

        //赋值镜像检查
        if (!jsonIsEmpty(mCase.getMirrorCheckList())) {
            try {
                JSONArray jsonArray = new JSONArray(mCase.getMirrorCheckList());
                mJingXiangList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.key = jsonArray.getString(i);
                    imageItem.sourcePath = jsonArray.getString(i);
                    imageItem.isUploadFinish = true;
                    mJingXiangList.add(imageItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            imageJingXiangAdapter.setData(mJingXiangList);
        }

        //赋值血液检查
        if (!jsonIsEmpty(mCase.getBloodCheckList())) {
            try {
                JSONArray jsonArray = new JSONArray(mCase.getBloodCheckList());
                mXueYeList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.key = jsonArray.getString(i);
                    imageItem.sourcePath = jsonArray.getString(i);
                    imageItem.isUploadFinish = true;
                    mXueYeList.add(imageItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            imageXueYeAdapter.setData(mXueYeList);
        }

        //赋值肿瘤检查
        if (!jsonIsEmpty(mCase.getTumorCheckList())) {
            try {
                JSONArray jsonArray = new JSONArray(mCase.getTumorCheckList());
                mZhongLiuList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.key = jsonArray.getString(i);
                    imageItem.sourcePath = jsonArray.getString(i);
                    imageItem.isUploadFinish = true;
                    mZhongLiuList.add(imageItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            imageZhongLiuAdapter.setData(mZhongLiuList);
        }


        // This runs whether or not the sections above were filled, so a list that was not refilled
        // is counted as it stands. The third argument is 15 for original records and 9 for the
        // other groups.
        refreshPicNum(ill_case_original_record_num, mOriginalRecordList, 15);
        refreshPicNum(ill_case_doctor_advice_num, mYiZhuList, 9);
        refreshPicNum(ill_case_yingxiang_num, mYingXiangList, 9);
        refreshPicNum(ill_case_jingxiang_num, mJingXiangList, 9);
        refreshPicNum(ill_case_xueye_num, mXueYeList, 9);
        refreshPicNum(ill_case_zhongliu_num, mZhongLiuList, 9);


        // Patient, medical and inspection are null-checked before their getters. Each subsection
        // is filled only when its JSON is non-empty, so a view with no data keeps its current
        // content.
        if (mCase.getPatient() != null) {
            if (!jsonIsEmpty(mCase.getPatient().getBasic()))
                caseBiz.setValueToBasicMsg(mCase.getPatient().getBasic(), case_edit_sicker_infornatio); // 基本信息
            if (!jsonIsEmpty(mCase.getPatient().getDisease()))
                caseBiz.setValueToBasicState(mCase.getPatient().getDisease(), case_edit_ill_disease);
            if (!jsonIsEmpty(mCase.getPatient().getDish()))
                caseBiz.setValueToDish(mCase.getPatient().getDish(), case_edit_ill_history);
            if (!jsonIsEmpty(mCase.getPatient().getMajorDoctor()))
                caseBiz.setValueToZhuzhiyisheng(mCase.getPatient().getMajorDoctor(), case_edit_maindoctor_message, 0);
        }
        if (!jsonIsEmpty(mCase.getSurgical())) {
            caseBiz.setValueToWaikezhiliao(mCase.getSurgical(), case_edit_layout_waikezhiliao);
        }
        if (!jsonIsEmpty(mCase.getDiagnosis())) {
            caseBiz.setValueToBencizhengduan(mCase.getDiagnosis(), case_edit_layout_bencizhenduan, this);
            // This is called only when the diagnosis JSON is non-empty, and nothing here ever sets
            // it back to false.
            setHasBenciZhengDuan(true);

        }
        if (!jsonIsEmpty(mCase.getMoleIns())) {
            caseBiz.setValueToFenzijiance(mCase.getMoleIns(), case_edit_layout_fenzijiance);
        }
        if (mCase.getMedical() != null) {
            if (!jsonIsEmpty(mCase.getMedical().getChrt())) {
                caseBiz.setValueToHuaLiao(mCase.getMedical().getChrt(), case_edit_layout_hualiao);
            }
            if (!jsonIsEmpty(mCase.getMedical().getTargetedTherapy())) {
                caseBiz.setValueToBaxiangzhiLiao(mCase.getMedical().getTargetedTherapy(), case_edit_layout_baxiangzhiliao); // 靶向治疗
            }
            if (!jsonIsEmpty(mCase.getMedical().getRadiotherapy())) {
                caseBiz.setValueToFangLiao(mCase.getMedical().getRadiotherapy(), case_edit_layout_fangliao); // 放疗
            }
            if (!jsonIsEmpty(mCase.getMedical().getEndocrineTherapy())) {
                caseBiz.setValueToNeifenmizhiLiao(mCase.getMedical().getEndocrineTherapy(), case_edit_layout_neifenmizhiliao);// 内分泌
            }
            if (!jsonIsEmpty(mCase.getMedical().getImmunotherapy())) {
                caseBiz.setValueToMianyizhiLiao(mCase.getMedical().getImmunotherapy(), case_edit_layout_mianyizhiliao); // 免疫治疗
            }
        }
        if (mCase.getInspection() != null) {
            if (!jsonIsEmpty(mCase.getInspection().getMirror())) {
                caseBiz.setValueToJingxiangjiancha(mCase.getInspection().getMirror(), case_edit_layout_jingxiangjiance);// 镜向
            }
            if (!jsonIsEmpty(mCase.getInspection().getPhysical())) {
                caseBiz.setValueToTigejiance(mCase.getInspection().getPhysical(), case_edit_layout_tigejiance); // 体格检查
            }
            if (!jsonIsEmpty(mCase.getInspection().getBlood())) {
                caseBiz.setValueToXueyeJiancha(mCase.getInspection().getBlood(), case_edit_layout_xueyejiancha);// 血液
            }
            if (!jsonIsEmpty(mCase.getInspection().getImage())) {
                caseBiz.setValueToyingxiangjiance(mCase.getInspection().getImage(), case_edit_layout_yingxiangjiancha); // 影像
            }
            if (!jsonIsEmpty(mCase.getInspection().getTumorSign())) {
                caseBiz.setValueToTumorSign(mCase.getInspection().getTumorSign(), case_edit_layout_tumor_marker); // 肿瘤
            }

        }
    }


    /**
     * json 是否为空（null、空串、[] 或 {}）
     */
    private boolean jsonIsEmpty(String json) {
        boolean flag = true; // 判断json是否为空
        if (json != null) {
            // Only the space character is removed before comparing, so " [ ] " and "{ }" count as
            // empty, while null also returns true.
            String jsonTemp = json.replace(" ", "");
            if (!jsonTemp.equals("") && !jsonTemp.equals("[]") && !jsonTemp.equals("{}")) {
                flag = false;
            }

        }
        return flag;
    }

    @Override
    public void onGlobalLayout() {
        // This runs on every global layout pass, not once, so whatever initDatePickEvent attaches
        // must stand being applied again.
        initDatePickEvent((ViewGroup) findViewById(R.id.main));

        // Focus moves to the root only while the keyboard is hidden, so a layout pass during
        // typing does not pull focus away from the field being edited.
        if (!UIUtils.isKeyboardShown(findViewById(R.id.main))) {
            findViewById(R.id.main).requestFocus();
        }
    }

    /**
     * This walks the tree recursively, making every view unclickable and every TextView disabled,
     * and tags can hide a view or restore its original state.
     */
    public void setUnable(ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            boolean isBtnOpen = v.getChildAt(i).isClickable(); // 记录原来的可点击状态
            v.getChildAt(i).setClickable(false);
            Object obj = v.getChildAt(i).getTag();
            if (obj != null) {
                TagModel tm = TagModel.getTagFromString(obj.toString());
                if (tm != null) {
                    if (tm.isNeedHide()) {
                        v.getChildAt(i).setVisibility(View.GONE);
                    }
                    if (tm.isViewIgnore()) { // 是否需要忽略
                        v.getChildAt(i).setClickable(isBtnOpen);
                    }
                }
            }
            if (v.getChildAt(i) instanceof ViewGroup) {
                if (v.getChildAt(i) instanceof MyGridView) {
                    // Every MyGridView reached here is assumed to carry an IllCaseGridViewAdapter;
                    // any other adapter type fails the cast.
                    IllCaseGridViewAdapter illCaseGridViewAdapter = (IllCaseGridViewAdapter) ((MyGridView) v.getChildAt(i)).getAdapter();
                    if (illCaseGridViewAdapter != null) {
                        illCaseGridViewAdapter.setUnable(false);
                    }
                }
                if (v.getChildAt(i) instanceof ViewPager) {
                    PagerAdapter pa = ((ViewPager) v.getChildAt(i)).getAdapter();
                    if (pa instanceof YingxiangjianchaViewPagerAdapter) {
                        // Pages of this adapter are walked separately because a ViewPager holds
                        // only its currently attached pages as children. Every page view must be a
                        // ViewGroup, or the cast fails.
                        for (View v2 :
                                ((YingxiangjianchaViewPagerAdapter) pa).getmListViews()) {
                            setUnable((ViewGroup) v2);
                        }
                    }
                }
                setUnable((ViewGroup) v.getChildAt(i));
            } else if (v.getChildAt(i) instanceof TextView) {
                ((TextView) v.getChildAt(i)).setEnabled(false);
                Object objTV = v.getChildAt(i).getTag();
                if (objTV != null) {
                    TagModel tm = TagModel.getTagFromString(objTV.toString());
                    if (tm != null) {
                        if (tm.isNeedHide()) {
                            v.getChildAt(i).setVisibility(View.GONE);
                        }
                        if (tm.isViewIgnore()) { // 是否需要忽略
                            v.getChildAt(i).setEnabled(isBtnOpen);
                            v.getChildAt(i).setClickable(isBtnOpen);
                        }
                    }
                }
            }
            if (v.getChildAt(i) instanceof EditText) {
                if (v.getChildAt(i).getId() == R.id.case_edit_jingxiangjiancha_bingzao_num) {
                    ((EditText) v.getChildAt(i)).setHint("");
                }
            }
        }
    }

    /**
     * 如果内容不为空 就不能填写
     */
    private void setHospitionEmptyEnable(ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i) instanceof ViewGroup) {
                setHospitionEmptyEnable((ViewGroup) v.getChildAt(i));
            } else if (v.getChildAt(i) instanceof TextView) {
                if (TextUtils.isEmpty(((TextView) v.getChildAt(i)).getText().toString())) {
                    ((TextView) v.getChildAt(i)).setEnabled(true);
                } else {
                    ((TextView) v.getChildAt(i)).setEnabled(false);
                    ((TextView) v.getChildAt(i)).setOnClickListener(null);
                }
            }
        }
        // This also runs at the end of every recursive call, so the title always ends up disabled.
        ill_case_title_name.setEnabled(false);
    }

    private void setTwoInfoMustInputUnable(ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i) instanceof ViewGroup) {
                // Nested groups go through setHospitionEmptyEnable, so inside them the locking
                // depends on whether a field has text, not on its required flag.
                setHospitionEmptyEnable((ViewGroup) v.getChildAt(i));
            } else if (v.getChildAt(i) instanceof TextView) {
                // Every direct TextView child must have a non-null tag that parses to a TagModel,
                // or this line throws.
                TagModel tag = TagModel.getTagFromString(((TextView) v.getChildAt(i)).getTag().toString());
                if (!tag.isRequired()) {
                    ((TextView) v.getChildAt(i)).setEnabled(true);
                } else {
                    ((TextView) v.getChildAt(i)).setEnabled(false);
                }
            }
        }
        // 出院时间和首次诊断时间始终保持可用
        ill_case_idm_disease_chuyuanshijian.setEnabled(true);
        ill_case_first_diagnose_date.setEnabled(true);
    }

    public static IMModel getIMModel() {
        // The instance is created lazily without locking, so callers should stay on one thread.
        if (imModel == null) {
            imModel = new IMModelCase();
        }
        return imModel;
    }

    /**
     * 更新计数器
     */
    public void updateCounterNum() {
        // This refreshes only the disease counter held by caseBiz.
        caseBiz.getIll_diseaseCounter().refresh();
    }


    /**
     * 出院时间、疾病分期、分化程度和疾病名称是否必填
     */
    private void handleIsRequiredByIsInsideThreeDays(boolean isRequired) {
        if (isRequired) {

            ill_case_idm_disease_chuyuanshijian.setHint("必填");
            caseBiz.getIll_case_ill_case_jibinfenqi_i().setHint("必填");
            caseBiz.getIll_case_differentiate_degree().setHint("必填");
            caseBiz.getCase_edit_disease_jibingmingcheng().setHint("必填");
        } else {
            ill_case_idm_disease_chuyuanshijian.setHint("");
            caseBiz.getIll_case_ill_case_jibinfenqi_i().setHint("");
            caseBiz.getIll_case_differentiate_degree().setHint("");
            caseBiz.getCase_edit_disease_jibingmingcheng().setHint("");
        }

        // The required flag in each tag is set for the same four views whose hints change above;
        // keep both lists in step when adding a field.
        TagModel.getTagFromString(ill_case_idm_disease_chuyuanshijian.getTag().toString()).setRequired(isRequired);
        TagModel.getTagFromString(caseBiz.getIll_case_ill_case_jibinfenqi_i().getTag().toString()).setRequired(isRequired);
        TagModel.getTagFromString(caseBiz.getIll_case_differentiate_degree().getTag().toString()).setRequired(isRequired);
        TagModel.getTagFromString(caseBiz.getCase_edit_disease_jibingmingcheng().getTag().toString()).setRequired(isRequired);

    }
}
