/*
 * A topic's id, title, description and logo. It also carries integer flags for default,
 * recommendable and followed, and counts of following users and published articles.
 */
package com.peltator.goldenglass.model.community;

import com.peltator.goldenglass.base.MyBaseModel;

public class TopicModel extends MyBaseModel {
    public String id;
    public String title;
    public String description;
    public String logo;
    public int isDefault;// 是否默认案例(1:默认)
    public int isRecommended;// 是否可推荐
    public int isAttentioned;
    public int attentionUsers;// 关注的用户人数
    public int attentionArticles; // 发表的文章数量
}
