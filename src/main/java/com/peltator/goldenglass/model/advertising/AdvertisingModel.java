/*
 * Groups advertisement entries by placement into three lists of AdvertisingItemModel, named
 * homeTop, homeCenter and myCenter, each filled and read on its own.
 */
package com.peltator.goldenglass.model.advertising;

import com.peltator.goldenglass.base.MyBaseModel;

import java.util.List;

public class AdvertisingModel extends MyBaseModel {
    public List<AdvertisingItemModel> homeTop;
    public List<AdvertisingItemModel> homeCenter;
    public List<AdvertisingItemModel> myCenter;
}
