package com.peltator.goldenglass.model.patient;

import com.peltator.goldenglass.base.MyBaseModel;

/**
 * Description 患者招募项目列表item模型
 */

public class RecruitProjectItem extends MyBaseModel{

    /**
     * 项目Id
     */
    public String projectId;

    /**
     * 项目名称
     */
    public String projectTitle;

    /**
     * 报名截止日期
     */
    public String exceedDate;

    /**
     * 项目完成度
     */
    public int projectScore;
}
