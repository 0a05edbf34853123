package com.peltator.goldenglass.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 显示本地图片：在后台线程按尺寸缩小读取并按EXIF角度摆正，读过的图片放在内存缓存中
 */
public class ImageDisplayer {

	private static final int THUMB_SIZE = 256;

	private static ImageDisplayer instance;

	private Context mContext;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private ExecutorService mExecutor = Executors.newFixedThreadPool(2);
	private LruCache<String, Bitmap> mCache;
	/**
	 * 每个ImageView最后一次请求的图片。不用View的tag，调用方自己会用tag
	 */
	private Map<ImageView, String> mRequests = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	private ImageDisplayer(Context context) {
		mContext = context.getApplicationContext();
		// 缓存占可用内存的八分之一，按字节计
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized ImageDisplayer getInstance(Context context) {
		if (instance == null) {
			instance = new ImageDisplayer(context);
		}
		return instance;
	}

	/**
	 * 显示缩略图，没有缩略图时读原图的缩小版
	 */
	public void displayBmp(ImageView imageView, String thumbPath, String sourcePath) {
		displayBmp(imageView, thumbPath, sourcePath, true);
	}

	/**
	 * @param showThumb
	 *            true时优先用thumbPath并按缩略图尺寸读取；false时读sourcePath并按屏幕尺寸读取
	 */
	public void displayBmp(final ImageView imageView, final String thumbPath, final String sourcePath,
			final boolean showThumb) {
		if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
			return;
		}
		final String path = showThumb && !TextUtils.isEmpty(thumbPath) ? thumbPath : sourcePath;
		final String key = path + (showThumb ? "#thumb" : "#full");
		// 复用的ImageView只显示最后一次请求的图片
		mRequests.put(imageView, key);
		Bitmap cached = mCache.get(key);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageBitmap(null);
		final int width, height;
		if (showThumb) {
			width = THUMB_SIZE;
			height = THUMB_SIZE;
		} else {
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			width = dm.widthPixels;
			height = dm.heightPixels;
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = BitmapUtil.getBitmapFromFile(new File(path), width, height);
				String degreePath = path;
				if (bitmap == null && !TextUtils.isEmpty(sourcePath) && !sourcePath.equals(path)) {
					// 缩略图已不存在时读原图
					bitmap = BitmapUtil.getBitmapFromFile(new File(sourcePath), width, height);
					degreePath = sourcePath;
				}
				if (bitmap == null) {
					return;
				}
				final Bitmap result = BitmapUtil.rotateBitmap(bitmap, BitmapUtil.getPictureDegree(degreePath));
				mCache.put(key, result);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (key.equals(mRequests.get(imageView))) {
							imageView.setImageBitmap(result);
						}
					}
				});
			}
		});
	}
}
