/*
 * Records adverse reactions in fourteen categories, from marrow and gastrointestinal toxicity to a
 * catch-all, each held as a list of strings. TargetedTherapy holds one of these for its drug's
 * reactions. Each category has a plain getter and setter that store and return the list reference
 * without copying or checks, and toString prints all fourteen lists in declaration order.
 */
package com.peltator.goldenglass.databases.annotations.model;

import java.util.List;

public class SideReaction
{
    /**
     * Each list is null until its setter runs, so a caller reading a category must handle null as
     * well as an empty list. The two print differently: null versus [] for a standard empty list.
     */
    private List<String> medulla;  //骨髓毒性
    private List<String> gttt;  //胃肠胃痛
    private List<String> kidney;  //肾毒性
    private List<String> neuro;  //神经毒性
    private List<String> hyper;  //过敏反应
    private List<String> infusionReaction;  //滴注反应
    private List<String> electrolyte;  //电解质失衡
    private List<String> liverGall;  //肝/胆囊毒性
    private List<String> angiocarpy;  //心脏毒性
    private List<String> breathing;  //呼吸毒性
    private List<String> endocrine;  //内分泌毒性
    private List<String> eye;  //眼毒性
    private List<String> skinMuscle;  //皮肤/黏膜毒性
    /**
     * Holds reactions that the thirteen named categories above do not cover.
     */
    private List<String> other;  //其他不良反应
    public List<String> getMedulla()
    {
        return medulla;
    }
    /**
     * Passing null clears the category. Any list is accepted, including one the caller keeps
     * changing afterwards, because only the reference is stored.
     */
    public void setMedulla(List<String> medulla)
    {
        this.medulla = medulla;
    }
    public List<String> getGttt()
    {
        return gttt;
    }
    public void setGttt(List<String> gttt)
    {
        this.gttt = gttt;
    }
    public List<String> getKidney()
    {
        return kidney;
    }
    public void setKidney(List<String> kidney)
    {
        this.kidney = kidney;
    }
    public List<String> getNeuro()
    {
        return neuro;
    }
    public void setNeuro(List<String> neuro)
    {
        this.neuro = neuro;
    }
    public List<String> getHyper()
    {
        return hyper;
    }
    public void setHyper(List<String> hyper)
    {
        this.hyper = hyper;
    }
    public List<String> getInfusionReaction()
    {
        return infusionReaction;
    }
    public void setInfusionReaction(List<String> infusionReaction)
    {
        this.infusionReaction = infusionReaction;
    }
    public List<String> getElectrolyte()
    {
        return electrolyte;
    }
    public void setElectrolyte(List<String> electrolyte)
    {
        this.electrolyte = electrolyte;
    }
    public List<String> getLiverGall()
    {
        return liverGall;
    }
    public void setLiverGall(List<String> liverGall)
    {
        this.liverGall = liverGall;
    }
    public List<String> getAngiocarpy()
    {
        return angiocarpy;
    }
    public void setAngiocarpy(List<String> angiocarpy)
    {
        this.angiocarpy = angiocarpy;
    }
    public List<String> getBreathing()
    {
        return breathing;
    }
    public void setBreathing(List<String> breathing)
    {
        this.breathing = breathing;
    }
    public List<String> getEndocrine()
    {
        return endocrine;
    }
    public void setEndocrine(List<String> endocrine)
    {
        this.endocrine = endocrine;
    }
    public List<String> getEye()
    {
        return eye;
    }
    public void setEye(List<String> eye)
    {
        this.eye = eye;
    }
    public List<String> getSkinMuscle()
    {
        return skinMuscle;
    }
    public void setSkinMuscle(List<String> skinMuscle)
    {
        this.skinMuscle = skinMuscle;
    }
    public List<String> getOther()
    {
        return other;
    }
    public void setOther(List<String> other)
    {
        this.other = other;
    }

    /**
     * Example: with only kidney set to a list holding "grade 1", the output begins "SideReaction
     * [medulla=null, gttt=null, kidney=[grade 1], neuro=null" and shows null for every other
     * category.
     */
    @Override
    public String toString() {
        return "SideReaction [medulla=" + medulla + ", gttt=" + gttt
                + ", kidney=" + kidney + ", neuro=" + neuro + ", hyper=" + hyper
                + ", infusionReaction=" + infusionReaction + ", electrolyte="
                + electrolyte + ", liverGall=" + liverGall + ", angiocarpy="
                + angiocarpy + ", breathing=" + breathing + ", endocrine="
                + endocrine + ", eye=" + eye + ", skinMuscle=" + skinMuscle
                + ", other=" + other + "]";
    }


}
