/*
 * Full-screen viewer that loads the image at the "url" extra into one ImageView; a tap on the
 * image or any touch the activity receives finishes it.
 */
package com.peltator.goldenglass.activities;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.peltator.goldenglass.R;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;

public class ShowImageActivity extends BaseActivity {

	private ImageView bigImageView;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show_image);
		url = getIntent().getStringExtra("url");
		initView();
		initData();
		initEvent();
	}

	/** 初始化控件 */
	private void initView() {
		bigImageView = (ImageView) findViewById(R.id.img_big);
	}

	/** 初始化数据 */
	private void initData() {
		ImageLoaderUtils.display(url, bigImageView, true);
	}

	/** 初始化事件 */
	private void initEvent() {
		bigImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch event, including the first ACTION_DOWN, closes the viewer.
		finish();
		return super.onTouchEvent(event);
	}

}
