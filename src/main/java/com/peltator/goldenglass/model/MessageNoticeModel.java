/*
 * Holds one system notice as a bean, with a getter and setter per field and a toString that prints
 * every field. Nothing here checks the values, so readState and notificationType carry whatever
 * integers the caller sets.
 */
package com.peltator.goldenglass.model;

/**
 * 系统通知。
 */
public class MessageNoticeModel {

	/**
	 * A primitive int, so a notice that was never given an id reads as 0.
	 */
	private int id;
	private String title;
	private String content;
	private long createTime;
	/**
	 * An unset state reads as 0, which is not the read value 1.
	 */
	private int readState; // 1 已读
	/**
	 * Also defaults to 0 when never set.
	 */
	private int notificationType;
	private String businessKey;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getReadState() {
		return readState;
	}

	public void setReadState(int readState) {
		this.readState = readState;
	}

	public int getNotificationType() {
		return notificationType;
	}

	public void setNotificationType(int notificationType) {
		this.notificationType = notificationType;
	}

	public String getBusinessKey() {
		return businessKey;
	}

	public void setBusinessKey(String businessKey) {
		this.businessKey = businessKey;
	}

	@Override
	public String toString() {
		return "MessageNoticeModel [id=" + id + ", title=" + title + ", content=" + content
				+ ", createTime=" + createTime + ", readState=" + readState + ", notificationType="
				+ notificationType + ", businessKey=" + businessKey + "]";
	}

}
