/*
 * Passes values through unchanged both ways; subclasses supply only the column type.
 */
package com.peltator.goldenglass.databases.converters;

/**
 * 基本类型转换器
 */
abstract class BaseConverter implements IColumnConverter {

	@Override
	public Object toSqlValue(Object value) {
		return value;
	}

	@Override
	public Object toJavaValue(Object value) {
		return value;
	}

}
