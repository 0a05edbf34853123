/*
 * Loads one fixed image into the given ImageView and stores a sample string in the disk cache
 * under INFODETAIL, keyed by the hash of "test".
 */
package com.peltator.goldenglass.biz;

import android.widget.ImageView;

import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.utils.DiskLruCacheHelper;

public class TestImageBiz {
	private static String imageURL = "https://www.baidu.com/img/bdlogo.png" ;
	
	public static void testpic(ImageView v) { 
		ImageLoaderUtils.load(imageURL, v, true);
		DiskLruCacheHelper.set(DiskLruCacheHelper.CacheType.INFODETAIL, String.valueOf("test".hashCode()), "test");
	}
	
}
