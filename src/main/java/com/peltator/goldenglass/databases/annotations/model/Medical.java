/*
 * Collects the treatment record as six lists, one per therapy kind: surgical, immunotherapy,
 * endocrine, radiotherapy, chemotherapy as Chrt entries and targeted therapy. Each list is stored
 * and returned by reference, so the caller and this object share it, and an unset list reads back
 * as null rather than empty. toString prints all six lists, each element through its own toString.
 */
package com.peltator.goldenglass.databases.annotations.model;

import java.util.List;

/**
 * 治疗
 */
public class Medical {
    private List<Surgical> surgical;// 手术
    private List<Immunotherapy> immunotherapy; // 免疫疗法
    private List<EndocrineTherapy> endocrineTherapy; // 内分泌疗法
    private List<Radiotherapy> radiotherapy; // 放疗
    private List<Chrt> chrt; // 化疗
    private List<TargetedTherapy> targetedTherapy;// 靶向疗法
    
    public List<TargetedTherapy> getTargetedTherapy() {
		return targetedTherapy;
	}

	public void setTargetedTherapy(List<TargetedTherapy> targetedTherapy) {
		this.targetedTherapy = targetedTherapy;
	}

	public List<Chrt> getChrt() {
        return chrt;
    }

    public void setChrt(List<Chrt> chrt) {
        this.chrt = chrt;
    }

    public List<Radiotherapy> getRadiotherapy() {
        return radiotherapy;
    }

    public void setRadiotherapy(List<Radiotherapy> radiotherapy) {
        this.radiotherapy = radiotherapy;
    }

    public List<EndocrineTherapy> getEndocrineTherapy() {
        return endocrineTherapy;
    }

    public void setEndocrineTherapy(List<EndocrineTherapy> endocrineTherapy) {
        this.endocrineTherapy = endocrineTherapy;
    }

    public List<Immunotherapy> getImmunotherapy() {
        return immunotherapy;
    }

    public void setImmunotherapy(List<Immunotherapy> immunotherapy) {
        this.immunotherapy = immunotherapy;
    }

    public List<Surgical> getSurgical() {
        return surgical;
    }

    public void setSurgical(List<Surgical> surgical) {
        this.surgical = surgical;
    }

	/**
	 * Lists the fields in reverse of their declaration order, so targetedTherapy comes first; a
	 * null list prints as null and an empty one as [].
	 */
	@Override
	public String toString() {
		return "Medical [targetedTherapy=" + targetedTherapy + ", chrt=" + chrt + ", radiotherapy=" + radiotherapy
				+ ", endocrineTherapy=" + endocrineTherapy + ", immunotherapy=" + immunotherapy + ", surgical="
				+ surgical + "]";
	}
}
