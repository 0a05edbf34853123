/*
 * One reward entry; mine is a boolean flag and the rest are Strings.
 */
package com.peltator.goldenglass.model;

public class RewardItem {
	public String rewardId;
	public String value;
	public String rewardAt;
	public String rewardBy;
	public String rewardAvatar;
	public boolean mine;
}
