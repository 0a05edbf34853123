/*
 * Pairs a Data and a Release object behind getters and setters; both are null until set.
 */
package com.peltator.goldenglass.model;

public class GlobalConfigMode {

	private Data data;
	private Release release;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public Release getRelease() {
		return release;
	}

	public void setRelease(Release release) {
		this.release = release;
	}

}
