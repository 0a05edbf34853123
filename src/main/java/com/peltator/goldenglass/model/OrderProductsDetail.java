/*
 * One product on an order; its id, charges and commission are all Strings.
 */
package com.peltator.goldenglass.model;

import java.io.Serializable;

public class OrderProductsDetail implements Serializable{
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String charges;
	public String commission;
}
