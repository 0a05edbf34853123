/*
 * A gene testing organization's name, its list of accepted specimens, and its detection period as
 * text.
 */
package com.peltator.goldenglass.model.gene;

import com.peltator.goldenglass.base.MyBaseModel;

import java.util.List;

public class GeneDetectionOrg extends MyBaseModel {
    public String orgName;
    public List<String> specimen;// 样本列表
    public String period;// 检测时间
}
