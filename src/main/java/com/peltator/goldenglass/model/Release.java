/*
 * Describes one published app version as a bean of five strings, with a getter and setter each and
 * a toString that prints them all.
 */
package com.peltator.goldenglass.model;

/**
 * 全局配置里的版本发布信息。
 */
public class Release {

	/**
	 * Kept as text. A dotted value such as 1.10.0 is the form AppUtil.isGreaterThanCurrentVersion
	 * compares segment by segment.
	 */
	private String version;
	private String publishTime;
	private String downloadUrl;
	private String description;
	/**
	 * Being a String, a missing flag stays null instead of defaulting to "0".
	 */
	private String isForce; // "1" 强制更新，"0" 不强制

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIsForce() {
		return isForce;
	}

	public void setIsForce(String isForce) {
		this.isForce = isForce;
	}

	@Override
	public String toString() {
		return "Release [version=" + version + ", publishTime=" + publishTime + ", downloadUrl="
				+ downloadUrl + ", description=" + description + ", isForce=" + isForce + "]";
	}

}
