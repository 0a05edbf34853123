package com.peltator.goldenglass.model.dict;

import java.util.List;

/**
 * 级联字典的二级条目：自身的 value/name 加下一级的 Item 列表。
 */
public class Items {
	private String value;
	private String name;
	/**
	 * May be null when the entry has no children.
	 */
	private List<Item> items;
	/**
	 * 菜单选择器里是否选中；本地状态，服务器不返回。
	 */
	public boolean isChecked;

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

	public List<Item> getItems() {
		return items;
	}

	public void setItems(List<Item> items) {
		this.items = items;
	}

	@Override
	public String toString() {
		return "Items [value=" + value + ", name=" + name + ", items=" + items + "]";
	}

}
