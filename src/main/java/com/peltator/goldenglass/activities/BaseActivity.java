package com.peltator.goldenglass.activities;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

/**
 * Base for the screens that build themselves in onCreate. It reports the page to the analytics
 * agent and can lay a loading overlay over the content. It is an AppCompatActivity because
 * subclasses call supportRequestWindowFeature.
 */
public class BaseActivity extends AppCompatActivity {

	private FrameLayout contentLayout;
	private View loadingView;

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

	/**
	 * Each call adds a new overlay; only the last one is kept for hideLoadingView.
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
}
