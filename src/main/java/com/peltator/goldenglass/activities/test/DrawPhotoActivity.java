/*
 * Opens an image file, lets the user paint black strokes over it, and saves the painted result as
 * a new JPEG. initData decodes the file downsampled and places a DrawView in the container.
 * DrawView fits the bitmap to the view and maps each touch back into bitmap coordinates, so the
 * strokes can be drawn both on screen and onto a bitmap-sized copy. The done button renders that
 * copy, saves it and returns its path, while the undo and clear buttons edit the stroke list.
 */
package com.peltator.goldenglass.activities.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片涂抹编辑（遮盖病历图片上的隐私信息）
 * 读取 "filepath" 的图片，手指涂抹后点完成，把结果另存为新文件，
 * 以 RESULT_OK 返回，路径放在 getResultKey() 指定的附加数据里（"edit_photo_result_file"）。
 */
public class DrawPhotoActivity extends MyBaseActivity {

    /** 图片长边最多解码到的像素 */
    private static final int MAX_SIDE = 1280;

    /**
     * Holds the DrawView that initData adds.
     */
    private FrameLayout container;
    /**
     * Stays null if decoding failed; each click branch checks it before use.
     */
    private DrawView drawView;
    private String filePath;

    @Override
    protected int getRootView() {
        return R.layout.activity_draw_photo;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("编辑图片");
        tvRight.setText("完成");
        tvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        container = (FrameLayout) findViewById(R.id.draw_container);
        findViewById(R.id.draw_undo).setOnClickListener(this);
        findViewById(R.id.draw_clear).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        filePath = getIntent().getStringExtra("filepath");
        Bitmap bitmap = decode(filePath);
        // decode returns null for a missing path or an unreadable image, and the screen then
        // closes with RESULT_CANCELED.
        if (bitmap == null) {
            UIUtils.showToast("图片读取失败");
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        drawView = new DrawView(this, bitmap);
        // Filling the container gives DrawView its full size in onSizeChanged, from which the fit
        // matrix is built.
        container.addView(drawView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 返回结果里放编辑后图片路径所用的键
     */
    protected String getResultKey() {
        // Protected, so a subclass can put the path under a different key.
        return "edit_photo_result_file";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_right:
                if (drawView == null) {
                    return;
                }
                // The saved image has the decoded bitmap's size, which may be smaller than the
                // source file.
                String path = save(drawView.getResultBitmap());
                if (path == null) {
                    UIUtils.showToast("图片保存失败");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(getResultKey(), path);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.draw_undo:
                if (drawView != null) {
                    drawView.undo();
                }
                break;
            case R.id.draw_clear:
                if (drawView != null) {
                    drawView.clear();
                }
                break;
        }
    }

    /**
     * 按长边不超过 MAX_SIDE 采样解码
     */
    private Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        int longSide = Math.max(options.outWidth, options.outHeight);
        // The sample size doubles until the long side fits; a 4000x3000 image gives 4000, then
        // 2000, then 1000, so the sample size is 4.
        while (longSide / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 保存为 JPEG，外部存储不可用时存到应用缓存目录；失败返回 null
     */
    private String save(Bitmap bitmap) {
        // When getPicPath returns null, a timestamped file in the app cache directory is used
        // instead.
        String path = ConfigUtil.getPicPath();
        if (path == null) {
            path = new File(getCacheDir(), "IMG_EDIT_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            // The path is returned only after compress and flush complete without an IOException.
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 显示图片并记录手指涂抹的笔画，笔画以图片坐标保存
     */
    static class DrawView extends View {
        private final Bitmap bitmap;
        private final Paint paint;
        /**
         * Holds one Path per touch gesture in bitmap coordinates, oldest first; undo removes the
         * last one.
         */
        private final List<Path> paths = new ArrayList<>();
        private Path currentPath;
        /** 图片到视图的变换及其逆变换 */
        private final Matrix matrix = new Matrix();
        private final Matrix inverse = new Matrix();

        DrawView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            // The width is in bitmap pixels, so strokes scale with the image; a long side of 1280
            // gives about 42.7.
            paint.setStrokeWidth(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 30f);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // 等比缩放居中显示
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            // The inverse is used by onTouchEvent to turn screen touches into bitmap coordinates.
            matrix.invert(inverse);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.save();
            // Concatenating the matrix lets the bitmap and the stored paths be drawn in bitmap
            // coordinates.
            canvas.concat(matrix);
            canvas.drawBitmap(bitmap, 0, 0, null);
            for (Path path : paths) {
                canvas.drawPath(path, paint);
            }
            canvas.restore();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float[] point = {event.getX(), event.getY()};
            // Touches outside the image map to points outside the bitmap, and those stroke parts
            // do not appear in the saved result.
            inverse.mapPoints(point);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    currentPath = new Path();
                    currentPath.moveTo(point[0], point[1]);
                    // 单击也留下一个点
                    currentPath.lineTo(point[0] + 0.1f, point[1]);
                    paths.add(currentPath);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move without a preceding down is ignored.
                    if (currentPath != null) {
                        currentPath.lineTo(point[0], point[1]);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Ending the gesture only drops the reference; the finished path stays in
                    // paths.
                    currentPath = null;
                    break;
            }
            invalidate();
            // Returning true keeps MOVE and UP events coming for the rest of the gesture.
            return true;
        }

        void undo() {
            if (!paths.isEmpty()) {
                paths.remove(paths.size() - 1);
                invalidate();
            }
        }

        void clear() {
            paths.clear();
            invalidate();
        }

        /**
         * 原图大小的结果图：原图加上全部笔画
         */
        Bitmap getResultBitmap() {
            Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            // A white fill under the bitmap means transparent areas come out white, since JPEG has
            // no alpha.
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmap, 0, 0, null);
            for (Path path : paths) {
                canvas.drawPath(path, paint);
            }
            return result;
        }
    }
}
