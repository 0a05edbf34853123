package com.peltator.goldenglass.model;

import java.io.Serializable;

/**
 * 病例列表条目。Also built by hand (caseNo, score, status) to open CaseDetailActivity, which
 * gets it under "case_item", so it is Serializable.
 */
public class CaseListItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String caseNo; // 病历号
	private String subject; // 标题
	private int status; // 状态：2 待审核，3 退回，4 已通过
	private int score; // 积分
	private int isSeries; // 是否已关联：1 是
	private int createType; // 创建人：0 大数据服务工程师，1 自己
	private long lastModifiedTime; // 最后修改时间（毫秒）

	public String getCaseNo() {
		return caseNo;
	}

	public void setCaseNo(String caseNo) {
		this.caseNo = caseNo;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getIsSeries() {
		return isSeries;
	}

	public void setIsSeries(int isSeries) {
		this.isSeries = isSeries;
	}

	public int getCreateType() {
		return createType;
	}

	public void setCreateType(int createType) {
		this.createType = createType;
	}

	public long getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(long lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	@Override
	public String toString() {
		return "CaseListItem [caseNo=" + caseNo + ", subject=" + subject + ", status=" + status
				+ ", score=" + score + ", isSeries=" + isSeries + ", createType=" + createType
				+ ", lastModifiedTime=" + lastModifiedTime + "]";
	}

}
