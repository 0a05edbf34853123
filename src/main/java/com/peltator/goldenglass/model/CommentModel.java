/*
 * Wraps one page of comments, and each ListEntity carries the comment's id, author, text, time and
 * whether it belongs to the current user. The nested type is static, so entries are created
 * without an outer CommentModel.
 */
package com.peltator.goldenglass.model;

import java.util.List;

/**
 * 资讯评论列表响应：the page of comments under "list".
 */
public class CommentModel {

	/**
	 * Null until set, so readers must check it before iterating. Entries keep the order they were
	 * set in.
	 */
	private List<ListEntity> list;

	public List<ListEntity> getList() {
		return list;
	}

	public void setList(List<ListEntity> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		// Prints every entry by calling each ListEntity's toString.
		return "CommentModel [list=" + list + "]";
	}

	/**
	 * 一条评论。
	 */
	public static class ListEntity {
		/**
		 * The last comment's id is the offset of the next page.
		 */
		private String commentId;
		private String authorName;// 评论人
		private String authorAvatar;// 评论人头像
		private String content;// 评论内容
		/**
		 * A long of epoch milliseconds, which reads 0 until set.
		 */
		private long commentAt;// 评论时间（毫秒）
		private boolean mine;// 是否当前用户的评论

		public String getCommentId() {
			return commentId;
		}

		public void setCommentId(String commentId) {
			this.commentId = commentId;
		}

		public String getAuthorName() {
			return authorName;
		}

		public void setAuthorName(String authorName) {
			this.authorName = authorName;
		}

		public String getAuthorAvatar() {
			return authorAvatar;
		}

		public void setAuthorAvatar(String authorAvatar) {
			this.authorAvatar = authorAvatar;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public long getCommentAt() {
			return commentAt;
		}

		public void setCommentAt(long commentAt) {
			this.commentAt = commentAt;
		}

		public boolean isMine() {
			return mine;
		}

		public void setMine(boolean mine) {
			this.mine = mine;
		}

		/**
		 * Prints all six fields, including the full comment content.
		 */
		@Override
		public String toString() {
			return "ListEntity [commentId=" + commentId + ", authorName=" + authorName + ", authorAvatar="
					+ authorAvatar + ", content=" + content + ", commentAt=" + commentAt + ", mine=" + mine + "]";
		}
	}

}
