/*
 * Detail of one research service; amounts such as protocolPrice, paidAmount and unpaidAmount are
 * kept as Strings, and pictures as String arrays.
 */
package com.peltator.goldenglass.model;

public class ResearchServiceDetailModel {
    public String serviceId;
    public String serviceNo;
    public String submitTime;
    public String serviceType;
    public String patientName;
    public String protocolPrice;
    public String status;
    public String evaluateTime;
    public String paidAmount;
    public String unpaidAmount;
    public String periodical;
    public String[] protocolPics;
    public String[] serviceDemandPics;
}
