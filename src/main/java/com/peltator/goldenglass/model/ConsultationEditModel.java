package com.peltator.goldenglass.model;

public class ConsultationEditModel{
    public String expertId; // 专家id
    public String expertName; // 专家名称
    public String expertDept; // 专家科室名
    public String consultationPurpose; // 会诊目的
    public String consultationTime; // 会诊时间
    /**
     * patient nests a PatientModel object; the other fields, orderStatus included, are strings.
     */
    public PatientModel patient; // 患者信息
    public String hospitalId; // 医院id
    public String hospitalName; // 医院名称
    public String id; // id
    public String orderStatus; // 订单状态
}
