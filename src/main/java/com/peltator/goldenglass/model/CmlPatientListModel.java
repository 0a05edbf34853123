/*
 * List row for a patient: id, name, phone, qrUrl and an integer patientCount.
 */
package com.peltator.goldenglass.model;

import com.peltator.goldenglass.base.MyBaseModel;

public class CmlPatientListModel extends MyBaseModel {

    public int patientCount;
    public String phone;
    public String qrUrl;
    public String id;
    public String name;
}
