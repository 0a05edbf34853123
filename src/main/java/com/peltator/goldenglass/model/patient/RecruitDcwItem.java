package com.peltator.goldenglass.model.patient;

import com.peltator.goldenglass.base.MyBaseModel;

/**
 * Description 患者招募项目DCW列表item模型
 */

public class RecruitDcwItem extends MyBaseModel {
    /**
     * dcw主键id
     */
    public String dcwId;

    /**
     * 亚专科
     */
    public String subject;

    /**
     * 详细疾病描述
     */
    public String shortName;

    /**
     * 第三方病例编号
     */
    public String caseNo;

    /**
     * 院内病例编号
     */
    public String caseNoInHospital;

    /**
     * 住院编号
     */
    public String admissionNo;

    /**
     * 是否选中
     */
    public boolean isSelected = false;
}
