/*
 * Default KPI display strings: department and province names with their values, plus a disease
 * name and id.
 */
package com.peltator.goldenglass.model.kpi;

import com.peltator.goldenglass.base.MyBaseModel;

/**
 * Description 关键绩效指标默认显示信息
 */

public class DefaultInfoModel extends MyBaseModel {

    public String deptName;

    public String deptValue;

    public String provinceName;

    public String provinceValue;

    public String diseaseName;

    public String diseaseId;
}
