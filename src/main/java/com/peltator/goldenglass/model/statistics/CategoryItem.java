package com.peltator.goldenglass.model.statistics;

import com.peltator.goldenglass.base.MyBaseModel;

/**
 * Description 日志收集上传model
 */

public class CategoryItem extends MyBaseModel {
	
	/**
	 * 业务类型(枚举值:1-域名,2-H5页面,3-内部扫描,4-外部扫描)
	 */
	public String businessType;
	
	/**
	 * 操作时刻
	 */
	public long od;
	
	/**
	 * 操作Code
	 */
	public String oc;
	
	/**
	 * 操作文本
	 */
	public String st;
	
	/**
	 * 业务具体ID
	 */
	public String bId;
	
	/**
	 * 来源（外部扫描时有效）
	 */
	public String source;
}
