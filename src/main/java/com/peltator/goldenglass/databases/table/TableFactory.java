/*
 * Builds Table descriptions of entity classes by reflection and caches them per class. getTable
 * serves from the cache or calls createTable, which walks the fields from the class up through its
 * superclasses, keeps those with a supported converter, picks the @Id field and names the table
 * through getTableName.
 */
package com.peltator.goldenglass.databases.table;

import com.peltator.goldenglass.databases.annotations.Id;
import com.peltator.goldenglass.databases.converters.ColumnConverterFactory;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 表格工厂
 *
 */
public class TableFactory {

	/**
	 * Keyed by entity class; entries are never removed, so each class is scanned at most once
	 * while this class stays loaded.
	 */
	private static Map<Class<?>, Table> tables=new HashMap<Class<?>, Table>();

	/**
	 * 获取表格
	 * 
	 * @param tableClass
	 *            表格类
	 * @return 表格信息类
	 */
	public static synchronized Table getTable(Class<?> tableClass) {
		Table table = tables.get(tableClass);

		if (table == null) {
			table = createTable(tableClass);
			tables.put(tableClass, table);
		}

		return table;
	}

	/**
	 * 创建表格
	 * 
	 * @param tableClass
	 *            表格类
	 * @return 表格
	 */
	private static Table createTable(Class<?> tableClass) {
		String tableName = getTableName(tableClass);

		// 表格字段
		Column id = null;
		boolean isAutoincrement = true;
		Map<String, Column> columns = new HashMap<String, Column>();

		// 扫描表格字段
		Class<?> c = tableClass;

		while (!Object.class.equals(c)) {
			Field[] declaredFields = c.getDeclaredFields();

			for (Field field : declaredFields) {
				if (ColumnUtils.isTransient(field) || !ColumnConverterFactory.isSuport(field.getType())) {
					continue;
				}

				String columnName = ColumnUtils.getColumnName(field);

				// Subclass fields are scanned first, so they win over a superclass field mapped to
				// the same column name.
				if (!columns.containsKey(columnName)) {
					Column dbColumn = new Column(field, columnName);

					// Only the first @Id seen counts; its autoIncrement value replaces the default
					// of true.
					if (id == null && ColumnUtils.isId(field)) {
						isAutoincrement = dbColumn.getColumnField().getAnnotation(Id.class).autoIncrement();
						id = dbColumn;
					}

					field.setAccessible(true);

					columns.put(columnName, dbColumn);
				}
			}

			// 获取父字段
			c = c.getSuperclass();
		}

		// A class with no @Id field anywhere in its hierarchy is rejected with a RuntimeException.
		if (id == null) {
			throw new RuntimeException(
					tableClass.getName() + "类中必须要有Id，用@id在类中的字段上注释，表示该字段为id字段");
		}

		return new Table(tableClass, tableName, columns, id, isAutoincrement);
	}

	/**
	 * 获取表格名称，如果表格注释@Table存在，则为注释的表格名，否则为类的规范名。
	 * 
	 * @param tableClass
	 *            表格类
	 * @return 表格名称
	 */
	public static String getTableName(Class<?> tableClass) {
		com.peltator.goldenglass.databases.annotations.Table table = tableClass.getAnnotation(com.peltator.goldenglass.databases.annotations.Table.class);
		// Without @Table, a class com.example.Person gets the table name com_example_Person.
		return table != null ? table.name() : tableClass.getCanonicalName()
				.replace('.', '_');
	}

}
