/*
 * Full detail of one recruit record: the fields of RecruitRecordListModel except recordType, plus
 * case number, integral and many patient details.
 */
package com.peltator.goldenglass.model;

import com.peltator.goldenglass.base.MyBaseModel;

public class RecruitRecordDetailModel extends MyBaseModel{

    public String recordId;
    public String caseNo;
    public String patientPhone;
    public String patientName;
    public String source;
    public String patientCancer;
    public String recordDate;
    public String status;
    /**
     * The only numeric field; every other value is a String or, for caseImgs, a String array.
     */
    public int doctorIntegral;
    public String projectName;


    public String applyerType;
    public String option;
    public String patientSex;
    public String patientCancerInsert;
    public String patientCity;
    public String patientHospital;
    public String patientDept;
    public String patientStages;
    public String patientLinkman;
    public String patientBirthday;
    public String patientAddress;
    public String patientPhoneExtra;
    public String[] caseImgs;
    public String caseTitle;
    public String remark;
}
