/*
 * A mutable pair of strings, code and expiredIn, with no toString override, so printing it shows
 * the default Object text.
 */
package com.peltator.goldenglass.databases.annotations.model;

public class DynamicCodeModel {
	private String code;
	private String expiredIn;
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getExpiredIn() {
		return expiredIn;
	}
	public void setExpiredIn(String expiredIn) {
		this.expiredIn = expiredIn;
	}
}
