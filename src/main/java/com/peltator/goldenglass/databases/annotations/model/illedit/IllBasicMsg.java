/*
 * Carries one record of basic admission and patient details for the table named IllBasicMsg by the
 * @Table annotation. It is a plain bean: each field has a getter that returns it and a setter that
 * overwrites it. There is no validation, conversion or shared state, so calls may come in any
 * order. Dates are kept as strings exactly as given.
 */
package com.peltator.goldenglass.databases.annotations.model.illedit;

import com.peltator.goldenglass.databases.annotations.Id;
import com.peltator.goldenglass.databases.annotations.Table;

/**
 * Illness编辑的基本信息表
 *
 */
@Table(name = "IllBasicMsg")
public class IllBasicMsg {
	/**
	 * Marked as the key with autoIncrement set to true; this class never assigns it, so it stays
	 * null until setId runs or other code fills it.
	 */
	@Id(autoIncrement = true)
	private String id;
	/**
	 * Stored as an int, like diseaseName, currentAdmissionWhy, hospital, gender, maritalStatus,
	 * hospitalSection and nationality; as primitives they read 0 when never set, so a stored 0
	 * can't be told apart from unset.
	 */
	private int diseaseCategory;
	private int diseaseName;
	/**
	 * Kept as a String with no parsing, so any format passed to setAdmissionDate is stored
	 * unchanged; the same holds for dischargeDate.
	 */
	private String admissionDate;
	private int currentAdmissionWhy;
	private int hospital;
	private String name;
	private String shortName;
	private int gender;
	private int maritalStatus;
	private int hospitalSection;
	private String caseNoInHospital;
	private String admissionNo;
	private String birthAddress;
	/**
	 * The field and getResideAdress/setResideAdress share this spelling, so a rename must change
	 * all three together.
	 */
	private String resideAdress;
	private String profession;
	private String credential;
	private int nationality;
	private String mobilePhoneNumber;
	private String fcn;
	private String fcpn;
	private String dischargeDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getDiseaseCategory() {
		return diseaseCategory;
	}

	public void setDiseaseCategory(int diseaseCategory) {
		this.diseaseCategory = diseaseCategory;
	}

	public int getDiseaseName() {
		return diseaseName;
	}

	public void setDiseaseName(int diseaseName) {
		this.diseaseName = diseaseName;
	}

	public String getAdmissionDate() {
		return admissionDate;
	}

	public void setAdmissionDate(String admissionDate) {
		this.admissionDate = admissionDate;
	}

	public int getCurrentAdmissionWhy() {
		return currentAdmissionWhy;
	}

	public void setCurrentAdmissionWhy(int currentAdmissionWhy) {
		this.currentAdmissionWhy = currentAdmissionWhy;
	}

	public int getHospital() {
		return hospital;
	}

	public void setHospital(int hospital) {
		this.hospital = hospital;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getMaritalStatus() {
		return maritalStatus;
	}

	public void setMaritalStatus(int maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	public int getHospitalSection() {
		return hospitalSection;
	}

	public void setHospitalSection(int hospitalSection) {
		this.hospitalSection = hospitalSection;
	}

	public String getCaseNoInHospital() {
		return caseNoInHospital;
	}

	public void setCaseNoInHospital(String caseNoInHospital) {
		this.caseNoInHospital = caseNoInHospital;
	}

	public String getAdmissionNo() {
		return admissionNo;
	}

	public void setAdmissionNo(String admissionNo) {
		this.admissionNo = admissionNo;
	}

	public String getBirthAddress() {
		return birthAddress;
	}

	public void setBirthAddress(String birthAddress) {
		this.birthAddress = birthAddress;
	}

	public String getResideAdress() {
		return resideAdress;
	}

	public void setResideAdress(String resideAdress) {
		this.resideAdress = resideAdress;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getCredential() {
		return credential;
	}

	public void setCredential(String credential) {
		this.credential = credential;
	}

	public int getNationality() {
		return nationality;
	}

	public void setNationality(int nationality) {
		this.nationality = nationality;
	}

	public String getMobilePhoneNumber() {
		return mobilePhoneNumber;
	}

	public void setMobilePhoneNumber(String mobilePhoneNumber) {
		this.mobilePhoneNumber = mobilePhoneNumber;
	}

	public String getFcn() {
		return fcn;
	}

	public void setFcn(String fcn) {
		this.fcn = fcn;
	}

	public String getFcpn() {
		return fcpn;
	}

	public void setFcpn(String fcpn) {
		this.fcpn = fcpn;
	}

	public String getDischargeDate() {
		return dischargeDate;
	}

	public void setDischargeDate(String dischargeDate) {
		this.dischargeDate = dischargeDate;
	}

	/**
	 * Joins every field into one line in declaration order; a null String prints as null and an
	 * unset int as 0, so a fresh object gives id=null, diseaseCategory=0. Name, phone number,
	 * credential and addresses appear in full, so any log of this string contains them.
	 */
	@Override
	public String toString() {
		return "IllBasicMsg [id=" + id + ", diseaseCategory=" + diseaseCategory + ", diseaseName=" + diseaseName
				+ ", admissionDate=" + admissionDate + ", currentAdmissionWhy=" + currentAdmissionWhy + ", hospital="
				+ hospital + ", name=" + name + ", shortName=" + shortName + ", gender=" + gender + ", maritalStatus="
				+ maritalStatus + ", hospitalSection=" + hospitalSection + ", caseNoInHospital=" + caseNoInHospital
				+ ", admissionNo=" + admissionNo + ", birthAddress=" + birthAddress + ", resideAdress=" + resideAdress
				+ ", profession=" + profession + ", credential=" + credential + ", nationality=" + nationality
				+ ", mobilePhoneNumber=" + mobilePhoneNumber + ", fcn=" + fcn + ", fcpn=" + fcpn + ", dischargeDate="
				+ dischargeDate + "]";
	}
}
