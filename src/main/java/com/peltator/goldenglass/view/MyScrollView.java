/*
 * A ScrollView that asks for another redraw every time it draws, so it keeps redrawing for as long
 * as it is on screen.
 */
package com.peltator.goldenglass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		invalidate();
		super.onDraw(canvas);
	}
}
