package com.peltator.goldenglass.model.literature;

import com.peltator.goldenglass.base.MyBaseModel;

/**
 * Description 文献服务成果模型
 */

public class LiteratureServiceResultItem extends MyBaseModel{

	/**
	 * 文献标题
	 */
	public String literatureTitle;

	/**
	 * 获取文件编号
	 */
	public String serviceFilePath;

	/**
	 * 评估结果
	 */
	public String evaluateResult;

	/**
	 * 拒收原因
	 */
	public String evaluateReason;

	/**
	 * 文献类型
	 */
	public String literatureType;
}
