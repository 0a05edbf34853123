package com.peltator.goldenglass.model;

import com.peltator.goldenglass.model.dict.Item;

/**
 * 区/县. id and name come from Item.
 */
public class Districts extends Item {

	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		return "Districts [id=" + getId() + ", name=" + getName() + "]";
	}

}
