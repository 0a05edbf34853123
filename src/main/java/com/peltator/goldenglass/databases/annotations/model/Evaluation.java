/*
 * Describes one evaluation as a boolean flag and three strings, each set and read through plain
 * accessors and printed together by toString.
 */
package com.peltator.goldenglass.databases.annotations.model;

/*
 * 评估
 */
public class Evaluation {
    /**
     * Defaults to false, so a new Evaluation counts as not enabled until setEnable(true); its
     * getter uses the isX form customary for booleans.
     */
    private boolean enable;// 评估是否有效
    private String quantify;// 数量化
    private String qualitative;// 定性
    private String conscious;// 意识

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getQuantify() {
        return quantify;
    }

    public void setQuantify(String quantify) {
        this.quantify = quantify;
    }

    public String getQualitative() {
        return qualitative;
    }

    public void setQualitative(String qualitative) {
        this.qualitative = qualitative;
    }

    public String getConscious() {
        return conscious;
    }

    public void setConscious(String conscious) {
        this.conscious = conscious;
    }

    @Override
    public String toString() {
        return "Evaluation [enable=" + enable + ", quantify=" + quantify + ", qualitative=" + qualitative
                + ", conscious=" + conscious + "]";
    }
}
