package com.peltator.goldenglass.model.integral;

import com.peltator.goldenglass.base.MyBaseModel;

/**
 * Description 邀请好友查询用户信息显示模型
 */

public class SelFriendInfoModel extends MyBaseModel{

    /**
     * id
     */
    public String id;

    /**
     * name
     */
    public String name;

    /**
     * phone
     */
    public String phone;

    /**
     * auth
     */
    public int auth;

    /**
     * hospitalName
     */
    public String hospitalName;

    /**
     * departmentName
     */
    public String departmentName;

    /**
     * property
     */
    public String property;
}
