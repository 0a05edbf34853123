package com.peltator.goldenglass.databases.annotations.model;

/**
 * 病历摘要（mult-line content information）: the type of Root.mlci.
 * Nothing reads or writes its contents, so it holds none.
 */
public class Mlci {
}
