/*
 * Holds a status plus a list of InformationClassify, with accessors and a toString that prints
 * both.
 */
package com.peltator.goldenglass.model;

import java.io.Serializable;
import java.util.List;

public class InformationClassifyList implements Serializable {

	private int status;
	private List<InformationClassify> list;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<InformationClassify> getList() {
		return list;
	}

	/**
	 * Stores the given reference, so later changes to the caller's list show through here.
	 */
	public void setList(List<InformationClassify> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "InformationClassifyList [status=" + status + ", list=" + list + "]";
	}

}
