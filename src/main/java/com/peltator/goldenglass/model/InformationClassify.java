/*
 * Names one news column by categoryId and name and records whether the user subscribes to it. The
 * setter lets the flag change locally.
 */
package com.peltator.goldenglass.model;

import java.io.Serializable;

/**
 * 资讯栏目。Travels inside InformationClassifyList in a Bundle, so it is Serializable.
 */
public class InformationClassify implements Serializable {

	/**
	 * Fixed, so a column serialized into a Bundle reads back into this class.
	 */
	private static final long serialVersionUID = 1L;

	private String categoryId;
	private String name; // 栏目名称
	/**
	 * Reads false until set.
	 */
	private boolean subscripted; // 是否已订阅

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSubscripted() {
		return subscripted;
	}

	public void setSubscripted(boolean subscripted) {
		this.subscripted = subscripted;
	}

	@Override
	public String toString() {
		return "InformationClassify [categoryId=" + categoryId + ", name=" + name + ", subscripted="
				+ subscripted + "]";
	}

}
