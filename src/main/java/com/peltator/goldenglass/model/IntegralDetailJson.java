/*
 * Wraps an int status and one IntegralDetail with accessors; toString embeds the detail's own
 * toString, or "null" if it is unset.
 */
package com.peltator.goldenglass.model;

public class IntegralDetailJson {

	private int status;
	private IntegralDetail info;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public IntegralDetail getInfo() {
		return info;
	}

	public void setInfo(IntegralDetail info) {
		this.info = info;
	}

	@Override
	public String toString() {
		return "IntegralDetailJson [status=" + status + ", info=" + info + "]";
	}

}
