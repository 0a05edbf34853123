package com.peltator.goldenglass.activities.dcw;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.test.PhotoEditActivity;
import com.peltator.goldenglass.adapter.ImagePublishAdapter;
import com.peltator.goldenglass.biz.CaseDetailBiz;
import com.peltator.goldenglass.biz.DcwRelationCaseBiz;
import com.peltator.goldenglass.biz.RegisterBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.net.QiniuManager;
import com.peltator.goldenglass.utils.ImagePickUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import java.util.List;

/**
 * Case detail form. Single-field picker results go to mSeclectedTxt: the display name becomes the
 * field text and the submitted value becomes the dictvalue of the field's TagModel tag. Six image
 * sections also run a pick, crop, edit and upload chain through this activity's results.
 */
public class CaseDetailActivity extends Activity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener {

    /**
     * Each image list has one adapter. setData is called with the whole list after each append.
     */
    private ImagePublishAdapter imageOriginalRecordAdapter;
    private ImagePublishAdapter imageYiZhuAdapter;
    private ImagePublishAdapter imageYingXiangAdapter;
    private ImagePublishAdapter imageJingXiangAdapter;

    private ImagePublishAdapter imageXueYeAdapter;
    private ImagePublishAdapter imageZhongLiuAdapter;

    //存放原始记录图片
    private List<ImageItem> mOriginalRecordList; //选择图片的结果列表
    /**
     * These are per-section image lists. Their caps are checked before cropping: 15 for
     * mOriginalRecordList and 9 for the other five.
     */
    private List<ImageItem> mYiZhuList; //选择图片的结果列表
    private List<ImageItem> mYingXiangList; //选择图片的结果列表
    private List<ImageItem> mJingXiangList; //选择图片的结果列表
    private List<ImageItem> mXueYeList; //选择图片的结果列表
    private List<ImageItem> mZhongLiuList; //选择图片的结果列表

    private TextView tv_hunyushi_type;

    /**
     * This field receives most picker results. Its text holds the display names and its TagModel
     * tag holds the submitted values.
     */
    private TextView mSeclectedTxt;

    private View view_toast;

    /**
     * These hold the region ids from the last accepted 1013 result. The same ids are also joined
     * into that field's dictvalue.
     */
    private String pId;
    private String cId;
    private String dId;

    //关联的dcw id
    private String correlateDcwId = "";

    /**
     * This is 0 until request 456 returns 10101, which sets it to 1. This method never resets it.
     */
    private int noCorrelate = 0;

    private CaseDetailBiz caseBiz;

    /**
     * This is one of the two disease layouts. Request 14 tells them apart by view id.
     */
    private LinearLayout mWaiKeZhiLiaoJiBingZhengDuan;

    private DcwRelationCaseBiz dcwRelationCaseBiz;

    /**
     * A new instance replaces this one each time a matching hospital is accepted for the doctor
     * hospital fields.
     */
    private RegisterBiz registerBiz;

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 5: {
                if (resultCode == RESULT_OK) {

                    String name1 = data.getStringExtra("name_1");
                    String name2 = data.getStringExtra("name_2");
                    String name3 = data.getStringExtra("name_3");

                    String value1 = data.getStringExtra("value_1");
                    String value2 = data.getStringExtra("value_2");
                    String value3 = data.getStringExtra("value_3");

                    if (mSeclectedTxt != null) {
                        // Three names, and separately three values, are joined with commas in the
                        // same order. Values "a", "b", "c" give the dictvalue "a,b,c". A missing
                        // extra is concatenated as "null".
                        mSeclectedTxt.setText(name1 + "," + name2 + "," + name3);
                        TagModel tag;
                        // The tag may already be a TagModel or still be in string form. The string
                        // form is parsed by TagModel.getTagFromString, and the result is stored
                        // back, so the tag is a TagModel afterwards.
                        if (mSeclectedTxt.getTag() instanceof TagModel) {
                            tag = (TagModel) mSeclectedTxt.getTag();
                        } else {
                            tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                        }

                        tag.setDictvalue(value1 + "," + value2 + "," + value3);
                        mSeclectedTxt.setTag(tag);
                    }
                }
                break;
            }
            case 7: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");
                    String value1 = data.getStringExtra("value_1");

                    if (mSeclectedTxt != null) {
                        if (mSeclectedTxt.getId() == R.id.ill_case_idm_department) {
                            //所选科室须与医生所属科室一致
                            String p_GsonObject = SPUtil.getSharedSettingMode(this, "userinfo", "");
                            UserInfoModel UserInfoModel = JSON.parseObject(p_GsonObject, UserInfoModel.class);
                            // Under request 7, only ill_case_idm_department is checked against the
                            // user's section. On a mismatch the text and tag stay as they were.
                            if (value1.equals(UserInfoModel.getSection())) {
                                TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                                tag.setDictvalue(value1);
                                mSeclectedTxt.setTag(tag);
                                mSeclectedTxt.setText(name1);
                            } else {
                                UIUtils.showToast("所选科室与医生所属科室不符，请重新选择");
                            }
                        } else {
                            mSeclectedTxt.setText(name1);
                            TagModel tag;
                            if (mSeclectedTxt.getTag() instanceof TagModel) {
                                tag = (TagModel) mSeclectedTxt.getTag();
                            } else {
                                tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                            }
                            tag.setDictvalue(value1);
                            mSeclectedTxt.setTag(tag);
                        }
                    }
                }
                break;
            }
            case 8: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);

                        String value1 = data.getStringExtra("value_1");
                        TagModel tag;
                        if (mSeclectedTxt.getTag() instanceof TagModel) {
                            tag = (TagModel) mSeclectedTxt.getTag();
                        } else {
                            tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                        }
                        tag.setDictvalue(value1);
                        mSeclectedTxt.setTag(tag);
                    }
                }
                break;
            }
            case 9: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);

                        String value1 = data.getStringExtra("value_1");
                        TagModel tag;
                        if (mSeclectedTxt.getTag() instanceof TagModel) {
                            tag = (TagModel) mSeclectedTxt.getTag();
                        } else {
                            tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                        }
                        tag.setDictvalue(value1);
                        mSeclectedTxt.setTag(tag);
                    }
                }
                break;
            }
            case 10: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");
                    String name2 = data.getStringExtra("name_2");

                    String value1 = data.getStringExtra("value_1");
                    String value2 = data.getStringExtra("value_2");

                    if (mSeclectedTxt != null) {
                        // Two names and two values are joined the same way as in request 5. Values
                        // "a" and "b" give "a,b".
                        mSeclectedTxt.setText(name1 + "," + name2);

                        TagModel tag;
                        if (mSeclectedTxt.getTag() instanceof TagModel) {
                            tag = (TagModel) mSeclectedTxt.getTag();
                        } else {
                            tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                        }
                        tag.setDictvalue(value1 + "," + value2);
                        mSeclectedTxt.setTag(tag);
                    }
                }
                break;
            }
            case 11: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");
                    String name2 = data.getStringExtra("name_2");

                    String value1 = data.getStringExtra("value_1");
                    String value2 = data.getStringExtra("value_2");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1 + "," + name2);
                    }
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1 + "," + value2);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case 12: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");
                    String name2 = data.getStringExtra("name_2");

                    String value1 = data.getStringExtra("value_1");
                    String value2 = data.getStringExtra("value_2");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1 + "," + name2);
                        TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                        tag.setDictvalue(value1 + "," + value2);
                        mSeclectedTxt.setTag(tag);
                    }
                }
                break;
            }
            case 14: {
                // Result 1852 empties the jibingfenlei, jibingmingcheng and jibingbingli fields of
                // whichever layout mWaiKeZhiLiaoJiBingZhengDuan is. Both text and dictvalue are
                // cleared, and the break skips the RESULT_OK branch. If the layout id matches
                // neither id, nothing is cleared here.
                if (resultCode == 1852) {
                    TextView fenleiTv = null;
                    TextView mincheng = null;
                    TextView bingliTv = null;
                    if (mWaiKeZhiLiaoJiBingZhengDuan.getId() == R.id.case_edit_disease_layout) {
                        fenleiTv = (TextView) mWaiKeZhiLiaoJiBingZhengDuan.findViewById(R.id.case_edit_disease_jibingfenlei);
                        mincheng = (TextView) mWaiKeZhiLiaoJiBingZhengDuan.findViewById(R.id.case_edit_disease_jibingmingcheng);
                        bingliTv = (TextView) mWaiKeZhiLiaoJiBingZhengDuan.findViewById(R.id.case_edit_disease_jibingbingli);
                    } else if (mWaiKeZhiLiaoJiBingZhengDuan.getId() == R.id.case_edit_jibingzhengduan_layout) {
                        fenleiTv = (TextView) mWaiKeZhiLiaoJiBingZhengDuan.findViewById(R.id.case_edit_waikezhiliao_jibingfenlei);
                        mincheng = (TextView) mWaiKeZhiLiaoJiBingZhengDuan.findViewById(R.id.case_edit_waikezhiliao_jibingmingcheng);
                        bingliTv = (TextView) mWaiKeZhiLiaoJiBingZhengDuan.findViewById(R.id.case_edit_waikezhiliao_jibingbingli);
                    }

                    if (fenleiTv != null && mincheng != null && bingliTv != null) {
                        TagModel tag_fenlei = TagModel.getTagFromString(fenleiTv.getTag().toString());
                        TagModel tag_mingcheng = TagModel.getTagFromString(mincheng.getTag().toString());
                        TagModel tag_bingli = TagModel.getTagFromString(bingliTv.getTag().toString());

                        fenleiTv.setText("");
                        mincheng.setText("");
                        bingliTv.setText("");

                        tag_fenlei.setDictvalue("");
                        tag_mingcheng.setDictvalue("");
                        tag_bingli.setDictvalue("");

                        fenleiTv.setTag(tag_fenlei);
                        mincheng.setTag(tag_mingcheng);
                        bingliTv.setTag(tag_bingli);

                    }
                    break;
                }
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");
                    String name2 = data.getStringExtra("name_2");
                    String name3 = data.getStringExtra("name_3");

                    String value1 = data.getStringExtra("value_1");
                    String value2 = data.getStringExtra("value_2");
                    String value3 = data.getStringExtra("value_3");

                    // This walks layout, then child ViewGroup, then RelativeLayout, then TextView,
                    // and matches fields by their tag rather than by view id, so the same code
                    // serves both layouts. Every direct child of the layout must be a ViewGroup,
                    // or the cast throws ClassCastException. Only tags with event "dict" are
                    // changed. name1/value1 go to jibingfenlei, name2/value2 to the two *_mincheng
                    // keys, and name3/value3 to the two *_bingli keys.
                    for (int i = 0; i < mWaiKeZhiLiaoJiBingZhengDuan.getChildCount(); i++) {
                        if (mWaiKeZhiLiaoJiBingZhengDuan.getChildAt(i) != null) {
                            for (int j = 0; j < ((ViewGroup) mWaiKeZhiLiaoJiBingZhengDuan.getChildAt(i)).getChildCount(); j++) {
                                if (((ViewGroup) mWaiKeZhiLiaoJiBingZhengDuan.getChildAt(i)).getChildAt(j) instanceof RelativeLayout) {
                                    RelativeLayout rl_temp = (RelativeLayout) ((ViewGroup) mWaiKeZhiLiaoJiBingZhengDuan.getChildAt(i)).getChildAt(j);
                                    for (int k = 0; k < rl_temp.getChildCount(); k++) {
                                        if (rl_temp.getChildAt(k) instanceof TextView) {
                                            TextView textView = (TextView) rl_temp.getChildAt(k);
                                            if (textView.getTag() != null) {
                                                Object object = textView.getTag();
                                                TagModel tm = TagModel
                                                        .getTagFromString(object.toString());
                                                if (tm != null && tm.getEvent() != null
                                                        && tm.getDictkey() != null) {
                                                    if (tm.getEvent().equals("dict")
                                                            && tm.getDictkey().equals("jibingfenlei")) {
                                                        textView.setText(name1);
                                                        TagModel tag = TagModel
                                                                .getTagFromString(textView.getTag().toString());
                                                        tag.setDictvalue(value1);
                                                        textView.setTag(tag);
                                                    }
                                                    if (tm.getEvent().equals("dict")
                                                            && (tm.getDictkey().equals("waikezhiliao_mincheng") || tm.getDictkey()
                                                            .equals("disease_mincheng"))) {
                                                        textView.setText(name2);
                                                        TagModel tag = TagModel
                                                                .getTagFromString(textView.getTag().toString());
                                                        tag.setDictvalue(value2);
                                                        textView.setTag(tag);
                                                    }
                                                    if (tm.getEvent().equals("dict")
                                                            && (tm.getDictkey().equals("waikezhiliao_bingli") || tm.getDictkey()
                                                            .equals("disease_bingli"))) {
                                                        textView.setText(name3);
                                                        TagModel tag = TagModel
                                                                .getTagFromString(textView.getTag().toString());
                                                        tag.setDictvalue(value3);
                                                        textView.setTag(tag);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 15: {
                if (resultCode == RESULT_OK) {
                    String mtName = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(mtName);

                        String value1 = data.getStringExtra("value_1");
                        TagModel tag;
                        if (mSeclectedTxt.getTag() instanceof TagModel) {
                            tag = (TagModel) mSeclectedTxt.getTag();
                        } else {
                            tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                        }
                        tag.setDictvalue(value1);
                        mSeclectedTxt.setTag(tag);
                    }
                }
                break;
            }


            case 111: {
                // The cap of 15 original-record images is checked here, at the first step, before
                // cropping starts. Later steps do not check it again. The image path comes from
                // ImagePickUtils, so data is not read. The chain is: this request opens the crop
                // screen with 8881, 8881 opens PhotoEditActivity with 1111, and 1111 appends the
                // image and starts its upload.
                if(mOriginalRecordList.size()<15){
                    if(resultCode == RESULT_OK){
                        if(!TextUtils.isEmpty(ImagePickUtils.getImagePath())){
                            DcwPicCropActivity.actionStart(CaseDetailActivity.this, 8881, ImagePickUtils.getImagePath());
                        }
                    }
                }

                break;
            }
            case 222: {
                // The cap for this section is 9 images, checked before cropping. The later steps
                // use 8882 and then 2222.
                if(mYiZhuList.size()<9){
                    if(resultCode == RESULT_OK){
                        if(!TextUtils.isEmpty(ImagePickUtils.getImagePath())){
                            DcwPicCropActivity.actionStart(CaseDetailActivity.this, 8882, ImagePickUtils.getImagePath());
                        }
                    }
                }

                break;
            }
            case 333: {
                // The cap for this section is 9 images, checked before cropping. The later steps
                // use 8883 and then 3333.
                if(mYingXiangList.size()<9){
                    if(resultCode == RESULT_OK){
                        if(!TextUtils.isEmpty(ImagePickUtils.getImagePath())){
                            DcwPicCropActivity.actionStart(CaseDetailActivity.this, 8883, ImagePickUtils.getImagePath());
                        }
                    }
                }

                break;
            }
            case 444: {
                // The cap for this section is 9 images, checked before cropping. The later steps
                // use 8884 and then 4444.
                if(mJingXiangList.size()<9){
                    if(resultCode == RESULT_OK){
                        if(!TextUtils.isEmpty(ImagePickUtils.getImagePath())){
                            DcwPicCropActivity.actionStart(CaseDetailActivity.this, 8884, ImagePickUtils.getImagePath());
                        }
                    }
                }

                break;
            }
            case 456: {
                // The toast view is hidden for every result of request 456, cancel included.
                view_toast.setAnimation(null);
                view_toast.setVisibility(View.GONE);
                // 10101 drops any correlation. The id becomes empty, noCorrelate becomes 1, and
                // caseBiz.isSeries is set to 0.
                if(resultCode == 10101){
                    correlateDcwId = "";
                    noCorrelate = 1;
                    caseBiz.isSeries = 0;
                }else if(resultCode == 1010){
                    correlateDcwId = data.getStringExtra("dcw_relation_id");
                    if (!TextUtils.isEmpty(correlateDcwId)) {
                        dcwRelationCaseBiz.reqGetCorrectDcwBasic(correlateDcwId);
                    }
                }
                break;
            }
            case 555: {
                // The cap for this section is 9 images, checked before cropping. The later steps
                // use 8885 and then 5555.
                if(mXueYeList.size()<9){
                    if(resultCode == RESULT_OK){
                        if(!TextUtils.isEmpty(ImagePickUtils.getImagePath())){
                            DcwPicCropActivity.actionStart(CaseDetailActivity.this, 8885, ImagePickUtils.getImagePath());
                        }
                    }
                }

                break;
            }
            case 666: {
                // The cap for this section is 9 images, checked before cropping. The later steps
                // use 8886 and then 6666.
                if(mZhongLiuList.size()<9){
                    if(resultCode == RESULT_OK){
                        if(!TextUtils.isEmpty(ImagePickUtils.getImagePath())){
                            DcwPicCropActivity.actionStart(CaseDetailActivity.this, 8886, ImagePickUtils.getImagePath());
                        }
                    }
                }

                break;
            }
            case 1011: {
                if (resultCode == RESULT_OK) {
                    String content = data.getExtras().getString("result");

                    if (mSeclectedTxt != null) {
                        // The raw "result" string is stored as the dictvalue. The text shows the
                        // checked label when hasFuFanYingData(content) is true, and the prompt
                        // otherwise.
                        if (hasFuFanYingData(content)) {
                            mSeclectedTxt.setText("已勾选，点击查看详情");
                        } else {
                            mSeclectedTxt.setText("选择详细");
                        }
                        TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                        tag.setDictvalue(content);
                        mSeclectedTxt.setTag(tag);
                    }
                }
                break;
            }
            case 1013: {
                //省市区选择，不检查结果码
                String provinceName = data.getStringExtra("provice");
                String cityName = data.getStringExtra("city");
                String districtName = data.getStringExtra("district");
                // A null province, or the literal string "null", leaves the field and pId/cId/dId
                // untouched. Names and ids are each joined with commas in province, city, district
                // order. Ids "p1", "c1", "d1" give the dictvalue "p1,c1,d1". A missing city or
                // district name appears as "null" in the text, through string concatenation.
                if (provinceName != null && !"null".equals(provinceName)) {
                    mSeclectedTxt.setText(provinceName + "," + cityName + "," + districtName);
                    pId = data.getStringExtra("pId");
                    cId = data.getStringExtra("cId");
                    dId = data.getStringExtra("dId");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(pId + "," + cId + "," + dId);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case 1111: {
                if(resultCode == RESULT_OK){
                    ImageItem item = new ImageItem();
                    item.sourcePath =  data.getStringExtra("edit_photo_path");
                    mOriginalRecordList.add(item);
                    imageOriginalRecordAdapter.setData(mOriginalRecordList);

                    // The new item is the last element, so size() - 1 picks it. Its QiniuManager
                    // is set before the item is passed to reqGetMediaToken, and the event constant
                    // marks which list the upload belongs to. The adapter receives the list before
                    // the upload is requested.
                    mOriginalRecordList.get(mOriginalRecordList.size() - 1).qiniuManager = new QiniuManager();
                    //上传原始记录七牛
                    caseBiz.reqGetMediaToken(mOriginalRecordList.get(mOriginalRecordList.size() - 1), "picture_path"
                            , Event.UPLOAD_PICTURE_RECORD_SUCCESS);
                }
                break;
            }
            case 2222: {
                if(resultCode == RESULT_OK){
                    ImageItem item = new ImageItem();
                    item.sourcePath =  data.getStringExtra("edit_photo_path");
                    mYiZhuList.add(item);
                    imageYiZhuAdapter.setData(mYiZhuList);

                    // This uses the same steps as request 1111, applied to mYiZhuList with its own
                    // success event.
                    mYiZhuList.get(mYiZhuList.size() - 1).qiniuManager = new QiniuManager();
                    //上传医嘱七牛
                    caseBiz.reqGetMediaToken(mYiZhuList.get(mYiZhuList.size() - 1), "picture_path"
                            , Event.UPLOAD_PICTURE_YIZHU_SUCCESS);
                }

                break;
            }
            case 3333: {
                if(resultCode == RESULT_OK){
                    ImageItem item = new ImageItem();
                    item.sourcePath =  data.getStringExtra("edit_photo_path");
                    mYingXiangList.add(item);
                    imageYingXiangAdapter.setData(mYingXiangList);

                    // This uses the same steps as request 1111, applied to mYingXiangList with its
                    // own success event.
                    mYingXiangList.get(mYingXiangList.size() - 1).qiniuManager = new QiniuManager();
                    //上传影像七牛
                    caseBiz.reqGetMediaToken(mYingXiangList.get(mYingXiangList.size() - 1), "picture_path"
                            , Event.UPLOAD_PICTURE_YINGXIANG_SUCCESS);
                }

                break;
            }
            case 4444: {
                if(resultCode == RESULT_OK){
                    ImageItem item = new ImageItem();
                    item.sourcePath = data.getStringExtra("edit_photo_path");
                    mJingXiangList.add(item);
                    imageJingXiangAdapter.setData(mJingXiangList);

                    // This uses the same steps as request 1111, applied to mJingXiangList with its
                    // own success event.
                    mJingXiangList.get(mJingXiangList.size() - 1).qiniuManager = new QiniuManager();
                    //上传镜像七牛
                    caseBiz.reqGetMediaToken(mJingXiangList.get(mJingXiangList.size() - 1), "picture_path"
                            , Event.UPLOAD_PICTURE_JINGXIANG_SUCCESS);
                }

                break;
            }
            case 5555: {
                if(resultCode == RESULT_OK){
                    ImageItem item = new ImageItem();
                    item.sourcePath =  data.getStringExtra("edit_photo_path");
                    mXueYeList.add(item);
                    imageXueYeAdapter.setData(mXueYeList);

                    // This uses the same steps as request 1111, applied to mXueYeList with its own
                    // success event.
                    mXueYeList.get(mXueYeList.size() - 1).qiniuManager = new QiniuManager();
                    //上传血液七牛
                    caseBiz.reqGetMediaToken(mXueYeList.get(mXueYeList.size() - 1), "picture_path"
                            , Event.UPLOAD_PICTURE_XUEYE_SUCCESS);
                }

                break;
            }
            case 6666: {
                if(resultCode == RESULT_OK){
                    ImageItem item = new ImageItem();
                    item.sourcePath =  data.getStringExtra("edit_photo_path");
                    mZhongLiuList.add(item);
                    imageZhongLiuAdapter.setData(mZhongLiuList);

                    // This uses the same steps as request 1111, applied to mZhongLiuList with its
                    // own success event.
                    mZhongLiuList.get(mZhongLiuList.size() - 1).qiniuManager = new QiniuManager();
                    //上传肿瘤七牛
                    caseBiz.reqGetMediaToken(mZhongLiuList.get(mZhongLiuList.size() - 1), "picture_path"
                            , Event.UPLOAD_PICTURE_ZHONGLIU_SUCCESS);
                }

                break;
            }
            case 8881: {
                if(resultCode == RESULT_OK){
                    // The cropped image is read from ImagePickUtils.getCropImagePath(), not from
                    // data. Each of 8881 to 8886 forwards to the edit request of the same section,
                    // 1111 to 6666 in order.
                    PhotoEditActivity.action(CaseDetailActivity.this,1111, ImagePickUtils.getCropImagePath());
                }
                break;
            }
            case 8882: {
                if(resultCode == RESULT_OK){
                    PhotoEditActivity.action(CaseDetailActivity.this,2222, ImagePickUtils.getCropImagePath());
                }
                break;
            }
            case 8883: {
                if(resultCode == RESULT_OK){
                    PhotoEditActivity.action(CaseDetailActivity.this,3333, ImagePickUtils.getCropImagePath());
                }
                break;
            }
            case 8884: {
                if(resultCode == RESULT_OK){
                    PhotoEditActivity.action(CaseDetailActivity.this,4444, ImagePickUtils.getCropImagePath());
                }
                break;
            }
            case 8885: {
                if(resultCode == RESULT_OK){
                    PhotoEditActivity.action(CaseDetailActivity.this,5555, ImagePickUtils.getCropImagePath());
                }
                break;
            }
            case 8886: {
                if(resultCode == RESULT_OK){
                    PhotoEditActivity.action(CaseDetailActivity.this,6666, ImagePickUtils.getCropImagePath());
                }
                break;
            }
            case 10000: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");
                    String value1 = data.getStringExtra("value_1");
                    Log.i("O_O", "value1 : " + value1);

                    if (mSeclectedTxt != null) {
                        if (mSeclectedTxt.getId() == R.id.ill_case_idm_department || mSeclectedTxt.getId() == R.id.ill_case_maindoctor_keshi) {
                            //所选科室须与医生所属科室一致
                            String p_GsonObject = SPUtil.getSharedSettingMode(this, "userinfo", "");
                            UserInfoModel UserInfoModel = JSON.parseObject(p_GsonObject, UserInfoModel.class);
                            // value1 is compared with the section stored in the "userinfo"
                            // preference JSON. On a mismatch the field keeps its old text and tag,
                            // and only a toast is shown. Here the rule covers both
                            // ill_case_idm_department and ill_case_maindoctor_keshi.
                            if (value1.equals(UserInfoModel.getSection())) {
                                TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                                tag.setDictvalue(value1);
                                mSeclectedTxt.setTag(tag);
                                mSeclectedTxt.setText(name1);
                            } else {
                                UIUtils.showToast("所选科室与医生所属科室不符，请重新选择");
                            }
                        } else {
                            TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                            tag.setDictvalue(value1);
                            mSeclectedTxt.setTag(tag);
                            mSeclectedTxt.setText(name1);
                        }
                    }
                }
                break;
            }
            case 10001: {
                // Requests 10001 to 10017 each take one name and one value. Their tag is always
                // parsed from its string form, never cast.
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case 10002: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case 10003: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case 10004: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case 10005: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case 10006: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case 10007: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case 10008: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case 10009: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case 10010: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case 10011: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case 10012: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case 10013: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case 10014: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case 10015: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case 10016: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case 10017: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case 10018: {
                if (resultCode == RESULT_OK) {
                    String sName = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(sName);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag;
                    if (mSeclectedTxt.getTag() instanceof TagModel) {
                        tag = (TagModel) mSeclectedTxt.getTag();
                    } else {
                        tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    }
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            case 10019: {
                if (resultCode == RESULT_OK) {
                    String sName = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(sName);
                    }

                    String value1 = data.getStringExtra("value_1");

                    // The tv_hunyushi_type label copies the picked text with a full-width colon
                    // added, so "X" becomes "X：". The tag update is skipped when the field has no
                    // tag.
                    tv_hunyushi_type.setText(mSeclectedTxt.getText().toString() + "：");
                    if (mSeclectedTxt.getTag() != null) {
                        TagModel tag;
                        if (mSeclectedTxt.getTag() instanceof TagModel) {
                            tag = (TagModel) mSeclectedTxt.getTag();
                        } else {
                            tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                        }
                        tag.setDictvalue(value1);
                        mSeclectedTxt.setTag(tag);
                    }
                }
                break;
            }
            case 10020: {
                if (resultCode == RESULT_OK) {
                    // The hospital arrives as a BaseIdName under "baseIdName" in the "hospital"
                    // bundle. Its id becomes the dictvalue and its name the text.
                    Bundle b = data.getBundleExtra("hospital");
                    BaseIdName bin = (BaseIdName) b.get("baseIdName");
                    if (mSeclectedTxt.getId() == R.id.ill_case_idm_hospital_name_et || mSeclectedTxt.getId() == R.id.ill_case_maindoctor_hospital_name_et) {
                        //所选医院须与医生所属医院一致
                        String p_GsonObject = SPUtil.getSharedSettingMode(this, "userinfo", "");
                        UserInfoModel UserInfoModel = JSON.parseObject(p_GsonObject, UserInfoModel.class);
                        // When getHospitalIdOfDiFu is empty, the chosen hospital must equal
                        // getHospitalId. Otherwise it must equal the DiFu id, and getHospitalId is
                        // not consulted.
                        if (TextUtils.isEmpty(UserInfoModel.getHospitalIdOfDiFu())) {
                            if (bin.getId().equals(UserInfoModel.getHospitalId())) {
                                mSeclectedTxt.setText(bin.getName());
                                TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                                tag.setDictvalue(bin.getId());
                                mSeclectedTxt.setTag(tag);
                                String hId = bin.getId();
                                // On a match, the area of that hospital is requested through a new
                                // RegisterBiz. An empty id skips the request.
                                if (hId != null && !"".equals(hId)) {
                                    registerBiz = new RegisterBiz(this);
                                    registerBiz.reqGetAreaForHid(hId);
                                }
                            } else {
                                UIUtils.showToast("所选医院与医生所属医院不符，请重新选择");
                            }
                        } else {
                            if (bin.getId().equals(UserInfoModel.getHospitalIdOfDiFu())) {
                                mSeclectedTxt.setText(bin.getName());
                                TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                                tag.setDictvalue(bin.getId());
                                mSeclectedTxt.setTag(tag);
                                String hId = bin.getId();
                                if (hId != null && !"".equals(hId)) {
                                    registerBiz = new RegisterBiz(this);
                                    registerBiz.reqGetAreaForHid(hId);
                                }
                            } else {
                                UIUtils.showToast("所选医院与医生所属医院不符，请重新选择");
                            }
                        }
                    } else {
                        // Other fields accept any hospital and do not request its area.
                        mSeclectedTxt.setText(bin.getName());
                        TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                        tag.setDictvalue(bin.getId());
                        mSeclectedTxt.setTag(tag);
                    }
                }
                break;
            }
            case 10030: {
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name1);
                    }
                    String value1 = data.getStringExtra("value_1");
                    TagModel tag;
                    if (mSeclectedTxt.getTag() instanceof TagModel) {
                        tag = (TagModel) mSeclectedTxt.getTag();
                    } else {
                        tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    }
                    tag.setDictvalue(value1);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            }
            default:
                break;
        }
        // 结果码为1852时清空当前选中的字段
        if (resultCode == 1852 && mSeclectedTxt != null) {
            mSeclectedTxt.setText("");
            if (mSeclectedTxt.getTag() != null) {
                TagModel tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                tag.setDictvalue("");
                mSeclectedTxt.setTag(tag);
            }
        }


    }

}
