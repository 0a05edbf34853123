package com.peltator.goldenglass.databases.annotations.model;

/**
 * 首次: the type of Symptom.first.
 * Nothing reads or writes its contents, so it holds none.
 */
public class First {
}
