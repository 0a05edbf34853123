package com.peltator.goldenglass.databases.annotations.model;

/**
 * Declaration order fixes ordinal() and values(). Reordering or inserting constants changes both.
 */
public enum Type
{
    /*
    All: 全部病例视图
    Draft: 草稿视图
    Examine: 审阅中视图
    Complete: 靶区勾画病例视图
    Return: 打回视图
     */

    All, Draft, Examine, Complete, Return
}
