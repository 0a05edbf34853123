/*
 * Top-level case record mapped to the Root table, with the id field marked as its key by the Id
 * annotation. It carries the case number, a title, a list of image codes and the nested patient,
 * physical examination, auxiliary test, diagnosis and summary objects. Each is set and read
 * through its own accessor with no checks, and toString walks the tree by concatenating each
 * nested object's own string.
 */
package com.peltator.goldenglass.databases.annotations.model;

import com.peltator.goldenglass.databases.annotations.Id;
import com.peltator.goldenglass.databases.annotations.Table;

import java.util.List;

@Table(name = "Root")
public class Root
{
    @Id
    private String id;
    private String caseNo;    //病历号
    /**
     * Nothing here builds the title from the other fields or checks it; it is stored exactly as
     * given.
     */
    private String title;    //病例标题，填写规则是“病例号+姓名+住院号+基金号”
    /**
     * Integer codes for images, held by reference: a list passed to setImages is shared with the
     * caller, not copied.
     */
    private List<Integer> images; //图片
    private Patient patient;
    private Inspection inspection;   //查体信息
    private Medical medical;    //辅助检查
    private Diagnosis diagnosis;    //诊断
    private Mlci mlci; //病历摘要，mult-line content information

    public String getCaseNo()
    {
        return caseNo;
    }

    public void setCaseNo(String caseNo)
    {
        this.caseNo = caseNo;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public List<Integer> getImages()
    {
        return images;
    }

    public void setImages(List<Integer> images)
    {
        this.images = images;
    }

    public Patient getPatient()
    {
        return patient;
    }

    public void setPatient(Patient patient)
    {
        this.patient = patient;
    }

    public Inspection getInspection()
    {
        return inspection;
    }

    public void setInspection(Inspection inspection)
    {
        this.inspection = inspection;
    }

    public Medical getMedical()
    {
        return medical;
    }

    public void setMedical(Medical medical)
    {
        this.medical = medical;
    }

    public Diagnosis getDiagnosis()
    {
        return diagnosis;
    }

    public void setDiagnosis(Diagnosis diagnosis)
    {
        this.diagnosis = diagnosis;
    }

    public Mlci getMlci()
    {
        return mlci;
    }

    public void setMlci(Mlci mlci)
    {
        this.mlci = mlci;
    }

    /**
     * Each nested toString is called in turn, so printing a full record can yield a very long
     * line. Any part not yet set prints as null.
     */
    @Override
    public String toString()
    {
        return "Root [caseNo=" + caseNo + ", title=" + title + ", images="
                + images + ", patient=" + patient + ", inspection="
                + inspection + ", medical=" + medical + ", diagnosis="
                + diagnosis + ", mlci=" + mlci + "]";
    }

}
