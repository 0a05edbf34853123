package com.peltator.goldenglass.databases.annotations.model;

/**
 * 内分泌疗法: the type of the elements of Medical.endocrineTherapy.
 * Nothing reads or writes its contents, so it holds none.
 */
public class EndocrineTherapy {
}
