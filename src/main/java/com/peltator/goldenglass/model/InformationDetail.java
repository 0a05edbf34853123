/*
 * Holds the state of one news item for the detail page: source link and whether it is original,
 * four counters, and flags for commenting, favorite and reward. Counters are ints and flags are
 * booleans, so each reads 0 or false until set.
 */
package com.peltator.goldenglass.model;

/**
 * 资讯详情（旧版详情页）。
 */
public class InformationDetail {

	private String infoId;
	private String originUrl; // 原文链接
	/**
	 * 是否原创; fastjson maps the getter isIsOrigin to "isOrigin".
	 */
	private boolean isOrigin;
	private int readCount;
	private int commentCount;
	private int favoriteCount;
	private int rewardCount;
	/**
	 * Unlike favorite and reward, this says whether commenting is allowed, not whether the user
	 * has done it.
	 */
	private boolean comment; // 是否可评论
	private boolean favorite; // 是否已收藏
	/**
	 * Tells whether the user has rewarded the item, while rewardCount holds the total count.
	 */
	private boolean reward; // 是否已打赏

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getOriginUrl() {
		return originUrl;
	}

	public void setOriginUrl(String originUrl) {
		this.originUrl = originUrl;
	}

	public boolean isIsOrigin() {
		return isOrigin;
	}

	public void setIsOrigin(boolean isOrigin) {
		this.isOrigin = isOrigin;
	}

	public int getReadCount() {
		return readCount;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getFavoriteCount() {
		return favoriteCount;
	}

	public void setFavoriteCount(int favoriteCount) {
		this.favoriteCount = favoriteCount;
	}

	public int getRewardCount() {
		return rewardCount;
	}

	public void setRewardCount(int rewardCount) {
		this.rewardCount = rewardCount;
	}

	public boolean isComment() {
		return comment;
	}

	public void setComment(boolean comment) {
		this.comment = comment;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public boolean isReward() {
		return reward;
	}

	public void setReward(boolean reward) {
		this.reward = reward;
	}

	@Override
	public String toString() {
		// Prints all ten fields.
		return "InformationDetail [infoId=" + infoId + ", originUrl=" + originUrl + ", isOrigin="
				+ isOrigin + ", readCount=" + readCount + ", commentCount=" + commentCount
				+ ", favoriteCount=" + favoriteCount + ", rewardCount=" + rewardCount + ", comment="
				+ comment + ", favorite=" + favorite + ", reward=" + reward + "]";
	}

}
