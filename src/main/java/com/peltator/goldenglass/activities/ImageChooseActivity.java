/*
 * Shows a grid of the images in ImageBucketChooseActivity.mSelImageList and lets the user select
 * up to a limit. When size control is on, it rejects files of 512 KB or less. Selected items are
 * kept in a map keyed by imageId, and each item's isSelected flag drives the grid's display.
 * Finish closes the bucket screen, stores the selection in MyApplication and posts the event from
 * the Intent. Preview opens DcwImageZoomActivity or ImageZoomActivity with a copy of the
 * selection. onCreate registers this screen in MyApplication and clears the shared result list
 * before any choice is made.
 */
package com.peltator.goldenglass.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltator.goldenglass.adapter.ImageGridAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.utils.UIUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图片选择界面，选泽几张图片，有图片的时候展示
 */
public class ImageChooseActivity extends Activity {
    private TextView mBucketNameTv;
    private GridView mGridView;
    private ImageGridAdapter mAdapter;
    private Button mFinishBtn, mPreviewBtn;
    private LinearLayout cancelTv;
    /** 文件夹列表传递过来的 */
    private List<ImageItem> mDataList = new ArrayList<>();//待显示的ImageItem列表
    /**
     * Keyed by imageId, so an item is counted once. The order of values() follows the HashMap, not
     * the order of clicks.
     */
    private HashMap<String, ImageItem> selectedImgs = new HashMap<String, ImageItem>();

    private String mBucketName;
    /**
     * Maximum number of selections, read from "can_add_image_size" with a default of 15.
     */
    private int availableSize;
    private Event event;
    private boolean isControlSize; // 是否检测图片大小
    /**
     * When set, the preview button is relabelled and opens DcwImageZoomActivity, which can edit
     * the images and confirm.
     */
    private boolean isDcw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_choose);
        // Registering here lets DcwImageZoomActivity finish this screen on confirm; nulling the
        // shared list drops any earlier result.
        MyApplication.mImageChooseActivity = this;
        MyApplication.mDataList = null;
        // Shares the list object with the bucket screen, so isSelected changes made here are
        // visible there.
        mDataList = ImageBucketChooseActivity.mSelImageList;
        event = (Event) getIntent().getSerializableExtra("event");
        isControlSize = getIntent().getBooleanExtra("isControlSize", true);
        isDcw = getIntent().getBooleanExtra("isDcw", false);
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mBucketName = getIntent().getStringExtra("buck_name");
        if (TextUtils.isEmpty(mBucketName)) {
            mBucketName = "请选择";
        }
        availableSize = getIntent().getIntExtra("can_add_image_size", 15);
        initView();
        initListener();
    }

    private void initView() {
        mBucketNameTv = (TextView) findViewById(R.id.tv_title);
        mBucketNameTv.setText(mBucketName);
        mGridView = (GridView) findViewById(R.id.gridview);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new ImageGridAdapter(ImageChooseActivity.this, mDataList);
        mGridView.setAdapter(mAdapter);
        // 完成按钮
        mFinishBtn = (Button) findViewById(R.id.finish_btn);
        // 预览按钮
        mPreviewBtn = (Button) findViewById(R.id.bt_preview);
        if (isDcw) {
            mPreviewBtn.setText("编辑");
        }
        cancelTv = (LinearLayout) findViewById(R.id.btn_back);
        // 初始化
        mFinishBtn.setText("确定(" + selectedImgs.size() + "/" + availableSize + ")");
        // 数据集改变
        mAdapter.notifyDataSetChanged();

    }

    private void initListener() {
        /**
         * 完成按钮的监听，选中结果保存到MyApplication并通过EventBus通知
         */
        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the bucket screen held in MyApplication and clears it, then stores a copy
                // of the selection for the receiver of the posted event.
                MyApplication.mBucketChooseActivity.finish();
                MyApplication.mBucketChooseActivity = null;
                MyApplication.mDataList = new ArrayList<>(selectedImgs.values());
                EventBus.getDefault().post(event);
                ImageChooseActivity.this.finish();
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private File file;

            /**
             * @param parent
             *            The AdapterView where the click happened.
             * @param view
             *            The view within the AdapterView that was clicked (this
             *            will be a view provided by the adapter)
             * @param position
             *            The position of the view in the adapter.
             * @param id
             *            The row id of the item that was clicked.
             */
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ImageItem info = mDataList.get(position);
                if (isControlSize) { // 需要对图片大小做限制
                    file = new File(info.sourcePath);
                    // The limit is 512*1024 = 524288 bytes. A file of exactly 524288 bytes is
                    // rejected, while one of 524289 bytes is accepted and its length stored in
                    // info.size.
                    if (file.length() <= 512 * 1024) {

                        UIUtils.showToast("很抱歉，您上传的图片小于512K");

                        return;
                    }else {
                        info.size = file.length();
                    }
                }
                // Deselecting is always allowed, even when the limit has been reached.
                if (info.isSelected) {
                    info.isSelected = false;
                    selectedImgs.remove(info.imageId);
                } else {
                    // With a limit of 3 and 3 already selected, a fourth click only shows the
                    // toast and changes nothing.
                    if (selectedImgs.size() >= availableSize) {
                        Toast.makeText(ImageChooseActivity.this,
                                "最多选择" + availableSize + "张图片", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    info.isSelected = true;
                    selectedImgs.put(info.imageId, info);

                }
                // After the first click the label switches from 确定 to 完成 and shows the new count.
                mFinishBtn.setText("完成(" + selectedImgs.size() + "/" + availableSize + ")");
                // Redraws the grid so each item's changed isSelected flag is shown.
                mAdapter.notifyDataSetChanged();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mPreviewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches refuse an empty selection. The edit path passes the event so its
                // confirm can post it, while the plain preview passes the isChoose and isDcw
                // flags.
                if (isDcw) {
                    if (selectedImgs == null || selectedImgs.isEmpty()) {
                        UIUtils.showToast("您还未选择图片哦~");
                    } else {
                        Intent intent = new Intent(ImageChooseActivity.this, DcwImageZoomActivity.class);
                        // The selection is copied into an ArrayList so it can travel as a
                        // Serializable extra.
                        intent.putExtra("image_list", new ArrayList<ImageItem>(selectedImgs.values()));
                        intent.putExtra("event", ImageChooseActivity.this.event);
                        startActivity(intent);
                    }
                } else {
                    if (selectedImgs == null || selectedImgs.isEmpty()) {
                        UIUtils.showToast("您还未选择图片哦~");
                    } else {
                        Intent intent = new Intent(ImageChooseActivity.this, ImageZoomActivity.class);
                        intent.putExtra("image_list", new ArrayList<ImageItem>(selectedImgs.values()));
                        intent.putExtra("isChoose", true);
                        intent.putExtra("isDcw", isDcw);
                        startActivity(intent);
                    }
                }

            }
        });
    }
}
