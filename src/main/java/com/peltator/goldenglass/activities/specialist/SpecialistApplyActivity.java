/*
 * Form screen where a user applies to join the expert team, with a personal introduction, a
 * strengths field, one avatar image and a list of honor images whose adapters and pickers use a
 * limit of 5. Picked images are appended to mAvatarList or mHonorList, each new item gets a new
 * QiniuManager and a media token request through MediaBiz, and the matching upload-success event
 * re-binds the adapter. When started with isExpert true, it asks SpecialistBiz for the existing
 * application. NET_EXPERT_APPLY_SUCCESS then fills the form from that model and sets pageType from
 * its status, which picks the status panel and whether editing is locked. The submit button goes
 * through checkData, which lets commitData run only when the required fields are filled and the
 * uploads allow it.
 */
package com.peltator.goldenglass.activities.specialist;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.ImagePublishAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.LoginBiz;
import com.peltator.goldenglass.biz.MediaBiz;
import com.peltator.goldenglass.biz.SpecialistBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.ExpertApplyModel;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.net.QiniuManager;
import com.peltator.goldenglass.utils.ImagePickUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.HorizontalListView;
import com.peltator.goldenglass.view.MyDialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请加入专家团页面
 */
public class SpecialistApplyActivity extends MyBaseActivity implements AdapterView.OnItemClickListener {
    private HorizontalListView hLvAvatar, hLvHonor;
    private EditText etPersonalInfo, etGoodAt;// 个人简介,擅长业务
    private LoginBiz loginBiz;
    /**
     * Request codes passed to ImagePickUtils and matched in onActivityResult, so a returned image
     * lands in the right list.
     */
    private final static int REQUESTCODE_AVATAR = 123; // 头像
    private final static int REQUESTCODE_HONOR = 124; // 荣誉
    private MediaBiz mediaBiz;
    private SpecialistBiz specialistBiz;
    private ImagePublishAdapter imageAvatarAdapter, imageHonorAdapter; // 头像适配器,荣誉证书适配器
    /**
     * Backing lists for the two image strips; they are given to the adapters at creation and again
     * through setData after each change.
     */
    private List<ImageItem> mAvatarList, mHonorList; // 图片集
    /**
     * Read from the launch intent; when true, initData fetches the user's existing application.
     */
    private boolean isExpert;
    private MyDialogUtils dialogUtils;
    private LinearLayout llUnpass;
    private RelativeLayout rlPass;
    private TextView tvChecking, tvReason;
    /**
     * Stays 0 until an application is loaded, then takes its status; renderView handles 1 to 5,
     * and any other value leaves the form editable with no panel shown.
     */
    private int pageType = 0; // 页面类型，取自申请状态

    @Override
    protected int getRootView() {
        return R.layout.activity_specialist_apply;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        isExpert = getIntent().getBooleanExtra("isExpert", false);
        tvTitle.setText("申请加入专家团");
        tvRight.setText("提交");
    }

    @Override
    protected void initView() {
        etPersonalInfo = (EditText) findViewById(R.id.et_personal_info);
        etGoodAt = (EditText) findViewById(R.id.et_good_at);
        hLvAvatar = (HorizontalListView) findViewById(R.id.hlistview_avatar);
        hLvHonor = (HorizontalListView) findViewById(R.id.hlistview_honor);
        llUnpass = (LinearLayout) findViewById(R.id.ll_unpass);
        rlPass = (RelativeLayout) findViewById(R.id.rl_pass);
        tvChecking = (TextView) findViewById(R.id.tv_checking);
        tvReason = (TextView) findViewById(R.id.tv_reason);

        hLvAvatar.setOnItemClickListener(this);
        hLvHonor.setOnItemClickListener(this);
        // onClick handles this tv_look link and the btn_right submit button.
        findViewById(R.id.tv_look).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mediaBiz = new MediaBiz(this);
        specialistBiz = new SpecialistBiz(this);
        loginBiz = new LoginBiz(this);
        mAvatarList = new ArrayList<ImageItem>();
        mHonorList = new ArrayList<ImageItem>();
        // The third argument matches the limits used in onItemClick and onActivityResult: 1 for
        // the avatar, 5 for honor images.
        imageAvatarAdapter = new ImagePublishAdapter(this, mAvatarList, 1);
        imageHonorAdapter = new ImagePublishAdapter(this, mHonorList, 5);
        hLvAvatar.setAdapter(imageAvatarAdapter);
        hLvHonor.setAdapter(imageHonorAdapter);
        // 专家直接做个查询请求
        if (isExpert) {
            // The reply arrives as NET_EXPERT_APPLY_SUCCESS in onEventMainThread.
            specialistBiz.reqGetExpertApply();
        }
    }

    /**
     * Picks the status panel from pageType: 1 and 4 show the checking text, 2 shows the passed
     * layout, and 3 and 5 show the not-passed layout with the model's aduitOption text. Every case
     * except 3 also calls setViewUnEdit, so under status 3 the fields and the submit button stay
     * usable. expertModel is only read in cases 3 and 5.
     */
    private void renderView(ExpertApplyModel expertModel) {
        switch (pageType) {
            case 1:
                tvChecking.setVisibility(View.VISIBLE);
                setViewUnEdit();
                break;
            case 2:
                rlPass.setVisibility(View.VISIBLE);
                setViewUnEdit();
                break;
            case 3:
                llUnpass.setVisibility(View.VISIBLE);
                tvReason.setText(expertModel.aduitOption);
                break;
            case 4:
                tvChecking.setVisibility(View.VISIBLE);
                setViewUnEdit();
                break;
            case 5:
                llUnpass.setVisibility(View.VISIBLE);
                tvReason.setText(expertModel.aduitOption);
                setViewUnEdit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws both strips each time the activity resumes, for example after returning from the
        // image picker.
        imageAvatarAdapter.notifyDataSetChanged();
        imageHonorAdapter.notifyDataSetChanged();
    }

    /**
     * 启动页
     */
    public static void actionStart(Context context, boolean isExpert) {
        Intent intent = new Intent(context, SpecialistApplyActivity.class);
        // This key is read back in initTitle.
        intent.putExtra("isExpert", isExpert);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_right:
                checkData();
                break;
            case R.id.tv_look:
                // 跳转到详情页
                SpecialistDetailActivity.actionStart(this, SPUtil.getSharedSettingMode(this, "userid", ""), false);
                break;
        }
    }

    /**
     * Checks run in this order: the introduction, the strengths field and at least one avatar are
     * required, then every avatar must have finished uploading. Only honor images may still be
     * uploading. In that case a dialog lets the user submit anyway, and getImageIds then sends
     * only the keys of honor images whose upload finished.
     */
    private void checkData() {
        // 顺序判断字段, 只要有一个没有填写则return
        if (TextUtils.isEmpty(etPersonalInfo.getText().toString().trim()) || TextUtils.isEmpty(etGoodAt.getText().toString().trim()) || mAvatarList.size() == 0) {
            UIUtils.showToast("请完善信息后提交");
            return;
        }
        if (!isUpLoadComplete(mAvatarList)) {
            UIUtils.showToast("头像正在上传中，请稍后提交");
            return;
        }
        // The avatar check is always true at this point because of the early return above, so this
        // branch depends only on the honor uploads.
        if (isUpLoadComplete(mAvatarList) && isUpLoadComplete(mHonorList)) {
            // 图片全部上传完成可以直接提交
            commitData();
        } else {
            // 有图片没有上传完成
            MyDialogUtils dialog = new MyDialogUtils(this);
            // The first listener dismisses the dialog and submits; the second only dismisses it.
            dialog.showCheckDialog(4, R.string.dialog_tip,
                    "图片正在上传中，是否发布？\n如果是，未上传完成图片会丢失", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismissDialog();
                            commitData();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismissDialog();
                        }
                    }, null, false, 0, R.drawable.icon_full);
        }

    }

    /**
     * 提交
     */
    private void commitData() {
        String personalIntro = etPersonalInfo.getText().toString().trim();
        String goodApp = etGoodAt.getText().toString().trim();
        // expertId stays null when no application was loaded; after NET_EXPERT_APPLY_SUCCESS, the
        // loaded application's id is passed along.
        String expertId = null;
        if (specialistBiz.expertApplyModel != null){
            expertId = specialistBiz.expertApplyModel.id;
        }
        // Index 0 exists because checkData returns early when the avatar list is empty.
        specialistBiz.reqPutApplyExpert(expertId , personalIntro, goodApp, mAvatarList.get(0).key,
                getImageIds(mHonorList));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.hlistview_avatar:
                ImagePickUtils.promptSelectImgDialog(Event.UPDATE_SELECT_PIC_AVATAR, position, this, mAvatarList,
                        REQUESTCODE_AVATAR, 1, true);
                MyApplication.currentDataList = mAvatarList;
                break;
            case R.id.hlistview_honor:
                ImagePickUtils.promptSelectImgDialog(Event.UPDATE_SELECT_PIC_HONOR, position, this, mHonorList,
                        REQUESTCODE_HONOR, 5, true);
                MyApplication.currentDataList = mHonorList;
                break;
        }

    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {

            // 头像选择图片回调
            case UPDATE_SELECT_PIC_AVATAR:
                // Appends the images left in MyApplication.mDataList. The loop starts at size
                // minus the added count, so only the new items get a QiniuManager and a token
                // request. Example: 2 existing items plus 3 picked gives size 5, and the loop runs
                // for i = 2, 3, 4.
                mAvatarList.addAll(MyApplication.mDataList);
                imageAvatarAdapter.setData(mAvatarList);
                for (int i = mAvatarList.size() - MyApplication.mDataList.size(); i < mAvatarList.size(); i++) {
                    mAvatarList.get(i).qiniuManager = new QiniuManager();
                    // The event passed here is the one handled below once the upload succeeds.
                    mediaBiz.reqGetMediaToken(mAvatarList.get(i), "", Event.UPLOAD_PICTURE_AVATAR_SUCCESS);
                }
                break;

            // 荣誉证书选择图片回调
            case UPDATE_SELECT_PIC_HONOR:
                mHonorList.addAll(MyApplication.mDataList);
                imageHonorAdapter.setData(mHonorList);
                for (int i = mHonorList.size() - MyApplication.mDataList.size(); i < mHonorList.size(); i++) {
                    mHonorList.get(i).qiniuManager = new QiniuManager();
                    mediaBiz.reqGetMediaToken(mHonorList.get(i), "", Event.UPLOAD_PICTURE_HONOR_SUCCESS);
                }
                break;
            // 头像七牛上传成功
            case UPLOAD_PICTURE_AVATAR_SUCCESS:
                // Only re-binds the list so the adapter shows the new upload state of its items.
                imageAvatarAdapter.setData(mAvatarList);
                break;
            // 荣誉七牛上传成功
            case UPLOAD_PICTURE_HONOR_SUCCESS:
                imageHonorAdapter.setData(mHonorList);
                break;
            // 申请成为专家
            case NET_APPAlY_EXPERT_SUCCESS:
                // Created once and reused if another submit succeeds.
                if (dialogUtils == null) {
                    dialogUtils = new MyDialogUtils(this);
                }
                dialogUtils.showCheckDialog(3, R.string.dialog_tip_commit_success, "提交成功，金琉璃客服将会联系您，请保持电话畅通！",
                        null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogUtils.dismissDialog();
                                // Closes the form, then requests the user info again.
                                finish();
                                // 重新获取用户信息
                                loginBiz.reqGetUserInfo();
                            }
                        }, null, null, false, -1, R.drawable.icon_complete);

                break;
            // 查看专家申请情况
            case NET_EXPERT_APPLY_SUCCESS:
                // The order matters: setDataToView fills the fields and lists first, then pageType
                // is set from status before renderView reads it.
                if (specialistBiz.expertApplyModel != null){
                    setDataToView(specialistBiz.expertApplyModel);
                    pageType = specialistBiz.expertApplyModel.status;
                    renderView(specialistBiz.expertApplyModel);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 界面控件不可以编辑状态
     */
    private void setViewUnEdit() {
        etPersonalInfo.setEnabled(false);
        etGoodAt.setEnabled(false);
        hLvAvatar.setOnItemClickListener(null);
        hLvHonor.setOnItemClickListener(null);
        tvRight.setVisibility(View.GONE);
    }

    /**
     * 将数据赋值到控件
     */
    private void setDataToView(ExpertApplyModel expertApplyModel) {
        etPersonalInfo.setText(expertApplyModel.personalIntroduction);
        etGoodAt.setText(expertApplyModel.goodAtProfessional);
        mAvatarList.clear();
        ImageItem imageItemAvatar = new ImageItem();
        imageItemAvatar.key = expertApplyModel.positivePhoto;
        imageItemAvatar.sourcePath = expertApplyModel.positivePhoto;
        imageItemAvatar.isUploadFinish = true;
        mAvatarList.add(imageItemAvatar);
        if (expertApplyModel.honorPhoto != null){
            for (int i = 0; i < expertApplyModel.honorPhoto.size(); i++){
                ImageItem imageItemHonour = new ImageItem();
                imageItemHonour.key = expertApplyModel.honorPhoto.get(i);
                imageItemHonour.sourcePath = expertApplyModel.honorPhoto.get(i);
                imageItemHonour.isUploadFinish = true;
                mHonorList.add(imageItemHonour);
            }
        }

        imageAvatarAdapter.setData(mAvatarList);
        imageHonorAdapter.setData(mHonorList);
        UIUtils.foldUpKey(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUESTCODE_AVATAR:
                if (mAvatarList.size() < 1) {
                    if (resultCode == RESULT_OK) {
                        if (!TextUtils.isEmpty(ImagePickUtils.getImagePath())) {
                            ImageItem item = new ImageItem();
                            item.sourcePath = ImagePickUtils.getImagePath();
                            mAvatarList.add(item);
                            imageAvatarAdapter.setData(mAvatarList);
                            mAvatarList.get(mAvatarList.size() - 1).qiniuManager = new QiniuManager();
                            mediaBiz.reqGetMediaToken(mAvatarList.get(mAvatarList.size() - 1), "",
                                    Event.UPLOAD_PICTURE_AVATAR_SUCCESS);
                        }
                    }
                }
                break;
            case REQUESTCODE_HONOR:
                if (mHonorList.size() < 5) {
                    if (resultCode == RESULT_OK) {
                        if (!TextUtils.isEmpty(ImagePickUtils.getImagePath())) {
                            ImageItem item = new ImageItem();
                            item.sourcePath = ImagePickUtils.getImagePath();
                            mHonorList.add(item);
                            imageHonorAdapter.setData(mHonorList);
                            mHonorList.get(mHonorList.size() - 1).qiniuManager = new QiniuManager();
                            mediaBiz.reqGetMediaToken(mHonorList.get(mHonorList.size() - 1), "",
                                    Event.UPLOAD_PICTURE_HONOR_SUCCESS);
                        }
                    }
                }
                break;
        }
        // super is called after the switch for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 判断图片上传是否完成
     */
    private boolean isUpLoadComplete(List<ImageItem> list) {
        for (ImageItem item : list) {
            if (item.isUploadFinish == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * Collects, in list order, the keys of items whose upload finished; items still uploading are
     * left out, which is the loss the check dialog warns about.
     */
    private List<String> getImageIds(List<ImageItem> list) {
        List<String> ids = new ArrayList<String>();
        for (ImageItem item : list) {
            if (item.isUploadFinish) {
                ids.add(item.key);
            }
        }
        return ids;
    }

}
