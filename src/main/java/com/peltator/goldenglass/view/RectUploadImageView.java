/*
 * While progress display is on, draws a centred grey 60x60 dp square that fills with green from
 * the bottom in proportion to mProgress, with a white percentage label in the middle. When display
 * is off, the image is drawn normally. Sizes and paints are built lazily on the first draw, once
 * the view has a size. setProgress only stores values while display is on. startProgress turns
 * display on and resets progress to 0, and closeProgress turns it off and redraws.
 */
package com.peltator.goldenglass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.peltator.goldenglass.interf.ProgressViewInterf;

public class RectUploadImageView extends ImageView implements ProgressViewInterf {

	private boolean isShowProgress = true;
	
	private Paint mPaint;
	private Paint TextPaint;
	private int mProgress;
	private int mRoundWdith;
	private int mRoundHeight;
	private int mCenterX;
	private int mCenterY;
	private int mFontSize;
	private Context mContext;
	private final static int FONT_SIZE = 14;
	private final static int MWDITH = 60;
	private final static int MHEIGHT = 60;
	
	public RectUploadImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	
	public RectUploadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public RectUploadImageView(Context context) {
		super(context);
		mContext = context;
	}
	
	/**
	 * Runs from onDraw because getWidth and getHeight are 0 before layout. The dp constants become
	 * pixels via density: at density 2 the square is 120 px and the text 28 px.
	 */
	private void init() {
		float density = mContext.getResources().getDisplayMetrics().density;
		mFontSize = (int) (FONT_SIZE * density);
		mRoundWdith = (int) (MWDITH * density);
		mRoundHeight = (int) (MHEIGHT * density);
		
		mCenterX = getWidth() / 2;
		mCenterY = getHeight() / 2;
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true);  // set anti alias so it smooths
		mPaint.setTextSize(mFontSize);
		
		TextPaint = new Paint();
		TextPaint.setColor(Color.parseColor("#2ab67c"));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		if(isShowProgress){
			
			// init repeats on every draw while either centre is still 0, so a zero-sized view
			// keeps re-creating its paints.
			if(mCenterX == 0 || mCenterY == 0){
				init();
			}
			
			mPaint.setColor(Color.parseColor("#d2d2d2"));
			
			int left = mCenterX-mRoundWdith/2;
			int top = mCenterY-mRoundHeight/2;
			int right = mCenterX+mRoundWdith/2;
			int bottom = mCenterY+mRoundHeight/2;
			
			canvas.drawRect(left,top,right,bottom,mPaint);
			
			// The fill top rises from the bottom edge by the progress share of the height.
			// Example: centre 100, height 120, progress 25 gives 100+60-30 = 130, so the lowest 30
			// px are green.
			int pTop = (int) (mCenterY+mRoundHeight/2-mRoundHeight*(mProgress*0.01));
			
			canvas.drawRect(left, pTop, right, bottom, TextPaint);
			
			// At 0 no label is drawn, so a freshly started upload shows just the grey square.
			if (mProgress > 0) {
				mPaint.setStrokeWidth(0);
				mPaint.setColor(Color.WHITE);
				mPaint.setTypeface(Typeface.MONOSPACE);
				mPaint.setTextAlign(Paint.Align.CENTER);
				String progressStr =  mProgress+"%";
				canvas.drawText(progressStr, mCenterX, mCenterY, mPaint);
			}
		}else{
			super.onDraw(canvas);
		}
		
	}
	
	/**
	 * 功能：设置当前进度值
	 * @param progress
	 */
	public void setProgress(int progress) {
		
		// Values sent after closeProgress are dropped and do not trigger a redraw.
		if(isShowProgress){
			mProgress = progress;
			invalidate();
		}
	}
	/**
	 * 功能：开启显示进度
	 */
	public void startProgress(){
		isShowProgress = true;
		setProgress(0);
	}
	/**
	 * 功能：关闭显示进度
	 */
	public void closeProgress(){
		// stop loading
		isShowProgress = false;
		invalidate();
	}
}
