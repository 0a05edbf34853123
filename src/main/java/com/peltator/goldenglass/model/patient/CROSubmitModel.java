package com.peltator.goldenglass.model.patient;

import com.peltator.goldenglass.base.MyBaseModel;

import java.util.List;

/**
 * Description 专家提交病例模型
 */

public class CROSubmitModel extends MyBaseModel {

    /**
     * 申请人类型:0:普通用户,1:CRO公司，2：精准医疗小组,3.专家
     */
    public String applyerType;

    /**
     * 申请人推荐状态:0正常申请，1校内优推荐，2学校名医推荐
     */
    public String recommendState;

    /**
     * CRO申请的项目ID
     */
    public String projectId;

    /**
     * 科室名称(相对应DCW科室字段)
     */
    public String patientDept;

    /**
     * 医院名称(相对应DCW医院字段)
     */
    public String patientHospital;

    /**
     * 城市名称(相对应DCW城市字段)
     */
    public List<String> patientCity;

    /**
     * 癌症分期(相对应的DCW字段)
     */
    public List<String> patientStages;

    /**
     * 癌症名称(相对应DCW癌症字段)
     */
    public String patientCancer;

    /**
     * DCW 完整编码code
     */
    public String dcwCode;

    /**
     * DCW 完整编码ID
     */
    public String dcwId;

    /**
     * 病人真实姓名
     */
    public String patientName;

    /**
     * 病人电话
     */
    public String patientPhone;

    /**
     * 性别
     */
    public String patientSex;

    /**
     * 生日
     */
    public String patientBirthday;

    /**
     * 地址
     */
    public String patientAddress;

    /**
     * 联系人
     */
    public String patientLinkman;

    /**
     * 联系人电话
     */
    public String patientPhoneExtra;

    /**
     * 备注
     */
    public String remark;

    /**
     * 病例图片列表(七牛返回的key值)
     */
    public List<String> caseImgs;
}
