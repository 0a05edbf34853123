/*
 * Plain serializable id/name pair. The no-argument constructor leaves both fields null, and the
 * two-argument one sets both.
 */
package com.peltator.goldenglass.model;

import java.io.Serializable;

/**
 * id/name 对：医院、科室、职称等列表的条目，也是筛选弹窗的选项。
 * Passed between screens in extras, so it is Serializable.
 */
public class BaseIdName implements Serializable {

	/**
	 * Fixed, so a serialized copy matches this class without a computed version.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public BaseIdName() {
	}

	public BaseIdName(String id, String name) {
		this.id = id;
		this.name = name;
	}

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

	@Override
	public String toString() {
		return "BaseIdName [id=" + id + ", name=" + name + "]";
	}

}
