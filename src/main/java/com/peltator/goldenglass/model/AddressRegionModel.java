package com.peltator.goldenglass.model;

import com.peltator.goldenglass.model.dict.Item;

import java.util.List;

/**
 * 省：an entry of the region list (cached under "useraddress"), province -> cities -> districts.
 * id and name come from Item, so the address picker can sort and show it like any other item.
 */
public class AddressRegionModel extends Item {

	private static final long serialVersionUID = 1L;

	private List<City> cities;

	public List<City> getCities() {
		return cities;
	}

	public void setCities(List<City> cities) {
		this.cities = cities;
	}

	@Override
	public String toString() {
		return "AddressRegionModel [id=" + getId() + ", name=" + getName() + ", cities=" + cities + "]";
	}

}
