/*
 * One advertisement entry: an image URL, the id and name of the business it points to, and an
 * integer type code.
 */
package com.peltator.goldenglass.model.advertising;

import com.peltator.goldenglass.base.MyBaseModel;

public class AdvertisingItemModel extends MyBaseModel {
    public String imgUrl;
    public String businessId;
    public String name;
    public int type;// 1.文章2.活动。3.专题。4.课程
}
