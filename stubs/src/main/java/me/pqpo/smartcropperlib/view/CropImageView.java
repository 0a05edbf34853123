// Stand-in for the SmartCropper library's CropImageView: an ImageView that keeps the image to crop
// and four crop points (in image pixels: left-top, right-top, right-bottom, left-bottom), draws the
// crop frame over the image and lets the user drag its corners. setImageToCrop starts with the
// points on the image's corners (the library's edge detection is native code, not available here).
// crop() cuts the quadrilateral out of the image and straightens it into a rectangle.
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    private Bitmap mBitmap;
    private Point[] mCropPoints;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private int mDraggedPoint = -1;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.FIT_CENTER);
        mLinePaint.setColor(Color.rgb(0x2a, 0xb6, 0x7c));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2 * mDensity);
        mPointPaint.setColor(Color.WHITE);
        mPointPaint.setStyle(Paint.Style.FILL);
    }

    /** Shows the image and puts the crop points on its corners. */
    public void setImageToCrop(Bitmap bitmap) {
        mBitmap = bitmap;
        setImageBitmap(bitmap);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        setCropPoints(new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)});
    }

    public Point[] getCropPoints() {
        return mCropPoints;
    }

    public void setCropPoints(Point[] cropPoints) {
        mCropPoints = cropPoints;
        invalidate();
    }

    /** True when there are four points forming a convex quadrilateral. */
    public boolean canRightCrop() {
        if (mBitmap == null || mCropPoints == null || mCropPoints.length != 4) {
            return false;
        }
        int sign = 0;
        for (int i = 0; i < 4; i++) {
            Point a = mCropPoints[i];
            Point b = mCropPoints[(i + 1) % 4];
            Point c = mCropPoints[(i + 2) % 4];
            long cross = (long) (b.x - a.x) * (c.y - b.y) - (long) (b.y - a.y) * (c.x - b.x);
            int s = Long.signum(cross);
            if (s == 0 || (sign != 0 && s != sign)) {
                return false;
            }
            sign = s;
        }
        return true;
    }

    /**
     * The part of the image inside the crop points (left-top, right-top, right-bottom,
     * left-bottom), mapped onto a rectangle as wide as its longer top/bottom edge and as high as its
     * longer left/right edge. Null without an image or with unusable points.
     */
    public Bitmap crop() {
        if (!canRightCrop()) {
            return null;
        }
        Point lt = mCropPoints[0], rt = mCropPoints[1], rb = mCropPoints[2], lb = mCropPoints[3];
        int width = (int) Math.max(Math.hypot(rt.x - lt.x, rt.y - lt.y), Math.hypot(rb.x - lb.x, rb.y - lb.y));
        int height = (int) Math.max(Math.hypot(lb.x - lt.x, lb.y - lt.y), Math.hypot(rb.x - rt.x, rb.y - rt.y));
        if (width <= 0 || height <= 0) {
            return null;
        }
        float[] src = {lt.x, lt.y, rt.x, rt.y, rb.x, rb.y, lb.x, lb.y};
        float[] dst = {0, 0, width, 0, width, height, 0, height};
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(src, 0, dst, 0, 4);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(mBitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return result;
    }

    /** Image pixel to view pixel. */
    private float[] toView(Point p) {
        float[] pts = {p.x, p.y};
        getImageMatrix().mapPoints(pts);
        pts[0] += getPaddingLeft();
        pts[1] += getPaddingTop();
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mCropPoints == null || mCropPoints.length != 4) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < 4; i++) {
            float[] p = toView(mCropPoints[i]);
            if (i == 0) path.moveTo(p[0], p[1]);
            else path.lineTo(p[0], p[1]);
        }
        path.close();
        canvas.drawPath(path, mLinePaint);
        for (Point point : mCropPoints) {
            float[] p = toView(point);
            canvas.drawCircle(p[0], p[1], 8 * mDensity, mPointPaint);
            canvas.drawCircle(p[0], p[1], 8 * mDensity, mLinePaint);
        }
    }

    /** Dragging near a crop point moves it (kept inside the image). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || mCropPoints == null || mCropPoints.length != 4) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDraggedPoint = -1;
                float best = 30 * mDensity;
                for (int i = 0; i < 4; i++) {
                    float[] p = toView(mCropPoints[i]);
                    float d = (float) Math.hypot(event.getX() - p[0], event.getY() - p[1]);
                    if (d < best) {
                        best = d;
                        mDraggedPoint = i;
                    }
                }
                return mDraggedPoint >= 0 || super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                if (mDraggedPoint >= 0) {
                    Matrix inverse = new Matrix();
                    getImageMatrix().invert(inverse);
                    float[] pts = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
                    inverse.mapPoints(pts);
                    int x = Math.max(0, Math.min(mBitmap.getWidth(), Math.round(pts[0])));
                    int y = Math.max(0, Math.min(mBitmap.getHeight(), Math.round(pts[1])));
                    mCropPoints[mDraggedPoint] = new Point(x, y);
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDraggedPoint >= 0) {
                    mDraggedPoint = -1;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
