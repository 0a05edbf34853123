package com.peltator.goldenglass.activities.dcw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.peltator.goldenglass.biz.CaseEditBiz;
import com.peltator.goldenglass.biz.DcwRelationCaseBiz;
import com.peltator.goldenglass.biz.RegisterBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.net.QiniuManager;
import com.peltator.goldenglass.utils.ImagePickUtils;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import java.util.List;

/**
 * Screen for editing a case. Each picker or editor is started for a result, and onActivityResult
 * writes its answer into mSeclectedTxt, the field the user last tapped. A field's tag is either a
 * TagModel or a string TagModel can parse. The chosen id goes into the tag's dictvalue, and the
 * display name goes into the text.
 */
public class CaseEditActivity extends Activity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener,
        AdapterView.OnItemClickListener {

    private TextView mSeclectedTxt;

    /**
     * The container for the surgery or disease-diagnosis block. Request 14 walks its children, and
     * the 1852 branch of request 14 chooses its field ids by this view's id.
     */
    private LinearLayout mWaiKeZhiLiaoJiBingZhengDuan;
    private List<ImageItem> mOriginalRecordList;
    private List<ImageItem> mYiZhuList;
    private List<ImageItem> mYingXiangList;
    private List<ImageItem> mJingXiangList;
    private List<ImageItem> mXueYeList;
    private List<ImageItem> mZhongLiuList;

    private String pId;
    private String cId;
    private String dId;


    private ImagePublishAdapter imageOriginalRecordAdapter;
    private ImagePublishAdapter imageYiZhuAdapter;
    private ImagePublishAdapter imageYingXiangAdapter;
    private ImagePublishAdapter imageJingXiangAdapter;
    private ImagePublishAdapter imageXueYeAdapter;
    private ImagePublishAdapter imageZhongLiuAdapter;

    private View view_toast;
    private CaseEditBiz caseBiz;
    private DcwRelationCaseBiz dcwRelationCaseBiz;
    private RegisterBiz registerBiz;

    /**
     * Empty means no case is linked. Request 456 sets this to the returned id, or back to empty
     * when the user declines.
     */
    private String correlateDcwId = "";

    /**
     * Stays 0 until the link picker returns 10101. It is then 1, meaning the user explicitly chose
     * not to link.
     */
    private int noCorrelate = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        TagModel tag;
        // Each image category uses a three-step chain of request codes. The pick code (111 to 666)
        // opens cropping with 888x, and cropping opens photo editing with 1111 to 6666. Editing
        // finally adds the image to its list. Keep the three codes of a category paired, or images
        // will land in the wrong list.
        switch (requestCode) {
            case 111:
                // The count limit is checked only here, when the picked image comes back. The crop
                // and edit steps do not check it again. At the limit, the pick is dropped and the
                // chain never starts.
                if (mOriginalRecordList.size() < 15) {  //最多十五张图片
                    if (resultCode == RESULT_OK && !TextUtils.isEmpty(ImagePickUtils.getImagePath())) {
                        DcwPicCropActivity.actionStart(this, 8881, ImagePickUtils.getImagePath());
                    }
                }
                break;
            case 8881:
                if (resultCode == RESULT_OK) {
                    PhotoEditActivity.action(this, 1111, ImagePickUtils.getCropImagePath());
                }
                break;
            case 1111:
                if (resultCode == RESULT_OK) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.sourcePath = data.getStringExtra("edit_photo_path");
                    // The item is appended before the adapter refresh and the token request. The
                    // "last element" lookups below depend on that order: they point at this same
                    // new item.
                    mOriginalRecordList.add(imageItem);
                    imageOriginalRecordAdapter.setData(mOriginalRecordList);
                    // Each image gets its own QiniuManager before the token request. The success
                    // event tells the listener which category list the upload belongs to.
                    mOriginalRecordList.get(mOriginalRecordList.size() - 1).qiniuManager = new QiniuManager();
                    caseBiz.reqGetMediaToken(mOriginalRecordList.get(mOriginalRecordList.size() - 1), "picture_path", Event.UPLOAD_PICTURE_RECORD_SUCCESS);
                }
            break;

            case 222: // 医嘱
                if (mYiZhuList.size() < 9) {  //最多九张图片
                    if (resultCode == RESULT_OK && !TextUtils.isEmpty(ImagePickUtils.getImagePath())) {
                        DcwPicCropActivity.actionStart(this, 8882, ImagePickUtils.getImagePath());
                    }
                }
                break;
            case 8882: // 医嘱裁剪图片
                if (resultCode == RESULT_OK) {
                    PhotoEditActivity.action(this, 2222, ImagePickUtils.getCropImagePath());
                }
                break;
            case 2222: // 编辑图片后的回调
                if (resultCode == RESULT_OK) {
                    ImageItem imageItem2 = new ImageItem();
                    imageItem2.sourcePath = data.getStringExtra("edit_photo_path");
                    mYiZhuList.add(imageItem2);
                    imageYiZhuAdapter.setData(mYiZhuList);
                    mYiZhuList.get(mYiZhuList.size() - 1).qiniuManager = new QiniuManager();
                    caseBiz.reqGetMediaToken(mYiZhuList.get(mYiZhuList.size() - 1), "picture_path", Event.UPLOAD_PICTURE_YIZHU_SUCCESS);
                }
                break;

            case 333://影像
                if (mYingXiangList.size() < 9) {  //最多九张图片
                    if (resultCode == RESULT_OK && !TextUtils.isEmpty(ImagePickUtils.getImagePath())) {
                        DcwPicCropActivity.actionStart(this, 8883, ImagePickUtils.getImagePath());
                    }
                }
                break;
            case 8883:
                if (resultCode == RESULT_OK) {
                    PhotoEditActivity.action(this, 3333, ImagePickUtils.getCropImagePath());
                }
                break;

            case 3333:
                if (resultCode == RESULT_OK) {
                    ImageItem imageItem3 = new ImageItem();
                    imageItem3.sourcePath = data.getStringExtra("edit_photo_path");
                    mYingXiangList.add(imageItem3);
                    imageYingXiangAdapter.setData(mYingXiangList);
                    mYingXiangList.get(mYingXiangList.size() - 1).qiniuManager = new QiniuManager();
                    caseBiz.reqGetMediaToken(mYingXiangList.get(mYingXiangList.size() - 1), "picture_path", Event.UPLOAD_PICTURE_YINGXIANG_SUCCESS);
                }
                break;
            case 444://镜像
                if (mJingXiangList.size() < 9) {  //最多九张图片
                    if (resultCode == RESULT_OK && !TextUtils.isEmpty(ImagePickUtils.getImagePath())) {
                        DcwPicCropActivity.actionStart(this, 8884, ImagePickUtils.getImagePath());
                    }
                }
                break;
            case 8884:
                if (resultCode == RESULT_OK) {
                    PhotoEditActivity.action(this, 4444, ImagePickUtils.getCropImagePath());
                }
                break;
            case 4444:
                if (resultCode == RESULT_OK) {
                    ImageItem imageItem4 = new ImageItem();
                    imageItem4.sourcePath = data.getStringExtra("edit_photo_path");
                    mJingXiangList.add(imageItem4);
                    imageJingXiangAdapter.setData(mJingXiangList);
                    mJingXiangList.get(mJingXiangList.size() - 1).qiniuManager = new QiniuManager();
                    caseBiz.reqGetMediaToken(mJingXiangList.get(mJingXiangList.size() - 1), "picture_path", Event.UPLOAD_PICTURE_JINGXIANG_SUCCESS);
                }
                break;
            case 555://血液
                if (mXueYeList.size() < 9) {  //最多九张图片
                    if (resultCode == RESULT_OK && !TextUtils.isEmpty(ImagePickUtils.getImagePath())) {
                        DcwPicCropActivity.actionStart(this, 8885, ImagePickUtils.getImagePath());
                    }
                }
                break;
            case 8885:
                if (resultCode == RESULT_OK) {
                    PhotoEditActivity.action(this, 5555, ImagePickUtils.getCropImagePath());
                }
                break;
            case 5555:
                if (resultCode == RESULT_OK) {
                    ImageItem imageItem5 = new ImageItem();
                    imageItem5.sourcePath = data.getStringExtra("edit_photo_path");
                    mXueYeList.add(imageItem5);
                    imageXueYeAdapter.setData(mXueYeList);
                    mXueYeList.get(mXueYeList.size() - 1).qiniuManager = new QiniuManager();
                    caseBiz.reqGetMediaToken(mXueYeList.get(mXueYeList.size() - 1), "picture_path", Event.UPLOAD_PICTURE_XUEYE_SUCCESS);
                }
                break;
            case 666://肿瘤
                if (mZhongLiuList.size() < 9) {  //最多九张图片
                    if (resultCode == RESULT_OK && !TextUtils.isEmpty(ImagePickUtils.getImagePath())) {
                        DcwPicCropActivity.actionStart(this, 8886, ImagePickUtils.getImagePath());
                    }
                }
                break;
            case 8886:
                if (resultCode == RESULT_OK) {
                    PhotoEditActivity.action(this, 6666, ImagePickUtils.getCropImagePath());
                }
                break;
            case 6666:
                if (resultCode == RESULT_OK) {
                    ImageItem imageItem6 = new ImageItem();
                    imageItem6.sourcePath = data.getStringExtra("edit_photo_path");
                    mZhongLiuList.add(imageItem6);
                    imageZhongLiuAdapter.setData(mZhongLiuList);
                    mZhongLiuList.get(mZhongLiuList.size() - 1).qiniuManager = new QiniuManager();
                    caseBiz.reqGetMediaToken(mZhongLiuList.get(mZhongLiuList.size() - 1), "picture_path", Event.UPLOAD_PICTURE_ZHONGLIU_SUCCESS);
                }
                break;
            case 10000:
                if (resultCode == RESULT_OK) {
                    String name_1 = data.getStringExtra("name_1");
                    String value_1 = data.getStringExtra("value_1");
                    LogUtils.i("O_Ovalue1 : " + value_1);
                    if (mSeclectedTxt != null) {
                        // Department fields only accept the department stored in the saved user
                        // info. A mismatch shows a toast and leaves the field's text and tag
                        // unchanged. Other fields take any value.
                        if (mSeclectedTxt.getId() == R.id.ill_case_idm_department ||
                                mSeclectedTxt.getId() == R.id.ill_case_maindoctor_keshi) {
                            String O_Ovalue = SPUtil.getSharedSettingMode(CaseEditActivity.this, "userinfo", "");
                            UserInfoModel mycenter = JSON.parseObject(O_Ovalue, UserInfoModel.class);

                            if (value_1.equals(mycenter.getSection())) {
                                tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                                tag.setDictvalue(value_1);
                                mSeclectedTxt.setTag(tag);
                                mSeclectedTxt.setText(name_1);
                            } else {
                                UIUtils.showToast("所选科室与医生所属科室不符，请重新选择");
                            }
                        } else {
                            tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                            tag.setDictvalue(value_1);
                            mSeclectedTxt.setTag(tag);
                            mSeclectedTxt.setText(name_1);
                        }
                    }
                }
                break;
            case 10030:
                if (resultCode == RESULT_OK) {
                    String name_1 = data.getStringExtra("name_1");
                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name_1);
                    }
                    String value_1 = data.getStringExtra("value_1");
                    TagModel tag2 = null;
                    // The tag may already hold a TagModel, set by an earlier pick, or still hold
                    // its string form from the layout. Both forms are accepted.
                    if (mSeclectedTxt.getTag() instanceof TagModel) {
                        tag2 = (TagModel) mSeclectedTxt.getTag();
                    } else {
                        tag2 = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    }
                    tag2.setDictvalue(value_1);
                    mSeclectedTxt.setTag(tag2);
                }
                break;
            case 5:
                if (resultCode == RESULT_OK) {
                    String name_1 = data.getStringExtra("name_1");
                    String name_2 = data.getStringExtra("name_2");
                    String name_3 = data.getStringExtra("name_3");
                    String value_1 = data.getStringExtra("value_1");
                    String value_2 = data.getStringExtra("value_2");
                    String value_3 = data.getStringExtra("value_3");

                    if (mSeclectedTxt != null) {
                        // Text and dictvalue are joined in the same order, so position n of one
                        // matches position n of the other. For example, values "1", "2" and "3"
                        // give the dictvalue "1,2,3".
                        mSeclectedTxt.setText(name_1 + "," + name_2 + "," + name_3);
                        if (mSeclectedTxt.getTag() instanceof TagModel) {
                            tag = (TagModel) mSeclectedTxt.getTag();
                        } else {
                            tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                        }
                        tag.setDictvalue(value_1 + "," + value_2 + "," + value_3);
                        mSeclectedTxt.setTag(tag);
                    }
                }
                break;
            case 10:
                if (resultCode == RESULT_OK) {
                    String name_1 = data.getStringExtra("name_1");
                    String name_2 = data.getStringExtra("name_2");
                    String value_1 = data.getStringExtra("value_1");
                    String value_2 = data.getStringExtra("value_2");

                    if (mSeclectedTxt != null) {
                        // Two-level pick: names and values are each joined as "first,second". For
                        // example, values "7" and "12" give "7,12".
                        mSeclectedTxt.setText(name_1 + "," + name_2);
                        TagModel tag3 = null;
                        if (mSeclectedTxt.getTag() instanceof TagModel) {
                            tag3 = (TagModel) mSeclectedTxt.getTag();
                        } else {
                            tag3 = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                        }
                        tag3.setDictvalue(value_1 + "," + value_2);
                        mSeclectedTxt.setTag(tag3);
                    }

                }
                break;
            case 11:
                if (resultCode == RESULT_OK) {
                    String name_1 = data.getStringExtra("name_1");
                    String name_2 = data.getStringExtra("name_2");
                    String value_1 = data.getStringExtra("value_1");
                    String value_2 = data.getStringExtra("value_2");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name_1 + "," + name_2);
                    }

                    tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(value_1 + "," + value_2);
                    mSeclectedTxt.setTag(tag);

                }
                break;
            case 12:
                if (resultCode == RESULT_OK) {
                    String name_1 = data.getStringExtra("name_1");
                    String name_2 = data.getStringExtra("name_2");
                    String value_1 = data.getStringExtra("value_1");
                    String value_2 = data.getStringExtra("value_2");

                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText(name_1 + "," + name_2);
                        tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                        tag.setDictvalue(value_1 + "," + value_2);
                        mSeclectedTxt.setTag(tag);
                    }
                }
                break;
            case 1011:
                if (resultCode == RESULT_OK) {
                    // The result string is stored as the dictvalue unchanged. The visible text
                    // only shows whether it holds any selection, as decided by hasFuFanYingData.
                    String name_1 = data.getExtras().getString("result");
                    if (mSeclectedTxt != null) {
                        if (hasFuFanYingData(name_1)) {
                            mSeclectedTxt.setText("已勾选，点击查看详情");
                        } else {
                            mSeclectedTxt.setText("选择详细");
                        }
                        tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                        tag.setDictvalue(name_1);
                        mSeclectedTxt.setTag(tag);
                    }
                }
                break;
            case 456:
                // The toast view is hidden and its animation cleared whatever the link picker
                // returns, even on a plain cancel.
                view_toast.setAnimation(null);
                view_toast.setVisibility(View.GONE);
                if (resultCode == 1010) {
                    correlateDcwId = data.getStringExtra("dcw_relation_id");
                    // An empty id returned with 1010 keeps correlateDcwId empty, and no basic-info
                    // request is sent.
                    if(!TextUtils.isEmpty(correlateDcwId)) {
                        dcwRelationCaseBiz.reqGetCorrectDcwBasic(correlateDcwId);
                    }
                } else if (resultCode == 10101) {
                    // 10101 means "do not link". The id is reset, so an earlier link does not
                    // survive.
                    correlateDcwId = "";
                    noCorrelate = 1;
                }
                break;
            case 10018:
                if (resultCode == RESULT_OK) {
                    String name_1 = data.getStringExtra("name_1");
                    if (mSeclectedTxt != null)
                        mSeclectedTxt.setText(name_1);
                    String value_1 = data.getStringExtra("value_1");
                    TagModel xinBieTag = null;
                    if (mSeclectedTxt.getTag() instanceof TagModel) {
                        xinBieTag = (TagModel) mSeclectedTxt.getTag();
                    } else {
                        xinBieTag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    }
                    xinBieTag.setDictvalue(value_1);
                    mSeclectedTxt.setTag(xinBieTag);
                }
                break;
            case 14:
                if (resultCode == RESULT_OK) {
                    String name_1 = data.getStringExtra("name_1");
                    String name_2 = data.getStringExtra("name_2");
                    String name_3 = data.getStringExtra("name_3");
                    String value_1 = data.getStringExtra("value_1");
                    String value_2 = data.getStringExtra("value_2");
                    String value_3 = data.getStringExtra("value_3");
                    // On OK, walk container -> child group -> RelativeLayout -> TextView. Every
                    // direct child of the container is cast to ViewGroup. Text views are matched
                    // by the event "dict" plus their dictkey.
                    for (int wkzlLayoutGroup = 0; wkzlLayoutGroup < mWaiKeZhiLiaoJiBingZhengDuan.getChildCount(); wkzlLayoutGroup++) {
                        if (mWaiKeZhiLiaoJiBingZhengDuan.getChildAt(wkzlLayoutGroup) != null) {
                            for (int wkzlLayoutFrameCount = 0; wkzlLayoutFrameCount < ((ViewGroup) mWaiKeZhiLiaoJiBingZhengDuan.getChildAt(wkzlLayoutGroup)).getChildCount(); wkzlLayoutFrameCount++) {
                                if (((ViewGroup) mWaiKeZhiLiaoJiBingZhengDuan.getChildAt(wkzlLayoutGroup)).getChildAt(wkzlLayoutFrameCount) instanceof RelativeLayout) {
                                    RelativeLayout wkzlLayoutSon = (RelativeLayout) ((ViewGroup) mWaiKeZhiLiaoJiBingZhengDuan.getChildAt(wkzlLayoutGroup)).getChildAt(wkzlLayoutFrameCount);
                                    for (int wkzlLayoutSonCount = 0; wkzlLayoutSonCount < wkzlLayoutSon.getChildCount(); wkzlLayoutSonCount++) {
                                        if (wkzlLayoutSon.getChildAt(wkzlLayoutSonCount) instanceof TextView) {
                                            TextView t = (TextView) wkzlLayoutSon.getChildAt(wkzlLayoutSonCount);
                                            Object object = t.getTag();
                                            if (object != null) {
                                                // Tags without an event or dictkey are skipped, so
                                                // text views outside the dictionary scheme are left
                                                // alone.
                                                TagModel tm = TagModel.getTagFromString(object.toString());
                                                if (tm != null && tm.getEvent() != null && tm.getDictkey() != null) {
                                                    // Level 1, the disease category, receives name_1 and
                                                    // value_1.
                                                    if (tm.getEvent().equals("dict")
                                                            && tm.getDictkey().equals("jibingfenlei")) {
                                                        t.setText(name_1);
                                                        TagModel jibingFenleiTag = TagModel.getTagFromString(t.getTag().toString());
                                                        jibingFenleiTag.setDictvalue(value_1);
                                                        t.setTag(jibingFenleiTag);
                                                    }
                                                    // Level 2 receives name_2 and value_2. Both the
                                                    // surgery and the disease key names are accepted, so
                                                    // one loop serves either block.
                                                    if (tm.getEvent().equals("dict")
                                                            && (tm.getDictkey().equals("waikezhiliao_mincheng") || tm
                                                            .getDictkey().equals("disease_mincheng"))) {
                                                        t.setText(name_2);
                                                        TagModel waikezhiliaoJibingTag = TagModel.getTagFromString(t.getTag().toString());
                                                        waikezhiliaoJibingTag.setDictvalue(value_2);
                                                        t.setTag(waikezhiliaoJibingTag);
                                                    }
                                                    // Level 3, the pathology, receives name_3 and
                                                    // value_3, with the same two key families as level
                                                    // 2.
                                                    if (tm.getEvent().equals("dict")
                                                            && (tm.getDictkey().equals("waikezhiliao_bingli") || tm
                                                            .getDictkey().equals("disease_bingli"))) {
                                                        t.setText(name_3);
                                                        TagModel waikezhiliaoBingliTag = TagModel.getTagFromString(t.getTag().toString());
                                                        waikezhiliaoBingliTag.setDictvalue(value_3);
                                                        t.setTag(waikezhiliaoBingliTag);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (resultCode == 1852) {
                    // 清空疾病分类、名称、病理
                    TextView fenlei = null;
                    TextView mingcheng = null;
                    TextView bingli = null;
                    // Only these two container ids have known field ids. For any other container,
                    // fenlei, mingcheng and bingli stay null and nothing is cleared here.
                    if (mWaiKeZhiLiaoJiBingZhengDuan.getId() == R.id.case_edit_disease_layout) {
                        fenlei = (TextView) mWaiKeZhiLiaoJiBingZhengDuan.findViewById(R.id.case_edit_disease_jibingfenlei);
                        mingcheng = (TextView) mWaiKeZhiLiaoJiBingZhengDuan.findViewById(R.id.case_edit_disease_jibingmingcheng);
                        bingli = (TextView) mWaiKeZhiLiaoJiBingZhengDuan.findViewById(R.id.case_edit_disease_jibingbingli);
                    } else if (mWaiKeZhiLiaoJiBingZhengDuan.getId() == R.id.case_edit_jibingzhengduan_layout) {
                        fenlei = (TextView) mWaiKeZhiLiaoJiBingZhengDuan.findViewById(R.id.case_edit_waikezhiliao_jibingfenlei);
                        mingcheng = (TextView) mWaiKeZhiLiaoJiBingZhengDuan.findViewById(R.id.case_edit_waikezhiliao_jibingmingcheng);
                        bingli = (TextView) mWaiKeZhiLiaoJiBingZhengDuan.findViewById(R.id.case_edit_waikezhiliao_jibingbingli);
                    }
                    // All three fields must be found before any of them is cleared, so the
                    // category, name and pathology are always emptied together.
                    if (fenlei != null && mingcheng != null && bingli != null) {
                        TagModel tag_fenlei = TagModel.getTagFromString(fenlei.getTag().toString());
                        TagModel tag_mingcheng = TagModel.getTagFromString(mingcheng.getTag().toString());
                        TagModel tag_bingli = TagModel.getTagFromString(bingli.getTag().toString());
                        fenlei.setText("");
                        mingcheng.setText("");
                        bingli.setText("");
                        tag_fenlei.setDictvalue("");
                        tag_mingcheng.setDictvalue("");
                        tag_bingli.setDictvalue("");
                        fenlei.setTag(tag_fenlei);
                        mingcheng.setTag(tag_mingcheng);
                        bingli.setTag(tag_bingli);
                    }
                }
                break;
            case 1013:
                // This request reads the extras without checking resultCode. A province that is
                // null, or the literal text "null", leaves the field unchanged.
                String mCurrentProviceName = data.getStringExtra("provice");
                String mCurrentCityName = data.getStringExtra("city");
                String mCurrentDistrictName = data.getStringExtra("district");
                if (mCurrentProviceName != null && !"null".equals(mCurrentProviceName)) {
                    mSeclectedTxt.setText(mCurrentProviceName + "," + mCurrentCityName + "," + mCurrentDistrictName);
                    // The ids are kept in fields as well as joined into the dictvalue in province,
                    // city, district order. For example, ids "11", "1101" and "110101" give
                    // "11,1101,110101".
                    pId = data.getStringExtra("pId");
                    cId = data.getStringExtra("cId");
                    dId = data.getStringExtra("dId");
                    tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tag.setDictvalue(pId + "," + cId + "," + dId);
                    mSeclectedTxt.setTag(tag);
                }
                break;
            // The hospital is read from the "baseIdName" entry of the "hospital" bundle extra.
            case 10021:                                           //所选医院要与医生医院相符
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getBundleExtra("hospital");
                    BaseIdName baseIdName = (BaseIdName) bundle.get("baseIdName");
                    // Hospital fields of the doctor sections must match the doctor's own hospital.
                    // When HospitalIdOfDiFu is set, it is used for the match. Otherwise HospitalId
                    // is used.
                    if (mSeclectedTxt.getId() == R.id.ill_case_idm_hospital_name_et ||
                            mSeclectedTxt.getId() == R.id.ill_case_maindoctor_hospital_name_et) {
                        String O_Ovalue = SPUtil.getSharedSettingMode(CaseEditActivity.this, "userinfo", "");
                        UserInfoModel mycenter = JSON.parseObject(O_Ovalue, UserInfoModel.class);
                        if (TextUtils.isEmpty(mycenter.getHospitalIdOfDiFu())) {
                            if (baseIdName.getId().equals(mycenter.getHospitalId())) {
                                mSeclectedTxt.setText(baseIdName.getName());
                                tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                                tag.setDictvalue(baseIdName.getId());
                                mSeclectedTxt.setTag(tag);
                                String hId = baseIdName.getId();
                                // After a matching hospital is accepted, a new RegisterBiz asks
                                // for that hospital's area. An empty id skips this request.
                                if (hId != null && !"".equals(hId)) {
                                    registerBiz = new RegisterBiz(this);
                                    registerBiz.reqGetAreaForHid(hId);
                                }
                            } else {
                                UIUtils.showToast("所选医院与医生所属医院不符，请重新选择");

                            }
                        } else {
                            if (baseIdName.getId().equals(mycenter.getHospitalIdOfDiFu())) {
                                mSeclectedTxt.setText(baseIdName.getName());
                                tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                                tag.setDictvalue(baseIdName.getId());
                                mSeclectedTxt.setTag(tag);
                                String hId = baseIdName.getId();
                                if (hId != null && !"".equals(hId)) {
                                    registerBiz = new RegisterBiz(this);
                                    registerBiz.reqGetAreaForHid(hId);
                                }
                            } else {
                                UIUtils.showToast("所选医院与医生所属医院不符，请重新选择");

                            }
                        }

                    } else {
                        mSeclectedTxt.setText(baseIdName.getName());
                        tag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                        tag.setDictvalue(baseIdName.getId());
                        mSeclectedTxt.setTag(tag);
                    }
                }
                break;
            default:
                break;
        }

        // This runs after the switch, for every request code. Any picker that returns 1852 empties
        // the selected field and its dictvalue. For request 14 this comes on top of clearing the
        // three disease fields.
        if (resultCode == 1852) { // 清空所选内容
            if (mSeclectedTxt != null) {
                mSeclectedTxt.setText("");
                // A field without a tag only has its text cleared, because there is no TagModel to
                // reset.
                if (mSeclectedTxt.getTag() != null) {
                    TagModel tagModel = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
                    tagModel.setDictvalue("");
                    mSeclectedTxt.setTag(tagModel);
                }
            }
        }
    }
}
