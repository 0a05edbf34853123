/*
 * Wraps a list of order records. The list stays null until setList is called.
 */
package com.peltator.goldenglass.model;

import java.util.List;

/**
 * 订单列表响应。
 */
public class OrderResultList {

	private List<OrderResult> list;

	public List<OrderResult> getList() {
		return list;
	}

	public void setList(List<OrderResult> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		// Each entry prints through OrderResult's toString.
		return "OrderResultList [list=" + list + "]";
	}

}
