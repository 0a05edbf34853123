/*
 * Holds one blood-count panel of five values, three doubles and two ints, read and written through
 * unchecked accessors and listed by toString in declaration order.
 */
package com.peltator.goldenglass.databases.annotations.model;

/*
 * 血常规
 */
public class Hematological {
    private double WBC;// 白细胞
    private double NGC;// 中性粒细胞
    /**
     * BPC and hemoglobin are ints, so toString prints them without a decimal part, e.g. BPC=210,
     * while the doubles print as WBC=6.5 or NGC=4.0.
     */
    private int BPC;// 血小板
    private int hemoglobin;// 血红蛋白
    private double lymphocyteCount;// 淋巴细胞记数

    public double getWBC() {
        return WBC;
    }

    public void setWBC(double wBC) {
        WBC = wBC;
    }

    public double getNGC() {
        return NGC;
    }

    public void setNGC(double nGC) {
        NGC = nGC;
    }

    public int getBPC() {
        return BPC;
    }

    public void setBPC(int bPC) {
        BPC = bPC;
    }

    public int getHemoglobin() {
        return hemoglobin;
    }

    public void setHemoglobin(int hemoglobin) {
        this.hemoglobin = hemoglobin;
    }

    public double getLymphocyteCount() {
        return lymphocyteCount;
    }

    public void setLymphocyteCount(double lymphocyteCount) {
        this.lymphocyteCount = lymphocyteCount;
    }

    @Override
    public String toString() {
        return "Hematological [WBC=" + WBC + ", NGC=" + NGC + ", BPC=" + BPC + ", hemoglobin=" + hemoglobin
                + ", lymphocyteCount=" + lymphocyteCount + "]";
    }
}
