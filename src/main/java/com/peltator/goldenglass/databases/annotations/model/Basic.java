/*
 * Holds one patient's admission and identity record, filled and read through plain getter and
 * setter pairs. No setter checks or converts its input, so dates, phone numbers and addresses stay
 * as whatever strings the caller supplies. Coded values such as category, gender or hospital are
 * held as ints, and unset ones read back as 0. Unset strings, the profession list and the nested
 * Credential read back as null. toString joins every field into one line and hands the nested
 * objects to their own toString.
 */
package com.peltator.goldenglass.databases.annotations.model;

import java.util.List;

/*
 * 基本
 */
public class Basic {
    /**
     * Coded ints start at 0 rather than null, so a getter cannot show whether a code was never set
     * or was set to 0.
     */
    private int diseaseCategory;// 疾病分类
    private int diseaseName;// 疾病名称
    /**
     * This date and the discharge date below are raw strings with no parsing or ordering check, so
     * their format is whatever the caller stored.
     */
    private String admissionDate;// 入院时间
    private int currentAdmissionWhy;// 本次入院事由
    private int hospital;// 住院医院
    private String name;// 患者姓名
    private String shortName;// 简称
    private int gender;// 性别
    private int maritalStatus;// 婚姻状态
    private int hospitalSection;// 收住科室
    private String caseNoInHospital;// 病案在本院住院号
    private String admissionNo;// 住院号
    private String birthAddress;// 出生地址
    private String resideAdress;// 居住地址
    /**
     * Several profession codes can be held at once; the list may be null or empty, and duplicates
     * stay as given.
     */
    private List<Integer> profession;// 职业
    /**
     * Nested object rather than flat fields; it stays null until setCredential is called, and
     * toString then prints null for it.
     */
    private Credential credential;// 证件
    private int nationality;// 国籍
    private String mobilePhoneNumber;// 移动电话号码
    private String fcn;// 家庭联系人
    private String fcpn;// 家庭联系人电话号码
    private String dischargeDate;// 出院时间

    public int getDiseaseCategory() {
        return diseaseCategory;
    }

    /**
     * Setters accept any int, including negatives, with no range check against a known set of
     * codes.
     */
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

    public List<Integer> getProfession() {
        return profession;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show up in this record and in toString.
     */
    public void setProfession(List<Integer> profession) {
        this.profession = profession;
    }

    public Credential getCredential() {
        return credential;
    }

    public void setCredential(Credential credential) {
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
     * Builds the text by string concatenation, so null fields print as the word null and the
     * profession list prints in brackets, for example profession=[1, 3], or [] when empty.
     */
    @Override
    public String toString() {
        return "Basic [diseaseCategory=" + diseaseCategory + ", diseaseName=" + diseaseName + ", admissionDate="
                + admissionDate + ", currentAdmissionWhy=" + currentAdmissionWhy + ", hospital=" + hospital + ", name="
                + name + ", shortName=" + shortName + ", gender=" + gender + ", maritalStatus=" + maritalStatus
                + ", hospitalSection=" + hospitalSection + ", caseNoInHospital=" + caseNoInHospital + ", admissionNo="
                + admissionNo + ", birthAddress=" + birthAddress + ", resideAdress=" + resideAdress + ", profession="
                + profession + ", credential=" + credential + ", nationality=" + nationality + ", mobilePhoneNumber="
                + mobilePhoneNumber + ", fcn=" + fcn + ", fcpn=" + fcpn + ", dischargeDate=" + dischargeDate + "]";
    }
}
