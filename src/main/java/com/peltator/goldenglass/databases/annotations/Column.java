/*
 * Field annotation kept at runtime with two optional strings, each left as an empty string when
 * the user omits it.
 */
package com.peltator.goldenglass.databases.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String column() default "";// 字段名称

    String defaultValue() default "";// 默认值
}
