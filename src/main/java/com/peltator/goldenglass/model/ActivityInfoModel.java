/*
 * Activity record with an id, name, image, date range and url. The int type chooses how the body
 * is given, as the field comment describes.
 */
package com.peltator.goldenglass.model;

import com.peltator.goldenglass.base.MyBaseModel;

public class ActivityInfoModel extends MyBaseModel {
    public String activityId;
    public String name;
    public String img;
    public String startDate;
    public String endDate;
    public String url;
    /*
      type正文的类型：0 无正文，1链接，2html格式正文
     */
    public int type;
}
