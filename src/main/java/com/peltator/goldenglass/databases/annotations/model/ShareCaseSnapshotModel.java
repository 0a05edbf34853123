/*
 * Snapshot of case statistics mapped to the ShareCaseSnapshotModel table: counts of submitted,
 * completed, in-review, returned and draft cases plus a total score. Each value is an int set and
 * read through accessors. Nothing here computes one count from the others or checks that they add
 * up to totality.
 */
package com.peltator.goldenglass.databases.annotations.model;

import com.peltator.goldenglass.databases.annotations.Id;
import com.peltator.goldenglass.databases.annotations.Table;

@Table(name = "ShareCaseSnapshotModel")
public class ShareCaseSnapshotModel
{
    /**
     * The Id annotation here sets autoIncrement to true, unlike the String key in Root. The key is
     * an int that reads 0 until a value is assigned.
     */
    @Id(autoIncrement = true)
    int id;

    /**
     * The count fields have package access, so classes in this package can change them directly
     * without going through the setters.
     */
    int totality; //病例提交总数
    int completedCount; //病例完成总数
    int reviewingCount; //病例审阅中总数
    int fallbackCount; //病例打回总数
    int draftCount; //病例草稿总数
    int totalCaseScore;//病例总积分

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getTotality()
    {
        return totality;
    }

    public void setTotality(int totality)
    {
        this.totality = totality;
    }

    public int getCompletedCount()
    {
        return completedCount;
    }

    public void setCompletedCount(int completedCount)
    {
        this.completedCount = completedCount;
    }

    public int getReviewingCount()
    {
        return reviewingCount;
    }

    public void setReviewingCount(int reviewingCount)
    {
        this.reviewingCount = reviewingCount;
    }

    public int getFallbackCount()
    {
        return fallbackCount;
    }

    public void setFallbackCount(int fallbackCount)
    {
        this.fallbackCount = fallbackCount;
    }

    public int getDraftCount()
    {
        return draftCount;
    }

    public void setDraftCount(int draftCount)
    {
        this.draftCount = draftCount;
    }

    public int getTotalCaseScore()
    {
        return totalCaseScore;
    }

    public void setTotalCaseScore(int totalCaseScore)
    {
        this.totalCaseScore = totalCaseScore;
    }
}
