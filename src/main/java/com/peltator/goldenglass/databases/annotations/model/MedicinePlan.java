/*
 * Describes one drug line: four strings for name, source, mode and method, plus a per-use dose and
 * a total dosage as doubles, all passed through unchecked accessors and printed by toString.
 */
package com.peltator.goldenglass.databases.annotations.model;

public class MedicinePlan {
    private String medicineName;// 药物名称
    private String madeFrom;// 药物来源
    private String mode;// 方式
    private String method;// 使用方法
    /**
     * Dose and total dosage are stored independently and neither is derived from the other, so a
     * total of 300.0 from three 100.0 doses must be set by the caller.
     */
    private double dose;// 剂量
    private double totalDosage;// 总剂量

    public String getMedicineName() {
        return medicineName;
    }

    public void setMedicineName(String medicineName) {
        this.medicineName = medicineName;
    }

    public String getMadeFrom() {
        return madeFrom;
    }

    public void setMadeFrom(String madeFrom) {
        this.madeFrom = madeFrom;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public double getDose() {
        return dose;
    }

    public void setDose(double dose) {
        this.dose = dose;
    }

    public double getTotalDosage() {
        return totalDosage;
    }

    public void setTotalDosage(double totalDosage) {
        this.totalDosage = totalDosage;
    }

    @Override
    public String toString() {
        return "MedicinePlan [medicineName=" + medicineName + ", madeFrom=" + madeFrom + ", mode=" + mode + ", method="
                + method + ", dose=" + dose + ", totalDosage=" + totalDosage + "]";
    }
}
