/*
 * Serializable case summary: case number, server-side creation time as a long, subject text, and a
 * status string.
 */
package com.peltator.goldenglass.model;

import java.io.Serializable;

public class GeneticDcw implements Serializable {

    /**
     * Fixed version id for Java serialization of this summary.
     */
    private static final long serialVersionUID = 1L;


    public String caseNo;

    /**
     * 添加数据时是服务器时间
     */
    public long createTime;

    /**
     * 病例对象
     */
    public String subject;

    /**
     * 状态：draft: 草稿；examining：审核中；imperfect: 待完善；completed: 已培育进入知识库；unrelated: "非肿瘤病例"
     */
    public String status;
}
