/*
 * Passes integer values through unchanged and declares an INTEGER column.
 */
package com.peltator.goldenglass.databases.converters;

/**
 * 整数转换器
 */
class IntegerConverter extends BaseConverter {

	@Override
	public DBType getDBType() {
		return DBType.INTEGER;
	}

}
