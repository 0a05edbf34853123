package com.peltator.goldenglass.model;

import java.io.Serializable;

/**
 * 省市区的选择
 * 比如一个用户，他的地区是初始城市或手动选择的城市，也可以既没有初始城市，也没有手动城市。
 * 但至少应该包括有省市的字样。区字段可以为空
 */
public class AreaModel implements Serializable {
    /**
     * No serialVersionUID is declared, so any field change alters the computed one.
     */
    public String province; // 省
    public String city; // 市
    public String county; // 区
}
