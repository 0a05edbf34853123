package com.peltator.goldenglass.model;

/**
 * 发表评论的响应；only the message is shown to the user.
 */
public class CommentPublishModel {

	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "CommentPublishModel [message=" + message + "]";
	}

}
