package com.peltator.goldenglass.databases.annotations.model;

/**
 * 查体信息: the type of Root.inspection.
 * Nothing reads or writes its contents, so it holds none.
 */
public class Inspection {
}
