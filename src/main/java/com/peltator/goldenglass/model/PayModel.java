/*
 * Carries one sign string on top of MyBaseModel.
 */
package com.peltator.goldenglass.model;

import com.peltator.goldenglass.base.MyBaseModel;

public class PayModel extends MyBaseModel {
	public String sign;
}
