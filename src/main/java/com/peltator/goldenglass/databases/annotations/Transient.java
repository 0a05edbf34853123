/*
 * Memberless field marker kept at runtime; its presence on a field is the only information it
 * carries.
 */
package com.peltator.goldenglass.databases.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Transient {
}
