package com.peltator.goldenglass.model;

/**
 * ShareCaseListBiz parses the list into this type and keeps nothing of it.
 */
public class ShareCaseModel {
}
