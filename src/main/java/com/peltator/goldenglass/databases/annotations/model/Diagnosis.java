/*
 * Keeps a confirmed diagnosis as three free-text strings and one int, each exposed through a
 * getter and setter with no checks and printed together by toString.
 */
package com.peltator.goldenglass.databases.annotations.model;

/*
 * 确定诊断
 */
public class Diagnosis {
    private String imtryIndex;// 免疫组化
    private String pathology;// 病理分类
    private String metastases;// 转移情况
    /**
     * Int with default 0, so an unset value reads back as 0; the setter parameter oS differs from
     * the field name, which lets the bare assignment reach the field.
     */
    private int OS;// 生存期

    public String getImtryIndex() {
        return imtryIndex;
    }

    public void setImtryIndex(String imtryIndex) {
        this.imtryIndex = imtryIndex;
    }

    public String getPathology() {
        return pathology;
    }

    public void setPathology(String pathology) {
        this.pathology = pathology;
    }

    public String getMetastases() {
        return metastases;
    }

    public void setMetastases(String metastases) {
        this.metastases = metastases;
    }

    public int getOS() {
        return OS;
    }

    public void setOS(int oS) {
        OS = oS;
    }

    @Override
    public String toString() {
        return "Diagnosis [imtryIndex=" + imtryIndex + ", pathology=" + pathology + ", metastases=" + metastases
                + ", OS=" + OS + "]";
    }
}
