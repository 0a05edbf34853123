/*
 * Smoking history: a level code, plus years and a daily count for cases the level codes do not
 * cover, all plain ints with accessors and a toString.
 */
package com.peltator.goldenglass.databases.annotations.model;

public class Smoke         //吸烟情况
{
    //吸烟：0:否 1:偶尔（每日吸不满一支）2:中等（1-19支/天）3:多(20支/天)
    private int detail;
    //若非以上情况，需进一步填写以下信息
    private int years;                //吸烟（戒烟）年
    /**
     * Stored whatever detail holds; nothing here clears it when the level is one of the listed
     * codes.
     */
    private int measuresOfDay;        //“每日x支”的选项

    /**
     * An instance never given a level returns 0, the same value as the non-smoker code.
     */
    public int getDetail()
    {
        return detail;
    }

    public void setDetail(int detail)
    {
        this.detail = detail;
    }

    public int getYears()
    {
        return years;
    }

    public void setYears(int years)
    {
        this.years = years;
    }

    public int getMeasuresOfDay()
    {
        return measuresOfDay;
    }

    public void setMeasuresOfDay(int measuresOfDay)
    {
        this.measuresOfDay = measuresOfDay;
    }

    @Override
    public String toString() {
        return "Smoke [detail=" + detail + ", years=" + years
                + ", measuresOfDay=" + measuresOfDay + "]";
    }

}
