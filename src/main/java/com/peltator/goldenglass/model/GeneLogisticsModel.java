/*
 * Holds one shipping record of a gene test order: a text line, courier and tracking number, send
 * and sign times, a note and a phone number. Both times are longs that read 0 until set.
 */
package com.peltator.goldenglass.model;

/**
 * 基因检测订单的一条物流记录。
 */
public class GeneLogisticsModel {

	private String content;
	private String expressCompany; // 快递公司
	private String expressNo; // 快递单号
	private long expressTime; // 寄出时间（毫秒）
	private long confirmTime; // 签收时间，0 表示未签收
	private String note; // 备注
	private String contactNumber; // 联系电话

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getExpressCompany() {
		return expressCompany;
	}

	public void setExpressCompany(String expressCompany) {
		this.expressCompany = expressCompany;
	}

	public String getExpressNo() {
		return expressNo;
	}

	public void setExpressNo(String expressNo) {
		this.expressNo = expressNo;
	}

	public long getExpressTime() {
		return expressTime;
	}

	public void setExpressTime(long expressTime) {
		this.expressTime = expressTime;
	}

	/**
	 * Check for 0 before formatting, or an unsigned parcel would be shown as the epoch start.
	 */
	public long getConfirmTime() {
		return confirmTime;
	}

	public void setConfirmTime(long confirmTime) {
		this.confirmTime = confirmTime;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	@Override
	public String toString() {
		// Prints every field, including the contact number and the note.
		return "GeneLogisticsModel [content=" + content + ", expressCompany=" + expressCompany
				+ ", expressNo=" + expressNo + ", expressTime=" + expressTime + ", confirmTime="
				+ confirmTime + ", note=" + note + ", contactNumber=" + contactNumber + "]";
	}

}
