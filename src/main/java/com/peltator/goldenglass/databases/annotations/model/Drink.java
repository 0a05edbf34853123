/*
 * Stores three int values about drinking, each defaulting to 0 and exposed through a getter and
 * setter with no range check.
 */
package com.peltator.goldenglass.databases.annotations.model;

/*
 * 饮酒
 */
public class Drink {
    private int detail;// 详情
    private int years;// 年
    private int measuresOfDay;// 每天的量

    public int getDetail() {
        return detail;
    }

    public void setDetail(int detail) {
        this.detail = detail;
    }

    public int getYears() {
        return years;
    }

    /**
     * Prints all three fields regardless of where it sits among the accessors, e.g. Drink
     * [detail=1, years=10, measuresOfDay=2].
     */
    @Override
    public String toString() {
        return "Drink [detail=" + detail + ", years=" + years + ", measuresOfDay=" + measuresOfDay + "]";
    }

    public void setYears(int years) {
        this.years = years;
    }

    public int getMeasuresOfDay() {
        return measuresOfDay;
    }

    public void setMeasuresOfDay(int measuresOfDay) {
        this.measuresOfDay = measuresOfDay;
    }

}
