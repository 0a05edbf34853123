package com.peltator.goldenglass.model;

import com.peltator.goldenglass.base.MyBaseModel;

public class DistrictsTransferModel extends MyBaseModel{
    /**
     * dId : 14 -- 区县ID  pId省id  cId 城市id
     * dName : 崇州市          区县名称
     * isSingleDict : false   够不够两级
     * pId : 11
     * cName : 郑州
     * pName : 北京
     * cId  : 12
     */

    public String dId;
    public String dName;
    /**
     * All ids are strings; cId and cName go with the city, pId and pName with the province.
     */
    public String pId;
    public String pName;
    public String cName;
    public String cId;
    public boolean isSingleDict;
}
