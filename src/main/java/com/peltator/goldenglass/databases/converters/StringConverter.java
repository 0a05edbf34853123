/*
 * Passes strings through unchanged and declares a TEXT column.
 */
package com.peltator.goldenglass.databases.converters;

/**
 * 字符串转换器
 */
class StringConverter extends BaseConverter {
	@Override
	public DBType getDBType() {
		return DBType.TEXT;
	}
	
	
}
