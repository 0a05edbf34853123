/*
 * Shows the image clipped to a rounded rectangle with 4dp corners. The radius is turned into
 * pixels once, when the view is built. Each draw then rebuilds a clip path from the area inside
 * the padding and lets ImageView draw into that clip.
 */
package com.peltator.goldenglass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 圆角矩形图片：图片按圆角矩形裁剪后显示，圆角半径 4dp。
 */
public class XCRoundRectImageView extends ImageView {

    /**
     * Corner radius in dp. init turns it into pixels, so the corners look the same size at every
     * screen density.
     */
    private static final int ROUND_DP = 4;

    private Path mClipPath = new Path();
    private RectF mRect = new RectF();
    private float mRadius;

    public XCRoundRectImageView(Context context) {
        super(context);
        init(context);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // On a density of 2 (xhdpi), 4dp gives mRadius = 8px. The value is read once here, so a
        // later change of display metrics is not picked up.
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ROUND_DP,
                context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip covers only the content area. Padding stays outside it and the corners are
        // rounded on the padded box, not on the view's edge.
        mRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        // With no content area, onDraw returns before super.onDraw, so the image is not drawn at
        // all.
        if (mRect.width() <= 0 || mRect.height() <= 0) {
            return;
        }
        // The path is rebuilt on every draw because the size or padding may have changed since the
        // last frame. Without reset, the old rectangles would pile up in the path.
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // save and restore limit the clip to this image's drawing, so the parent's later drawing
        // on the shared canvas is not clipped.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
