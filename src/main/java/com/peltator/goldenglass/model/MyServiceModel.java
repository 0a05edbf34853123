/*
 * One service record, held entirely as String fields, including its price, times and status.
 */
package com.peltator.goldenglass.model;

import com.peltator.goldenglass.base.MyBaseModel;

public class MyServiceModel extends MyBaseModel {
	public String	serviceId;
	public String serviceNo;
	public String submitTime;
	public String	serviceItem;
    public String	patientName;
    public String visitTime;
	public String status;
    public String serviceType;
	public String articleType;
    public String articleOther;
	public String	servicePrice;
	public String	serviceAchievementDoc;
}
