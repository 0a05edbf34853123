package com.peltator.goldenglass.databases.converters;

/**
 * 表字段类型转换
 *
 */
public interface IColumnConverter {

	/**
	 * Java值转SQL值
	 * 
	 * @param value
	 *            Java值
	 * @return SQL值
	 */
	public Object toSqlValue(Object value);

	/**
	 * SQL值转Java值
	 * 
	 * @param value
	 *            SQL值
	 * @return Java值
	 */
	public Object toJavaValue(Object value);

	/**
	 * 获取表字段类型
	 * 
	 * @return 表字段类型
	 */
	public DBType getDBType();

}
