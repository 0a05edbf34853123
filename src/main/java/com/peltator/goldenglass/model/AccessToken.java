package com.peltator.goldenglass.model;

/**
 * 微信 OAuth access_token 接口的响应；Constants reads access_token and openid to ask for the user info.
 */
public class AccessToken {

	private String access_token; // 接口调用凭证
	private String openid; // 授权用户唯一标识

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	@Override
	public String toString() {
		return "AccessToken [access_token=" + access_token + ", openid=" + openid + "]";
	}

}
