/*
 * Widens a byte to int for INTEGER storage; reading narrows any Number, so a stored 300 comes back
 * as 44.
 */
package com.peltator.goldenglass.databases.converters;

/**
 * 字节转换器
 *
 */
class ByteConverter extends BaseConverter {

	@Override
	public Integer toSqlValue(Object value) {
		return ((Number) value).intValue();
	}

	@Override
	public Byte toJavaValue(Object value) {
		return ((Number) value).byteValue();
	}

	@Override
	public DBType getDBType() {
		return DBType.INTEGER;
	}

}
