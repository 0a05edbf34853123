/*
 * Describes surgical history: whether there was an operation and, if so, its time, nature, method
 * code, name, pathological stage codes and the detailed Pathology result. All seven fields are set
 * and read independently, and nothing here clears or checks the follow-up fields when detail says
 * there was no operation. toString nests the Pathology string, which in turn nests its own sample.
 */
package com.peltator.goldenglass.databases.annotations.model;

import java.util.List;

public class Surgical
{
    /**
     * Here 0 means there was an operation, so a Surgical whose detail was never set also reads as
     * having one.
     */
    private int detail;    //手术史：0:有 1:无
    //若有手术史，需进一步填写下列信息
    private String operationTime;    //手术时间
    /**
     * Values other than 0 and 1 are accepted and stored unchanged.
     */
    private int operationProperty;    //手术性质：0:择期手术 1:急诊手术
    private int operationMode;        //手术方式：0:其他 1:保乳术 2:改良根治性 3:扩大根治性手术 4:单纯乳房切除术 5:乳腺重建手术
    private String operationName;    //手术名称
    private List<Integer> pTNM;        //病理分期,可多选
    private Pathology pathology;    //病理

    public int getDetail()
    {
        return detail;
    }

    public void setDetail(int detail)
    {
        this.detail = detail;
    }

    public String getOperationTime()
    {
        return operationTime;
    }

    public void setOperationTime(String operationTime)
    {
        this.operationTime = operationTime;
    }

    public int getOperationProperty()
    {
        return operationProperty;
    }

    public void setOperationProperty(int operationProperty)
    {
        this.operationProperty = operationProperty;
    }

    public int getOperationMode()
    {
        return operationMode;
    }

    public void setOperationMode(int operationMode)
    {
        this.operationMode = operationMode;
    }

    public String getOperationName()
    {
        return operationName;
    }

    public void setOperationName(String operationName)
    {
        this.operationName = operationName;
    }

    /**
     * Returns the shared list of stage codes, which may hold several values and is null until set.
     */
    public List<Integer> getpTNM()
    {
        return pTNM;
    }

    public void setpTNM(List<Integer> pTNM)
    {
        this.pTNM = pTNM;
    }

    public Pathology getPathology()
    {
        return pathology;
    }

    public void setPathology(Pathology pathology)
    {
        this.pathology = pathology;
    }

    @Override
    public String toString()
    {
        return "Surgical [detail=" + detail + ", operationTime="
                + operationTime + ", operationProperty=" + operationProperty
                + ", operationMode=" + operationMode
                + ", operationName=" + operationName + ", pTNM=" + pTNM
                + ", pathology=" + pathology + "]";
    }

}
