/*
 * Holds one previewUrl; the fixed serialVersionUID keeps serialized forms compatible.
 */
package com.peltator.goldenglass.model;

import java.io.Serializable;

public class GeneticReportUrl implements Serializable {

	private static final long serialVersionUID = 1L;
	public String previewUrl;
}
