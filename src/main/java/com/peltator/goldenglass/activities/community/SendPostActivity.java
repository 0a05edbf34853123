/*
 * Lets the user write a post with a title, a body, a topic and up to 15 images, and publishes it
 * through PostBiz. Images come in by two paths: a single result in onActivityResult, or a batch
 * announced by the UPDATE_SELECT_PIC_POST event. Each new image gets its own QiniuManager and is
 * handed to MediaBiz, which reports back with UPLOAD_PICTURE_POST_SUCCESS. The topic either
 * arrives as the "topicId" extra, which hides the picker, or is chosen from a list that TopicBiz
 * loads and announces by event. initData uses views that initView finds, so initView must run
 * first.
 */
package com.peltator.goldenglass.activities.community;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.ImagePublishAdapter;
import com.peltator.goldenglass.adapter.community.SelectTopicListAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.MediaBiz;
import com.peltator.goldenglass.biz.community.PostBiz;
import com.peltator.goldenglass.biz.community.TopicBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.net.QiniuManager;
import com.peltator.goldenglass.utils.ImagePickUtils;
import com.peltator.goldenglass.utils.ListViewUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.ExpandableLayout;
import com.peltator.goldenglass.view.HorizontalListView;
import com.peltator.goldenglass.view.MyDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class SendPostActivity extends MyBaseActivity implements AdapterView.OnItemClickListener {
    private EditText etTitle;
    private EditText etContent;
    private TextView tvTopicTitle;
    private HorizontalListView hLvImage;
    /**
     * Matches the image result in onActivityResult to the picker started from onItemClick.
     */
    private final int REQUEST_CODE_PIC = 111;
    private ImagePublishAdapter imageListAdapter;
    /**
     * This one list object is shared with both adapters' callers, with
     * MyApplication.currentDataList, and with each upload request, so items are only ever added to
     * it, never replaced.
     */
    private List<ImageItem> mImageList;
    private MediaBiz mediaBiz;
    /**
     * Stays null until the extra is present or a row of lvTopic is tapped; SendPost refuses to
     * publish while it is null.
     */
    private String topicId;
    private PostBiz postBiz;
    private ExpandableLayout expandableTopic;
    private TopicBiz topicBiz;
    private ListView lvTopic;
    private SelectTopicListAdapter adapter;

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("发帖");
        tvRight.setText("发布");
        tvRight.setOnClickListener(this);
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_send_post;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is published through MyApplication.currentDataList, so changes made while
        // another screen was in front are redrawn on return.
        imageListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        topicId = getIntent().getStringExtra("topicId");

        expandableTopic = (ExpandableLayout) findViewById(R.id.expand_layout_topic);
        hLvImage = (HorizontalListView) findViewById(R.id.hlistview_image);
        lvTopic = (ListView) findViewById(R.id.lv_topic);

        tvTopicTitle = (TextView) findViewById(R.id.tv_topic_title);
        etTitle = (EditText) findViewById(R.id.et_title);
        etContent = (EditText) findViewById(R.id.et_content);

        hLvImage.setOnItemClickListener(this);
        lvTopic.setOnItemClickListener(this);
        // A given topic needs no picker, so the expandable topic list is hidden.
        if (!TextUtils.isEmpty(topicId)) {
            expandableTopic.setVisibility(View.GONE);
        } else {
            expandableTopic.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        mImageList = new ArrayList<>();

        mediaBiz = new MediaBiz(this);
        topicBiz = TopicBiz.getInstance(this);
        postBiz = new PostBiz(this);

        // 15 is the image cap, the same value checked in onActivityResult and passed to the
        // picker.
        imageListAdapter = new ImagePublishAdapter(this, mImageList, 15);
        // Starts with no data; rows appear when NET_COMMUNITY_SELECTTOPIC_SUCCESS hands over
        // topicBiz.selectTopicList.
        adapter = new SelectTopicListAdapter(this, null);
        lvTopic.setAdapter(adapter);
        hLvImage.setAdapter(imageListAdapter);

        topicBiz.reqGetSelectTopic();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_right://发布
                // If any image is still uploading, the user must confirm first; on confirm,
                // SendPost sends only finished images, because getImageIds skips the rest.
                if (!isUpLoadComplete(mImageList)) {
                    final MyDialogUtils dialog = new MyDialogUtils(this);
                    dialog.showCheckDialog(4,
                            R.string.dialog_tip, "图片正在上传中，是否发布？\n如果是，未上传完成图片会丢失",
                            null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismissDialog();
                                    SendPost();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismissDialog();
                                }
                            }, null,
                            false, 0, R.drawable.icon_full);

                } else {
                    SendPost();
                }
                break;
        }
    }

    /**
     * Checks run in order and only the first failure is shown: empty title, then empty body, then
     * a body under 10 characters, then no topic. For example, a 9-character body gets the length
     * toast even when no topic is set.
     */
    private void SendPost() {
        String title = etTitle.getText().toString();
        String content = etContent.getText().toString();
        if (!TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(content)) {
                if (content.length() < 10) {
                    UIUtils.showToast("正文至少10个字");
                } else {
                    if (topicId != null) {
                        List<String> imageIds = getImageIds(mImageList);
                        postBiz.reqPostPublish(topicId, title, content, imageIds);
                    } else {
                        UIUtils.showToast("请选择话题后提交");
                    }
                }
            } else {
                UIUtils.showToast("请填写正文后提交");
            }
        } else {
            UIUtils.showToast("请填写标题后提交");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.hlistview_image:
                ImagePickUtils.promptSelectImgDialog(Event.UPDATE_SELECT_PIC_POST,
                        position, this, mImageList, REQUEST_CODE_PIC, 15, true, false);
                MyApplication.currentDataList = mImageList;
                break;

            case R.id.lv_topic:
                // Setting topicId here lets SendPost pass its topic check, and closing the layout
                // collapses the picker after the choice.
                topicId = adapter.getItem(position).id;
                tvTopicTitle.setText(adapter.getItem(position).title);
                expandableTopic.closeItem();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PIC://相册
                // At 15 images a further pick is dropped without notice.
                if (mImageList.size() < 15) {
                    if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(ImagePickUtils.getImagePath())) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.sourcePath = ImagePickUtils.getImagePath();
                        mImageList.add(imageItem);
                        imageListAdapter.setData(mImageList);
                        // The new item is the last one, so size() - 1 addresses it; it needs its
                        // own QiniuManager so onDestroy can cancel it.
                        mImageList.get(mImageList.size() - 1).qiniuManager = new QiniuManager();
                        mediaBiz.reqGetMediaToken(mImageList.get(mImageList.size() - 1), "", Event.UPLOAD_PICTURE_POST_SUCCESS);
                    }
                }
                break;
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case UPDATE_SELECT_PIC_POST:
                // The new items are appended at the end, so the loop starts at the old size. For
                // example, with 3 images already present and 2 in mDataList, the size becomes 5
                // and i runs over 3 and 4.
                mImageList.addAll(MyApplication.mDataList);
                imageListAdapter.setData(mImageList);
                for (int i = mImageList.size() - MyApplication.mDataList.size(); i < mImageList.size(); i++) {
                    mImageList.get(i).qiniuManager = new QiniuManager();
                    mediaBiz.reqGetMediaToken(mImageList.get(i), "", Event.UPLOAD_PICTURE_POST_SUCCESS);
                }
                break;
            case UPLOAD_PICTURE_POST_SUCCESS://上传成功
                UIUtils.showToast("图片上传成功");
                // Redraws so the adapter shows the changed upload state of the items.
                imageListAdapter.setData(mImageList);
                break;
            case NET_COMMUNITY_SELECTTOPIC_SUCCESS://选择话题
                adapter.setData(topicBiz.selectTopicList);
                //设置listview的高度
                ListViewUtil.setListViewHeightBasedOnChildren(lvTopic);
                break;
            case NET_COMMUNITY_ARTICLE_PUBLISH_SUCCESS://发表帖子
                // Publishing succeeded, so the compose screen closes.
                finish();
                break;
        }
    }

    /**
     * Stops at the first unfinished image; an empty list counts as complete, so posts without
     * images publish without the dialog.
     */
    private boolean isUpLoadComplete(List<ImageItem> mDatas) {
        boolean result = true;
        for (ImageItem picture : mDatas) {
            if (!picture.isUploadFinish) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Keeps list order and collects the key of each finished upload; an empty list yields an empty
     * id list.
     */
    private List<String> getImageIds(List<ImageItem> mDatas) {
        List<String> ids = new ArrayList<>();
        for (ImageItem picture : mDatas) {
            if (picture.isUploadFinish) {
                ids.add(picture.key);
            }
        }
        return ids;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both paths that add images also give each one a QiniuManager, so every item has an
        // upload to cancel here.
        for (ImageItem image : mImageList) {
            image.qiniuManager.cancell();
        }
    }
}
