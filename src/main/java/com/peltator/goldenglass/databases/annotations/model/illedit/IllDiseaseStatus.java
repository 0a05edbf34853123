/*
 * Carries one disease-status record for the table named IllDiseaseStatus. It holds pathology,
 * differential and staging text, a transfer flag with its destination, and two parallel groups of
 * fields, one prefixed first and one prefixed current. All fields are Strings moved in and out by
 * plain getters and setters with no checks. Every value, including flags and dates, stays text
 * exactly as supplied and is null when unset.
 */
package com.peltator.goldenglass.databases.annotations.model.illedit;

import com.peltator.goldenglass.databases.annotations.Id;
import com.peltator.goldenglass.databases.annotations.Table;

@Table(name="IllDiseaseStatus")
public class IllDiseaseStatus {
	/**
	 * Marked as the key with autoIncrement true; nothing in this class assigns it.
	 */
	@Id(autoIncrement=true)
	private String id;
	private String pathology;//病理
	private String differential;//鉴别
	private String phase;//分期
	private String phaseOfTNM;//分期(TNM)
	/**
	 * Held as free text rather than a boolean, so the class accepts any value and does not tie it
	 * to transferedTo; keeping the two consistent is up to the caller.
	 */
	private String transfered;//是否转移
	private String transferedTo;
	/**
	 * Starts the first-prefixed group with the four fields below it; the current-prefixed group
	 * that follows mirrors it, except that it has no admission date.
	 */
	private String firstAdmissionDate;
	private String firstUnknown;
	private String firstTime;
	private String firstDetail;
	private String firstOther;
	private String currentUnknown;
	private String currentDetail;
	private String currentOther;
	private String currentTime;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPathology() {
		return pathology;
	}

	public void setPathology(String pathology) {
		this.pathology = pathology;
	}

	public String getDifferential() {
		return differential;
	}

	public void setDifferential(String differential) {
		this.differential = differential;
	}

	public String getPhase() {
		return phase;
	}

	public void setPhase(String phase) {
		this.phase = phase;
	}

	public String getPhaseOfTNM() {
		return phaseOfTNM;
	}

	public void setPhaseOfTNM(String phaseOfTNM) {
		this.phaseOfTNM = phaseOfTNM;
	}

	public String getTransfered() {
		return transfered;
	}

	public void setTransfered(String transfered) {
		this.transfered = transfered;
	}

	public String getTransferedTo() {
		return transferedTo;
	}

	public void setTransferedTo(String transferedTo) {
		this.transferedTo = transferedTo;
	}

	public String getFirstAdmissionDate() {
		return firstAdmissionDate;
	}

	public void setFirstAdmissionDate(String firstAdmissionDate) {
		this.firstAdmissionDate = firstAdmissionDate;
	}

	public String getFirstUnknown() {
		return firstUnknown;
	}

	public void setFirstUnknown(String firstUnknown) {
		this.firstUnknown = firstUnknown;
	}

	public String getFirstTime() {
		return firstTime;
	}

	public void setFirstTime(String firstTime) {
		this.firstTime = firstTime;
	}

	public String getFirstDetail() {
		return firstDetail;
	}

	public void setFirstDetail(String firstDetail) {
		this.firstDetail = firstDetail;
	}

	public String getFirstOther() {
		return firstOther;
	}

	public void setFirstOther(String firstOther) {
		this.firstOther = firstOther;
	}

	public String getCurrentUnknown() {
		return currentUnknown;
	}

	public void setCurrentUnknown(String currentUnknown) {
		this.currentUnknown = currentUnknown;
	}

	public String getCurrentDetail() {
		return currentDetail;
	}

	public void setCurrentDetail(String currentDetail) {
		this.currentDetail = currentDetail;
	}

	public String getCurrentOther() {
		return currentOther;
	}

	public void setCurrentOther(String currentOther) {
		this.currentOther = currentOther;
	}

	public String getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	/**
	 * Lists all sixteen fields in declaration order, printing null for any that were never set.
	 */
	@Override
	public String toString() {
		return "IllDiseaseStatus [id=" + id + ", pathology=" + pathology + ", differential=" + differential + ", phase="
				+ phase + ", phaseOfTNM=" + phaseOfTNM + ", transfered=" + transfered + ", transferedTo="
				+ transferedTo + ", firstAdmissionDate=" + firstAdmissionDate + ", firstUnknown=" + firstUnknown
				+ ", firstTime=" + firstTime + ", firstDetail=" + firstDetail + ", firstOther=" + firstOther
				+ ", currentUnknown=" + currentUnknown + ", currentDetail=" + currentDetail + ", currentOther="
				+ currentOther + ", currentTime=" + currentTime + "]";
	}
}
