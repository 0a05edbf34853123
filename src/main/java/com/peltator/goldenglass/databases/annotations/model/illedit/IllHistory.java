/*
 * Carries one record of personal and marital-childbearing history for the table named IllHistory.
 * Smoking and drinking each have a detail, a years and a per-day amount field, followed by a
 * general history detail, an other note and four child counts. Every field is a String set and
 * read through plain accessors with no parsing. Years, daily amounts and counts therefore stay
 * text and read null until set.
 */
package com.peltator.goldenglass.databases.annotations.model.illedit;

import com.peltator.goldenglass.databases.annotations.Table;

/** 个人史、婚育史
 */
@Table(name="IllHistory")
public class IllHistory {
	private String id;
	private String smokeDetail;//吸烟
	/**
	 * Years and daily amount are text, so values such as 10 or 1.5 are stored as typed, and any
	 * arithmetic on them needs parsing by the caller.
	 */
	private String smokeYears;//吸烟
	private String smokeMeasuresOfDay;//吸烟
	private String drinkDetail;//饮酒
	private String drinkYears;//饮酒
	private String drinkMeasuresOfDay;//饮酒
	private String historyDetail;
	/**
	 * The field and getHistoryOhter/setHistoryOhter share this spelling, so a rename must change
	 * all three together.
	 */
	private String historyOhter;
	/**
	 * The four child fields are independent; nothing here checks that they add up or relate to one
	 * another.
	 */
	private String fullMonthChildren;//足月
	private String lackMonthChildren;//早产
	private String abortionChildren;//流产
	private String currentChildren;//子女
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSmokeDetail() {
		return smokeDetail;
	}
	public void setSmokeDetail(String smokeDetail) {
		this.smokeDetail = smokeDetail;
	}
	public String getSmokeYears() {
		return smokeYears;
	}
	public void setSmokeYears(String smokeYears) {
		this.smokeYears = smokeYears;
	}
	public String getSmokeMeasuresOfDay() {
		return smokeMeasuresOfDay;
	}
	public void setSmokeMeasuresOfDay(String smokeMeasuresOfDay) {
		this.smokeMeasuresOfDay = smokeMeasuresOfDay;
	}
	public String getDrinkDetail() {
		return drinkDetail;
	}
	public void setDrinkDetail(String drinkDetail) {
		this.drinkDetail = drinkDetail;
	}
	public String getDrinkYears() {
		return drinkYears;
	}
	public void setDrinkYears(String drinkYears) {
		this.drinkYears = drinkYears;
	}
	public String getDrinkMeasuresOfDay() {
		return drinkMeasuresOfDay;
	}
	public void setDrinkMeasuresOfDay(String drinkMeasuresOfDay) {
		this.drinkMeasuresOfDay = drinkMeasuresOfDay;
	}
	public String getHistoryDetail() {
		return historyDetail;
	}
	public void setHistoryDetail(String historyDetail) {
		this.historyDetail = historyDetail;
	}
	public String getHistoryOhter() {
		return historyOhter;
	}
	public void setHistoryOhter(String historyOhter) {
		this.historyOhter = historyOhter;
	}
	public String getFullMonthChildren() {
		return fullMonthChildren;
	}
	public void setFullMonthChildren(String fullMonthChildren) {
		this.fullMonthChildren = fullMonthChildren;
	}
	public String getLackMonthChildren() {
		return lackMonthChildren;
	}
	public void setLackMonthChildren(String lackMonthChildren) {
		this.lackMonthChildren = lackMonthChildren;
	}
	public String getAbortionChildren() {
		return abortionChildren;
	}
	public void setAbortionChildren(String abortionChildren) {
		this.abortionChildren = abortionChildren;
	}
	public String getCurrentChildren() {
		return currentChildren;
	}
	public void setCurrentChildren(String currentChildren) {
		this.currentChildren = currentChildren;
	}
	/**
	 * Prints all thirteen fields in declaration order; unset ones show as null.
	 */
	@Override
	public String toString() {
		return "IllHistory [id=" + id + ", smokeDetail=" + smokeDetail + ", smokeYears=" + smokeYears
				+ ", smokeMeasuresOfDay=" + smokeMeasuresOfDay + ", drinkDetail=" + drinkDetail + ", drinkYears="
				+ drinkYears + ", drinkMeasuresOfDay=" + drinkMeasuresOfDay + ", historyDetail=" + historyDetail
				+ ", historyOhter=" + historyOhter + ", fullMonthChildren=" + fullMonthChildren + ", lackMonthChildren="
				+ lackMonthChildren + ", abortionChildren=" + abortionChildren + ", currentChildren=" + currentChildren
				+ "]";
	}
}
