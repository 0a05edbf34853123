/*
 * Holds the presenting history: the first admission date as a string, a First object, the
 * treatment taken after that visit as free text, and a Current object. The four parts are separate
 * references with plain accessors, and toString prints each one, with null for any part not set.
 */
package com.peltator.goldenglass.databases.annotations.model;

public class Symptom
{
    /**
     * Stored as text; no date format is parsed or checked here.
     */
    private String firstAdmissionDate;    //首次就诊时间
    private First first;
    private String firstTreatment; //首次就诊后的采取的治疗手段

    private Current current;

    public String getFirstAdmissionDate()
    {
        return firstAdmissionDate;
    }

    public void setFirstAdmissionDate(String firstAdmissionDate)
    {
        this.firstAdmissionDate = firstAdmissionDate;
    }

    public First getFirst()
    {
        return first;
    }

    public void setFirst(First first)
    {
        this.first = first;
    }

    public String getFirstTreatment()
    {
        return firstTreatment;
    }

    public void setFirstTreatment(String firstTreatment)
    {
        this.firstTreatment = firstTreatment;
    }

    public Current getCurrent()
    {
        return current;
    }

    public void setCurrent(Current current)
    {
        this.current = current;
    }

    @Override
    public String toString() {
        return "Symptom [firstAdmissionDate=" + firstAdmissionDate + ", first="
                + first + ", firstTreatment=" + firstTreatment + ", current="
                + current + "]";
    }

}
