/*
 * Draws a round progress ring with a percentage over the image while loading. After enable(), it
 * handles pinch zoom, double-tap zoom and panning through a matrix. The shown matrix is
 * mBaseMatrix, which fits the drawable centered, followed by mSuppMatrix, which holds the user's
 * zoom and pan. Each gesture change to mSuppMatrix goes through checkAndDisplayMatrix, which keeps
 * the image in view and applies the combined matrix. The base is rebuilt, and the zoom reset, when
 * the drawable or the frame changes. While panning, the parent may take over once the image edge
 * is reached in the drag direction.
 */
package com.peltator.goldenglass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 看大图用的图片控件：加载时在中间画出圆形进度和百分比；enable() 后可双指缩放、双击放大/还原、
 * 放大后拖动，拖到图片左右边缘时把滑动交给外层(如 ViewPager)。
 */
public class ProgressImageView extends ImageView {

    /**
     * Upper zoom limit relative to the fitted size; the lower limit is 1.
     */
    private static final float MAX_SCALE = 3f;
    /**
     * A double tap below this scale zooms to it; at or above it, it goes back to 1.
     */
    private static final float DOUBLE_TAP_SCALE = 2f;

    /** 是否显示加载进度 */
    private boolean isShowProgress = false;
    /** 进度 0~100 */
    private int mProgress;
    private Paint mBgPaint;
    private Paint mRingPaint;
    private Paint mTextPaint;
    private RectF mRingRect = new RectF();

    /** 是否可缩放 */
    private boolean isEnable = false;
    /**
     * mDrawMatrix, mMatrixValues and mDisplayRect are overwritten on every call, so a rect
     * returned by getDisplayRect is valid only until the next call.
     */
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final float[] mMatrixValues = new float[9];
    private final RectF mDisplayRect = new RectF();
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public ProgressImageView(Context context) {
        super(context);
        init(context);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setColor(Color.parseColor("#66000000"));
        mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRingPaint.setColor(Color.WHITE);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(3 * density);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(14 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Scaling applies only when it moves toward the allowed range, and the target is
                // clamped to [1, MAX_SCALE]: at scale 2.8 with factor 1.2 the target is 3, so the
                // step is 3/2.8, about 1.07, around the pinch focus.
                if ((scale < MAX_SCALE && factor > 1f) || (scale > 1f && factor < 1f)) {
                    float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                    mSuppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                    checkAndDisplayMatrix();
                }
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning is ignored during a pinch so that scale and pan do not both move the
                // image.
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                // distanceX and distanceY are the previous position minus the current one, so
                // negating them moves the image with the finger.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                // 已到左右边缘时让外层接手滑动
                RectF rect = getDisplayRect();
                // The half-pixel margin absorbs float rounding left after clamping.
                boolean atLeftEdge = rect == null || rect.left >= -0.5f;
                boolean atRightEdge = rect == null || rect.right <= getWidth() + 0.5f;
                ViewParent parent = getParent();
                if (parent != null) {
                    // Dragging right (distanceX < 0) at the left edge, or left at the right edge,
                    // lets the parent intercept; otherwise the parent is kept out.
                    boolean toParent = (distanceX < 0 && atLeftEdge) || (distanceX > 0 && atRightEdge);
                    parent.requestDisallowInterceptTouchEvent(!toParent);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                float target = scale < DOUBLE_TAP_SCALE ? DOUBLE_TAP_SCALE : 1f;
                mSuppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                checkAndDisplayMatrix();
                return true;
            }
        });
    }

    /**
     * 打开缩放
     */
    public void enable() {
        isEnable = true;
        // The image matrix takes effect only with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        updateBaseMatrix();
    }

    /**
     * 开始显示进度
     */
    public void startProgress() {
        isShowProgress = true;
        mProgress = 0;
        invalidate();
    }

    /**
     * 结束显示进度
     */
    public void closeProgress() {
        isShowProgress = false;
        invalidate();
    }

    /**
     * 设置进度(0~100)，未显示进度时忽略
     */
    public void setProgress(int progress) {
        if (isShowProgress) {
            mProgress = Math.max(0, Math.min(100, progress));
            invalidate();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (isEnable) {
            updateBaseMatrix();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // A new size makes the fit out of date, so the zoom resets whenever the frame changes
        // after enable().
        if (changed && isEnable) {
            updateBaseMatrix();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnable) {
            return super.onTouchEvent(event);
        }
        // The gesture is claimed on down, so the parent cannot take it before onScroll decides at
        // the edges.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Every event is consumed once zoom is on, so clicks come only through
        // onSingleTapConfirmed.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShowProgress) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            // The radius is an eighth of the shorter side: 800x600 gives 75.
            float radius = Math.min(getWidth(), getHeight()) / 8f;
            if (radius <= 0) {
                return;
            }
            canvas.drawCircle(cx, cy, radius, mBgPaint);
            mRingRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // Starts at the top (-90 degrees) and sweeps clockwise; 25% sweeps 90 degrees.
            canvas.drawArc(mRingRect, -90, 360f * mProgress / 100, false, mRingPaint);
            // Moves the baseline so that the text is vertically centered on cy.
            float textY = cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
            canvas.drawText(mProgress + "%", cx, textY, mTextPaint);
        }
    }

    // ------------------------------------------------------------------ 缩放

    /**
     * 图片按原比例居中放进控件
     */
    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        mSuppMatrix.reset();
        mBaseMatrix.reset();
        // With no drawable, no content size or no intrinsic size, the base stays the identity.
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        checkAndDisplayMatrix();
    }

    /**
     * Reads the X scale of mSuppMatrix only, so 1 means the fitted size.
     */
    private float getScale() {
        mSuppMatrix.getValues(mMatrixValues);
        return mMatrixValues[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDrawMatrix.mapRect(mDisplayRect);
        return mDisplayRect;
    }

    /**
     * 不让图片拖出控件：比控件小的方向居中，比控件大的方向边缘不留空白
     */
    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            float deltaX = 0;
            float deltaY = 0;
            // Example in a 400-wide area: a 300-wide image is centered by moving its left to 50,
            // and a 500-wide image with its left at 20 moves by -20 to close the gap.
            if (rect.width() <= viewWidth) {
                deltaX = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                deltaY = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }
            mSuppMatrix.postTranslate(deltaX, deltaY);
        }
        if (isEnable) {
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mSuppMatrix);
            setImageMatrix(mDrawMatrix);
        }
    }
}
