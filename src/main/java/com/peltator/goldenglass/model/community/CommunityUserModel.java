/*
 * A community user's profile: id, avatar, nickname, title and section, a gender code, a follow
 * flag, and counters for idols, fans, collections and works.
 */
package com.peltator.goldenglass.model.community;

import com.peltator.goldenglass.base.MyBaseModel;

public class CommunityUserModel extends MyBaseModel {
    public String userId;
    public String avatar;
    public String nickName;
    public String professionalTitle;
    public String section;
    public int gender;// 0：保密；1：男；2：女
    public int idolCount;// 偶像总数
    public int fansCount;// 粉丝总数
    public int collectCount;// 收藏总数
    public int isAttentioned;//  0:  未关注
    public int topicCount;// 作品总数

}
