package com.peltator.goldenglass.model;

import com.peltator.goldenglass.base.MyBaseModel;

import java.util.List;

public class ExpertApplyModel extends MyBaseModel{
    public String id; // 申请id
    /**
     * status is an int: 0 pending, 1 approved, 2 rejected; aduitOption goes with 2.
     */
    public int status; // 申请状态 0-审核中 1-已通过  2-已驳回
    public String aduitOption; // 驳回原因
    public String positivePhoto;  // 正面照
    public List<String> honorPhoto;  // 荣誉照列表
    public String personalIntroduction; // 个人介绍
    public String goodAtProfessional; // 擅长专业
}
