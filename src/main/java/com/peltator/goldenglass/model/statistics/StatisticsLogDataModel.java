package com.peltator.goldenglass.model.statistics;

import com.peltator.goldenglass.base.MyBaseModel;

import java.util.List;

/**
 * Description 日志收集上传model
 */

public class StatisticsLogDataModel extends MyBaseModel {
	
	/**
	 * 当前的APP语言版本
	 */
	public String version;
	
	/**
	 * 设备品牌
	 */
	public String manufacturer;
	
	/**
	 * 设备类型
	 */
	public String deviceType;
	
	/**
	 * 联网方式
	 */
	public String network;
	
	/**
	 * 网络运营商
	 */
	public String operator;
	
	/**
	 * 发布渠道
	 */
	public String channel;
	
	/**
	 * android手机设备唯一号imei
	 */
	public String imei;
	
	/**
	 * 可唯一确定用户的key(手机设备编号或登陆用户名)
	 */
	public String uniqueKey;
	
	/**
	 * 登陆用户ID
	 */
	public String memberId;
	
	
	/**
	 * 日志数据列表
	 */
	public List<StatisticsCategoryModel> categoryItemList;
}
