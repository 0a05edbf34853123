/*
 * Lets the user adjust a four-corner crop on a photo whose path arrives in the "filePath" extra,
 * then writes the cropped image to the file from ImagePickUtils.getCropFile and finishes with a
 * result code. initData decodes a downsampled, rotated copy of the file and falls back to a
 * centred square when the initial corners are less than 100 pixels apart. On confirm, resetPoints
 * reorders the corners before crop, and saveImage records in saved whether the write succeeded,
 * which picks RESULT_OK or RESULT_CANCELED.
 */
package com.peltator.goldenglass.activities.dcw;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.View;
import android.widget.Button;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.utils.BitmapUtil;
import com.peltator.goldenglass.utils.ImagePickUtils;
import com.peltator.goldenglass.utils.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.pqpo.smartcropperlib.view.CropImageView;

public class DcwPicCropActivity extends MyBaseActivity {
    private CropImageView ivCrop;

    private Button btnOk;
    private Button btnCancel;
    private String filePath;
    /**
     * Set only by saveImage and read right after it in onClick.
     */
    private boolean saved;

    @Override
    protected int getRootView() {
        return R.layout.activity_dcw_pic_crop;
    }

    @Override
    protected void initView() {
        ivCrop = (CropImageView) findViewById(R.id.iv_crop);
        btnOk = (Button) findViewById(R.id.btn_ok);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        filePath = getIntent().getStringExtra("filePath");
        int orientation = BitmapUtil.getPictureDegree(filePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size into options, so calculateSampleSize can pick a
        // factor before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateSampleSize(options);
        Bitmap decodeBitmap = BitmapFactory.decodeFile(filePath, options);
        decodeBitmap = BitmapUtil.rotateBitmap(decodeBitmap,orientation);
        // If the result is null, no image is shown and no default corners are set.
        if (decodeBitmap != null) {
            ivCrop.setImageToCrop(decodeBitmap);
            setDefaultPoints(ivCrop.getCropPoints());
        }
    }

    public static void actionStart(Activity activity,int requestCode, String filePath) {
        Intent intent = new Intent(activity, DcwPicCropActivity.class);
        intent.putExtra("filePath", filePath);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_ok:
                if (ivCrop.canRightCrop()) {
                    resetPoints();
                    Bitmap bitmap = ivCrop.crop();
                    if (bitmap != null) {
                        saveImage(bitmap, ImagePickUtils.getCropFile());
                        // A crop that could not be written still finishes, but with
                        // RESULT_CANCELED.
                        setResult(saved ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                    } else {
                        setResult(Activity.RESULT_CANCELED);
                    }
                    finish();
                } else {
                    UIUtils.showToast("cannot crop correctly");
                }
                break;
            case R.id.btn_cancel:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
        }
    }

    /**
     * Scales by the longer side against a 1000-pixel limit using integer division: a 4000x3000
     * image gives 4000/1000 = 4, while 1500x800 gives 1.
     */
    private int calculateSampleSize(BitmapFactory.Options options) {
        int reqHeight = 1000;
        int reqWidth = 1000;
        int width = options.outWidth;
        int height = options.outHeight;

        int sampleSize = 1;
        if (height > reqHeight || width > reqHeight) {
            if (height > width) {
                sampleSize = height / reqHeight;
            } else {
                sampleSize = width / reqWidth;
            }
        }

        if (sampleSize < 1) {
            sampleSize = 1;
        }
        return sampleSize;
    }

    private void saveImage(final Bitmap bitmap, final File file) {
        saved = false;
        try {
            // Saves as JPEG at quality 100. On an IOException, saved stays false.
            FileOutputStream output = new FileOutputStream(file);
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            output.flush();
            output.close();
            saved = compressed;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void resetPoints() {
        Point[] mPoints = new Point[4];
        Point[] cropPoints = ivCrop.getCropPoints();
        // Sorts the corners by ascending x, so indices 0 and 1 hold the two leftmost and 2 and 3
        // the two rightmost; indices 0 to 3 are read below, so at least four points are assumed.
        for (int i = 0; i < cropPoints.length; ++i) {
            for (int j = i + 1; j < cropPoints.length; ++j) {
                if (cropPoints[i].x > cropPoints[j].x) {
                    Point tmp = cropPoints[i];
                    cropPoints[i] = cropPoints[j];
                    cropPoints[j] = tmp;
                }
            }
        }

        // Within each side the smaller y, higher on screen, comes first, giving the order
        // top-left, top-right, bottom-right, bottom-left. For (88,95), (10,10), (12,90), (90,12)
        // the result is (10,10), (90,12), (88,95), (12,90).
        if (cropPoints[0].y < cropPoints[1].y) {
            mPoints[0] = cropPoints[0];
            mPoints[3] = cropPoints[1];
        } else {
            mPoints[0] = cropPoints[1];
            mPoints[3] = cropPoints[0];
        }

        if (cropPoints[2].y < cropPoints[3].y) {
            mPoints[1] = cropPoints[2];
            mPoints[2] = cropPoints[3];
        } else {
            mPoints[1] = cropPoints[3];
            mPoints[2] = cropPoints[2];
        }

        ivCrop.setCropPoints(mPoints);
    }

    private void setDefaultPoints(Point[] cropPoints) {
        // Replaces corners that are less than 100 pixels apart, vertically between points 0 and 3
        // or horizontally between points 0 and 1, with a 400-pixel square around a point left of
        // and above the screen centre.
        if (Math.abs(cropPoints[0].y - cropPoints[3].y) < 100 || Math.abs(cropPoints[0].x - cropPoints[1].x) < 100) {
            int radius = 200;
            int width = UIUtils.getWindowsWidth(this);
            int height = UIUtils.getWindowsHeight(this);
            int headerHeight = UIUtils.dip2px(getApplicationContext(), 40.0f);
            Point[] point = new Point[4];
            int cropPointX = width / 2 - 100;
            // For a 1080x1920 window with a 120-pixel header value, the centre is (440, 640) and
            // the corners run from (240, 840) to (640, 440).
            int cropPointY = (height - headerHeight - headerHeight) / 2 - 200;
            point[0] = new Point(cropPointX - radius, cropPointY + radius);
            point[1] = new Point(cropPointX + radius, cropPointY + radius);
            point[2] = new Point(cropPointX + radius, cropPointY - radius);
            point[3] = new Point(cropPointX - radius, cropPointY - radius);
            ivCrop.setCropPoints(point);
        }
    }
}
