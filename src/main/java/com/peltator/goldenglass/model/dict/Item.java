package com.peltator.goldenglass.model.dict;

import java.io.Serializable;

/**
 * 字典条目：value/name 一对，也用作医院等 id/name 列表的条目。
 * Lists of these go through Intent extras (first_list ...), so it is Serializable.
 */
public class Item implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String value;// 字典值
	private String name;// 显示名称
	private String pinYinName;// 拼音名称，医院列表按它排序、检索
	/**
	 * Local selection state of a picker or grid; the server does not send it.
	 */
	private boolean chosen;

	public Item() {
	}

	/**
	 * An index header row of a sorted picker list: the name is the single letter.
	 */
	public Item(String name) {
		this.name = name;
	}

	public Item(String name, String value, String pinYinName) {
		this.name = name;
		this.value = value;
		this.pinYinName = pinYinName;
	}

	public Item(String name, String value, String pinYinName, String id) {
		this.name = name;
		this.value = value;
		this.pinYinName = pinYinName;
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinYinName() {
		return pinYinName;
	}

	public void setPinYinName(String pinYinName) {
		this.pinYinName = pinYinName;
	}

	public boolean isChosen() {
		return chosen;
	}

	public void setChosen(boolean chosen) {
		this.chosen = chosen;
	}

	@Override
	public String toString() {
		return "Item [id=" + id + ", value=" + value + ", name=" + name + ", pinYinName=" + pinYinName
				+ ", chosen=" + chosen + "]";
	}

}
