/*
 * Wraps the cart's lines. The list stays null until setList is called.
 */
package com.peltator.goldenglass.model;

import java.util.List;

/**
 * 购物车响应。
 */
public class ShoppingCartList {

	private List<ShoppingCartItem> list;

	public List<ShoppingCartItem> getList() {
		return list;
	}

	public void setList(List<ShoppingCartItem> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "ShoppingCartList [list=" + list + "]";
	}

}
