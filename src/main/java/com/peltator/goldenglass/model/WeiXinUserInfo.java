/*
 * Holds a WeChat user's four identity and profile strings as a bean, with a getter and setter
 * each. toString prints all four fields. No field is checked or required, so any of them may be
 * null.
 */
package com.peltator.goldenglass.model;

/**
 * 微信用户信息：the WeChat userinfo response, the "webchat" part of UserInfoModel, and what
 * EditUserInfoBiz.reqPutWebChat sends to bind WeChat.
 */
public class WeiXinUserInfo {

	/**
	 * openid and unionid are both kept as plain text, as received.
	 */
	private String openid;
	private String unionid;
	private String nickname; // 昵称
	private String headimgurl; // 头像

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	@Override
	public String toString() {
		return "WeiXinUserInfo [openid=" + openid + ", unionid=" + unionid + ", nickname="
				+ nickname + ", headimgurl=" + headimgurl + "]";
	}

}
