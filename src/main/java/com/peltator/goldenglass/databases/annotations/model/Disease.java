package com.peltator.goldenglass.databases.annotations.model;

/**
 * 一般信息: the type of Patient.disease.
 * Nothing reads or writes its contents, so it holds none.
 */
public class Disease {
}
