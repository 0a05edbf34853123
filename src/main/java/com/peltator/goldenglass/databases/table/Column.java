package com.peltator.goldenglass.databases.table;

import java.lang.reflect.Field;

/**
 * 表字段：a mapped Java field and its column name.
 */
public class Column {

	private final Field columnField;
	private final String columnName;

	public Column(Field columnField, String columnName) {
		this.columnField = columnField;
		this.columnName = columnName;
	}

	public Field getColumnField() {
		return columnField;
	}

}
