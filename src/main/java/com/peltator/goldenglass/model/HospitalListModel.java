/*
 * One hospital list entry: the hospital's name and its area name.
 */
package com.peltator.goldenglass.model;

import com.peltator.goldenglass.base.MyBaseModel;

public class HospitalListModel extends MyBaseModel{
	public String hospitalName;
	public String areaName;
}
