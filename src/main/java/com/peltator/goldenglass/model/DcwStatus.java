/*
 * The four states a case record can be in, from draft through review to completed.
 */
package com.peltator.goldenglass.model;

public enum DcwStatus {
    /**
     * 草稿
     */
    draft,
    /**
     * 审核中
     */
    examining,
    /**
     * 待完善
     */
    imperfect,
    /**
     * 已培育进入知识库
     */
    completed
}
