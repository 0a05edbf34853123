/*
 * Passes long values through unchanged and declares a BIGINT column.
 */
package com.peltator.goldenglass.databases.converters;

/**
 * 长整数转换器
 **/
class LongConverter extends BaseConverter {

	@Override
	public DBType getDBType() {
		return DBType.BIGINT;
	}

}
