package com.peltator.goldenglass.model;

import com.peltator.goldenglass.net.QiniuManager;

/**
 * 病例图片的一次上传：local path, the position of its PictureItem, the upload that carries
 * it, and the key the uploaded image is stored under.
 */
public class ImageLoadModel {

	private String path; // 本地路径
	private int postion; // 在图片列表里的位置
	private String key; // 七牛 key
	private QiniuManager qiniu; // 上传它的 QiniuManager，用来取消上传

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getPostion() {
		return postion;
	}

	public void setPostion(int postion) {
		this.postion = postion;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public QiniuManager getQiniu() {
		return qiniu;
	}

	public void setQiniu(QiniuManager qiniu) {
		this.qiniu = qiniu;
	}

}
