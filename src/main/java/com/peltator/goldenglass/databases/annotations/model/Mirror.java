/*
 * Holds one record of findings for the other breast: how and when they were found, where, whether
 * a tumour is present and, if so, its pathology, biopsy type and size. Every field is set and read
 * through plain accessors with no validation or cross-field checks. toString joins all seven
 * fields into one bracketed line for logging.
 */
package com.peltator.goldenglass.databases.annotations.model;

public class Mirror        //对侧乳腺
{
    /**
     * Int codes default to 0 until set, so a record whose name was never set reads the same as the
     * MM code.
     */
    private int name;                //发现方式   0:MM     1:US
    private String time;            //发现时间
    private int site;                //所在部位
    private boolean tumor;            //判断是否有肿瘤
    //若为有肿瘤，则需要以下参数
    private LaterPathology laterPathology;                        //病理类型
    //在病理类型选择“乳腺癌”时
    private int biopsyTumor;    //穿刺类型
    private int tumorSize;        //肿瘤大小
    public int getName()
    {
        return name;
    }
    public void setName(int name)
    {
        this.name = name;
    }
    public String getTime()
    {
        return time;
    }
    public void setTime(String time)
    {
        this.time = time;
    }
    public int getSite()
    {
        return site;
    }
    public void setSite(int site)
    {
        this.site = site;
    }
    public boolean isTumor()
    {
        return tumor;
    }
    public void setTumor(boolean tumor)
    {
        this.tumor = tumor;
    }
    /**
     * Returns the stored reference itself, not a copy, so changes made through it show in this
     * record.
     */
    public LaterPathology getLaterPathology()
    {
        return laterPathology;
    }
    public void setLaterPathology(LaterPathology laterPathology)
    {
        this.laterPathology = laterPathology;
    }
    public int getBiopsyTumor()
    {
        return biopsyTumor;
    }
    public void setBiopsyTumor(int biopsyTumor)
    {
        this.biopsyTumor = biopsyTumor;
    }
    public int getTumorSize()
    {
        return tumorSize;
    }
    public void setTumorSize(int tumorSize)
    {
        this.tumorSize = tumorSize;
    }

    /**
     * A laterPathology that was never set prints as null rather than throwing.
     */
    @Override
    public String toString() {
        return "Mirror [name=" + name + ", time=" + time + ", site=" + site
                + ", tumor=" + tumor + ", laterPathology=" + laterPathology
                + ", biopsyTumor=" + biopsyTumor + ", tumorSize=" + tumorSize
                + "]";
    }

}
