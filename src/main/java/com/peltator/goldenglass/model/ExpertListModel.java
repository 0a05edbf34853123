package com.peltator.goldenglass.model;

import com.peltator.goldenglass.base.MyBaseModel;

public class ExpertListModel extends MyBaseModel {
    public String id; // id
    public String expertName; // 专家名称
    public int expertGrade; // 专家等级
    public String expertPostName; // 专家头衔
    public String expertDeptName; // 科室名称
    public String expertHospitalName; // 医院名称
    public String area; // 地区
    public String positivePhoto; // 正面照片
    /**
     * fee is an int, so it holds no fractional amount; expertGrade is an int too.
     */
    public int fee; // 费用
    public String personalIntroduction; // 个人介绍
    public String goodAtProfessional;   // 擅长专业
}
