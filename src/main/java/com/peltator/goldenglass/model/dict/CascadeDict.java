package com.peltator.goldenglass.model.dict;

import java.util.List;

/**
 * 级联字典。In info.cascadeDict it is keyed by type; as a first-level entry of a ThreeDict it
 * carries its own value and name instead.
 */
public class CascadeDict {
	private String type;// 字典类型
	private String value;
	private String name;
	private List<Items> items;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public List<Items> getItems() {
		return items;
	}

	public void setItems(List<Items> items) {
		this.items = items;
	}

	@Override
	public String toString() {
		return "CascadeDict [type=" + type + ", value=" + value + ", name=" + name + ", items=" + items + "]";
	}

}
