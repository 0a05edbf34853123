/*
 * Carries two name/value string pairs, a first and a second, returned together as one result.
 */
package com.peltator.goldenglass.model.common;

import com.peltator.goldenglass.base.MyBaseModel;

public class DataBackModel extends MyBaseModel {
    // 项目 组件
    public String firstName;
    public String firstValue;

    //样例 组件
    public String secondName;
    public String secondValue;
}
