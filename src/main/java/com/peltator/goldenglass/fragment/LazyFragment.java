/*
 * initData runs once two conditions both hold: the view exists (isPrepared) and the user-visible
 * hint is set; whichever comes last triggers it. isLoaded blocks any repeat until onDestroyView
 * clears both flags.
 */
package com.peltator.goldenglass.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载的Fragment：视图建好后调用initView，页面第一次对用户可见时才调用initData
 * （在ViewPager中即切换到该页时）。视图销毁后重建会再加载一次
 */
public abstract class LazyFragment extends Fragment {

	private boolean isPrepared;
	private boolean isLoaded;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		initView(view);
		isPrepared = true;
		// Covers the case where the visible hint was set before the view was created.
		lazyLoad();
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This hint can arrive before onCreateView; lazyLoad then does nothing until the view is
		// prepared.
		lazyLoad();
	}

	private void lazyLoad() {
		if (isPrepared && getUserVisibleHint() && !isLoaded) {
			isLoaded = true;
			initData();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isPrepared = false;
		isLoaded = false;
	}

	/**
	 * 页面布局
	 */
	protected abstract int getLayoutId();

	/**
	 * 初始化View
	 */
	protected abstract void initView(View view);

	/**
	 * 加载数据
	 */
	protected abstract void initData();
}
