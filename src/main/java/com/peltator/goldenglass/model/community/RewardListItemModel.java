/*
 * One reward record: the rewarding user's id, avatar and nickname, the score given, and the reward
 * time as text.
 */
package com.peltator.goldenglass.model.community;

import com.peltator.goldenglass.base.MyBaseModel;

public class RewardListItemModel extends MyBaseModel {
    public String rewardUserId;
    public String avatar;
    public String nickName;
    public int rewardScore;
    public String rewardTime;
}
