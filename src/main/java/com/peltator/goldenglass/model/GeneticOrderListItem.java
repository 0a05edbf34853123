package com.peltator.goldenglass.model;

import java.io.Serializable;

public class GeneticOrderListItem  implements Serializable {

//    {
//         "totalCommission": "检测费用",
//                 "appStatus": "申请状态",
//                 "orderNo": "订单号",
//                 "type": "订单状态",
//                 "productName": "产品名称",
//                 "requestInfo": "申请信息",
//                 "createTime": "创建时间",
//                 "status": "服务包状态",
//                 "totalCharges": "支付金额"
//    }

    private static final long serialVersionUID = 1L;

    public String totalCommission; // 检测费用
    public String appStatus; // 申请状态
    public String orderNo; // 订单号
    /**
     * type is an int, whereas status is text.
     */
    public int type; // 订单状态
    public String productName; // 产品名称
    public String requestInfo; // 申请信息
    /**
     * createTime is a long here, while GeneOrderListItem keeps it as a String.
     */
    public long createTime; // 创建时间
    public String status; // 状态
    public String totalCharges; // 支付金额
    public String testingTime; // 检测时间
}
