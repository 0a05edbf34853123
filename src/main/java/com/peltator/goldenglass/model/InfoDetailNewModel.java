/*
 * Detail of one information article with counts and flags, plus recommended articles and comments
 * held as lists of the static nested beans.
 */
package com.peltator.goldenglass.model;

import com.peltator.goldenglass.base.MyBaseModel;

import java.util.List;

public class InfoDetailNewModel extends MyBaseModel {
	public String infoId;
	public String title;
	public String createDate;
	public String content;
	public int readCount;
	public boolean comment;
	public int commentCount;
	public boolean favorite;
	public int favoriteCount;
	public boolean reward;
	public boolean collect;
	public int rewardCount;
	public String url;
	public String originUrl;

	public boolean isOrigin;

	/**
	 * recommendList and commentList stay null until set.
	 */
	public List<RecommendListBean> recommendList;

	public List<CommentListBean> commentList;

	/**
	 * Static nested like CommentListBean, so neither needs an enclosing InfoDetailNewModel
	 * instance.
	 */
	public static class RecommendListBean extends MyBaseModel {

		public int commentCount;
		public String infoId;
		public String previewImageUrl;
		/**
		 * publishTime is a long, unlike createDate above, which is a String.
		 */
		public long publishTime;
		public int readCount;
		public String subject;

	}

	public static class CommentListBean extends MyBaseModel {

		public String authorAvatar;
		public String authorId;
		public String authorName;
		public long commentAt;
		public String commentId;
		public String content;
		public int favoriteCount;
		public boolean isFavorite;
		public boolean mine;

	}


}
