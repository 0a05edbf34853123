package com.peltator.goldenglass.databases.table;

import java.util.Map;

/**
 * 表格信息：the mapped class, table name, columns by name, the key column and whether the key
 * is autoincrement. Built by TableFactory.
 */
public class Table {

	private final Class<?> tableClass;
	private final String tableName;
	private final Map<String, Column> columns;
	private final Column id;
	private final boolean isAutoincrement;

	public Table(Class<?> tableClass, String tableName, Map<String, Column> columns, Column id,
			boolean isAutoincrement) {
		this.tableClass = tableClass;
		this.tableName = tableName;
		this.columns = columns;
		this.id = id;
		this.isAutoincrement = isAutoincrement;
	}

}
