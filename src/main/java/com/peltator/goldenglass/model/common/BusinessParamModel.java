/*
 * Bundles a business id, display name and integer type into one parameter object.
 */
package com.peltator.goldenglass.model.common;

import com.peltator.goldenglass.base.MyBaseModel;

public class BusinessParamModel extends MyBaseModel {
    public String businessId;
    public String name;
    public int type;
}
