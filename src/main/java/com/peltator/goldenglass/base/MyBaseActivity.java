package com.peltator.goldenglass.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.event.Event;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * Base for screens built from one layout: getRootView gives the layout, then initTitle, initView
 * and initData run in that order. The screen is registered on EventBus while it exists.
 */
public abstract class MyBaseActivity extends AppCompatActivity implements View.OnClickListener {

	protected LinearLayout llBack;
	protected TextView tvBack, tvTitle, tvRight;
	protected ImageView ivRight;

	private FrameLayout contentLayout;
	private View loadingView;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Returning 0 skips the init methods, and the subclass sets its own content view.
		// initTitle runs first because initView may already use the title views and the extras
		// read in initTitle.
		if (getRootView() != 0) {
			setContentView(getRootView());
			initTitle();
			initView();
			initData();
		}
	}

	/**
	 * 初始化标题，有标题的页面在子类重写
	 */
	protected void initTitle() {
		// tv_title marks a title bar. When it is present, btn_back, btn_right and btn_right_point
		// must also exist.
		if (null != findViewById(R.id.tv_title)) {
			llBack = (LinearLayout) findViewById(R.id.btn_back);
			tvBack = (TextView) findViewById(R.id.tv_back);
			tvTitle = (TextView) findViewById(R.id.tv_title);
			tvRight = (TextView) findViewById(R.id.btn_right);
			ivRight = (ImageView) findViewById(R.id.btn_right_point);
			llBack.setOnClickListener(this);
			tvRight.setOnClickListener(this);
			ivRight.setOnClickListener(this);
		}
	}

	/**
	 * 页面布局，返回0则不设置布局，由子类自己处理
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
	 * The title bar's back button closes the screen; subclasses call super and handle their own
	 * ids.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_back) {
			finish();
		}
	}

	/**
	 * 接收EventBus事件
	 * 
	 * @param event
	 */
	public void onEventMainThread(Event event) {
	}

	/**
	 * Lays the loading overlay over the content. Each call adds a new overlay and only the last
	 * one is kept for hideLoadingView.
	 */
	protected void showLoadingView() {
		loadingView = View.inflate(this, R.layout.view_loading, null);
		final ImageView img = (ImageView) loadingView.findViewById(R.id.img);
		final Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
		img.post(new Runnable() {
			@Override
			public void run() {
				img.startAnimation(hyperspaceJumpAnimation);
			}
		});
		contentLayout = (FrameLayout) ((ViewGroup) getWindow().getDecorView()).findViewById(android.R.id.content);
		contentLayout.addView(loadingView);
	}

	/**
	 * Does nothing when no overlay was shown.
	 */
	protected void hideLoadingView() {
		if (contentLayout != null) {
			contentLayout.removeView(loadingView);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
