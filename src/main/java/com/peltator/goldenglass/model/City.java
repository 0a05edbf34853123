/*
 * Holds one city's district list, and toString prints the inherited id and name along with the
 * districts.
 */
package com.peltator.goldenglass.model;

import com.peltator.goldenglass.model.dict.Item;

import java.util.List;

/**
 * 市，with its districts. id and name come from Item.
 */
public class City extends Item {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set, so code walking the region tree must check it.
	 */
	private List<Districts> districts;

	public List<Districts> getDistricts() {
		return districts;
	}

	public void setDistricts(List<Districts> districts) {
		this.districts = districts;
	}

	@Override
	public String toString() {
		return "City [id=" + getId() + ", name=" + getName() + ", districts=" + districts + "]";
	}

}
