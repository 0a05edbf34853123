/*
 * Stores a java.sql.Date as its millisecond timestamp in a BIGINT column; reading requires a Long
 * and rebuilds the Date from it.
 */
package com.peltator.goldenglass.databases.converters;

import java.sql.Date;

/**
 * 日期转换器
 */
class DateConverter implements IColumnConverter {

	@Override
	public Long toSqlValue(Object value) {
		Date date = (Date) value;
		return date.getTime();
	}

	@Override
	public Date toJavaValue(Object value) {
		Long time = (Long) value;
		return new Date(time);
	}

	@Override
	public DBType getDBType() {
		return DBType.BIGINT;
	}

}
