/*
 * Passes double values through unchanged and declares a REAL column.
 */
package com.peltator.goldenglass.databases.converters;

/**
 * 双精度转换器
 *
 */
class DoubleConverter extends BaseConverter {

	@Override
	public DBType getDBType() {
		return DBType.REAL;
	}

}
