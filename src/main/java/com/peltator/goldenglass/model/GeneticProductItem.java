/*
 * One genetic testing product held as public fields, including its organization details as a list
 * of GeneDetectionOrg.
 */
package com.peltator.goldenglass.model;

import com.peltator.goldenglass.model.gene.GeneDetectionOrg;

import java.io.Serializable;
import java.util.List;

public class GeneticProductItem implements Serializable {

    public int isStop;
    public String cartStatus;
    public boolean isCheck;
    public int productId;
    public String org;
    public String orgName;
    public String summary;
    public String medicineName;
    public String productName;
    public String description;
    public String geneticPoints;
    public String therapyType;
    public String significance;
    public String cancerNames;
    /**
     * The price is a float, while most other values are Strings.
     */
    public float productPrice;
    public String sampleTime;
    public String sampleType;
    /**
     * specimens and reportNames are arrays and stay null until set.
     */
    public String[] specimens;
    public String[] reportNames;

    public List<GeneDetectionOrg> orgDetailList;

}
