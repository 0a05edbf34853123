package com.peltator.goldenglass.model.dict;

import java.util.List;

/**
 * 三级字典：one info.cascadeDict entry read with three levels (CascadeDict, Items, Item).
 */
public class ThreeDict {
	private String type;// 字典类型
	private List<CascadeDict> items;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<CascadeDict> getItems() {
		return items;
	}

	public void setItems(List<CascadeDict> items) {
		this.items = items;
	}

	@Override
	public String toString() {
		return "ThreeDict [type=" + type + ", items=" + items + "]";
	}

}
