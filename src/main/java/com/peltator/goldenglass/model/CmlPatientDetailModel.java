/*
 * Patient detail with identity and contact fields, plus the list of linked cases, each given by id
 * and number.
 */
package com.peltator.goldenglass.model;

import com.peltator.goldenglass.base.MyBaseModel;

import java.util.List;

public class CmlPatientDetailModel extends MyBaseModel {
    public String id;
    public String name; // #患者姓名
    public String diagnoseCard; // #就诊卡
    public String phone; // 联系电话
    public String sex; // #性别
    public String admissionNo; // #住院号
    public List<CaseList> caseList; // 病例列表


    /**
     * Non-static inner class, so each entry belongs to an enclosing patient detail object.
     */
    public class CaseList extends MyBaseModel {
        public String caseId;    // #病例ID
        public String caseNo;    // #病例编号
    }
}
