package com.peltator.goldenglass.model;

/**
 * 全局配置里的数据版本号：dictionary and region tell when the cached dictionary and
 * region lists are out of date.
 */
public class Data {

	private int dictionary; // 字典版本
	private int region; // 地区版本

	public int getDictionary() {
		return dictionary;
	}

	public void setDictionary(int dictionary) {
		this.dictionary = dictionary;
	}

	public int getRegion() {
		return region;
	}

	public void setRegion(int region) {
		this.region = region;
	}

	@Override
	public String toString() {
		return "Data [dictionary=" + dictionary + ", region=" + region + "]";
	}

}
