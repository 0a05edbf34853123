package com.peltator.goldenglass.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing fields alters the computed one and older serialized
 * copies fail to load.
 */
public class GeneOrderListItem  implements Serializable {

//    {
//         "totalCommission": "检测费用",
//                 "appStatus": "申请状态",
//                 "testingPurpose": "检测目的",
//                 "testingTime": "检测时间",
//                 "orderNo": "订单号",
//                 "type": "订单状态",
//                 "productName": "产品名称",
//                 "requestInfo": "申请信息",
//                 "patientName": "患者名字",
//                 "createTime": "创建时间",
//                 "status": "状态",
//                 "totalCharges": "支付金额"
//    }

    public String totalCommission; // 检测费用
    public String appStatus; // 申请状态
    public String testingPurpose; // 检测目的
    public String testingTime; // 检测时间
    public String orderNo; // 订单号
    /**
     * type is an int, while status and appStatus are strings.
     */
    public int type; // 订单状态
    public String productName; // 产品名称
    public String requestInfo; // 申请信息
    public String patientName; // 患者名字
    public String createTime; // 创建时间
    public String status; // 状态
    public String totalCharges; // 支付金额
}
