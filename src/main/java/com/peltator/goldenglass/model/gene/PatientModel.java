/*
 * Basic patient details: name, phone number, an integer sex code and age, all as public fields.
 */
package com.peltator.goldenglass.model.gene;

import com.peltator.goldenglass.base.MyBaseModel;

public class PatientModel extends MyBaseModel {
    public String patientName;// 姓名
    public String patientPhoneNumber;// 电话号码
    public int patientSex;// 性别(1：男，2：女)
    public int patientAge;// 年龄
}
