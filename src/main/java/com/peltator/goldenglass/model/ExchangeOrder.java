/*
 * A user's exchange order: the user id and the list of ExchangeOrderItem entries being exchanged.
 */
package com.peltator.goldenglass.model;

import java.util.List;

public class ExchangeOrder {


    /**
     * 用户id
     */
    private String userId;

    /**
     * 用户兑换的物品列表
     */
    private List<ExchangeOrderItem> list;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<ExchangeOrderItem> getList() {
        return list;
    }

    public void setList(List<ExchangeOrderItem> list) {
        this.list = list;
    }

    /**
     * Prints userId and list. The list part relies on the list's own toString and on each item's
     * toString.
     */
    @Override
    public String toString() {
        return "ExchangeOrder [userId=" + userId + ", list=" + list + "]";
    }


}
