/*
 * Groups surgical pathology results: whether lymph node clearance was done, tumour size, sentinel
 * and other lymph node markers and site, an immunohistochemistry index string and the patient
 * sample. The removalClean flag governs the other fields only by convention, because nothing here
 * hides or clears them when it is false. toString nests the LNM, OtherLNMSite and Sample objects'
 * own strings.
 */
package com.peltator.goldenglass.databases.annotations.model;

import java.util.List;

public class Pathology //手术病理信息
{
    private boolean removalClean; //是否同时行淋巴结清扫术
    //以下参数removalClean为false是则隐藏
    private int tumorSize;              //肿瘤大小
    /**
     * The field shares its name with its type LNM. In expressions the simple name resolves to this
     * field, which is why setLNM can assign to it without this.
     */
    private LNM LNM;                  //前哨淋巴结标记
    /**
     * Multi-select codes are held as the caller's own list object, which is null until set.
     */
    private List<Integer> otherLNM;            //其他淋巴结标记（可多选）
    private OtherLNMSite otherLNMSite;  //其他淋巴结部位
    private String imtryIndex;                //免疫组化指标
    private Sample sample;                    //患者样本

    public boolean isRemovalClean()
    {
        return removalClean;
    }
    public void setRemovalClean(boolean removalClean)
    {
        this.removalClean = removalClean;
    }
    public int getTumorSize()
    {
        return tumorSize;
    }
    public void setTumorSize(int tumorSize)
    {
        this.tumorSize = tumorSize;
    }
    public LNM getLNM()
    {
        return LNM;
    }
    public void setLNM(LNM lNM)
    {
        LNM = lNM;
    }
    public List<Integer> getOtherLNM()
    {
        return otherLNM;
    }
    public void setOtherLNM(List<Integer> otherLNM)
    {
        this.otherLNM = otherLNM;
    }
    public OtherLNMSite getOtherLNMSite()
    {
        return otherLNMSite;
    }
    public void setOtherLNMSite(OtherLNMSite otherLNMSite)
    {
        this.otherLNMSite = otherLNMSite;
    }
    public String getImtryIndex()
    {
        return imtryIndex;
    }
    public void setImtryIndex(String imtryIndex)
    {
        this.imtryIndex = imtryIndex;
    }

    public Sample getSample()
    {
        return sample;
    }

    public void setSample(Sample sample)
    {
        this.sample = sample;
    }

    @Override
    public String toString() {
        return "Pathology [removalClean=" + removalClean + ", tumorSize="
                + tumorSize + ", LNM=" + LNM + ", otherLNM=" + otherLNM
                + ", otherLNMSite=" + otherLNMSite + ", imtryIndex=" + imtryIndex
                + ", sample=" + sample + "]";
    }

}
