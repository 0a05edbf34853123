/*
 * Base fragment that registers itself with the default EventBus on creation and unregisters on
 * destroy, and reports page start and end to Umeng analytics on resume and pause. onCreateView
 * inflates the layout id from getRootView, then calls initView, initTitle and initData in that
 * order, so subclasses can rely on mView in all three. A getRootView of 0 skips inflation and all
 * three calls, and the fragment has no view.
 */
package com.peltator.goldenglass.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.fragment.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public abstract class MyBaseFragment extends BaseFragment implements View.OnClickListener {

	protected View mView;
	protected LinearLayout llBack;
	protected TextView tvBack, tvTitle, tvRight;
	protected ImageView ivRight;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The isRegistered check avoids EventBus throwing when an already registered subscriber
		// registers again, for example if onCreate runs twice on one instance.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (getRootView() != 0) {
			// With a null parent, the layout_ attributes on the root element of the layout are not
			// applied.
			mView = inflater.inflate(getRootView(), null);
			initView();
			initTitle();
			initData();
			return mView;
		}
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// All subclasses report under the fixed page name "fragment", and onPause ends that same
		// name.
		MobclickAgent.onPageStart("fragment");
	}

	/**
	 * 初始化标题，有标题的团体在子类重写
	 */
	protected void initTitle() {
		// Title views are looked up only when the layout contains tv_title; such a layout also
		// needs btn_back, btn_right and btn_right_point, or the setOnClickListener calls below
		// throw a NullPointerException.
		if (null != mView.findViewById(R.id.tv_title)) {
			llBack = (LinearLayout) mView.findViewById(R.id.btn_back);
			tvBack = (TextView) mView.findViewById(R.id.tv_back);
			tvTitle = (TextView) mView.findViewById(R.id.tv_title);
			tvRight = (TextView) mView.findViewById(R.id.btn_right);
			ivRight = (ImageView) mView.findViewById(R.id.btn_right_point);
			llBack.setOnClickListener(this);
			tvRight.setOnClickListener(this);
			ivRight.setOnClickListener(this);
		}
	}

	/**
	 * 初始化布局，返回0，则不创建View，由子类去自定义
	 * 
	 * @return
	 */
	protected abstract int getRootView();

	/**
	 * 初始化View
	 */
	protected abstract void initView();

	/**
	 * 初始化数据
	 */
	protected abstract void initData();

	/**
	 * Empty default for the back, right text and right icon clicks registered in initTitle;
	 * subclasses override it to handle them.
	 */
	@Override
	public void onClick(View view) {
	}

	/**
	 * 接收EventBus事件
	 * 
	 * @param event
	 */
	public void onEventMainThread(Event event) {
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("fragment");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
