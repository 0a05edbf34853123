package com.peltator.goldenglass.model.community;

import com.peltator.goldenglass.base.MyBaseModel;

import java.util.List;

/**
 * A post with author info, flags and counters. Int flags default to 0, which here means off, not
 * liked, not pinned and not collected.
 */
public class PostModel extends MyBaseModel {
    public String id;
    public String authorId;// 作者编号
    public String authorNickname;
    public String authorAvatar;// 作者头像
    public int isAuthorAttentioned;// 0:未关注
    public String previewUrl;
    public String professionalTitle;
    public String section;
    public String detail;

    public int isRecommend;// 是否推荐！

    public String title;// 标题
    public String content;// 内容
    public String source;// 来源
    public String publishTime;// 发布时间
    /**
     * May be null when unset. Iterating without a check would throw.
     */
    public List<String> images;// 列表图片
    public int praiseCount;// 点赞数量
    public int commentCount;// 评论数量
    public int isUserPraised;// 是否已点赞! 0:未点赞 1:已点赞
    public int isTop;// 是否置顶帖子0:不置顶 1:置顶
    public String topicId;// 帖子类型id
    public String topicTitle;
    public int collectCount;
    /**
     * Stored as an int, not a boolean, so compare against 0 or 1.
     */
    public int isCollected;   // [ 0：未收藏  1：已收藏]

    // 和活动一起有用的区域
    public String activityInfoId;// 活动Id
}
