package com.peltator.goldenglass.databases.sql;

/**
 * 查询器
 *
 */
public interface IFind {

	/**
	 * 排序
	 * 
	 * @param column
	 *            排序字段
	 * @param isAsc
	 *            true：升序；false：降序
	 * @return this
	 */
	public IFind orderBy(String column, boolean isAsc);

	/**
	 * 分组
	 * 
	 * @param column
	 *            分组字段
	 * @return this
	 */
	public IFind groupBy(String column);

	/**
	 * 限制数量
	 * 
	 * @param limit
	 *            限制数量
	 * @return this
	 */
	public IFind limit(int limit);

	/**
	 * 偏移
	 * 
	 * @param offset
	 *            偏移量
	 * @return this
	 */
	public IFind offset(int offset);

}
