/*
 * Five states; valueOf needs these exact capitalized names.
 */
package com.peltator.goldenglass.model;

public enum Type {

    All,
    Draft,
    Examine,
    Complete,
    Return;
}
