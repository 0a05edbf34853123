package com.peltator.goldenglass.model.integral;

import com.peltator.goldenglass.base.MyBaseModel;

/**
 * Description 积分宝收益列表模型
 */

public class ScoreBaoAccountItem extends MyBaseModel {

    /**
     * 类型(1-收益 2-支出)
     */
    public String type;

    /**
     * 剩余积分
     */
    public String opearateRemainSum;

    /**
     * 变化积分
     */
    public String opearateCount;

    /**
     * 变化时间 yyyy-MM-dd
     */
    public String date;
}
