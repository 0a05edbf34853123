/*
 * Draws five stars in a row as a rating and lets touches set it. init converts the dp sizes to
 * pixels once, and onMeasure asks for exactly one row of stars plus padding. onDraw fills the
 * first starStep stars with the selected paint and the rest with the normal paint, rebuilding one
 * shared Path for each star. Touches map x to a star count and go through setStar, which clamps
 * the value and redraws.
 */
package com.peltator.goldenglass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五星评分条：点或拖到第几颗星就评几分。starStep 为当前分数，0 表示未评分；
 * setClickable(false) 后只显示不能改。
 */
public class StarBarView extends View {

    /** 星星总数 */
    private static final int STAR_COUNT = 5;
    /** 星星大小(dp) */
    private static final int STAR_SIZE_DP = 24;
    /** 星星间距(dp) */
    private static final int STAR_SPACE_DP = 8;

    /** 当前分数 */
    public int starStep = 0;

    /**
     * Star edge and gap in whole pixels, set once in init from the dp constants; writing starStep
     * directly skips the clamp and the redraw that setStar does.
     */
    private int starSize;
    private int starSpace;
    private Paint selectedPaint;
    private Paint normalPaint;
    /**
     * One Path reused for every star, so drawing allocates nothing per frame.
     */
    private Path starPath = new Path();

    public StarBarView(Context context) {
        super(context);
        init();
    }

    public StarBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StarBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.5, 24 dp is
        // 36.5 and stored as 36; at density 2 it is 48.
        starSize = (int) (STAR_SIZE_DP * density + 0.5f);
        starSpace = (int) (STAR_SPACE_DP * density + 0.5f);
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(Color.parseColor("#FFB400"));
        selectedPaint.setStyle(Paint.Style.FILL);
        normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        normalPaint.setColor(Color.parseColor("#D2D2D2"));
        normalPaint.setStyle(Paint.Style.FILL);
        // Clickable by default; onTouchEvent checks this flag, so setClickable(false) makes the
        // bar read-only.
        setClickable(true);
    }

    /**
     * 显示分数(0 到 5)，null 当作 0
     */
    public void setStar(Integer star) {
        int value = star == null ? 0 : star;
        // Clamps into 0..5: 7 becomes 5 and -2 becomes 0.
        starStep = Math.max(0, Math.min(STAR_COUNT, value));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 the stars need 5×48 + 4×16 = 304 px before padding; resolveSize returns
        // that unless the parent's spec requires another size.
        int width = STAR_COUNT * starSize + (STAR_COUNT - 1) * starSpace + getPaddingLeft() + getPaddingRight();
        int height = starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < STAR_COUNT; i++) {
            // Each star starts one star plus one gap after the previous, and i < starStep picks
            // the filled paint, so starStep 3 fills stars 0, 1 and 2.
            float left = getPaddingLeft() + i * (starSize + starSpace);
            float top = getPaddingTop();
            buildStarPath(left + starSize / 2f, top + starSize / 2f, starSize / 2f);
            canvas.drawPath(starPath, i < starStep ? selectedPaint : normalPaint);
        }
    }

    /**
     * 以(cx, cy)为中心、外接圆半径 r 的五角星
     */
    private void buildStarPath(float cx, float cy, float r) {
        starPath.reset();
        // Ten points 36 degrees apart, starting straight up at -90 degrees. Even points lie on r
        // and odd points on the inner radius, 0.382 of r, giving five tips and five notches.
        float inner = r * 0.382f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.toRadians(-90 + i * 36);
            float radius = i % 2 == 0 ? r : inner;
            float x = (float) (cx + radius * Math.cos(angle));
            float y = (float) (cy + radius * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Read-only or disabled bars return false, leaving the touch to the parent.
        if (!isClickable() || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float x = event.getX() - getPaddingLeft();
                // Each star plus its gap is one slot. With 48 px stars and 16 px gaps a slot is 64
                // px, so x = 70 gives ceil(1.09) = 2 and x = 50, in the first gap, gives 1.
                // Touches left of the first star give 0 or less and are raised to 1; touches past
                // the last star are clamped to 5 by setStar.
                int step = (int) Math.ceil(x / (starSize + starSpace));
                // 点在两颗星之间的空隙也算前一颗
                setStar(Math.max(1, step));
                if (getParent() != null) {
                    // Stops a scrolling parent from taking the gesture, so dragging along the bar
                    // keeps updating the rating.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        // Consumes every event, including actions it ignores, so the whole gesture stays with this
        // view.
        return true;
    }
}
