package com.peltator.goldenglass.databases.sql;

import com.peltator.goldenglass.databases.sql.function.IFunction;

/**
 * 选择器
 *
 */
public interface ISelect {

	/**
	 * 选择表字段
	 * 
	 * @param columns
	 *            表字段数组
	 * @return ISelect
	 */
	public ISelect select(String... columns);

	/**
	 * 选择表字段
	 * 
	 * @param functions
	 *            SQL函数数组
	 * @return ISelect
	 */
	public ISelect select(IFunction... functions);

}
