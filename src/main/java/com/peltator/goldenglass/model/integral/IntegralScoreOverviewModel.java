package com.peltator.goldenglass.model.integral;

import com.peltator.goldenglass.base.MyBaseModel;

/**
 * Description 积分宝概览模型
 */

public class IntegralScoreOverviewModel extends MyBaseModel{

    /**
     * 累计积分
     */
    public String accountScore;

    /**
     * 本周累计
     */
    public String weekProportion;

    /**
     * 昨日变化
     */
    public String yesterdayScore;

    /**
     * 变化比例
     */
    public String everydayProportion;

    /**
     * 今日收益
     */
    public String accountGainScore;
}
