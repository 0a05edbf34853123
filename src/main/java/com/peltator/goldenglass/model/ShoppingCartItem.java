/*
 * Holds one cart line as a bean. No total is computed here, and count and score are stored as
 * given without range checks.
 */
package com.peltator.goldenglass.model;

/**
 * 购物车里的商品。
 */
public class ShoppingCartItem {

	/**
	 * The item id is text and stays null until set.
	 */
	private String itemId;
	private String name;
	private String imageUrl;
	private int score; // 单价（积分）
	private int count; // 数量
	/**
	 * A primitive int, so an unset status reads as 0, which is neither 1 nor 2.
	 */
	private int status; // 1 上架，2 下架

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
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

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "ShoppingCartItem [itemId=" + itemId + ", name=" + name + ", imageUrl=" + imageUrl
				+ ", score=" + score + ", count=" + count + ", status=" + status + "]";
	}

}
