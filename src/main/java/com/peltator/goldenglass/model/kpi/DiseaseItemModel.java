package com.peltator.goldenglass.model.kpi;

import com.peltator.goldenglass.base.MyBaseModel;

/**
 * Description 关键绩效指标疾病item模型
 */

public class DiseaseItemModel extends MyBaseModel {

    /**
     * 疾病
     */
    public String diseaseName;

    /**
     * 疾病id
     */
    public String diseaseId;
}
