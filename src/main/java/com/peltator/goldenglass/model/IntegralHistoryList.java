/*
 * Holds a status plus a list of IntegralHistoryItem with plain accessors; status defaults to 0
 * until set.
 */
package com.peltator.goldenglass.model;

import java.util.List;

public class IntegralHistoryList {

	private int status;
	private List<IntegralHistoryItem> list;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<IntegralHistoryItem> getList() {
		return list;
	}

	public void setList(List<IntegralHistoryItem> list) {
		this.list = list;
	}

	/**
	 * The output depends on each IntegralHistoryItem's toString.
	 */
	@Override
	public String toString() {
		return "IntegralHistoryList [status=" + status + ", list=" + list + "]";
	}

}
