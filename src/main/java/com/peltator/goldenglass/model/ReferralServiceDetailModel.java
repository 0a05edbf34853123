/*
 * Detail of one referral service: patient, visit city, hospital, department, doctor and time,
 * status and audit idea, with area and dcwPic as String arrays.
 */
package com.peltator.goldenglass.model;

public class ReferralServiceDetailModel {
    public String serviceId;
    public String serviceNo;
    public String patientName;
    public String patientPhone;
    public String visitCity;
    public String visitHospital;
    public String visitDept;
    public String visitDoctor;
    public String visitTime;
    public String serviceItem;
    public String status;
    public String auditIdea;
    public String[] area;
    public String[] dcwPic;
}
