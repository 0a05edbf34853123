/*
 * Shows the images passed in through the launching Intent in a swipeable pager. The user can crop
 * or draw on the current image, then confirm the list. initData reads the "event" and "image_list"
 * extras before initView builds the pager, because the adapter and the index text need that list.
 * Page changes update currentPosition, which the crop, edit and result handlers use to decide
 * which item to change. Each edit result replaces that item's sourcePath and sets a fresh adapter.
 * Confirm closes the two chooser screens held in MyApplication, stores a copy of the list there
 * and posts the event on EventBus.
 */
package com.peltator.goldenglass.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltator.goldenglass.activities.dcw.DcwPicCropActivity;
import com.peltator.goldenglass.activities.test.DrawPhotoActivity;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.utils.ImageDisplayer;
import com.peltator.goldenglass.utils.ImagePickUtils;
import com.peltator.goldenglass.view.ProgressImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 小图放大预览
 */
public class DcwImageZoomActivity extends Activity {

    private ViewPager pager;
    /**
     * Replaced in initData by the "image_list" extra. This is also the list that confirm copies
     * into MyApplication and that edits write into.
     */
    private List<ImageItem> mDataList = new ArrayList<>();//待显示的ImageItem列表
    /**
     * Placeholder views indexed by pager position. Each adapter constructor appends one per item,
     * and instantiateItem, destroyItem and onPageSelected look views up here by position.
     */
    private ArrayList<ImageView> mViews = new ArrayList<>();
    private MyDcwPageAdapter adapter;
    private TextView commit;
    /**
     * Index of the shown page. It starts at 0 and changes only in onPageSelected, so crop, edit
     * and their results all act on this item.
     */
    private int currentPosition;
    /**
     * Received from the launching screen and posted unchanged on EventBus when the user confirms.
     */
    private Event event;
    private TextView edit, tvIndex; // 编辑图片
    /**
     * Lets onActivityResult tell the crop screen's result apart from the drawing screen, which
     * uses request code 1.
     */
    private static final int REQUEST_CODE_CROP = 8811;

    /**
     * Writes the new path into the item at currentPosition and sets a new adapter so the changed
     * file is displayed. setCurrentItem then returns the pager to the page that was edited.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                // A missing Intent leaves the image unchanged.
                if (resultCode == RESULT_OK && data != null) {
                    // The drawing screen hands back the edited file's path in this extra.
                    mDataList.get(currentPosition).sourcePath = data.getStringExtra("edit_photo_result_file");
                    adapter = new MyDcwPageAdapter(mDataList);
                    pager.setAdapter(adapter);
                    pager.setCurrentItem(currentPosition);
                }
                break;
            case REQUEST_CODE_CROP:
                if (resultCode == RESULT_OK) {
                    // The cropped file's path comes from ImagePickUtils, not from the Intent, so a
                    // null data is not checked on this branch.
                    mDataList.get(currentPosition).sourcePath = ImagePickUtils.getCropImagePath();
                    adapter = new MyDcwPageAdapter(mDataList);
                    pager.setAdapter(adapter);
                    pager.setCurrentItem(currentPosition);
                }
                break;
        }
    }

    /**
     * initData has to run first, since initView builds the adapter and the index text from
     * mDataList.
     */
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dcw_zoom);
        initData();
        initView();
    }

    private void initView() {
        tvIndex = (TextView) findViewById(R.id.tv_pic_index);
        pager = (ViewPager) findViewById(R.id.viewpager);
        commit = (TextView) findViewById(R.id.image_edit_commit);
        edit = (TextView) findViewById(R.id.image_edit);
        commit.setOnClickListener(mClicker);
        edit.setOnClickListener(mClicker);
        findViewById(R.id.image_crop).setOnClickListener(mClicker);
        // On each selected page the listener updates the index text and loads that page's image.
        pager.setOnPageChangeListener(pageChangeListener);
        // 当前页面两侧保留的页面数量
        pager.setOffscreenPageLimit(5);
        adapter = new MyDcwPageAdapter(mDataList);
        pager.setAdapter(adapter);

        // 返回
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The index is shown 1-based, so the first of 3 images reads "1/3".
        tvIndex.setText(currentPosition + 1 + "/" + mDataList.size());
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        event = (Event) getIntent().getSerializableExtra("event");
        // The launching screen puts an ArrayList of ImageItem here, which is why this cast is
        // unchecked.
        mDataList = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
    }

    private View.OnClickListener mClicker = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.image_edit_commit:
                    // Closes the bucket and image chooser screens registered in MyApplication and
                    // clears the references, so confirming ends the whole pick flow.
                    MyApplication.mBucketChooseActivity.finish();
                    MyApplication.mImageChooseActivity.finish();
                    MyApplication.mImageChooseActivity = null;
                    MyApplication.mBucketChooseActivity = null;
                    // A copy of the possibly edited list is left in MyApplication for whoever
                    // handles the posted event.
                    MyApplication.mDataList = new ArrayList<>(mDataList);
                    EventBus.getDefault().post(event);
                    DcwImageZoomActivity.this.finish();
                    break;
                case R.id.image_crop:
                    // The crop result comes back to onActivityResult under REQUEST_CODE_CROP.
                    DcwPicCropActivity.actionStart(DcwImageZoomActivity.this, REQUEST_CODE_CROP, mDataList.get(currentPosition).sourcePath);
                    break;
                case R.id.image_edit:// 编辑按钮
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), DrawPhotoActivity.class);
                    // The drawing screen receives the current file under "filepath" and reports
                    // back under request code 1.
                    intent.putExtra("filepath", mDataList.get(currentPosition).sourcePath);
                    startActivityForResult(intent, 1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The pages are the prebuilt views in mViews, selected by position, while the page count comes
     * from the list passed to the constructor.
     */
    class MyDcwPageAdapter extends PagerAdapter {
        private List<ImageItem> dataList = new ArrayList<>();
        private List<ImageItem> date;

        public MyDcwPageAdapter(List<ImageItem> dataList) {
            super();
            this.dataList = dataList;
            int size = dataList.size();
            // 为每一项预先创建占位视图
            for (int i = 0; i != size; i++) {
                ProgressImageView iv = new ProgressImageView(DcwImageZoomActivity.this);
                // Each placeholder starts with a fixed 100 by 100 pixel layout.
                iv.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
                iv.enable();
                mViews.add(iv);
            }
        }

        @Override
        public Object instantiateItem(View container, int position) {
            System.out.println("instantiateItem-------------" + position);
            // Views are reused from mViews by position rather than created per call.
            ImageView iv = mViews.get(position);
            ((ViewPager) container).addView(iv);
            // Only page 0 loads its image here. Other pages get their image when onPageSelected
            // fires for them.
            if (position == 0) {
                // Paths containing "http" load through ImageLoaderUtils; all other paths load as
                // local files through ImageDisplayer.
                if (mDataList.get(position).sourcePath.contains("http")
                        || mDataList.get(position).sourcePath.contains("https")) {
                    ImageLoaderUtils.displayViewPageImg(mDataList.get(position).sourcePath, iv, true);
                } else {
                    ImageDisplayer.getInstance(DcwImageZoomActivity.this).displayBmp(iv, null, mDataList.get(position).sourcePath, false);
                }
            }
            return iv;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            System.out.println("destroyItem-------------" + position);
            // Removes the view only when mViews has an entry at this position; for example,
            // position 4 needs at least 5 views.
            if (mViews.size() >= position + 1) {
                ((ViewPager) container).removeView(mViews.get(position));
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so matching is by identity.
            return view == object;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        /**
         * 移除mViews中对应position的视图
         *
         * @param position
         */
        public void removeView(int position) {
            // Drops the view from mViews only, which shifts later views down one index. The item
            // list is left unchanged.
            if (position + 1 <= mViews.size()) {
                mViews.remove(position);
            }
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            tvIndex.setText(currentPosition + 1 + "/" + mDataList.size());

            // The view for this page comes from mViews by position.
            ImageView iv = mViews.get(position);
            // Uses the same network-or-local choice as instantiateItem.
            if (!mDataList.get(position).sourcePath.contains("http") && !mDataList.get(position).sourcePath.contains("https")) {
                ImageDisplayer.getInstance(DcwImageZoomActivity.this).displayBmp(iv, null, mDataList.get(position).sourcePath, false);
            } else {
                ImageLoaderUtils.displayViewPageImg(
                        mDataList.get(position).sourcePath, iv, true);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

}
