/*
 * Search criteria: one therapy type plus lists of medicine names and cancers.
 */
package com.peltator.goldenglass.model;

import java.io.Serializable;
import java.util.List;

public class GeneticSearchDemandModel implements Serializable{
    public String therapyType;
    public List<String> medicineNames;
    public List<Cancer> cancers;
}
