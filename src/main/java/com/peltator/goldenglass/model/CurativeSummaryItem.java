/*
 * Serializable label and value pair, one entry of a CurativeSummary list.
 */
package com.peltator.goldenglass.model;

import java.io.Serializable;

public class CurativeSummaryItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public String label;
    public String value;
}
