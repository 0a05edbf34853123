package com.peltator.goldenglass.databases.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该字段数据不可重复(即，在整个数据表中， 超过一条记录的值与本行记录值相同)，若笼统表述，则可用{@link Check}表述
 * 即，字段是唯一值
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Unique {
}
