/*
 * A notification record holding sender and recipient ids, names and images, article, comment and
 * reply text, system notice content and creation time. The integer messageType tells comment
 * replies, forum replies and system messages apart.
 */
package com.peltator.goldenglass.model.community;

import com.peltator.goldenglass.base.MyBaseModel;

public class MessageModel extends MyBaseModel {
    public String id;
    public String articleId;
    public String commentId;
    public String fromUserId;
    public String fromUserNickName;
    public String fromUserImage;
    public String toUserId;
    public String userNickName;
    public String userImage;
    public String noticeContent;// 系统消息内容
    public String article;
    public String comment;
    public String reply;
    public int messageType;//   0:评论回复,1：论坛回复 2：系统消息
    public String createTime;
}
