package com.peltator.goldenglass.databases.annotations.model;

/**
 * 前哨淋巴结标记: the type of Pathology.LNM.
 * Nothing reads or writes its contents, so it holds none.
 */
public class LNM {
}
