package com.peltator.goldenglass.databases.annotations.model;

/**
 * 放疗: the type of the elements of Medical.radiotherapy.
 * Nothing reads or writes its contents, so it holds none.
 */
public class Radiotherapy {
}
