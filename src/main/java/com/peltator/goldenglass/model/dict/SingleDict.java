package com.peltator.goldenglass.model.dict;

import java.util.List;

/**
 * 单级字典：a type and its flat list of value/name items.
 */
public class SingleDict {
	private String type;// 字典类型
	private List<Item> items;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<Item> getItems() {
		return items;
	}

	public void setItems(List<Item> items) {
		this.items = items;
	}

	@Override
	public String toString() {
		return "SingleDict [type=" + type + ", items=" + items + "]";
	}

}
