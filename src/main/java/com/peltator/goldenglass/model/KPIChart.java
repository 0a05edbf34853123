/*
 * One KPI chart: title, labels, type, its Item data and a list of KPIExtraInfo.
 */
package com.peltator.goldenglass.model;

import java.io.Serializable;
import java.util.List;

public class KPIChart implements Serializable {

	private static final long serialVersionUID = 1L;
	public String title;
	public String globalLabel;
	public String type;
	public Item item;
	public String isViewFormat;
	public List<KPIExtraInfo> extraList;
}
