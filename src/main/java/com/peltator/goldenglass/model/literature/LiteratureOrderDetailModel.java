package com.peltator.goldenglass.model.literature;

import com.peltator.goldenglass.base.MyBaseModel;

import java.util.List;

/**
 * Description 文献订单详情
 */

public class LiteratureOrderDetailModel extends MyBaseModel{

	/**
	 * 订单编号
	 */
	public String orderNo;

	/**
	 * 订单id
	 */
	public String id;

	/**
	 * 邮箱
	 */
	public String email;
	
	/**
	 * 文献总数量
	 */
	public int totalCount;
	
	/**
	 * 中文文献数量
	 */
	public int cnLiteratureCount;

	/**
	 * 外文文献数量
	 */
	public int enLiteratureCount;

	/**
	 * 订单金额
	 */
	public int totalValue;

	/**
	 * 中文文献价格
	 */
	public int cnLiteraturePrice;

	/**
	 * 外文文献价格
	 */
	public int enLiteraturePrice;

	/**
	 * 优惠券金额
	 */
	public String couponPay;

	/**
	 * 支付宝支付金额
	 */
	public String aliPay;

	/**
	 * 订单状态
	 */
	public int orderState;

	/**
	 * 评估结果
	 */
	public String evaluateResult;

	/**
	 * 拒收原因
	 */
	public String cancelReason;

	/**
	 * 服务满意度
	 */
	public String score;

	/**
	 * 服务要求描述
	 */
	public String requiermentDesc;

	/**
	 * 订单类型 1 文献订单 2 期刊订单 3 赠送学币
	 */
	public int orderType;


	/**
	 * 附件地址
	 */
	public List<String> serviceFilePath;

	/**
	 * 服务成果
	 */
	public List<LiteratureServiceResultItem> item;
}
