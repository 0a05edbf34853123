/*
 * Shows a three-page swipeable intro of full-screen images with a row of dot indicators. On the
 * last page it reveals a button that records the intro as seen and opens MainActivity. onCreate
 * binds the views, then initViewPager builds the page ImageViews from a typed-array resource,
 * attaches the adapter and page listener, and fills the indicator row. The adapter adds and
 * removes these same prebuilt views, and the listener restyles dots by page index, so imageViews
 * and indicator_imgs must both have one entry per page.
 */
package com.peltator.goldenglass.activities;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltator.goldenglass.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private TypedArray mPictures;
    private ImageView[] imageViews;
    private TextView splashBtnNext;
    /**
     * Sets the number of indicator dots; it must equal imageViews.length (3), because
     * onPageSelected indexes indicator_imgs by page position.
     */
    private int picCount = 3;
    private List<Integer> splashList = new ArrayList<Integer>();
    /**
     * Sized from picCount when the object is built, so changing picCount afterwards does not
     * resize this array.
     */
    private ImageView[] indicator_imgs = new ImageView[picCount];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // initView must run first, because initViewPager and the page listener use mViewPager and
        // splashBtnNext.
        initView();
        initViewPager();
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.splash_viewpager);
        splashBtnNext = (TextView) findViewById(R.id.splash_btn_next);
        splashBtnNext.setOnClickListener(this);
    }

    private void initViewPager() {
        splashList.add(R.drawable.splash_one);
        splashList.add(R.drawable.splash_two);
        splashList.add(R.drawable.splash_three);
        // Page images are read by index from this typed array; getResourceId(i, 0) returns 0 for a
        // missing index, so the resource should hold at least three entries.
        mPictures = getResources().obtainTypedArray(R.array.array_splash_pictures);
        imageViews = new ImageView[3];
        mViewPager.removeAllViews();
        for (int i = 0; i < imageViews.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(mPictures.getResourceId(i, 0));
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT));
            imageViews[i] = imageView;
        }
        // Recycled only after all three ids have been read; the typed array must not be touched
        // after this.
        mPictures.recycle();
        ViewPagerAdapter adapter = new ViewPagerAdapter();
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new MyListener());
        // The first dot is styled as selected inside initIndicator, instead of relying on a
        // selection callback for page 0.
        initIndicator();
        mViewPager.setCurrentItem(0);
    }

    private void initIndicator() {
        // The dots are added by casting this view to ViewGroup, so R.id.indicator must be a
        // container; LinearLayout params are used for each dot.
        View v = findViewById(R.id.indicator);

        for (int i = 0; i < picCount; i++) {
            ImageView imgView = new ImageView(SplashActivity.this);
            // Dot size and margins are raw pixels, not dp, so the dots look different on screens
            // of different density.
            LinearLayout.LayoutParams params_linear = new LinearLayout.LayoutParams(
                    30, 30);
            params_linear.setMargins(14, 20, 14, 20);
            imgView.setLayoutParams(params_linear);
            indicator_imgs[i] = imgView;
            if (i == 0) {
                indicator_imgs[i].setBackgroundResource(R.drawable.icon_round);
            } else {
                indicator_imgs[i].setBackgroundResource(R.drawable.icon_round_line);
            }

            ((ViewGroup) v).addView(indicator_imgs[i]);
        }
    }

    // 页卡内容
    private class ViewPagerAdapter extends PagerAdapter {

        // 获取要滑动的控件的数量
        @Override
        public int getCount() {
            // Page count is the number of prebuilt image views, currently 3.
            return imageViews.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so a plain identity check
            // is enough.
            return view == object;
        }

        // 移除一个给定位置的页面。适配器有责任从容器中删除这个视图。
        // 这是为了确保在finishUpdate(viewGroup)返回时视图能够被移除
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The views are reused, not recreated, so each one must be detached here before
            // instantiateItem can add it again.
            container.removeView(imageViews[position]);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageViews[position], 0);
            return imageViews[position];
        }
    }

    // 页卡切换监听
    private class MyListener implements ViewPager.OnPageChangeListener {

        // 当滑动状态改变时调用
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        // 当前页面被滑动时调用
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // 当新的页面被选中时调用
        @Override
        public void onPageSelected(int position) {
            // Every dot is reset to the unselected style, and then the selected page's dot is set,
            // so only one dot is ever marked.
            for (int i = 0; i < indicator_imgs.length; i++) {
                indicator_imgs[i]
                        .setBackgroundResource(R.drawable.icon_round_line);
            }
            // For example, with three dots, position 2 shows the button and positions 0 and 1 hide
            // it.
            if (position == indicator_imgs.length - 1) {
                splashBtnNext.setVisibility(View.VISIBLE);
            } else {
                splashBtnNext.setVisibility(View.GONE);
            }
            indicator_imgs[position].setBackgroundResource(R.drawable.icon_round);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.splash_btn_next:
                // Stores false under "frist_in_app". WelcomeActivity reads this key with a default
                // of true, so later launches skip the intro.
                SPUtil.setSharedSettingMode(this, "frist_in_app", false);
                Intent it = new Intent(this, MainActivity.class);
                startActivity(it);
                // Finishing removes the intro from the back stack, so Back in MainActivity does
                // not return here.
                finish();
                break;

            default:
                break;
        }
    }
}
