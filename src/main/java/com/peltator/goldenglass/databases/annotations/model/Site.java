/*
 * Holds where a disease occurs as two lists of integer codes: the specific sites, which may hold
 * several values, and lesion information. Both are stored by reference and printed by toString,
 * and either is null until set.
 */
package com.peltator.goldenglass.databases.annotations.model;

import java.util.List;

public class Site     //发病部位
{
    private List<Integer> detail;            //具体发病部位（可多选）
    private List<Integer> lesionInformation; //病灶信息

    public List<Integer> getDetail()
    {
        return detail;
    }

    public void setDetail(List<Integer> detail)
    {
        this.detail = detail;
    }

    public List<Integer> getLesionInformation()
    {
        return lesionInformation;
    }

    public void setLesionInformation(List<Integer> lesionInformation)
    {
        this.lesionInformation = lesionInformation;
    }

    @Override
    public String toString() {
        return "Site [detail=" + detail + ", lesionInformation="
                + lesionInformation + "]";
    }

}
