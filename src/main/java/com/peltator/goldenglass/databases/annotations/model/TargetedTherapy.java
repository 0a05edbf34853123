/*
 * Describes one targeted therapy: an int name code, indication codes, the medicine, its adverse
 * reactions, whether the aim is palliative or curative, and the response. Accessors store values
 * as given. toString embeds the Medicine, SideReaction and Effect strings, so it grows long when
 * the SideReaction lists are filled.
 */
package com.peltator.goldenglass.databases.annotations.model;

import java.util.List;

public class TargetedTherapy
{
    private int name;
    private List<Integer> opportunity; //靶向药物治疗指征
    private Medicine medicine;   //药物
    private SideReaction sideReaction;  //靶向药物不良反应
    /**
     * Any int is accepted: values other than 0 and 1 pass through unchanged, and an unset property
     * reads 0, the palliative code.
     */
    private int property;    //治疗目的，0:姑息 1:根治
    private Effect effect;    //疗效，包含PR、SD、PD、CR等


    public int getName()
    {
        return name;
    }

    public void setName(int name)
    {
        this.name = name;
    }

    public int getProperty()
    {
        return property;
    }

    public void setProperty(int property)
    {
        this.property = property;
    }

    /**
     * Returns the caller's list of indication codes itself, which is null until set.
     */
    public List<Integer> getOpportunity()
    {
        return opportunity;
    }

    public void setOpportunity(List<Integer> opportunity)
    {
        this.opportunity = opportunity;
    }

    public Medicine getMedicine()
    {
        return medicine;
    }

    public void setMedicine(Medicine medicine)
    {
        this.medicine = medicine;
    }

    public SideReaction getSideReaction()
    {
        return sideReaction;
    }

    public void setSideReaction(SideReaction sideReaction)
    {
        this.sideReaction = sideReaction;
    }

    public Effect getEffect()
    {
        return effect;
    }

    public void setEffect(Effect effect)
    {
        this.effect = effect;
    }

    @Override
    public String toString() {
        return "TargetedTherapy [name=" + name + ", property=" + property
                + ", opportunity=" + opportunity + ", medicine=" + medicine
                + ", sideReaction=" + sideReaction + ", effect=" + effect + "]";
    }

}
