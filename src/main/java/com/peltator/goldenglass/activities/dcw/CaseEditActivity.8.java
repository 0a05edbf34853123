package com.peltator.goldenglass.activities.dcw;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.ImagePublishAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.biz.CaseEditBiz;
import com.peltator.goldenglass.biz.DcwRelationCaseBiz;
import com.peltator.goldenglass.biz.RegisterBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.interf.OnToastClickListener;
import com.peltator.goldenglass.model.AddressRegionModel;
import com.peltator.goldenglass.model.AreaModel;
import com.peltator.goldenglass.model.Case;
import com.peltator.goldenglass.model.DcwRelationModel;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.net.QiniuManager;
import com.peltator.goldenglass.utils.AnimUtil;
import com.peltator.goldenglass.utils.ResolveAddressUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.ContainsEmojiEditText;
import com.peltator.goldenglass.view.ExpandableLayout;
import com.peltator.goldenglass.view.ExpandableLayout2;
import com.iflytek.XfVoiceManager;

import de.greenrobot.event.EventBus;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CaseEditActivity extends Activity implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener {

    private ExpandableLayout2 case_edit_ill_disease, case_edit_ill_history;
    //主治医生信息
    private ExpandableLayout case_edit_maindoctor_message;
    //基本信息
    private ExpandableLayout case_edit_sicker_infornatio;
    private LinearLayout case_edit_layout_jingxiangjiance;
    private LinearLayout case_edit_layout_tigejiance;
    private LinearLayout case_edit_layout_xueyejiancha;
    private LinearLayout case_edit_layout_yingxiangjiancha;
    private LinearLayout case_edit_layout_tumor_marker;
    private RelativeLayout case_edit_footer_right;
    private RelativeLayout case_edit_footer_center;

    private TextView currentDataDialogTextView;
    private Case mCase;
    //初始化个人信息text
    private TextView mIllCaseIdmBirthPlace;
    private TextView mIllCaseIdmResidence;
    //初始化姓名
    private ContainsEmojiEditText ill_case_idm_patient_name;
    private EditText ill_case_idm_patient_shotname;
    private ViewTreeObserver mViewTreeObserver;
    private TextView ill_case_idm_disease_chuyuanshijian;
    private List<ImageItem> mOriginalRecordList;
    private List<ImageItem> mYiZhuList;
    private List<ImageItem> mYingXiangList;
    private List<ImageItem> mJingXiangList;
    private List<ImageItem> mXueYeList;
    private List<ImageItem> mZhongLiuList;
    private ImagePublishAdapter imageOriginalRecordAdapter, imageYiZhuAdapter, imageYingXiangAdapter, imageJingXiangAdapter,
            imageXueYeAdapter, imageZhongLiuAdapter;
    private String pId, cId, dId;
    private TextView tv_original_record_required;
    private LinearLayout case_edit_layout_waikezhiliao;
    private LinearLayout case_edit_layout_bencizhenduan;
    private LinearLayout case_edit_layout_fenzijiance;
    private LinearLayout case_edit_layout_hualiao;
    private LinearLayout case_edit_layout_baxiangzhiliao;
    private LinearLayout case_edit_layout_fangliao;
    private LinearLayout case_edit_layout_neifenmizhiliao;
    private LinearLayout case_edit_layout_mianyizhiliao;
    List<AddressRegionModel> address;
    /**
     * 关联电子病例
     **/
    private View view_toast;
    private RegisterBiz registerBiz;
    private DcwRelationCaseBiz dcwRelationCaseBiz;
    private CaseEditBiz caseBiz;
    private XfVoiceManager voiceManager;


    /**
     * 加载出 病例的基础内容
     */
    private void initBlock() {
        if (!jsonIsEmpty(mCase.getTitle())) {
            TextView title = (TextView) findViewById(R.id.ill_case_title_name);
            title.setText(mCase.getTitle());
        }
        if (!jsonIsEmpty(mCase.getCaseNo())) {
            TextView caseNo = (TextView) findViewById(R.id.ill_case_caseNo);
            caseNo.setText(mCase.getCaseNo());
        }
        // Only the record-page list changes the required marker. The other image groups below are
        // loaded the same way without touching it.
        if (!jsonIsEmpty(mCase.getImages())) {
            // Existing record-page images satisfy the requirement, so the required marker is
            // hidden.
            tv_original_record_required.setVisibility(View.GONE);
            try {
                JSONArray jsonArray = new JSONArray(mCase.getImages());
                // The list is cleared before refilling, so loading twice does not duplicate
                // images. If parsing fails part way, the items read before the error stay in the
                // list and are still handed to the adapter.
                mOriginalRecordList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ImageItem item = new ImageItem();
                    item.key = jsonArray.getString(i);
                    // Each stored key is looked up in shared settings for a cached local path,
                    // with "" when none is cached. The item is marked finished so it is not
                    // uploaded again.
                    item.sourcePath = SPUtil.getSharedSettingMode(getApplicationContext(), jsonArray.getString(i), "");
                    item.isUploadFinish = true;
                    mOriginalRecordList.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            imageOriginalRecordAdapter.setData(mOriginalRecordList);
        }
        if (!jsonIsEmpty(mCase.getYizhuImages())) {
            try {
                JSONArray jsonArray = new JSONArray(mCase.getYizhuImages());
                mYiZhuList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ImageItem item = new ImageItem();
                    item.key = jsonArray.getString(i);
                    item.sourcePath = SPUtil.getSharedSettingMode(getApplicationContext(), jsonArray.getString(i), "");
                    item.isUploadFinish = true;
                    mYiZhuList.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            imageYiZhuAdapter.setData(mYiZhuList);
        }
        if (!jsonIsEmpty(mCase.getImageCheckList())) {
            try {
                JSONArray jsonArray = new JSONArray(mCase.getImageCheckList());
                mYingXiangList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ImageItem item = new ImageItem();
                    item.key = jsonArray.getString(i);
                    item.sourcePath = SPUtil.getSharedSettingMode(getApplicationContext(), jsonArray.getString(i), "");
                    item.isUploadFinish = true;
                    mYingXiangList.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            imageYingXiangAdapter.setData(mYingXiangList);
        }
        if (!jsonIsEmpty(mCase.getMirrorCheckList())) {
            try {
                JSONArray jsonArray = new JSONArray(mCase.getMirrorCheckList());
                mJingXiangList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ImageItem item = new ImageItem();
                    item.key = jsonArray.getString(i);
                    item.sourcePath = SPUtil.getSharedSettingMode(getApplicationContext(), jsonArray.getString(i), "");
                    item.isUploadFinish = true;
                    mJingXiangList.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            imageJingXiangAdapter.setData(mJingXiangList);
        }
        if (!jsonIsEmpty(mCase.getBloodCheckList())) {
            try {
                JSONArray jsonArray = new JSONArray(mCase.getBloodCheckList());
                mXueYeList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ImageItem item = new ImageItem();
                    item.key = jsonArray.getString(i);
                    item.sourcePath = SPUtil.getSharedSettingMode(getApplicationContext(), jsonArray.getString(i), "");
                    item.isUploadFinish = true;
                    mXueYeList.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            imageXueYeAdapter.setData(mXueYeList);
        }
        if (!jsonIsEmpty(mCase.getTumorCheckList())) {
            try {
                JSONArray jsonArray = new JSONArray(mCase.getTumorCheckList());
                mZhongLiuList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ImageItem item = new ImageItem();
                    item.key = jsonArray.getString(i);
                    item.sourcePath = SPUtil.getSharedSettingMode(getApplicationContext(), jsonArray.getString(i), "");
                    item.isUploadFinish = true;
                    mZhongLiuList.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            imageZhongLiuAdapter.setData(mZhongLiuList);
        }

        // Patient, medical and inspection are nested objects and may be null, so they are checked
        // before reading their fields.
        if (mCase.getPatient() != null) {
            if (!jsonIsEmpty(mCase.getPatient().getBasic())) {
                caseBiz.setValueToBasicMsg(mCase.getPatient().getBasic(), case_edit_sicker_infornatio);
            }
            if (!jsonIsEmpty(mCase.getPatient().getDisease())) {
                caseBiz.setValueToBasicState(mCase.getPatient().getDisease(), case_edit_ill_disease);
            }
            if (!jsonIsEmpty(mCase.getPatient().getDish())) {
                caseBiz.setValueToDish(mCase.getPatient().getDish(), case_edit_ill_history);
            }
            if (!jsonIsEmpty(mCase.getPatient().getMajorDoctor())) {
                caseBiz.setValueToZhuzhiyisheng(mCase.getPatient().getMajorDoctor(),
                        case_edit_maindoctor_message, 0);
            }
        }
        if (!jsonIsEmpty(mCase.getSurgical())) {
            caseBiz.setValueToWaikezhiliao(mCase.getSurgical(), case_edit_layout_waikezhiliao);
        }
        if (!jsonIsEmpty(mCase.getDiagnosis())) {
            caseBiz.setValueToBencizhengduan(mCase.getDiagnosis(), case_edit_layout_bencizhenduan, this);
            // The diagnosis flag is set only when a saved diagnosis exists.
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
                caseBiz.setValueToBaxiangzhiLiao(mCase.getMedical().getTargetedTherapy(), case_edit_layout_baxiangzhiliao);
            }
            if (!jsonIsEmpty(mCase.getMedical().getRadiotherapy())) {
                caseBiz.setValueToFangLiao(mCase.getMedical().getRadiotherapy(), case_edit_layout_fangliao);
            }
            if (!jsonIsEmpty(mCase.getMedical().getEndocrineTherapy())) {
                caseBiz.setValueToNeifenmizhiLiao(mCase.getMedical().getEndocrineTherapy(), case_edit_layout_neifenmizhiliao);
            }
            if (!jsonIsEmpty(mCase.getMedical().getImmunotherapy())) {
                caseBiz.setValueToMianyizhiLiao(mCase.getMedical().getImmunotherapy(), case_edit_layout_mianyizhiliao);
            }
        }
        if (mCase.getInspection() != null) {
            if (!jsonIsEmpty(mCase.getInspection().getMirror())) {
                caseBiz.setValueToJingxiangjiancha(mCase.getInspection().getMirror(), case_edit_layout_jingxiangjiance);
            }
            if (!jsonIsEmpty(mCase.getInspection().getPhysical())) {
                caseBiz.setValueToTigejiance(mCase.getInspection().getPhysical(), case_edit_layout_tigejiance);
            }
            if (!jsonIsEmpty(mCase.getInspection().getBlood())) {
                caseBiz.setValueToXueyeJiancha(mCase.getInspection().getBlood(), case_edit_layout_xueyejiancha);
            }
            if (!jsonIsEmpty(mCase.getInspection().getImage())) {
                caseBiz.setValueToyingxiangjiance(mCase.getInspection().getImage(), case_edit_layout_yingxiangjiancha);
            }
            if (!jsonIsEmpty(mCase.getInspection().getTumorSign())) {
                caseBiz.setValueToTumorSign(mCase.getInspection().getTumorSign(), case_edit_layout_tumor_marker);
            }
        }
    }

    /**
     * Null, blank, "[]" and "{}" all count as empty. Only plain spaces are stripped, so "[ ]" is
     * empty but a value holding tabs or newlines is not.
     */
    private boolean jsonIsEmpty(String json) {
        if (json == null) {
            return true;
        }
        String s = json.replace(" ", "");
        if (s.equals("") || s.equals("[]") || s.equals("{}")) {
            return true;
        }
        return false;
    }


    /**
     * Unregistering stops events reaching a finished activity. The layout listener is removed only
     * while the observer is alive, because calling remove on a dead ViewTreeObserver throws
     * IllegalStateException.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        voiceManager.destoryXfVoice();
        if (mViewTreeObserver.isAlive()) {
            mViewTreeObserver.removeGlobalOnLayoutListener(this);
        }
    }

    /**
     * Handled on the main thread, since every branch touches views or adapters.
     */
    public void onEventMainThread(Event event) {
        switch (event) {
            case UPDATE_SELECT_PIC_ORIGINAL_RECORD:
                // 上传病历首页
                mOriginalRecordList.addAll(MyApplication.mDataList);
                // The adapter is refreshed before the uploads start, so new thumbnails appear at
                // once. Each matching success event sets the data again to redraw the upload
                // state.
                imageOriginalRecordAdapter.setData(mOriginalRecordList);
                // Only the items just appended get an uploader and a token request, so earlier
                // images are not sent again. The start index is the list size after addAll minus
                // the batch size: with 3 images already present and 2 picked, the size becomes 5
                // and i runs over 3 and 4. This relies on MyApplication.mDataList staying
                // unchanged between the addAll and the loop.
                for (int i = mOriginalRecordList.size() - MyApplication.mDataList.size(); i < mOriginalRecordList.size(); i++) {
                    mOriginalRecordList.get(i).qiniuManager = new QiniuManager();
                    //获取七牛图片token
                    caseBiz.reqGetMediaToken(mOriginalRecordList.get(i), "picture_path", Event.UPLOAD_PICTURE_RECORD_SUCCESS);
                }
                break;
            case UPDATE_SELECT_PIC_YIZHU:
                // 上传医嘱
                mYiZhuList.addAll(MyApplication.mDataList);
                imageYiZhuAdapter.setData(mYiZhuList);
                // Same offset rule as the first list: only the newly added doctor's-order images
                // start uploading.
                for (int i = mYiZhuList.size() - MyApplication.mDataList.size(); i < mYiZhuList.size(); i++) {
                    mYiZhuList.get(i).qiniuManager = new QiniuManager();
                    //获取七牛图片token
                    caseBiz.reqGetMediaToken(mYiZhuList.get(i), "picture_path", Event.UPLOAD_PICTURE_YIZHU_SUCCESS);
                }
                break;
            case UPDATE_SELECT_PIC_YINGXINAG:
                // 上传影像检查
                mYingXiangList.addAll(MyApplication.mDataList);
                imageYingXiangAdapter.setData(mYingXiangList);
                // Same offset rule: only the newly added imaging images start uploading.
                for (int i = mYingXiangList.size() - MyApplication.mDataList.size(); i < mYingXiangList.size(); i++) {
                    mYingXiangList.get(i).qiniuManager = new QiniuManager();
                    //获取七牛图片token
                    caseBiz.reqGetMediaToken(mYingXiangList.get(i), "picture_path", Event.UPLOAD_PICTURE_YINGXIANG_SUCCESS);
                }
                break;
            case UPDATE_SELECT_PIC_JINGXIANG:
                // 上传镜向检查
                mJingXiangList.addAll(MyApplication.mDataList);
                imageJingXiangAdapter.setData(mJingXiangList);
                // Same offset rule: only the newly added mirror-check images start uploading.
                for (int i = mJingXiangList.size() - MyApplication.mDataList.size(); i < mJingXiangList.size(); i++) {
                    mJingXiangList.get(i).qiniuManager = new QiniuManager();
                    //获取七牛图片token
                    caseBiz.reqGetMediaToken(mJingXiangList.get(i), "picture_path", Event.UPLOAD_PICTURE_JINGXIANG_SUCCESS);
                }
                break;
            case UPDATE_SELECT_PIC_XUEYE:
                // 上传血液检查
                mXueYeList.addAll(MyApplication.mDataList);
                imageXueYeAdapter.setData(mXueYeList);
                // Same offset rule: only the newly added blood-test images start uploading.
                for (int i = mXueYeList.size() - MyApplication.mDataList.size(); i < mXueYeList.size(); i++) {
                    mXueYeList.get(i).qiniuManager = new QiniuManager();
                    //获取七牛图片token
                    caseBiz.reqGetMediaToken(mXueYeList.get(i), "picture_path", Event.UPLOAD_PICTURE_XUEYE_SUCCESS);
                }
                break;
            case UPDATE_SELECT_PIC_ZHONGLIU:
                // 上传肿瘤标志物
                mZhongLiuList.addAll(MyApplication.mDataList);
                imageZhongLiuAdapter.setData(mZhongLiuList);
                // Same offset rule: only the newly added tumour-marker images start uploading.
                for (int i = mZhongLiuList.size() - MyApplication.mDataList.size(); i < mZhongLiuList.size(); i++) {
                    mZhongLiuList.get(i).qiniuManager = new QiniuManager();
                    //获取七牛图片token
                    caseBiz.reqGetMediaToken(mZhongLiuList.get(i), "picture_path", Event.UPLOAD_PICTURE_ZHONGLIU_SUCCESS);
                }
                break;
            // The success events only show a toast and redraw; the item's upload state is changed
            // before the event is posted.
            case UPLOAD_PICTURE_RECORD_SUCCESS:
                UIUtils.showToast("图片上传成功");
                // A finished record-page upload also hides the required marker.
                tv_original_record_required.setVisibility(View.GONE);
                imageOriginalRecordAdapter.setData(mOriginalRecordList);
                break;
            case UPLOAD_PICTURE_YIZHU_SUCCESS:
                UIUtils.showToast("图片上传成功");
                imageYiZhuAdapter.setData(mYiZhuList);
                break;
            case UPLOAD_PICTURE_YINGXIANG_SUCCESS:
                UIUtils.showToast("图片上传成功");
                imageYingXiangAdapter.setData(mYingXiangList);
                break;
            case UPLOAD_PICTURE_JINGXIANG_SUCCESS:
                UIUtils.showToast("图片上传成功");
                imageJingXiangAdapter.setData(mJingXiangList);
                break;
            case UPLOAD_PICTURE_XUEYE_SUCCESS:
                UIUtils.showToast("图片上传成功");
                imageXueYeAdapter.setData(mXueYeList);
                break;
            case UPLOAD_PICTURE_ZHONGLIU_SUCCESS:
                UIUtils.showToast("图片上传成功");
                imageZhongLiuAdapter.setData(mZhongLiuList);
                break;
            // A successful save closes the editor.
            case NET_SAVE_SUCCESS:
                finish();
                break;
            case NET_SAVE_FAILED:
                // Both footer buttons become clickable again so the save can be retried.
                setButtonOnClick();
                break;
            case NET_CLEAR_DATE:
                // Clears whichever date field last opened the date dialog. That field must have
                // been set before this event arrives.
                currentDataDialogTextView.setText("");
                break;
            // One resolved area fills both birthplace and residence. Each tag stores the ids
            // joined by commas in province, city, county order. Both views must already carry a
            // tag, or getTag().toString() throws NullPointerException.
            case NET_REGISTER_AREA_SUCCESS:
                AreaModel areaData = registerBiz.getAreaData();
                if (areaData != null) {
                    pId = areaData.province;
                    cId = areaData.city;
                    dId = areaData.county;
                    String address = ResolveAddressUtil.setAddress(this, pId, cId, dId);
                    mIllCaseIdmBirthPlace.setText(address);
                    mIllCaseIdmResidence.setText(address);
                    TagModel tag = TagModel.getTagFromString(mIllCaseIdmBirthPlace.getTag()
                            .toString());
                    tag.setDictvalue(pId + "," + cId + "," + dId);
                    mIllCaseIdmBirthPlace.setTag(tag);
                    TagModel tag1 = TagModel.getTagFromString(mIllCaseIdmResidence.getTag().toString());
                    tag1.setDictvalue(pId + "," + cId + "," + dId);
                    mIllCaseIdmResidence.setTag(tag1);
                }
                break;
            case NET_DCW_CASE_LIST_SUCCESS:
                List<DcwRelationModel> dcwRelationList = dcwRelationCaseBiz.getDcwRelationList();
                // With no related cases the handler returns without showing the prompt.
                if (dcwRelationList == null || dcwRelationList.size() == 0) {
                    return;
                }
                AnimUtil.startTranslateAnim(view_toast, true, new OnToastClickListener() {
                    @Override
                    public void OnToastClick() {
                        Intent intent = new Intent(CaseEditActivity.this, DcwRelationCaseActivity.class);
                        String name = ill_case_idm_patient_name.getText().toString();
                        String shortName = ill_case_idm_patient_shotname.getText().toString();
                        intent.putExtra("name", name);
                        // The name is passed as typed, and the short name is upper-cased first.
                        intent.putExtra("shortName", shortName.toUpperCase());
                        // The related-case screen reports back under request code 456.
                        startActivityForResult(intent, 456);
                    }
                });

                break;
            case NET_DCW_CASE_RELATED_BASIC_SUCCESS:
                // A null or empty basic-info string leaves the patient section untouched.
                if (!TextUtils.isEmpty(dcwRelationCaseBiz.basicInfo)) {
                    caseBiz.setValueToBasicMsgForCorrelateDcw(dcwRelationCaseBiz.basicInfo, case_edit_sicker_infornatio);
                }
                break;
        }
    }


    private void setButtonOnClick() {
        case_edit_footer_center.setClickable(true);
        case_edit_footer_right.setClickable(true);
    }

    @Override
    public void onGlobalLayout() {
        initDatePickEvent((ViewGroup) findViewById(R.id.main));
        if (!UIUtils.isKeyboardShown(findViewById(R.id.main))) {
            findViewById(R.id.main).requestFocus();
        }
    }

    public void updateCounterNum() {
        caseBiz.getIll_diseaseCounter().refresh();
    }

    /**
     * Switches discharge time, disease stage, differentiation degree and disease name between
     * required and optional. The "必填" hint and the tag's required flag are always set together.
     */
    private void handleIsRequiredByIsInsideThreeDays(boolean isRequired) {
        if (isRequired) {
            this.ill_case_idm_disease_chuyuanshijian.setHint("必填");//出院时间
            caseBiz.getIll_case_ill_case_jibinfenqi_i().setHint("必填");//疾病分期
            caseBiz.getIll_case_differentiate_degree().setHint("必填");//分化程度
            caseBiz.getCase_edit_disease_jibingmingcheng().setHint("必填");//疾病名称
        } else {
            this.ill_case_idm_disease_chuyuanshijian.setHint("");//出院时间
            caseBiz.getIll_case_ill_case_jibinfenqi_i().setHint("");//疾病分期
            caseBiz.getIll_case_differentiate_degree().setHint("");//分化程度
            caseBiz.getCase_edit_disease_jibingmingcheng().setHint("");//疾病名称
        }

        // The required flag is written into the tag parsed from each view's current tag string;
        // every view must have a tag or toString throws NullPointerException.
        TagModel.getTagFromString(this.ill_case_idm_disease_chuyuanshijian.getTag().toString()).setRequired(isRequired);//出院时间
        TagModel.getTagFromString(caseBiz.getIll_case_ill_case_jibinfenqi_i().getTag().toString()).setRequired(isRequired);//疾病分期
        TagModel.getTagFromString(caseBiz.getIll_case_differentiate_degree().getTag().toString()).setRequired(isRequired);//分化程度
        TagModel.getTagFromString(caseBiz.getCase_edit_disease_jibingmingcheng().getTag().toString()).setRequired(isRequired);//疾病名称
    }
}
