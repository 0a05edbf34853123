/*
 * Shrinks an image file in place to a small JPEG. getImageThumbnail reads only the dimensions
 * first and picks a target where the long side is 500 px, unless that would take the short side
 * under 350 px, in which case the short side is set to 350. It then decodes a subsampled bitmap,
 * scales and crops it with ThumbnailUtils, and hands it to bitmapConvertToFile, which overwrites
 * the original path and recycles the bitmap it receives.
 */
package com.peltator.goldenglass.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class UpLoadImgUtil {
    private static final String TAG = "UploadImgUtil";

    /**
     * 压缩图片，大小是根据实际的UI效果设置的
     *
     * @param path String
     *             在保存path图像
     * @return 是否成功
     */
    public static boolean getImageThumbnail(String path) {
        File file = null;
        Bitmap bitmap = null;
        boolean compressed = false;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true; // 只读边,不读内容
            // With inJustDecodeBounds set this only fills outWidth and outHeight; a file that
            // cannot be read as an image ends in an exception caught below, so the method returns
            // false.
            bitmap = BitmapFactory.decodeFile(path, options);
            file = new File(path);
            long l = file.length();
            long m = l / 1024;
            Log.i("UploadImgUtilsize1:", String.valueOf(m + "KB"));
            // 长边压缩到的尺寸
            int REQUIRED_SIZE = 500;
            // 短边压缩到的尺寸
            int MIN_SIZE = 350;
            int width = options.outWidth;
            int height = options.outHeight;
            Log.i(TAG, "WIDTH 1:" + width);
            Log.i(TAG, "HEIGHT1:" + height);
            int compressWidth;
            int compressHeight;
            // Portrait or square: a height of exactly 500 with a width of at least 350, or a width
            // of exactly 350, counts as already done and returns true without rewriting the file.
            if (width <= height) {
                // 竖图
                if ((height == REQUIRED_SIZE && width >= MIN_SIZE) || width == MIN_SIZE) { // 无需压缩
                    return true;
                } else if (((width * REQUIRED_SIZE) / height) < MIN_SIZE) {
                    // 非等比率压缩
                    compressWidth = MIN_SIZE;
                    // Example 1000×2000: scaling the height to 500 would leave a width of 250,
                    // under 350, so the width becomes 350 and the height 2000*350/1000 = 700; the
                    // sample size is round(1000/350) = 3.
                    compressHeight = (height * MIN_SIZE) / width;
                    options.inSampleSize = Math.round(width / (float) compressWidth);
                } else {
                    // 等比率压缩
                    compressHeight = REQUIRED_SIZE;
                    // Example 800×1000: the width at height 500 is 400, which is enough, so the
                    // target is 400×500 and the sample size is round(1000/500) = 2.
                    compressWidth = (width * REQUIRED_SIZE) / height;
                    options.inSampleSize = Math.round(height / (float) compressHeight);
                }

            } else {
                // 横图
                if ((height >= MIN_SIZE && width == REQUIRED_SIZE)
                        || height == MIN_SIZE) {
                    // 无需压缩
                    return true;
                } else if (((height * REQUIRED_SIZE) / width) < MIN_SIZE) {
                    // 非等比率压缩
                    compressHeight = MIN_SIZE;
                    // Landscape mirrors the portrait rules with the sides swapped: 2000×600 would
                    // give a height of 150 at width 500, so the height becomes 350 and the width
                    // 2000*350/600 = 1166.
                    compressWidth = (width * MIN_SIZE) / height;
                    options.inSampleSize = Math.round(height / (float) compressHeight);
                } else {
                    // 等比率压缩
                    compressWidth = REQUIRED_SIZE;
                    compressHeight = (height * REQUIRED_SIZE) / width;
                    options.inSampleSize = Math.round(width / (float) compressWidth);
                }

            }
            Log.i(TAG, "WIDTH 2:" + compressWidth);
            Log.i(TAG, "HEIGHT2:" + compressHeight);
            // Sample sizes 1 and 2 stay as they are, 3 to 7 become 4, and 8 or more become 8; the
            // 1000×2000 example therefore decodes at 250×500 before being scaled to 350×700.
            if (options.inSampleSize > 2 && options.inSampleSize < 8) {
                options.inSampleSize = 4;
            } else if (options.inSampleSize >= 8) {
                options.inSampleSize = 8;
            }
            Log.i(TAG, "inSampleSize:" + options.inSampleSize);
            options.inJustDecodeBounds = false; /* 读内容 */
            Bitmap rawBitamp = BitmapFactory.decodeFile(path, options);
            WeakReference<Bitmap> wr = new WeakReference<Bitmap>(rawBitamp);
            int pix = wr.get().getRowBytes();
            Log.i("UploadImgUtilsize2——1:", String.valueOf(wr.get().getHeight() * pix / 1024 + "KB"));

            // extractThumbnail scales and center-crops to the exact target size, and
            // OPTIONS_RECYCLE_INPUT recycles the decoded bitmap.
            bitmap = ThumbnailUtils.extractThumbnail(wr.get(), compressWidth, compressHeight,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            Log.i(TAG, "WIDTH 3:" + bitmap.getWidth());
            Log.i(TAG, "HEIGHT3:" + bitmap.getHeight());

            Log.i("UploadImgUtilsize2——2:", String.valueOf(bitmap.getRowBytes() * bitmap.getHeight() / 1024 + "KB"));
            Log.i(TAG, "WIDTH 4:" + bitmap.getWidth());
            Log.i(TAG, "HEIGHT4:" + bitmap.getHeight());
            // The original file is overwritten, and compressed becomes true only if the JPEG write
            // reports success.
            compressed = UpLoadImgUtil.bitmapConvertToFile(bitmap, new File(path));
            Log.i("UploadImgUtilsize3:", String.valueOf(new File(path).length() / 1024 + "KB"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // bitmapConvertToFile already recycles the bitmap it writes, so this mainly releases a
        // bitmap left over when an exception skipped that call.
        try {
            if (bitmap != null) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                    System.gc();
                }
            }
        } catch (Exception w) {
            w.printStackTrace();
        }
        return compressed;
    }

    /**
     * 往指定的file写bitmap内容
     *
     * @param bitmap Bitmap
     *               内容
     * @param file   File
     *               文件
     * @return 是否写成功
     */
    public static boolean bitmapConvertToFile(Bitmap bitmap, File file) {
        FileOutputStream fos = null;
        File parent = file.getParentFile();
        // Parent directories are created only for a file that does not exist yet; a directory that
        // cannot be created shows up as FileNotFoundException below, giving false.
        if (!file.exists() && parent != null) {
            parent.mkdirs();
        }
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; the return value is whatever compress
            // reports.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The bitmap is recycled whether or not the write succeeded, so callers must not use
            // it after this call.
            if (bitmap != null) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                    System.gc();
                }
            }
        }
    }
}
