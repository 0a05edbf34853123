package com.peltator.goldenglass.model;

import com.peltator.goldenglass.base.MyBaseModel;

public class CategoryListModel extends MyBaseModel{

    /**
     * id : a40006
     * categoryName : 购药指南
     * categoryId : a4
     */

    public String id;
    /**
     * In the sample, id a40006 begins with its categoryId a4.
     */
    public String categoryName;
    public String categoryId;
}
