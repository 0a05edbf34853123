/*
 * Pages through mDataList full screen, one ProgressImageView per page, and keeps currentPosition
 * and the "n/total" label in step with the pager through pageChangeListener. Delete removes the
 * current item from mDataList, then rebuilds the adapter and the label. An empty list closes the
 * screen.
 */
package com.peltator.goldenglass.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.utils.ImageDisplayer;
import com.peltator.goldenglass.utils.IntentConstants;
import com.peltator.goldenglass.view.ProgressImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 小图放大预览
 * 图片列表取 "image_list" 附加数据，没有时取 MyApplication.currentDataList（调用方与本页共用同一个列表）；
 * "current_img_position" 为起始位置；"isEditAble" 为 true 时可删除当前图片，删除直接作用在该列表上。
 */
public class ImageZoomActivity extends Activity {

    private ViewPager pager;
    /**
     * Starts as an empty list, so the size checks below work when neither the intent nor
     * MyApplication supplies one.
     */
    private List<ImageItem> mDataList = new ArrayList<>();//待显示的ImageItem列表
    private MyPageAdapter adapter;
    private TextView tvIndex;
    private TextView delete;
    private int currentPosition;
    private boolean isEditAble;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_zoom);
        // initData must run first, because initView builds the adapter and the index label from
        // mDataList.
        initData();
        initView();
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        List<ImageItem> list = (List<ImageItem>) getIntent().getSerializableExtra(IntentConstants.EXTRA_IMAGE_LIST);
        if (list == null) {
            list = MyApplication.currentDataList;
        }
        if (list != null) {
            mDataList = list;
        }
        currentPosition = getIntent().getIntExtra(IntentConstants.EXTRA_CURRENT_IMG_POSITION, 0);
        // An out-of-range start falls back to 0. For example, position 5 with 3 images shows the
        // first image. With an empty list the position is also 0, and setIndex shows 0/0.
        if (currentPosition < 0 || currentPosition >= mDataList.size()) {
            currentPosition = 0;
        }
        isEditAble = getIntent().getBooleanExtra("isEditAble", false);
    }

    private void initView() {
        tvIndex = (TextView) findViewById(R.id.tv_pic_index);
        pager = (ViewPager) findViewById(R.id.viewpager);
        delete = (TextView) findViewById(R.id.image_delete);
        delete.setVisibility(isEditAble ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(mClicker);
        findViewById(R.id.image_back).setOnClickListener(mClicker);

        adapter = new MyPageAdapter();
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(pageChangeListener);
        pager.setCurrentItem(currentPosition);
        // The label is set directly here rather than waiting for onPageSelected, so the starting
        // page also gets its label.
        setIndex();
    }

    /**
     * 序号从 1 开始，例如 3 张中的第一张显示 1/3
     */
    private void setIndex() {
        if (mDataList.isEmpty()) {
            tvIndex.setText("0/0");
        } else {
            // currentPosition + 1 is added as ints before the string join. For example, index 2 of
            // 3 images shows "3/3".
            tvIndex.setText(currentPosition + 1 + "/" + mDataList.size());
        }
    }

    private View.OnClickListener mClicker = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.image_back:
                    finish();
                    break;
                case R.id.image_delete:
                    // 删除当前图片，调用方在 onResume 中刷新自己的列表
                    if (currentPosition < mDataList.size()) {
                        mDataList.remove(currentPosition);
                    }
                    // Deleting the only remaining image closes the screen, since there is nothing
                    // left to show.
                    if (mDataList.isEmpty()) {
                        finish();
                        return;
                    }
                    // If the deleted image was the last one, the position steps back. For example,
                    // with 3 images, deleting index 2 leaves 2 and the position becomes 1.
                    // Otherwise the same index now shows the image that followed.
                    if (currentPosition >= mDataList.size()) {
                        currentPosition = mDataList.size() - 1;
                    }
                    // A fresh adapter is set instead of calling notifyDataSetChanged. By default a
                    // PagerAdapter keeps pages it has already built (getItemPosition returns
                    // POSITION_UNCHANGED), so a fresh adapter forces every page to be rebuilt from
                    // the shortened list.
                    adapter = new MyPageAdapter();
                    pager.setAdapter(adapter);
                    pager.setCurrentItem(currentPosition);
                    setIndex();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 每页的对象即页面上的视图本身
     */
    class MyPageAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new view added to the container. The view itself is returned as the
            // page key, which isViewFromObject and destroyItem rely on.
            ProgressImageView iv = new ProgressImageView(ImageZoomActivity.this);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            iv.enable();
            container.addView(iv);
            String path = mDataList.get(position).sourcePath;
            // 网络图片通过 ImageLoaderUtils 加载，其余按本地文件读取
            if (path != null && path.contains("http")) {
                ImageLoaderUtils.displayViewPageImg(path, iv, true);
            } else {
                ImageDisplayer.getInstance(ImageZoomActivity.this).displayBmp(iv, null, path, false);
            }
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Tracking the selected page keeps delete aimed at the image currently on screen.
            currentPosition = position;
            setIndex();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

}
