/*
 * Chart marker that shows caller-supplied text in tvContent above the highlighted point. setData
 * sets the text, and the offsets centre the marker horizontally and raise it by its full height.
 */
package com.peltator.goldenglass.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.peltator.goldenglass.activities.R;

public class MyKpiMarkerView extends MarkerView {

	private TextView tvContent;
	private String mEntry;
	private int touchX;

	public MyKpiMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
		tvContent = (TextView) findViewById(R.id.tvContent);
	}

	public void setData(String entry) {
		this.mEntry = entry;
		initData(mEntry);
	}

	private void initData(String e) {
		tvContent.setText(e);

	}

	@Override
	public void refreshContent(Entry e, Highlight highlight) {
	}

	@Override
	public int getXOffset(float xpos) {
		// For example, a 120-px-wide marker gets -60, so its middle sits on the highlighted x
		// position.
		return -(getWidth() / 2);
	}

	@Override
	public int getYOffset(float ypos) {
		return -getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchX = (int) getX();

			break;
		}

		// Returning true consumes every touch event that reaches the marker.
		return true;
	}

}
