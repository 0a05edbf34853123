package com.peltator.goldenglass.databases.annotations.model;

/**
 * 照射源: the type of Plan.source.
 * Nothing reads or writes its contents, so it holds none.
 */
public class Source {
}
