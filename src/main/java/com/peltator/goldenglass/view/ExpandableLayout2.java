/*
 * Collapsible LinearLayout: clicking its first child, a RelativeLayout header, shows or hides its
 * second child, a LinearLayout content area. onFinishInflate picks up both children and the
 * header's third child, an ImageView used as the expand or collapse icon, so the layout must have
 * those types in that order before any other method runs. The click listener, openItem and
 * closeItem each keep isExpand and the icon in step with the content's visibility. onMeasure
 * caches the natural heights of content and header, and changeContentHeight pins the content to a
 * fixed height.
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

/**
 * 可展开的LinearLayout
 */
public class ExpandableLayout2 extends LinearLayout {

    private LinearLayout mContentView; // 内容布局
    public int mContentHeight = 0; // 内容高度
    private RelativeLayout mHandleView; // 标题布局
    int mTitleHeight = 0; // 标题高度

    /**
     * Starts true because onFinishInflate leaves the content VISIBLE.
     */
    private boolean isExpand = true;
    private ImageView mIconExpand;
    private Context mContext;

    public ExpandableLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /* 更改内容布局高度 */
    public void changeContentHeight(int contentHeight) {
        mContentHeight = contentHeight;
        // The cast holds because the content is a child of this LinearLayout; mContentView is only
        // set in onFinishInflate, so this must not be called before inflation finishes.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
        linearParams.height = mContentHeight;
        mContentView.setLayoutParams(linearParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A measure spec of 0 is UNSPECIFIED mode, so the content reports its full natural height;
        // the cache is only refreshed while it is empty or smaller than the last measured height,
        // so a measure pass can grow it but never shrinks it.
        if (mContentHeight == 0 || mContentHeight < mContentView.getMeasuredHeight()) {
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
        mHandleView = (RelativeLayout) getChildAt(0);
        mContentView = (LinearLayout) getChildAt(1);
        // The icon is the header's third child, at index 2.
        mIconExpand = (ImageView) ((RelativeLayout) getChildAt(0)).getChildAt(2);

        mHandleView.setOnClickListener(new ExpandListener());
        mContentView.setVisibility(VISIBLE);
    }

    /**
     * 展开内部Listener
     */
    private class ExpandListener implements OnClickListener {

        @Override
        public final void onClick(View v) {
            clearAnimation();

            // Expanding starts the loaded animation on the content, makes it visible and shows the
            // up icon; collapsing uses GONE so the content takes no space.
            if (!isExpand) {// 将内容展开
                final Animation aa = AnimationUtils.loadAnimation(mContext, R.anim.animalpha); // 透明度
                mContentView.startAnimation(aa);
                mContentView.setVisibility(View.VISIBLE);
                mIconExpand.setImageResource(R.drawable.btn_passed_up);

                isExpand = true;
            } else {
                // 将内容关闭
                isExpand = false;
                mContentView.setVisibility(View.GONE);
                mIconExpand.setImageResource(R.drawable.btn_ce_up_down);
            }
        }
    }

    public class DropDownAnim extends Animation {
        public int targetHeight;
        private View view;
        private boolean down;

        public DropDownAnim(View targetview, int vieweight, boolean isdown) {
            this.view = targetview;
            this.targetHeight = vieweight;
            this.down = isdown;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            int newHeight;
            if (down) {
                // With targetHeight 200 and interpolatedTime 0.25, down gives 50 and up gives 150,
                // so the view grows from 0 or shrinks to 0.
                newHeight = (int) (targetHeight * interpolatedTime);
            } else {
                newHeight = (int) (targetHeight * (1 - interpolatedTime));
            }
            view.getLayoutParams().height = newHeight;
            view.requestLayout();

            // A GONE view would not show its new height, so the first frame makes it VISIBLE.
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
            return true;
        }

    }



    /**
     * Collapses with no click or animation, like the listener's collapse branch; openItem is the
     * expanding counterpart.
     */
    public void closeItem() {
        isExpand = false;

        mContentView.setVisibility(View.GONE);
        mIconExpand.setImageResource(R.drawable.btn_ce_up_down);
    }

    public void openItem() {
        isExpand = true;

        mContentView.setVisibility(View.VISIBLE);
        mIconExpand.setImageResource(R.drawable.btn_passed_up);

    }

}
