package com.peltator.goldenglass.model;

/**
 * 活动：an activity whose infoId contains "activity" opens NewActivityActivity with its url.
 */
public class ActivitiesModel {

	private String infoId;
	private String url;

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "ActivitiesModel [infoId=" + infoId + ", url=" + url + "]";
	}

}
