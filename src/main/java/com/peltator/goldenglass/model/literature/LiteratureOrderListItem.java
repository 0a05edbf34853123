package com.peltator.goldenglass.model.literature;

import com.peltator.goldenglass.base.MyBaseModel;

/**
 * Description 文献订单列表model
 */

public class LiteratureOrderListItem extends MyBaseModel{

	/**
	 * 订单编号
	 */
	public String orderNo;

	/**
	 * 订单id
	 */
	public String id;

	/**
	 * 提交时间 yyyy-MM-dd
	 */
	public String commitDate;
	
	/**
	 * 文献总数量
	 */
	public int totalCount;
	
	/**
	 * 订单金额
	 */
	public int totalValue;

	/**
	 * 订单状态
	 */
	public int orderState;
}
