package com.peltator.goldenglass.databases.annotations.model;

/**
 * 当前: the type of Symptom.current.
 * Nothing reads or writes its contents, so it holds none.
 */
public class Current {
}
