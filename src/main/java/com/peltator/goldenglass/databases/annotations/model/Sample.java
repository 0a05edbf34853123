/*
 * Describes a patient sample: an int code for its status, lists of codes for the source diagnosis
 * and the origin, and free text for an origin the codes do not cover. Accessors store and return
 * values directly, and toString prints all four.
 */
package com.peltator.goldenglass.databases.annotations.model;

import java.util.List;

public class Sample
{
    private int exist;  //标本情况
    private List<Integer> diagnosis;    //标本来源诊断
    /**
     * The list passed to setFrom is kept as is, so later changes the caller makes to it show here
     * as well.
     */
    private List<Integer> from;              //标本来源
    private String otherFrom;            //其他来源

    public int getExist()
    {
        return exist;
    }

    public void setExist(int exist)
    {
        this.exist = exist;
    }

    public List<Integer> getDiagnosis()
    {
        return diagnosis;
    }

    public void setDiagnosis(List<Integer> diagnosis)
    {
        this.diagnosis = diagnosis;
    }

    public List<Integer> getFrom()
    {
        return from;
    }

    public void setFrom(List<Integer> from)
    {
        this.from = from;
    }

    public String getOtherFrom()
    {
        return otherFrom;
    }

    public void setOtherFrom(String otherFrom)
    {
        this.otherFrom = otherFrom;
    }

    @Override
    public String toString()
    {
        return "Sample [exist=" + exist + ", diagnosis=" + diagnosis
                + ", from=" + from + ", otherFrom=" + otherFrom + "]";
    }

}
