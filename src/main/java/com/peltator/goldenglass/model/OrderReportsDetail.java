/*
 * Name, report number and status of one report on an order.
 */
package com.peltator.goldenglass.model;

import java.io.Serializable;

public class OrderReportsDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public String reportNo;
	public String status;
}
