/*
 * Pages through a caller-owned list of ready-made Views, for sections the user can add or remove.
 * The pager shows the list's Views themselves: instantiateItem attaches one and destroyItem
 * detaches it. setPrimaryItem records which one is on screen so getPrimaryItem can return it.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 影像检查等可增删的分页：页面就是传入的 View 列表本身(调用者增删后 notifyDataSetChanged)，
 * getPrimaryItem 返回当前显示的页面。
 */
public class YingxiangjianchaViewPagerAdapter extends PagerAdapter {

    private List<View> mListViews;
    private Context mContext;
    private View mCurrentView;

    public YingxiangjianchaViewPagerAdapter(List<View> mListViews, Context context) {
        this.mListViews = mListViews;
        this.mContext = context;
    }

    public List<View> getmListViews() {
        return mListViews;
    }

    public void setmListViews(List<View> mListViews) {
        this.mListViews = mListViews;
    }

    /**
     * 当前显示的页面
     */
    public View getPrimaryItem() {
        return mCurrentView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager passes the object returned by instantiateItem, which is the View itself, so
        // the cast holds. The field stays null until the first page is shown.
        mCurrentView = (View) object;
    }

    @Override
    public int getCount() {
        return mListViews == null ? 0 : mListViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mListViews.get(position);
        // A View can have only one parent, so a page still attached elsewhere is detached first;
        // otherwise addView would throw.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 页面增删后全部重新创建，位置随列表变化
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
