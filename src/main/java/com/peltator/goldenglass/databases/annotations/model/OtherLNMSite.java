package com.peltator.goldenglass.databases.annotations.model;

/**
 * 其他淋巴结部位: the type of Pathology.otherLNMSite.
 * Nothing reads or writes its contents, so it holds none.
 */
public class OtherLNMSite {
}
