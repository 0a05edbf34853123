/*
 * Both flags are ints that default to 0, the "not needed" and "no dot" case, until they are set.
 */
package com.peltator.goldenglass.model;

import com.peltator.goldenglass.base.MyBaseModel;

/**
 * 返回值
 isApply: 0/1，点击【查看会诊】时是否需要申请权限（0-不需要，1-需要）
 flag: 0/1，诊疗系统入口提示红点（0-不提示，1-提示）
 */
public class ConsultationFlagModel extends MyBaseModel{

    public int isApply;
    public int flag;
}
