/*
 * Describes a pathology entry: an int code with a free-text alternative, an int differentiation
 * code and two lists of int codes for staging. Accessors store and return values unchanged; lists
 * keep the caller's reference and may be null or empty.
 */
package com.peltator.goldenglass.databases.annotations.model;

import java.util.List;

/*
 * 条目
 */
public class Items {
    private int pathology;// 病理类型
    private String pathologyOther;// 其他病理类型
    private List<Integer> phase;// 分期
    private int differential;// 分化程度
    private List<Integer> phaseOfTNM;// TNM期

    public int getDifferential() {
        return differential;
    }

    public void setDifferential(int differential) {
        this.differential = differential;
    }

    public int getPathology() {
        return pathology;
    }

    public void setPathology(int pathology) {
        this.pathology = pathology;
    }

    public String getPathologyOther() {
        return pathologyOther;
    }

    public void setPathologyOther(String pathologyOther) {
        this.pathologyOther = pathologyOther;
    }

    public List<Integer> getPhase() {
        return phase;
    }

    public void setPhase(List<Integer> phase) {
        this.phase = phase;
    }

    public List<Integer> getPhaseOfTNM() {
        return phaseOfTNM;
    }

    public void setPhaseOfTNM(List<Integer> phaseOfTNM) {
        this.phaseOfTNM = phaseOfTNM;
    }

    /**
     * Prints differential first, ahead of declaration order, e.g. Items [differential=2,
     * pathology=1, pathologyOther=null, phase=[3], phaseOfTNM=[]].
     */
    @Override
    public String toString() {
        return "Items [differential=" + differential + ", pathology=" + pathology + ", pathologyOther=" + pathologyOther
                + ", phase=" + phase + ", phaseOfTNM=" + phaseOfTNM + "]";
    }
}
