/*
 * Type annotation kept at runtime that requires one string, readable by reflection from the
 * annotated class.
 */
package com.peltator.goldenglass.databases.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String name();// 文件名
}
