/*
 * Holds two integer version numbers, one for the dictionary data and one for the region data, with
 * plain getters and setters; both start at 0.
 */
package com.peltator.goldenglass.databases.annotations.model;

/*
 * 数据版本（字典、地区）
 */
public class Data {
    private int dictionary;// 字典版本
    private int region;// 地区版本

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
}
