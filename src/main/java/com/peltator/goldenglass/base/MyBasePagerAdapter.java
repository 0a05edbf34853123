/*
 * Gives pager adapters a context and a data list with one View per page. isViewFromObject compares
 * by identity, so instantiateItem must return the very View it added, which destroyItem then
 * removes from the container.
 */
package com.peltator.goldenglass.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager适配器基类：每页一个View，子类实现instantiateItem，把View加入container并返回它
 */
public abstract class MyBasePagerAdapter<T> extends PagerAdapter {

	protected Context mContext;
	protected List<T> mData;

	public MyBasePagerAdapter(Context context, List<T> data) {
		this.mContext = context;
		this.mData = data;
	}

	public T getItem(int position) {
		// No range check is done here; ViewPager asks only for positions below getCount.
		return mData.get(position);
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public abstract Object instantiateItem(ViewGroup container, int position);

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
