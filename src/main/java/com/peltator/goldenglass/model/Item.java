/*
 * Chart data: label strings, named entries and YAxis series.
 */
package com.peltator.goldenglass.model;

import java.io.Serializable;
import java.util.List;

public class Item implements Serializable {

	private static final long serialVersionUID = 1L;
    public List<String> labels;
	/**
	 * Fully qualified, since it shares this class's simple name Item.
	 */
	public List<com.peltator.goldenglass.model.dict.Item> names;
	public List<YAxis> data;
}
