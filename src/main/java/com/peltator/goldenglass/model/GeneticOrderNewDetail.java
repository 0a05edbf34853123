/*
 * One order's detail held as public fields with no logic: order data, a patient, its products and
 * a DifuInfo block.
 */
package com.peltator.goldenglass.model;

import com.peltator.goldenglass.base.MyBaseModel;

import java.io.Serializable;
import java.util.List;

public class GeneticOrderNewDetail implements Serializable {

    public int orderId;
    public String orderNo;
    public PatientItem patient;
    public String cancerNames;
    public String testingPurpose;
    public String status;
    public String remark;
    public String memberId;
    /**
     * Holds GeneticProductItem entries and stays null until assigned.
     */
    public List<GeneticProductItem> products;
    public String testingTime;
    public String createTime;
    public String totalCharges;
    public String cancelType;
    public String cancelReason;
    public String appStatus;
    public DifuInfo difuInfo;

    /**
     * Non-static inner class, so each instance needs an enclosing GeneticOrderNewDetail and keeps
     * a reference to it.
     */
    public class DifuInfo extends MyBaseModel {
        public String serviceEngineerMobile;
        public String serviceEngineerName;
    }

    /**
     * Also non-static, like DifuInfo.
     */
    public class PatientItem extends MyBaseModel {
        public String patientName;
        public String patientSex;
        public String patientPhoneNumber;
        public String patientAge;
    }

}
