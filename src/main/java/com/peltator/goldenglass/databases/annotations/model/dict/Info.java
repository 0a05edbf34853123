/*
 * Holds a dictionary payload as plain data: an int version plus one list of SingleDict and one
 * list of CascadeDict entries. Each is stored and returned as given, with no checks.
 */
package com.peltator.goldenglass.databases.annotations.model.dict;

import com.peltator.goldenglass.model.dict.CascadeDict;
import com.peltator.goldenglass.model.dict.SingleDict;

import java.util.List;

/**
 * 字典信息
 *
 */
public class Info {
	/**
	 * Primitive, so it reads 0 until setVersion is called.
	 */
	private int version;
	private List<SingleDict> singleDict;
	private List<CascadeDict> cascadeDict;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public List<SingleDict> getSingleDict() {
		return singleDict;
	}

	public void setSingleDict(List<SingleDict> singleDict) {
		this.singleDict = singleDict;
	}

	public List<CascadeDict> getCascadeDict() {
		return cascadeDict;
	}

	public void setCascadeDict(List<CascadeDict> cascadeDict) {
		this.cascadeDict = cascadeDict;
	}

	@Override
	public String toString() {
		return "Info [version=" + version + ", singleDict=" + singleDict + ", cascadeDict=" + cascadeDict + "]";
	}
}
