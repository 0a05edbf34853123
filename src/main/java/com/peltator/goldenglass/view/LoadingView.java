/*
 * Inflates view_loading_dialog into itself and starts the loading animation on its image as soon
 * as it is constructed, so the spinner runs with no further calls.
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

public class LoadingView extends LinearLayout {

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.view_loading_dialog, this);
		final ImageView spaceshipImage = (ImageView) view.findViewById(R.id.img);
		
		final Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
		// The start is posted to the image's UI thread queue rather than run directly in the
		// constructor.
		spaceshipImage.post(new Runnable() {
            @Override
            public void run() {
                spaceshipImage.startAnimation(hyperspaceJumpAnimation);
            }
		});
	}

}
