/*
 * Collects a feedback text plus optional images and submits them once every image has uploaded.
 * Images come in either through onActivityResult, as one path from ImagePickUtils, or through the
 * NET_POST_PIC_FEEDBACK event, as items in MyApplication.mDataList; each new ImageItem gets its
 * own QiniuManager and a media-token request that ends in NET_POST_PIC_FEEDBACK_SUCCESS. The
 * submit button checks the text, then the isUploadFinish flags, and sends the keys of the uploaded
 * images; NET_GET_QA_FEEDBACK_SUCCESS closes the screen. mImageList is the one list shared by the
 * adapter, the pick steps and the submit checks.
 */
package com.peltator.goldenglass.activities.my;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.ImagePublishAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.InformationBiz;
import com.peltator.goldenglass.biz.MediaBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.net.QiniuManager;
import com.peltator.goldenglass.utils.ImagePickUtils;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的反馈
 */
public class MyFeedbackActivity extends MyBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * 上传图片的界面
     */
    private static final int REQUEST_CODE_PIC = 34427;

    private HorizontalListView myFeedbackImage;
    private EditText feedbackEt;
    private ImagePublishAdapter imageListAdapter;
    /**
     * Created in initData and handed to the adapter, so items added here appear in the image row
     * after setData.
     */
    private ArrayList<ImageItem> mImageList;
    private InformationBiz informationBiz;
    private MediaBiz mediaBiz;

    @Override
    protected int getRootView() {
        return R.layout.activity_my_feedback;
    }

    @Override
    protected void initView() {
        tvTitle.setText("意见反馈");
        tvRight.setText("提交");
        myFeedbackImage = (HorizontalListView) findViewById(R.id.my_feedback_image);
        feedbackEt = (EditText) findViewById(R.id.my_feedback_et);
        myFeedbackImage.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        mImageList = new ArrayList<>();
        informationBiz = new InformationBiz(this);
        mediaBiz = new MediaBiz(this);
        // The row is backed by the same list object that the pick and upload steps add to.
        imageListAdapter = new ImagePublishAdapter(this, mImageList, 9);
        myFeedbackImage.setAdapter(imageListAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UIUtils.foldUpKey(this);
        // The picker gets the shared list, the tapped position and REQUEST_CODE_PIC, so its result
        // comes back either to onActivityResult under that code or as the NET_POST_PIC_FEEDBACK
        // event.
        ImagePickUtils.promptSelectImgDialog(Event.NET_POST_PIC_FEEDBACK, position, this, mImageList, REQUEST_CODE_PIC, 5, true);
        // Publishes the same list object through MyApplication for use outside this activity.
        MyApplication.currentDataList = mImageList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PIC:
                // An item is added only when the list holds fewer than 15, the result is OK and
                // ImagePickUtils has a non-empty path.
                if (mImageList.size() < 15) {
                    if (resultCode == Activity.RESULT_OK) {
                        if (!TextUtils.isEmpty(ImagePickUtils.getImagePath())) {
                            ImageItem imageItem = new ImageItem();
                            imageItem.sourcePath = ImagePickUtils.getImagePath();
                            mImageList.add(imageItem);
                            imageListAdapter.setData(mImageList);
                            // The upload helper is attached to the newest item before its token
                            // request is made.
                            mImageList.get(mImageList.size() - 1).qiniuManager = new QiniuManager();
                            mediaBiz.reqGetMediaToken(mImageList.get(mImageList.size() - 1), "", Event.NET_POST_PIC_FEEDBACK_SUCCESS);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        imageListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_right:
                String feedbackContent = feedbackEt.getText().toString();
                if (TextUtils.isEmpty(feedbackContent)) {
                    UIUtils.showToast("请输入您的建议或问题");
                } else {
                    // An empty image list counts as complete, so text-only feedback is sent with
                    // an empty id list.
                    if (isUpLoadComplete(mImageList)) {
                        informationBiz.reqPostQaFeedback(feedbackContent, getImageIds(mImageList));
                    } else {
                        UIUtils.showToast("图片上传中，请稍后...");
                    }
                }
                break;
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_POST_PIC_FEEDBACK:
                mImageList.addAll(MyApplication.mDataList);
                imageListAdapter.setData(mImageList);
                // Index of the first new item: with 2 images before and 3 picked, the list holds 5
                // and uploads run for indexes 2 through 4.
                int imageSize = mImageList.size() - MyApplication.mDataList.size();
                for (int i = imageSize; i < mImageList.size(); i++) {
                    mImageList.get(i).qiniuManager = new QiniuManager();
                    mediaBiz.reqGetMediaToken(mImageList.get(i), "", Event.NET_POST_PIC_FEEDBACK_SUCCESS);
                }
                break;
            case NET_POST_PIC_FEEDBACK_SUCCESS:
                UIUtils.showToast("图片上传成功");
                // The upload state is kept on the items themselves, so passing the same list again
                // redraws them.
                imageListAdapter.setData(mImageList);
                break;
            case NET_GET_QA_FEEDBACK_SUCCESS:
                finish();
                break;
        }
    }

    private List<String> getImageIds(List<ImageItem> mImageList) {
        List<String> list = new ArrayList<>();
        for (ImageItem item : mImageList) {
            // Only finished items contribute their key; submit is reached only when all are
            // finished, so all keys are sent.
            if (item.isUploadFinish) {
                list.add(item.key);
            }
        }
        return list;
    }

    private boolean isUpLoadComplete(List<ImageItem> mImageList) {
        boolean flag = true;
        for (ImageItem item : mImageList) {
            // Stops at the first unfinished item; one pending upload blocks the whole submit.
            if (!item.isUploadFinish) {
                flag = false;
                break;
            }
        }
        return flag;
    }
}
