package com.peltator.goldenglass.utils;

import com.peltator.goldenglass.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 文本磁盘缓存：每类数据一个目录（应用缓存目录下），每个key一个文件；
 * 目录超过MAX_SIZE时删除最久未写入的文件
 */
public class DiskLruCacheHelper {

	private static final long MAX_SIZE = 10 * 1024 * 1024;

	/**
	 * 缓存类别，决定存放目录
	 */
	public enum CacheType {
		INFODETAIL
	}

	/**
	 * 写入缓存，覆盖同key的旧值
	 */
	public static synchronized void set(CacheType type, String key, String value) {
		File dir = new File(MyApplication.getContext().getCacheDir(), type.name().toLowerCase());
		if (!dir.exists() && !dir.mkdirs()) {
			LogUtils.e("DiskLruCacheHelper: cannot create " + dir);
			return;
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, key));
			out.write(value.getBytes("UTF-8"));
		} catch (IOException e) {
			LogUtils.e("DiskLruCacheHelper.set", e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					LogUtils.e("DiskLruCacheHelper.set", e);
				}
			}
		}
		trimToSize(dir);
	}

	private static void trimToSize(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		long size = 0;
		for (File file : files) {
			size += file.length();
		}
		if (size <= MAX_SIZE) {
			return;
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File f1, File f2) {
				return Long.compare(f1.lastModified(), f2.lastModified());
			}
		});
		for (File file : files) {
			if (size <= MAX_SIZE) {
				break;
			}
			size -= file.length();
			file.delete();
		}
	}
}
