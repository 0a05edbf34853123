/*
 * Wraps an int status and a list of InformationActivity with accessors; toString prints both and
 * delegates to the list's own toString.
 */
package com.peltator.goldenglass.model;

import java.util.List;

public class InformationActivities {
	private int status;

	private List<InformationActivity> list;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<InformationActivity> getList() {
		return list;
	}

	public void setList(List<InformationActivity> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "InformationActivities [status=" + status + ", list=" + list + "]";
	}

}
