/*
 * Gender choice with three values: male, female and other.
 */
package com.peltator.goldenglass.model;

public enum Gender {
    /**
     * 男
     */
    Male,
    /**
     * 女
     */
    Female,
    /**
     * 其他
     */
    Else
}
