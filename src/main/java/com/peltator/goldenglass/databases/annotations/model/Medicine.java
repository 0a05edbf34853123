package com.peltator.goldenglass.databases.annotations.model;

/**
 * 药物: the type of TargetedTherapy.medicine.
 * Nothing reads or writes its contents, so it holds none.
 */
public class Medicine {
}
