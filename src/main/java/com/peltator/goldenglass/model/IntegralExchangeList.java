/*
 * Holds a status plus a list of IntegralExchangeItem with plain accessors; toString prints both
 * and shows null for an unset list.
 */
package com.peltator.goldenglass.model;

import java.util.List;

public class IntegralExchangeList {

	private int status;
	private List<IntegralExchangeItem> list;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Hands back the stored list, not a copy.
	 */
	public List<IntegralExchangeItem> getList() {
		return list;
	}

	public void setList(List<IntegralExchangeItem> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "IntegralExchangeList [status=" + status + ", list=" + list + "]";
	}

}
