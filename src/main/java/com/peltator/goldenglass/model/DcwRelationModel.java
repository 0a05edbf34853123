/*
 * Describes one workstation case that can be linked, with its dcwId, caseNo, title and a patient
 * summary. Every field is a String, including state and createTime, so status and dates arrive as
 * text.
 */
package com.peltator.goldenglass.model;

/**
 * 可关联的大数据工作站病例（DCW）。
 */
public class DcwRelationModel {

	/**
	 * dcwId and caseNo are kept as separate identifiers, and either may be null.
	 */
	private String dcwId;
	private String caseNo;
	private String title;
	private String state; // 状态文字
	private String shortName; // 姓名简写
	private String gender;
	/**
	 * The disease is held by its name, not by an id.
	 */
	private String diseaseName;
	/**
	 * Kept as text rather than as a millisecond long, unlike the time fields of the other models
	 * here.
	 */
	private String createTime;

	public String getDcwId() {
		return dcwId;
	}

	public void setDcwId(String dcwId) {
		this.dcwId = dcwId;
	}

	public String getCaseNo() {
		return caseNo;
	}

	public void setCaseNo(String caseNo) {
		this.caseNo = caseNo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getDiseaseName() {
		return diseaseName;
	}

	public void setDiseaseName(String diseaseName) {
		this.diseaseName = diseaseName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	@Override
	public String toString() {
		return "DcwRelationModel [dcwId=" + dcwId + ", caseNo=" + caseNo + ", title=" + title
				+ ", state=" + state + ", shortName=" + shortName + ", gender=" + gender
				+ ", diseaseName=" + diseaseName + ", createTime=" + createTime + "]";
	}

}
