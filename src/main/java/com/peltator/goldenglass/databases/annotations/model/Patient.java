/*
 * Ties together four parts of a patient record (basic details, general disease information, card
 * registration and specialist findings) as references with getters and setters. toString
 * concatenates each part's own string and prints null for any part not yet set.
 */
package com.peltator.goldenglass.databases.annotations.model;

public class Patient    //患者信息
{
    private Basic basic;  //基本信息
    private Disease disease;  //一般信息
    private Dish dish;                //立卡信息
    private MajorDoctor majorDoctor;  //专科情况

    /**
     * Returns the shared Basic object itself, not a copy.
     */
    public Basic getBasic()
    {
        return basic;
    }

    public void setBasic(Basic basic)
    {
        this.basic = basic;
    }

    public Disease getDisease()
    {
        return disease;
    }

    public void setDisease(Disease disease)
    {
        this.disease = disease;
    }

    public Dish getDish()
    {
        return dish;
    }

    public void setDish(Dish dish)
    {
        this.dish = dish;
    }

    public MajorDoctor getMajorDoctor()
    {
        return majorDoctor;
    }

    public void setMajorDoctor(MajorDoctor majorDoctor)
    {
        this.majorDoctor = majorDoctor;
    }

    @Override
    public String toString() {
        return "Patient [basic=" + basic + ", disease=" + disease + ", dish="
                + dish + ", majorDoctor=" + majorDoctor + "]";
    }

}
