/*
 * Serializable holder for a tumor category and a name, each paired with its own value string.
 */
package com.peltator.goldenglass.model;

import java.io.Serializable;

public class Cancer implements Serializable {
	/**
	 * 肿瘤细胞分类与名称的对象
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 胃腺癌
	 */
	public String category;

	public String categoryValue;

	/**
	 * 高转移
	 */
	public String name;

	public String nameValue;

}
