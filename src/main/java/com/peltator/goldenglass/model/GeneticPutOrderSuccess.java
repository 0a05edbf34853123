/*
 * Result of placing a genetic order, with a numeric createTime, the total charge, the order number
 * and a preview URL.
 */
package com.peltator.goldenglass.model;

import com.peltator.goldenglass.base.MyBaseModel;

public class GeneticPutOrderSuccess extends MyBaseModel {
    public long createTime;
    public float totalCharges;
    public String orderNo;
    public int chances;
    public String infoId;
    public String previewUrl;
}
