/*
 * Case number, title and status of one order, with createTime as a long.
 */
package com.peltator.goldenglass.model;

import java.io.Serializable;

public class OrderDcw implements Serializable {
	private static final long serialVersionUID = 1L;
	public String caseNo;
	public String title;
	public String status;
	public long createTime;
}
