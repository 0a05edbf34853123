/*
 * Detail of one translation service with its prices, coupon, offset points and reasons, all held
 * as Strings, so no arithmetic is done here.
 */
package com.peltator.goldenglass.model;

public class TranslateServiceDetailModel {
    public String serviceId;
    public String serviceNo;
    public String submitTime;
    public String serviceType;
    public String status;
    public String articleType;
    public String servicePrice;
    public String serviceAchievementDoc;
    public String payPrice;
    public String couponPrice;
    public String offsetPoints;
    public String articleOther;
    public String unfeasibleReason;
    public String extraDemand;
}
