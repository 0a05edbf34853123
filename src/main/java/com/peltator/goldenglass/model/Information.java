/*
 * Holds one news item for the list: id, texts, image and link, counts and publish time. The counts
 * are ints and the time is a long in milliseconds, all 0 until set, while the String fields stay
 * null.
 */
package com.peltator.goldenglass.model;

/**
 * 资讯列表条目。
 */
public class Information {

	/**
	 * The only identifier of the item, and nothing here checks it for null.
	 */
	private String infoId;
	private String subject; // 标题
	private String summary; // 摘要
	private String previewImageUrl; // 预览图
	private String menuName; // 所属栏目
	/**
	 * Separate from previewImageUrl, because this is the item's page and that is its picture.
	 */
	private String url; // 资讯链接
	/**
	 * Plain ints, so a missing count reads as 0 rather than null.
	 */
	private int readCount;
	private int commentCount;
	private long publishTime; // 发布时间（毫秒）

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getPreviewImageUrl() {
		return previewImageUrl;
	}

	public void setPreviewImageUrl(String previewImageUrl) {
		this.previewImageUrl = previewImageUrl;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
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

	public long getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}

	@Override
	public String toString() {
		// Prints every field, including the summary text.
		return "Information [infoId=" + infoId + ", subject=" + subject + ", summary=" + summary
				+ ", previewImageUrl=" + previewImageUrl + ", menuName=" + menuName + ", url=" + url
				+ ", readCount=" + readCount + ", commentCount=" + commentCount + ", publishTime="
				+ publishTime + "]";
	}

}
