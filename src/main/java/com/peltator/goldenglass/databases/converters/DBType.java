/*
 * Names five SQLite column types as constants.
 */
package com.peltator.goldenglass.databases.converters;

/**
 * 表字段类型（SQLite 列类型）
 */
public enum DBType {
	INTEGER, BIGINT, REAL, TEXT, BLOB
}
