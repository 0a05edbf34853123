/*
 * Summary row of a recruit record; RecruitRecordDetailModel shares all its fields except
 * recordType.
 */
package com.peltator.goldenglass.model;

import com.peltator.goldenglass.base.MyBaseModel;

public class RecruitRecordListModel extends MyBaseModel {
    public String recordId;
    public String patientPhone;
    public String patientName;
    public String recordType;
    public String recordDate;
    public String status;
    public String projectName;
}
