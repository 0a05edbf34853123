/*
 * Reads the mapping annotations off a reflected field: whether it is marked transient, whether it
 * is the key, and which column name to use.
 */
package com.peltator.goldenglass.databases.table;

import com.peltator.goldenglass.databases.annotations.Id;
import com.peltator.goldenglass.databases.annotations.Transient;

import java.lang.reflect.Field;

/**
 * 表字段工具
 */
public class ColumnUtils {

	/**
	 * 是否不映射为字段（@Transient）
	 */
	public static boolean isTransient(Field field) {
		return field.getAnnotation(Transient.class) != null;
	}

	/**
	 * 是否主键（@Id）
	 */
	public static boolean isId(Field field) {
		return field.getAnnotation(Id.class) != null;
	}

	/**
	 * 获取字段名：@Column 的 column 不为空时用它，否则用 Java 字段名。
	 */
	public static String getColumnName(Field field) {
		com.peltator.goldenglass.databases.annotations.Column column = field
				.getAnnotation(com.peltator.goldenglass.databases.annotations.Column.class);
		// An empty column value falls back to the field name, so a field named age with
		// @Column(column = "") maps to age.
		if (column != null && column.column().length() > 0) {
			return column.column();
		}
		return field.getName();
	}

}
