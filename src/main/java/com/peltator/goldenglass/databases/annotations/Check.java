/*
 * Field annotation kept at runtime, carrying one required string, so reflection can read it from a
 * field.
 */
package com.peltator.goldenglass.databases.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Check {
    String value();// 字符集资源id
}
