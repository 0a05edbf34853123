/*
 * Named image set; count is a separate field and is not derived from imageList.
 */
package com.peltator.goldenglass.model;

import java.util.List;

public class ImageBucket {
	
	//图片的数量
	public int count = 0;
	//图片集的名字
	public String bucketName;
	//图片列表使用箭头显示，隐藏
	public boolean selected = false;
	//图片列表
	public List<ImageItem> imageList;
	
}
