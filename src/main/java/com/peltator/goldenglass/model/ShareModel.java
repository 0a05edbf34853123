package com.peltator.goldenglass.model;

public class ShareModel {
	public String url;
	public String title;
	public String summary;
	public String icon;
	/**
	 * Kept apart from shareUrl; nothing derives one from the other.
	 */
	public String shareToken;
	public String shareUrl;
}
