package com.peltator.goldenglass.databases.sql;

/**
 * 筛选器
 *
 */
public interface IWhere {

	/**
	 * 筛选
	 * 
	 * @param column
	 *            字段
	 * @param operator
	 *            操作符
	 * @param value
	 *            值
	 * @return this
	 */
	public IWhere where(String column, String operator, Object value);

	/**
	 * 筛选
	 * 
	 * @param expr
	 *            条件 --eg：person_age>20
	 * @return this
	 */
	public IWhere where(String expr);

	/**
	 * 筛选 --并且
	 * 
	 * @param column
	 *            字段
	 * @param operator
	 *            操作符
	 * @param value
	 *            值
	 * @return this
	 */
	public IWhere and(String column, String operator, Object value);

	/**
	 * 筛选 --或者
	 * 
	 * @param column
	 *            字段
	 * @param operator
	 *            操作符
	 * @param value
	 *            值
	 * @return this
	 */
	public IWhere or(String column, String operator, Object value);

	/**
	 * 筛选
	 * 
	 * @param column
	 *            字段
	 * @param operator
	 *            操作符
	 * @param value
	 *            值
	 * @return this
	 */
	public IWhere expr(String column, String operator, Object value);

	/**
	 * 筛选
	 * 
	 * @param expr
	 *            条件 --eg：person_age>? person_name=?
	 * @return this
	 */
	public IWhere where(String expr, Object[] values);

}
