/*
 * Logistics for a product sample: sample types, express company and number, and collect and
 * express times.
 */
package com.peltator.goldenglass.model;

import java.io.Serializable;

public class GeneticProductLogistics implements Serializable {

    public String[] sampleType;
    public String expressCompany;
    public String expressNo;
    public String collectTime;
    public String expressTime;
    public String remark;

}
