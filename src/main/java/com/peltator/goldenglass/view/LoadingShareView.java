/*
 * Loading indicator with two image slots, a large one and a small one, inflated from
 * view_loading_share into this layout. showShareView shows the slot chosen by its flag, hides the
 * other and spins the loading drawable in it; cacleShareView stops that same slot and puts the
 * ring drawable in its place. The animation field is only filled by showShareView, so it must run
 * before cacleShareView, and both calls should get the same flag.
 */
package com.peltator.goldenglass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltator.goldenglass.activities.R;

public class LoadingShareView extends LinearLayout {

    /**
     * Holds the animation last loaded by showShareView; null until then.
     */
    private Animation hyperspaceJumpAnimation;
    private ImageView spaceshipImage;
    private ImageView imgsmall;

    public LoadingShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.view_loading_share, this);
        spaceshipImage = (ImageView) view.findViewById(R.id.img);
        imgsmall = (ImageView) view.findViewById(R.id.imgsmall);

    }

    public void cacleShareView(boolean flag) {
        if (flag) {
            hyperspaceJumpAnimation.cancel();
            spaceshipImage.clearAnimation();
            spaceshipImage.setImageResource(R.drawable.btn_bg_shared_ring);
        } else {
            hyperspaceJumpAnimation.cancel();
            imgsmall.clearAnimation();
            imgsmall.setImageResource(R.drawable.btn_bg_shared_ring);
        }

    }

    public void showShareView(Context mContext, boolean flag) {
        if (flag) {
            imgsmall.setVisibility(GONE);
            spaceshipImage.setVisibility(VISIBLE);
            spaceshipImage.setImageResource(R.drawable.loading);
            hyperspaceJumpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading_animation);
            // Posting queues the start on the view's UI thread instead of starting it right away.
            spaceshipImage.post(new Runnable() {
                @Override
                public void run() {
                    spaceshipImage.startAnimation(hyperspaceJumpAnimation);
                }
            });
        } else {
            imgsmall.setVisibility(VISIBLE);
            spaceshipImage.setVisibility(GONE);
            imgsmall.setImageResource(R.drawable.loading);
            hyperspaceJumpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading_animation);
            imgsmall.post(new Runnable() {
                @Override
                public void run() {
                    imgsmall.startAnimation(hyperspaceJumpAnimation);
                }
            });
        }

    }
}
