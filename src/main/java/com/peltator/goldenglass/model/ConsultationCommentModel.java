/*
 * Consultation evaluation: free text plus three Integer scores, any of which may be null when
 * unset.
 */
package com.peltator.goldenglass.model;

public class ConsultationCommentModel {
    public String evaluateContent; // 评价内容
    public Integer serviceAttribute; // 服务态度评分
    public Integer serviceQuality; // 服务质量评分
    public Integer satisfactionDegree; // 满意度评分
}
