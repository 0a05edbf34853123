/*
 * Slides a toast-like view in and out vertically and plays a grow-in "praise" animation on a view.
 * Showing a view schedules its own hide five seconds later, and every call to startTranslateAnim
 * rebinds a click listener that hides the view and notifies the OnToastClickListener. The view's
 * visibility and its current animation are the shared state that the delayed hide checks.
 */
package com.peltator.goldenglass.utils;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.interf.OnToastClickListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class AnimUtil {
	/**
	 * Showing moves the view from the offset DensityUtil.dip2px returns for -48 down to the offset
	 * for 0 over 300 ms, and hiding reverses that in 50 ms. A show request on a view that is
	 * already VISIBLE returns at once, so repeated shows don't restart the slide.
	 */
	public static void startTranslateAnim(final View view, boolean isShow,final OnToastClickListener listener) {
		float fromXDelta = DensityUtil.dip2px(MyApplication.getContext(), 0);
		float toXDelta = DensityUtil.dip2px(MyApplication.getContext(), 0);
		float fromYDelta = 0;
		float toYDelta = 0;
		if (isShow) {
			if (view.getVisibility() == View.VISIBLE) {
				return;
			}
			fromYDelta = DensityUtil.dip2px(MyApplication.getContext(), -48);
			toYDelta = DensityUtil.dip2px(MyApplication.getContext(), 0);
		} else {
			fromYDelta = DensityUtil.dip2px(MyApplication.getContext(), 0);
			toYDelta = DensityUtil.dip2px(MyApplication.getContext(), -48);
		}
		TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		if (isShow) {
			animation.setDuration(300);
			animation.setInterpolator(new AccelerateDecelerateInterpolator());
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(final Animation animation) {
					view.setVisibility(View.VISIBLE);
					// Hide the toast again after five seconds
					new Handler() {
						public void handleMessage(android.os.Message msg) {
							// A click may already have hidden the toast, or a later show may own it,
							// so it is not slid out a second time.
							if (view.getVisibility() == View.VISIBLE && view.getAnimation() == animation) {
								startTranslateAnim(view, false,listener);
							}
						};
					}.sendEmptyMessageDelayed(0, 5000);
				}
			});
		} else {
			animation.setDuration(50);
			animation.setInterpolator(new AccelerateInterpolator());
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Clearing the animation drops the fill-after position, and GONE makes the
					// next show pass the VISIBLE check at the top.
					view.setAnimation(null);
					view.setVisibility(View.GONE);
				}
			});
		}
		// A click starts the hide before calling listener.OnToastClick, so listener must be
		// non-null whenever the view can be clicked.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startTranslateAnim(view, false,listener);
				listener.OnToastClick();
			}
		});
		// Keeps the view at the end offset after the animation stops instead of letting it jump
		// back to where it started.
		animation.setFillAfter(true);
		view.setAnimation(animation);
		animation.start();
	}

	/**
	 * Scales the view from zero to full size on both axes over 800 ms. It is made visible at start
	 * and GONE at the end, so it shows only while growing.
	 */
	public static void doPraiseAnim(final View view) {
		AnimatorSet set = new AnimatorSet();
		set.playTogether(
				ObjectAnimator.ofFloat(view, "scaleX", 0, 1),
				ObjectAnimator.ofFloat(view, "scaleY", 0, 1)
		);
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				view.setVisibility(View.GONE);
			}
			@Override
			public void onAnimationStart(Animator animation) {
				view.setVisibility(View.VISIBLE);
			}
		});
		set.setDuration(800).start();
	}
	
}
