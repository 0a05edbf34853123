/*
 * One extra KPI figure: a value with its unit and description.
 */
package com.peltator.goldenglass.model;

import com.peltator.goldenglass.base.MyBaseModel;

public class KPIExtraInfo extends MyBaseModel {
	public String value;
	public String unit;
	public String description;
}
