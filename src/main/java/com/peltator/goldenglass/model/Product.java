/*
 * Pairs a product id with a GeneticTestingOrderRequest held in gtor.
 */
package com.peltator.goldenglass.model;

import java.io.Serializable;

public class Product implements Serializable{
	private static final long serialVersionUID = 1L;
	public String productId;
	public GeneticTestingOrderRequest gtor;
}
