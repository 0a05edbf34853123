/*
 * Serializable holder for a single gene test point value, kept as a string.
 */
package com.peltator.goldenglass.model;

import java.io.Serializable;

public class GenePoint implements Serializable {

	/**
	 * 基因检测积分
	 */
	private static final long serialVersionUID = 1L;

	public String geneticPoint;
}
