/*
 * Wraps one page of Information items in a list that stays null until set.
 */
package com.peltator.goldenglass.model;

import java.util.List;

/**
 * 资讯列表响应：the page of items under "list".
 */
public class InformationWeekNews {

	private List<Information> list;

	public List<Information> getList() {
		return list;
	}

	public void setList(List<Information> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "InformationWeekNews [list=" + list + "]";
	}

}
