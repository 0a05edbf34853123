/*
 * Records one change in the user's points: its name and remarks, a source type, whether it was
 * income or spending, the amount and when it happened.
 */
package com.peltator.goldenglass.model;

/**
 * 积分明细的一条记录。
 */
public class IntegralHistoryItem {

	private String id;
	private String name;
	private String remarks;
	private int type; // 积分来源类型
	private int iord; // 1 收入，2 支出
	/**
	 * Read this together with iord, which gives the direction of the change.
	 */
	private int offset; // 积分变动
	/**
	 * Epoch milliseconds in a long, reading 0 until set.
	 */
	private long occuredTime; // 发生时间（毫秒）

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIord() {
		return iord;
	}

	public void setIord(int iord) {
		this.iord = iord;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public long getOccuredTime() {
		return occuredTime;
	}

	public void setOccuredTime(long occuredTime) {
		this.occuredTime = occuredTime;
	}

	@Override
	public String toString() {
		// Prints all seven fields.
		return "IntegralHistoryItem [id=" + id + ", name=" + name + ", remarks=" + remarks
				+ ", type=" + type + ", iord=" + iord + ", offset=" + offset + ", occuredTime="
				+ occuredTime + "]";
	}

}
