package com.peltator.goldenglass.databases.sql.function;

/**
 * 函数接口
 *
 */
public interface IFunction {

	/**
	 * 获取SQL脚本
	 * 
	 * @return SQL脚本
	 */
	public String getSqlText();

}
