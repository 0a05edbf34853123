package com.peltator.goldenglass.model;

import java.io.Serializable;

/**
 * 积分兑换订单：the "info" of an order request and an entry of the order list.
 * Handed to IntegralOrderSuccessActivity in a Bundle, so it is Serializable.
 */
public class OrderResult implements Serializable {

	private static final long serialVersionUID = 1L;

	public String orderNo; // 订单号
	public String amount; // 申请额度
	public String applyTime; // 申请时间
	public String status; // 状态文字
	public String reason; // 未通过原因

	public String getOrderNo() {
		return orderNo;
	}

	@Override
	public String toString() {
		return "OrderResult [orderNo=" + orderNo + ", amount=" + amount + ", applyTime=" + applyTime
				+ ", status=" + status + ", reason=" + reason + "]";
	}

}
