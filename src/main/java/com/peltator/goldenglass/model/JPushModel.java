/*
 * A plain bean for the extra fields of a push notification. Its three private fields use getters
 * and setters, while the other four are public and read directly. toString prints all seven fields
 * for logging.
 */
package com.peltator.goldenglass.model;

import java.io.Serializable;

/**
 * 推送通知的附加字段（JPush EXTRA_EXTRA）。MyJPushReceiver hands it to MainActivity under
 * "bundleExtra", so it is Serializable.
 */
public class JPushModel implements Serializable {

	/**
	 * Fixes the serialized form's version so Java serialization accepts a saved instance when it
	 * is read back from the Bundle.
	 */
	private static final long serialVersionUID = 1L;

	private String type; // 通知类型
	private String messageId; // 通知消息id
	private String businessKey;
	/**
	 * These public fields have no accessors. Code reads and writes them directly.
	 */
	public String communityMessageId; // 社区消息id
	public String infoId;
	public String url;
	/**
	 * An int, so an absent value reads as 0, which is the news case.
	 */
	public int isActivity; // 0 资讯，其他为活动

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getBusinessKey() {
		return businessKey;
	}

	public void setBusinessKey(String businessKey) {
		this.businessKey = businessKey;
	}

	@Override
	public String toString() {
		return "JPushModel [type=" + type + ", messageId=" + messageId + ", businessKey="
				+ businessKey + ", communityMessageId=" + communityMessageId + ", infoId=" + infoId
				+ ", url=" + url + ", isActivity=" + isActivity + "]";
	}

}
