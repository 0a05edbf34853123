/*
 * Composes a comment on a post, or a reply to a comment when the "replay" extra is true, with up
 * to 15 attached images. Images come from the camera through onActivityResult or from the album
 * through the UPDATE_SELECT_PIC_POST event. Each new ImageItem gets its own QiniuManager and a
 * MediaBiz token request for its upload. mImageList is shared by the adapter, the picker and
 * MyApplication.currentDataList. Sending checks whether every upload has finished and asks for
 * confirmation if not. It then posts only the keys of finished uploads;
 * NET_COMMUNITY_COMMENT_SUCCESS closes the screen, and onDestroy cancels every item's upload.
 */
package com.peltator.goldenglass.activities.community;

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
import com.peltator.goldenglass.biz.MediaBiz;
import com.peltator.goldenglass.biz.community.PostBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.net.QiniuManager;
import com.peltator.goldenglass.utils.ImagePickUtils;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.HorizontalListView;
import com.peltator.goldenglass.view.MyDialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布评论
 */
public class CommentPostActivity extends MyBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Request code handed to the picker and matched in onActivityResult for photos taken with the
     * camera.
     */
    private final int REQUEST_CODE_PIC = 111;


    private HorizontalListView hLvImage;//显示多张图片
    private EditText etContent;
    //部分参数变量
    private ImagePublishAdapter imageListAdapter; //图片列表adapter
    private List<ImageItem> mImageList;//表示上传图片的时候多张图片

    private String articleId;//评论帖子的id
    /**
     * Read from the intent in every case, but sent only when replay is true.
     */
    private String commentId;//回复spotCommentId，replay=true时，不能为空
    private boolean replay = false;//false表示评论，true表示回复评论

    private PostBiz postBiz;
    private MediaBiz mediaBiz;

    @Override
    protected void initTitle() {
        super.initTitle();
        replay = getIntent().getBooleanExtra("replay", false);
        if (replay) {
            tvTitle.setText("回复评论");
        } else {
            tvTitle.setText("评论帖子");
        }
        tvRight.setText("发表");
        tvRight.setOnClickListener(this);
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_comment_post;
    }

    @Override
    protected void initView() {
        hLvImage = (HorizontalListView) findViewById(R.id.hlistview_image);
        etContent = (EditText) findViewById(R.id.et_content);
        hLvImage.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        articleId = getIntent().getStringExtra("articleId");
        commentId = getIntent().getStringExtra("commentId");
        mImageList = new ArrayList<ImageItem>();
        mediaBiz = new MediaBiz(this);
        postBiz = new PostBiz(this);

        // 15 is the image limit; the picker call and the camera-result check use the same number.
        imageListAdapter = new ImagePublishAdapter(this, mImageList, 15);
        hLvImage.setAdapter(imageListAdapter);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_right://发表评论
                // The dialog appears only when some image is unfinished; an empty image list
                // counts as complete and sends at once.
                if (!isUpLoadComplete(mImageList)) {
                    final MyDialogUtils dialog = new MyDialogUtils(this);
                    dialog.showCheckDialog(4,
                            R.string.dialog_tip, "图片正在上传中，是否发布？\n如果是，未上传完成图片会丢失", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismissDialog();
                                    // Confirming sends right away; getImageIds then leaves out any
                                    // item still uploading.
                                    SendComment();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismissDialog();
                                }
                            }, null, false, 0, R.drawable.icon_full);
                } else {
                    SendComment();
                }


                break;
        }
    }

    /**
     * 发送评论
     */
    private void SendComment() {
        String content = etContent.getText().toString();
        // Empty text blocks sending even when images are attached.
        if (!TextUtils.isEmpty(content)) {
            List<String> imageIds = getImageIds(mImageList);
            if (replay) {
                // A reply is sent with type 1 and the comment id; a plain comment is sent with
                // type 0 and a null comment id.
                postBiz.reqPostComment(articleId, 1, commentId, content, imageIds);
            } else {
                postBiz.reqPostComment(articleId, 0, null, content, imageIds);
            }

        } else {
            UIUtils.showToast("请填写评论内容后提交");
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.hlistview_image:// 点击设置添加图片listview
                UIUtils.foldUpKey(this);
                // The picker receives the current list, the limit of 15 and the camera request
                // code; album picks come back as UPDATE_SELECT_PIC_POST.
                ImagePickUtils.promptSelectImgDialog(Event.UPDATE_SELECT_PIC_POST, position, this, mImageList, REQUEST_CODE_PIC, 15,
                        true, false);
                // Shares the same list object through MyApplication while the picker is open.
                MyApplication.currentDataList = mImageList;

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        switch (requestCode) {
            case REQUEST_CODE_PIC:// 拍照添加图片
                //拍照添加的时候只有在小于最大数才行
                if (mImageList.size() < 15 && resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(ImagePickUtils.getImagePath())) {
                    ImageItem item = new ImageItem();
                    item.sourcePath = ImagePickUtils.getImagePath();
                    mImageList.add(item);
                    imageListAdapter.setData(mImageList);

                    // Each item gets its own manager before its token request. onDestroy calls
                    // cancell on every item, so every added item needs one.
                    mImageList.get(mImageList.size() - 1).qiniuManager = new QiniuManager();
                    mediaBiz.reqGetMediaToken(mImageList.get(mImageList.size() - 1), "", Event.UPLOAD_PICTURE_POST_SUCCESS);


                }
                break;
        }
    }


    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {

            case UPDATE_SELECT_PIC_POST:
                // MyApplication.mDataList holds the newly picked images, which are appended after
                // the existing ones.
                mImageList.addAll(MyApplication.mDataList);
                imageListAdapter.setData(mImageList);
                int size = MyApplication.mDataList.size();
                //从相册添加的图片逐个获取上传token
                for (int i = mImageList.size() - size; i < mImageList.size(); i++) {
                    mImageList.get(i).qiniuManager = new QiniuManager();
                    mediaBiz.reqGetMediaToken(mImageList.get(i), "", Event.UPLOAD_PICTURE_POST_SUCCESS);
                }
                break;
            case UPLOAD_PICTURE_POST_SUCCESS:
                UIUtils.showToast("图片上传成功");
                // Refreshes the list so the adapter reflects the changed upload state.
                imageListAdapter.setData(mImageList);
                break;
            case NET_COMMUNITY_COMMENT_SUCCESS:
                finish();
                break;
        }
    }

    /**
     * 是否全部图片都上传完成
     */
    private boolean isUpLoadComplete(List<ImageItem> list) {
        // Returns false at the first unfinished item; an empty list returns true.
        for (ImageItem imageItem : list) {
            if (!imageItem.isUploadFinish) {
                return false;
            }
        }
        return true;
    }

    /**
     * 返回上传图片成功的图片id
     */
    private List<String> getImageIds(List<ImageItem> list) {
        List<String> imageIds = new ArrayList<String>();
        for (ImageItem imageItem : list) {
            // Collects the keys of finished uploads in list order; unfinished items are skipped.
            if (imageItem.isUploadFinish) {
                imageIds.add(imageItem.key);
            }
        }
        return imageIds;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //页面销毁时取消所有七牛上传
        for (ImageItem item : mImageList) {
            // Cancels the upload of every attached image, whether finished or not.
            item.qiniuManager.cancell();
        }
    }
}
