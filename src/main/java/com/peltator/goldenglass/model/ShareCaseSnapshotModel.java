/*
 * Case counts and a total score for one snapshot, each an int with a getter and setter, and 0
 * until set.
 */
package com.peltator.goldenglass.model;

public class ShareCaseSnapshotModel {

    /**
     * Fields are package-private, so code in this package can also read and write them without
     * going through the accessors.
     */
    int id;

    /**
     * 总病例数
     */
    int totality;

    /**
     * 总积分数
     */
    int totalCaseScore;

    /**
     * 已完成病例
     */
    int completedCount;

    /**
     * 审核中病例
     */
    int reviewingCount;

    /**
     * 回复中病例
     */
    int fallbackCount;

    /**
     * 草稿中病例
     */
    int draftCount;

    /**
     * 与我相关的医院
     */
    int hosptionCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * totality is stored as given; nothing here checks it against the sum of the per-state counts.
     */
    public int getTotality() {
        return totality;
    }

    public void setTotality(int totality) {
        this.totality = totality;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public void setCompletedCount(int completedCount) {
        this.completedCount = completedCount;
    }

    public int getReviewingCount() {
        return reviewingCount;
    }

    public void setReviewingCount(int reviewingCount) {
        this.reviewingCount = reviewingCount;
    }

    public int getFallbackCount() {
        return fallbackCount;
    }

    public void setFallbackCount(int fallbackCount) {
        this.fallbackCount = fallbackCount;
    }

    public int getDraftCount() {
        return draftCount;
    }

    public void setDraftCount(int draftCount) {
        this.draftCount = draftCount;
    }

    /**
     * Accessor names follow the field name hosptionCount as spelled.
     */
    public int getHosptionCount() {
        return hosptionCount;
    }

    public void setHosptionCount(int hosptionCount) {
        this.hosptionCount = hosptionCount;
    }

    public int getTotalCaseScore() {
        return totalCaseScore;
    }

    public void setTotalCaseScore(int totalCaseScore) {
        this.totalCaseScore = totalCaseScore;
    }
}
