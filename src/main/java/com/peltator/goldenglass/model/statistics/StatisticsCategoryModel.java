package com.peltator.goldenglass.model.statistics;

import com.peltator.goldenglass.base.MyBaseModel;

import java.util.List;

/**
 * Description 日志收集类别数据详情
 */

public class StatisticsCategoryModel extends MyBaseModel {
	/**
	 * 操作行为表名（枚举值：lookout）
	 */
	public String operateType;
	
	/**
	 * 日志数据详情列表
	 */
	public List<CategoryItem> itemList;
}
