/*
 * One time slot on a date. The slot's status is kept as a String code, so checks must compare
 * against strings such as "1" rather than ints.
 */
package com.peltator.goldenglass.model.consultation;

import com.peltator.goldenglass.base.MyBaseModel;

public class DateTime extends MyBaseModel {
    public String viewDate;    // 日期，格式 2017-05-10
    public String viewTime;   // 时间，格式 09:00-09:30
    public String status;// 时间点状态,0：不可预约；1：可预约；2：已被预约；3：占坑
}
