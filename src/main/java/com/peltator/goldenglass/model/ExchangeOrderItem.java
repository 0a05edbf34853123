/*
 * Pairs an item id with a quantity for an exchange order. The empty constructor leaves count at 0
 * and itemId null.
 */
package com.peltator.goldenglass.model;

/**
 * 积分兑换订单里的一个物品：item id and how many.
 */
public class ExchangeOrderItem {

	private String itemId;
	private int count;

	public ExchangeOrderItem() {
	}

	/**
	 * Sets both fields. count is not checked, so zero or negative values are kept as given.
	 */
	public ExchangeOrderItem(String itemId, int count) {
		this.itemId = itemId;
		this.count = count;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public String toString() {
		return "ExchangeOrderItem [itemId=" + itemId + ", count=" + count + "]";
	}

}
