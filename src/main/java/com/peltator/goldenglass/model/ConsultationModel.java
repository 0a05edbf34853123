package com.peltator.goldenglass.model;

import java.util.Date;

public class ConsultationModel {
    public String id; // 会诊申请单id
    public String doctorId; // 申请医生id
    public String doctorName; // 申请医生名称
    public String expertId; // 专家id
    public String expertName; // 专家名称

    public String doctorHospital; // 所在医院名
    public String doctorDept; // 所在科室名
    public String doctorTitle; // 医生职称

    public String expertPhoto; // 专家照片
    public String expertDept; // 专家所在科室名
    public String expertHospital; // 所在医院名
    public String expertTitle; // 职称

    public String rejectReason; // 拒绝原因
    public String patientName; // 患者名称
    /**
     * patientAge, evaluateStatus and referralStatus are Integer, so they are null when unset.
     */
    public Integer patientAge; // 患者年龄
    public String patientGender; // 患者性别
    public String diseaseDescription; // 病情描述
    public String[] checkPhoto; // 检查照片
    public String consultationPurpose; // 会诊目的
    public String consultationTime; // 会诊时间
    /**
     * orderStatus and timeStatus are strings, so compare them with the listed codes as text, e.g.
     * "2" rather than 2.
     */
    public String orderStatus; // 会诊状态（ 1-待审核，2-待支付，3-待接诊，4-会诊中，5-已完成，7-未通过，0-草稿）
    public String timeStatus; // 时间状态（0-待会诊 ,1-会诊中,2-已结束,3-未接诊）
    public Integer evaluateStatus; // 是否评价（0-未评价，1-已评价）
    public Integer referralStatus; // 是否转诊（0-未转诊，1-已下达转诊计划，2-已确认转诊）
    public Date createDate; // 创建时间

}
