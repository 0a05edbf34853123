/*
 * A collapsible section in two parts. The first child is a clickable header whose third child is
 * the expand icon, and the second child is the content. The content's height is animated between
 * zero and its full measured height. onMeasure records that height once, and again if the content
 * has grown. A header click or closeItem runs a cached DropDownAnim that rewrites the content's
 * layout height on every frame. The section starts expanded.
 */
package com.peltator.goldenglass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peltator.goldenglass.activities.R;

public class ExpandableLayout extends LinearLayout {

	private Context mContext;

	/**
	 * Full content height used as the animation target; changeContentHeight can also set it
	 * directly.
	 */
	public int mContentHeight = 0;

	int mTitleHeight = 0;

	private LinearLayout mContentView;

	private RelativeLayout mHandleView;

	private ImageView mIconExpand;

	private DropDownAnim animationUp;

	private DropDownAnim animationDown;

	private boolean isExpand = true;

	public ExpandableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Sets both the stored target and the content's current layout height, so the next open or
	 * close animation is rebuilt for the new value.
	 */
	public void changeContentHeight(int contentHeight) {

		mContentHeight = contentHeight;
		LayoutParams linearParams = (LayoutParams) mContentView.getLayoutParams();
		linearParams.height = mContentHeight;
		mContentView.setLayoutParams(linearParams);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 对View上子节点进行测量
		// 测量View容器中内容实际的高度
		if (mContentHeight == 0 || mContentHeight < mContentView.getMeasuredHeight()) {
			// A spec of 0 is UNSPECIFIED with size 0, so the content reports its natural height
			// rather than its current squeezed height.
			mContentView.measure(widthMeasureSpec, 0);
			mContentHeight = mContentView.getMeasuredHeight();
		}
		if (mTitleHeight == 0) {
			mHandleView.measure(widthMeasureSpec, 0);
			mTitleHeight = mHandleView.getMeasuredHeight();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child order is fixed: the layout must hold the header RelativeLayout first and the
		// content LinearLayout second, or these casts fail.
		mHandleView = (RelativeLayout) getChildAt(0);
		mContentView = (LinearLayout) getChildAt(1);
		mIconExpand = (ImageView) ((RelativeLayout) getChildAt(0)).getChildAt(2);
		mHandleView.setOnClickListener(new ExpandListener());

		mContentView.setVisibility(View.VISIBLE);

	}

	public void closeItem() {
		clearAnimation();
		isExpand = false;
		// Rebuilt when the content height has changed since it was built.
		if (animationUp == null || animationUp.targetHeight != mContentHeight) {
			animationUp = new DropDownAnim(mContentView, mContentHeight, false);
			animationUp.setDuration(200);
		}

		// The animation runs on this layout but changes the content view's height.
		startAnimation(animationUp);
		mIconExpand.setImageResource(R.drawable.btn_ce_up_down);
	}

	private class ExpandListener implements OnClickListener {

		@Override
		public final void onClick(View v) {
			clearAnimation();

			if (isExpand == false) {

				if (animationDown == null || animationDown.targetHeight != mContentHeight) {
					animationDown = new DropDownAnim(mContentView,
							mContentHeight, true);
					animationDown.setDuration(200);
				}

				startAnimation(animationDown);
				// A fade from R.anim.animalpha runs on the content alongside the height change.
				mContentView.startAnimation(AnimationUtils.loadAnimation(
						mContext, R.anim.animalpha));
				mIconExpand.setImageResource(R.drawable.btn_passed_up);
				isExpand = true;

			} else {
				isExpand = false;

				if (animationUp == null || animationUp.targetHeight != mContentHeight) {
					animationUp = new DropDownAnim(mContentView, mContentHeight,
							false);
					animationUp.setDuration(200);
				}

				startAnimation(animationUp);
				mIconExpand.setImageResource(R.drawable.btn_ce_up_down);

			}

		}
	}

	public class DropDownAnim extends Animation {
		public int targetHeight; // 目标高度
		private View view; // 对应的view
		private boolean down; // 是否向下展开

		public DropDownAnim(View targetview, int vieweight, boolean isdown) {
			view = targetview;
			targetHeight = vieweight;
			down = isdown;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			int newHeight;
			if (down) {
				// Worked case: a targetHeight of 300 at interpolatedTime 0.5 gives 150 in either
				// direction. Opening goes from 0 to 300 and closing from 300 to 0.
				newHeight = (int) (targetHeight * interpolatedTime);
			} else {
				newHeight = (int) (targetHeight * (1 - interpolatedTime));
			}
			// 根据这个值来改变 layout info -- applyTransformation

			view.getLayoutParams().height = newHeight;
			view.requestLayout();
			// A GONE content view would not show its new height, so it is made visible on the
			// first frame.
			if (view.getVisibility() == View.GONE) {
				view.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
		}

		@Override
		public boolean willChangeBounds() {
			// 动画会改变视图边界
			return true;
		}
	}
}
