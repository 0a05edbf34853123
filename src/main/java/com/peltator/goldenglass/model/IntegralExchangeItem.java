/*
 * Holds one goods entry of the shop list with its id, name, picture, points price and hot flag.
 * The int reads 0 and the boolean false until set.
 */
package com.peltator.goldenglass.model;

/**
 * 积分商城列表里的商品。
 */
public class IntegralExchangeItem {

	/**
	 * Kept as a String, so it is null until set.
	 */
	private String id;
	private String name;
	private String imageUrl;
	private int score; // 所需积分
	private boolean hot; // 是否热门

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public boolean isHot() {
		return hot;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}

	@Override
	public String toString() {
		return "IntegralExchangeItem [id=" + id + ", name=" + name + ", imageUrl=" + imageUrl
				+ ", score=" + score + ", hot=" + hot + "]";
	}

}
