/*
 * One comment in a list; isFavorite is an int here, unlike the boolean in
 * InfoDetailNewModel.CommentListBean.
 */
package com.peltator.goldenglass.model;

import com.peltator.goldenglass.base.MyBaseModel;

public class InfoCommentListModel extends MyBaseModel {
	public int favoriteCount;
	public int isFavorite;
	public String commentId;
	public String authorId;
	public boolean mine;
	public String authorName;
	public String authorAvatar;
	public String content;
	public long commentAt;

}
