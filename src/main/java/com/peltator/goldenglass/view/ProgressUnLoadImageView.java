/*
 * Clips the image to the largest circle that fits inside the padding. While progress is shown, a
 * dark mask covers the circle from the top, leaving a bottom part that grows with progress
 * uncovered, and the percentage is drawn in the middle. setProgress takes effect only between
 * startProgress and closeProgress.
 */
package com.peltator.goldenglass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.peltator.goldenglass.interf.ProgressViewInterf;

/**
 * 上传头像用的圆形图片：图片裁成圆形；上传时在图片上盖一层半透明灰色，按进度从下往上露出图片，
 * 中间显示百分比。
 */
public class ProgressUnLoadImageView extends ImageView implements ProgressViewInterf {

    /** 是否显示上传进度 */
    private boolean isShowProgress = false;
    /** 进度 0~100 */
    private int mProgress;
    private Paint mMaskPaint;
    private Paint mTextPaint;
    private Path mClipPath = new Path();
    private RectF mRect = new RectF();

    public ProgressUnLoadImageView(Context context) {
        super(context);
        init(context);
    }

    public ProgressUnLoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressUnLoadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMaskPaint.setColor(Color.parseColor("#99000000"));
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(12 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void startProgress() {
        isShowProgress = true;
        mProgress = 0;
        invalidate();
    }

    @Override
    public void closeProgress() {
        isShowProgress = false;
        invalidate();
    }

    /**
     * 设置进度(0~100)，未显示进度时忽略
     */
    @Override
    public void setProgress(int progress) {
        if (isShowProgress) {
            mProgress = Math.max(0, Math.min(100, progress));
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn, not even the image, when the content area is empty.
        if (width <= 0 || height <= 0) {
            return;
        }
        float radius = Math.min(width, height) / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        mClipPath.reset();
        mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // Saving and restoring keeps the circular clip limited to this view's own drawing.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        if (isShowProgress) {
            // 未上传的部分盖灰
            float top = cy - radius;
            // The mask bottom rises with progress: radius 50 at 30% ends the mask 70px below the
            // circle's top, leaving the lower 30px uncovered.
            float maskBottom = cy + radius - 2 * radius * mProgress / 100f;
            mRect.set(cx - radius, top, cx + radius, maskBottom);
            canvas.drawRect(mRect, mMaskPaint);
            // Moves the baseline so that the text is vertically centered on cy.
            float textY = cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
            canvas.drawText(mProgress + "%", cx, textY, mTextPaint);
        }
        canvas.restore();
    }
}
