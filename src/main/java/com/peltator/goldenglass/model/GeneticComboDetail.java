/*
 * Serializable product spec: categories, tumor entries, sample type, drug name, therapy type and
 * price, given as text or lists.
 */
package com.peltator.goldenglass.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品规格详情信息
 */
public class GeneticComboDetail implements Serializable {

    /**
     * Fixed at 1. Changing it stops previously serialized instances from being read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 分类名称
     */
    public List<String> orgs;

    /**
     * 规格编号
     */
    @SuppressWarnings("SpellCheckingInspection")
    public String name;

    /**
     * 标准编号
     */
    public String geneticPoints;
    /**
     * 肿瘤细胞分类与名称的对象列表
     */
    public List<Cancer> cancers;

    /**
     * 样本类型：血，肺奇抽，骨髓
     */
    public String sampleType;

    /**
     * 报告外显药物
     */
    public String medicineName;

    /**
     * 业务类型
     */
    public String therapyType;

    /**
     * price is text, so it must be parsed before any arithmetic.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public String price;
}
