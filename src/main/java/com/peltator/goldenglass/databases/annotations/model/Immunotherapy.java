package com.peltator.goldenglass.databases.annotations.model;

/**
 * 免疫疗法: the type of the elements of Medical.immunotherapy.
 * Nothing reads or writes its contents, so it holds none.
 */
public class Immunotherapy {
}
