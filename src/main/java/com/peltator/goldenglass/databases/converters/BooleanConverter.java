/*
 * Stores a Boolean as INTEGER 1 or 0; on reading, only exactly 1 gives true, so a stored 0 or 2
 * reads as false.
 */
package com.peltator.goldenglass.databases.converters;

/**
 * Boolean转换器
 */
class BooleanConverter implements IColumnConverter {

	@Override
	public Integer toSqlValue(Object value) {
		return ((Boolean) value) ? 1 : 0;
	}

	@Override
	public Boolean toJavaValue(Object value) {
		return ((Integer) value) == 1;
	}

	@Override
	public DBType getDBType() {
		return DBType.INTEGER;
	}

}
