/*
 * Pairs a banner image URL with the infoId of the item it leads to. Both are nullable Strings.
 */
package com.peltator.goldenglass.model;

/**
 * 资讯轮播里的活动。
 */
public class InformationActivity {

	private String infoId;
	private String imageUrl;

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	@Override
	public String toString() {
		return "InformationActivity [infoId=" + infoId + ", imageUrl=" + imageUrl + "]";
	}

}
