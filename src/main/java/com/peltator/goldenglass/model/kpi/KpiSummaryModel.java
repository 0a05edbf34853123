package com.peltator.goldenglass.model.kpi;

import com.peltator.goldenglass.base.MyBaseModel;

/**
 * Description 关键绩效指标总览模型
 */

public class KpiSummaryModel extends MyBaseModel {
    /**
     * 基因检测病例数
     */
    public String geneCaseCount;

    /**
     * 针对型用药病例数
     */
    public String targetedTherapyCaseCount;

    /**
     * 总病例数
     */
    public String totalCaseCount;
}
