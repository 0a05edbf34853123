/*
 * One comment on a post: sender and recipient id, nickname and avatar, text plus an image list,
 * and operation time and type code. It also holds a praise count and an integer flag for whether
 * it was praised.
 */
package com.peltator.goldenglass.model.community;

import com.peltator.goldenglass.base.MyBaseModel;

import java.util.List;

public class PostCommentModel extends MyBaseModel {
    public String id;
    public String fromUserId;
    public String fromUserNickname;
    public String fromUserAvatar;
    public String toUserId;
    public String toUserNickname;
    public String toUserAvatar;

    public String content;
    public List<String> images;
    public String operateTime; // 操作时间
    public int operateType; // 操作类型(1:发表评论2:回复评论 3:落落点赞)
    public int isUserPraised; // 是否赞过
    public int praiseCount;

}
