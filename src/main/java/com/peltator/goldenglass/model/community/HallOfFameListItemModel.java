/*
 * One hall-of-fame list entry: a user's id, avatar, nickname, title and section, a follow flag,
 * and the reason text for listing them.
 */
package com.peltator.goldenglass.model.community;

import com.peltator.goldenglass.base.MyBaseModel;

public class HallOfFameListItemModel extends MyBaseModel {
    public String userId;
    public String avatar;
    public String nickName;
    public int isAttentioned;//  0:  未关注
    public String reason;
    public String professionalTitle;
    public String section;
}
