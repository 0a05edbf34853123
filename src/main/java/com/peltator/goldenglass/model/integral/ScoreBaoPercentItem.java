package com.peltator.goldenglass.model.integral;

import com.peltator.goldenglass.base.MyBaseModel;

/**
 * Description 积分宝比值百分比
 */

public class ScoreBaoPercentItem extends MyBaseModel {

    /**yyyy-MM-dd
     * 时间
     */
    public String date;

    /**
     * 周同比
     */
    public String weekProportion;

    /**
     * 日同比
     */
    public String everydayProportion;
}
