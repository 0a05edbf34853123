package com.peltator.goldenglass.model;

/**
 * 病例编辑页图片宫格的一格："+" is the add button, otherwise name is the image's path or
 * URL.
 */
public class PictureItem {

	private String id; // 在宫格里的位置
	private String name;
	private boolean upFailure; // 上传失败

	public PictureItem(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isUpFailure() {
		return upFailure;
	}

	public void setUpFailure(boolean upFailure) {
		this.upFailure = upFailure;
	}

	@Override
	public String toString() {
		return "PictureItem [id=" + id + ", name=" + name + ", upFailure=" + upFailure + "]";
	}

}
