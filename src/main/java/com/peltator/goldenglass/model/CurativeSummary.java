/*
 * Serializable labelled group holding a list of label and value items.
 */
package com.peltator.goldenglass.model;

import java.io.Serializable;
import java.util.List;

public class CurativeSummary implements Serializable {
    private static final long serialVersionUID = 1L;
    public String label;
    public List<CurativeSummaryItem> dataSet;
}
