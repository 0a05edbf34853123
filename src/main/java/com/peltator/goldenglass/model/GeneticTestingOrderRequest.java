/*
 * Criteria for a genetic testing order: therapy type, cancers, medicine names, sample type and
 * gene points, all as public fields.
 */
package com.peltator.goldenglass.model;

import java.io.Serializable;
import java.util.List;

public class GeneticTestingOrderRequest implements Serializable{

	private static final long serialVersionUID = 1L;
	public String therapyType;
	public List<Cancer> cancers;
	public String medicineName;
	public List<String> medicineNames;
	public String sampleType;
	public List<GenePoint> geneticPoints;
}
