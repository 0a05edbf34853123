package com.peltator.goldenglass.utils;

import java.io.File;

/**
 * 本地文件清理
 */
public class DataCleanManager {

	/**
	 * 删除目录下的文件（不删子目录），目录不存在时不做处理
	 */
	public static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			File[] files = directory.listFiles();
			if (files != null) {
				for (File item : files) {
					if (item.isFile()) {
						item.delete();
					}
				}
			}
		}
	}

	/**
	 * 目录下是否有名为fileName的文件
	 */
	public static boolean isContainFile(File directory, String fileName) {
		if (directory == null || fileName == null) {
			return false;
		}
		File file = new File(directory, fileName);
		return file.exists() && file.isFile();
	}
}
