/*
 * One day in a booking calendar: its date and weekday labels, the DateTime slots for that day, and
 * an isSelected flag for the pending choice.
 */
package com.peltator.goldenglass.model.consultation;

import com.peltator.goldenglass.base.MyBaseModel;

import java.util.List;

public class DateWeek extends MyBaseModel {
    public String date; // 日期&星期  06月段，2-8日，周一
    public String week;// 星期，格式 星期一
    public List<DateTime> timeDetailList;// 当日时间点
    public boolean isSelected; // 是否选中等待预约
}
