/*
 * Keeps a static registry from Java field type to converter, filled once by the static block when
 * the class loads, and answers only whether a type has an entry; the map is private and nothing in
 * this class changes it after loading.
 */
package com.peltator.goldenglass.databases.converters;

import java.util.HashMap;
import java.util.Map;

/**
 * 字段类型转换器工厂：which Java field types have a converter, and so can be a column.
 */
public class ColumnConverterFactory {

	private static final Map<Class<?>, IColumnConverter> converters = new HashMap<Class<?>, IColumnConverter>();

	static {
		// Primitive and boxed forms share one converter instance, so int and Integer fields both
		// count as supported, and likewise for boolean, byte, long and double.
		BooleanConverter booleanConverter = new BooleanConverter();
		converters.put(boolean.class, booleanConverter);
		converters.put(Boolean.class, booleanConverter);

		ByteConverter byteConverter = new ByteConverter();
		converters.put(byte.class, byteConverter);
		converters.put(Byte.class, byteConverter);

		IntegerConverter integerConverter = new IntegerConverter();
		converters.put(int.class, integerConverter);
		converters.put(Integer.class, integerConverter);

		LongConverter longConverter = new LongConverter();
		converters.put(long.class, longConverter);
		converters.put(Long.class, longConverter);

		DoubleConverter doubleConverter = new DoubleConverter();
		converters.put(double.class, doubleConverter);
		converters.put(Double.class, doubleConverter);

		converters.put(String.class, new StringConverter());
		converters.put(byte[].class, new ByteArrayConverter());
		converters.put(java.sql.Date.class, new DateConverter());
	}

	/**
	 * 是否支持该类型
	 * 
	 * @param columnType
	 *            字段类型
	 * @return true：有对应的转换器
	 */
	public static boolean isSuport(Class<?> columnType) {
		// Lookup is by exact class: a subclass, or an unlisted type such as float, short or
		// java.util.Date, returns false.
		return converters.containsKey(columnType);
	}

}
