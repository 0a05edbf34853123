/*
 * Holds intent extra keys shared by ImagePickUtils and the activities it starts, plus several
 * image-count limits.
 */
package com.peltator.goldenglass.utils;

public class IntentConstants {
	public final static String EXTRA_IMAGE_LIST = "image_list";
	public final static String EXTRA_CURRENT_IMG_POSITION = "current_img_position";
	public final static String EXTRA_BUCKET_NAME = "buck_name";//相册名称
	/**
	 * Its value is computed by ImagePickUtils.getAvailableSize, so it is never negative.
	 */
	public final static String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";//最多选择图片的个数
	/**
	 * Carries the Event passed into the prompt methods through to ImageBucketChooseActivity.
	 */
	public final static String GET_PHOTO_EVENT = "event";

	/**
	 * Image-count limits; the values 15 and 9 are the same as CustomConstants' two image limits.
	 */
	public final static int MAX_IMAGE_SIZE1 = 15;
	public final static int MAX_IMAGE_SIZE2 = 9;
	public final static int MAX_IMAGE_SIZE3 = 1;
	public final static int MAX_IMAGE_SIZE4 = 5;
	public final static int MAX_IMAGE_SIZE5 = 10;
}
