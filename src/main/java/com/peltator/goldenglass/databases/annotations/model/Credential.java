package com.peltator.goldenglass.databases.annotations.model;

/**
 * 证件: the type of Basic.credential.
 * Nothing reads or writes its contents, so it holds none.
 */
public class Credential {
}
