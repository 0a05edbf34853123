/*
 * Stores byte arrays unchanged in a BLOB column through the pass-through base.
 */
package com.peltator.goldenglass.databases.converters;

/**
 * 二进制转换器
 *
 */
class ByteArrayConverter extends BaseConverter {

	@Override
	public DBType getDBType() {
		return DBType.BLOB;
	}

}
