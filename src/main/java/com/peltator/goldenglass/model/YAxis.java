/*
 * Serializable holder for one chart axis: its label, its unit and the float values plotted along
 * it.
 */
package com.peltator.goldenglass.model;

import java.io.Serializable;
import java.util.List;

public class YAxis implements Serializable {

    private static final long serialVersionUID = 1L;
    public String label;
    public String unit;
    public List<Float> values;
}
