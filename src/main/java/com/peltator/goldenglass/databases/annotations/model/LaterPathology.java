package com.peltator.goldenglass.databases.annotations.model;

/**
 * 病理类型: the type of Mirror.laterPathology.
 * Nothing reads or writes its contents, so it holds none.
 */
public class LaterPathology {
}
