/*
 * One recommended mall good; price is a double and goodType an int.
 */
package com.peltator.goldenglass.model;

import com.peltator.goldenglass.base.MyBaseModel;

public class RecommentMallModel extends MyBaseModel {
	public String goodId;
	public String goodLogoUrl;
	public double price;
	public String summary;
	public int goodType;
	public String goodName;
}
