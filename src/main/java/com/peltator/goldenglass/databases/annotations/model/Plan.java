/*
 * Describes a radiotherapy plan: target site codes, number of fractions, dose per fraction, site
 * dosage, radiation source and whole-course dose. Values are stored exactly as set, and nothing
 * here derives allDosage from times and dose or checks that they agree.
 */
package com.peltator.goldenglass.databases.annotations.model;

import java.util.List;

public class Plan        //放射治疗计划（内放)
{
    //放疗部位：0:乳腺瘤床区+局部区域淋巴结区 1:乳腺瘤床区 2:全乳 3:局部区域淋巴结区
    private List<Integer> site;
    private int times;  //放疗次数
    private double dose;  //单次剂量
    private double siteDosage;  //放疗部位注量
    private Source source;    //照射源，为自定义类
    /**
     * This is an int, so a course total with a fractional part cannot be held here, unlike dose
     * and siteDosage, which are doubles.
     */
    private int allDosage;    //全程治疗方案，Gy

    public List<Integer> getSite() {
        return site;
    }

    public void setSite(List<Integer> site) {
        this.site = site;
    }

    public int getTimes()
    {
        return times;
    }

    public void setTimes(int times)
    {
        this.times = times;
    }

    public double getDose()
    {
        return dose;
    }

    public void setDose(double dose)
    {
        this.dose = dose;
    }

    public double getSiteDosage()
    {
        return siteDosage;
    }

    public void setSiteDosage(double siteDosage)
    {
        this.siteDosage = siteDosage;
    }

    public Source getSource()
    {
        return source;
    }

    public void setSource(Source source)
    {
        this.source = source;
    }

    public int getAllDosage()
    {
        return allDosage;
    }

    public void setAllDosage(int allDosage)
    {
        this.allDosage = allDosage;
    }

    /**
     * A null site list or source prints as null rather than throwing.
     */
    @Override
    public String toString() {
        return "Plan [site=" + site + ", times=" + times + ", dose=" + dose
                + ", siteDosage=" + siteDosage + ", source=" + source
                + ", allDosage=" + allDosage + "]";
    }

}
