/*
 * Access record for a patient. Dates, content, remarks and status are strings, while reminder
 * frequency, access types and images are string lists.
 */
package com.peltator.goldenglass.model;

import com.peltator.goldenglass.base.MyBaseModel;

import java.util.List;

public class CmlAccessListModel extends MyBaseModel {
    public String id;
    public String patientId;
    public List<String> remindFrequency;
    public List<String> accessType;
    public String accessDate;
    public String accessContent;
    public String remarks;
    public List<String> images;
    public String status;
}
