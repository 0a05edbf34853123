package com.peltator.goldenglass.databases.annotations.model;

/**
 * 家族史: the type of Dish.history.
 * Nothing reads or writes its contents, so it holds none.
 */
public class History {
}
