/*
 * Keeps three lists (types, titles and fragments) plus a row of tab views. addColumn appends to
 * all of them together, so index i refers to the same column everywhere. The recommend column is
 * added at once in initView; the category request in initData appends the rest when
 * NET_CATEGORY_LIST_SUCCESS arrives. Tab clicks move the pager, and pager page changes highlight
 * the tab through selectTab.
 */
package com.peltator.goldenglass.activities.information;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.InformationBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.CategoryListModel;
import com.peltator.goldenglass.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表页：顶部为栏目标签，下面每个栏目一页 InformationListFragment
 * 第一个栏目固定为“推荐”（type 为 recommend_menu_id），其余栏目来自 /information/category/list，
 * 以栏目的 id 作为 InformationListFragment 的 type（即请求资讯列表的 categoryId）。
 */
public class InformationFragmentAct2 extends MyBaseActivity {

    /** 推荐栏目的固定 type，InformationListFragment 据此请求推荐列表 */
    private static final String RECOMMEND_TYPE = "recommend_menu_id";

    private HorizontalScrollView mTabScrollView;
    private LinearLayout mTabLayout;
    private ViewPager mViewPager;
    private InfoPagerAdapter mPagerAdapter;
    private InformationBiz infoBiz;

    /** 各栏目名称及对应页面，下标一致 */
    private List<String> mTitles = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    /** 已加入的栏目 type，避免重复 */
    private List<String> mTypes = new ArrayList<>();

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, InformationFragmentAct2.class);
        // 非 Activity 的 context 需要新任务栈
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_information_tabs;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("资讯");
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.btn_search_community);
    }

    @Override
    protected void initView() {
        mTabScrollView = (HorizontalScrollView) findViewById(R.id.information_tab_scroll);
        mTabLayout = (LinearLayout) findViewById(R.id.information_tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.information_viewpager);
        mPagerAdapter = new InfoPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // 推荐栏目不依赖栏目列表，先显示
        addColumn(RECOMMEND_TYPE, "推荐");
        // The pager is told about the recommend page before it is highlighted as tab 0.
        mPagerAdapter.notifyDataSetChanged();
        selectTab(0);
    }

    @Override
    protected void initData() {
        infoBiz = new InformationBiz(this);
        // Without network only a toast is shown and no categories are requested, so only the
        // recommend column remains.
        if (!UIUtils.hasNetWorkForToast(this)) {
            UIUtils.showNoNetWorkToast(this);
            return;
        }
        infoBiz.reqGetCategoryList();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_right_point://搜索
                startActivity(new Intent(this, InformationSearchActivity.class));
                break;
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_CATEGORY_LIST_SUCCESS:
                List<CategoryListModel> categories = infoBiz.getCategoryListModels();
                if (categories != null) {
                    // 新栏目追加在已有栏目之后，已显示的页面不变
                    for (CategoryListModel category : categories) {
                        addColumn(category.id, category.categoryName);
                    }
                    // One notify after all columns are added. Since columns are only appended,
                    // pages already created keep their positions.
                    mPagerAdapter.notifyDataSetChanged();
                    // Re-highlights the current tab, so the newly added tabs get the unselected
                    // color.
                    selectTab(mViewPager.getCurrentItem());
                }
                break;
        }
    }

    /**
     * 增加一个栏目标签和它的列表页
     */
    private void addColumn(String type, String title) {
        // Null or already-added types are dropped, so a category whose id equals an existing type
        // adds nothing. This keeps the three lists the same length.
        if (type == null || mTypes.contains(type)) {
            return;
        }
        InformationListFragment fragment = new InformationListFragment();
        fragment.setType(type);
        mTypes.add(type);
        mTitles.add(title);
        mFragments.add(fragment);

        // The tab's position is fixed when it is added. This stays valid because columns are only
        // ever appended.
        final int position = mTitles.size() - 1;
        TextView tab = new TextView(this);
        tab.setText(title);
        tab.setTextSize(15);
        tab.setGravity(Gravity.CENTER);
        int padding = UIUtils.dip2px(this, 14f);
        tab.setPadding(padding, 0, padding, 0);
        tab.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(position);
            }
        });
        mTabLayout.addView(tab);
    }

    /**
     * 选中的标签高亮并滚动到可见位置
     */
    private void selectTab(int position) {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            TextView tab = (TextView) mTabLayout.getChildAt(i);
            if (i == position) {
                tab.setTextColor(getResources().getColor(R.color.common_green_font));
                tab.setSelected(true);
                // Centers the tab in the strip. For example, a tab at left 400 and width 100 in a
                // strip 300 wide scrolls to 400 - 100 = 300. A tab at left 50 gives -50, which is
                // clamped to 0.
                int scrollX = tab.getLeft() - (mTabScrollView.getWidth() - tab.getWidth()) / 2;
                mTabScrollView.smoothScrollTo(Math.max(scrollX, 0), 0);
            } else {
                tab.setTextColor(getResources().getColor(R.color.color_333333));
                tab.setSelected(false);
            }
        }
    }

    /**
     * 每个栏目一页，页面对象在 mFragments 中按位置保存
     */
    private class InfoPagerAdapter extends FragmentPagerAdapter {

        InfoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored fragment. FragmentPagerAdapter asks for it only when the fragment
            // manager has no fragment yet for that position.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }
    }
}
