/*
 * Pairs one time string with a hematology panel and a biochemistry panel; either panel may stay
 * null, and toString nests each panel's own toString or prints null.
 */
package com.peltator.goldenglass.databases.annotations.model;

public class Blood {
    /**
     * A plain string with no parsing, so any format the caller stores is accepted.
     */
    private String time;// 时间
    private Hematological hematological;// 血常规
    private Biochemical biochemical;// 生化

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Hematological getHematological() {
        return hematological;
    }

    public void setHematological(Hematological hematological) {
        this.hematological = hematological;
    }

    public Biochemical getBiochemical() {
        return biochemical;
    }

    public void setBiochemical(Biochemical biochemical) {
        this.biochemical = biochemical;
    }

    @Override
    public String toString() {
        return "Blood [time=" + time + ", hematological=" + hematological + ", biochemical=" + biochemical + "]";
    }
}
