/*
 * Records one chemotherapy entry: its timing, cycle position, delay details, drug cost, a list of
 * drug plans and nested side-reaction and effect objects. Values pass through getters and setters
 * unchanged; unset numbers read as 0 and unset references as null. toString prints every field,
 * expanding the opportunity list, the MedicinePlan list and the two nested objects through their
 * own toString.
 */
package com.peltator.goldenglass.databases.annotations.model;

import java.util.List;

/**
 * 化疗
 */
public class Chrt {
    private String name;// 名称
    private String time;// 时间
    private String property;// 性质
    /**
     * A list of int codes, so several timings can be recorded for one entry; it may be null, empty
     * or repeat a code.
     */
    private List<Integer> opportunity;// 时机
    /**
     * Both cycle numbers read 0 when never set, so 0 cannot be told apart from an unset value;
     * periodIndex is stored independently of period.
     */
    private int period;// 周期
    private int periodIndex;// 周期内序
    private SideReaction sideReaction;// 副作用
    private String delay;// 延误
    private String delayedCause;// 延误原因
    /**
     * A double, so amounts such as 1234.5 keep their fraction, and toString prints whole amounts
     * with a trailing .0, e.g. 800.0.
     */
    private double cost;// 化疗所用药物费用
    private List<MedicinePlan> medicinePlan;// 药物与量
    private Effect effect;// 效果

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public List<Integer> getOpportunity() {
        return opportunity;
    }

    public void setOpportunity(List<Integer> opportunity) {
        this.opportunity = opportunity;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getPeriodIndex() {
        return periodIndex;
    }

    public void setPeriodIndex(int periodIndex) {
        this.periodIndex = periodIndex;
    }

    public SideReaction getSideReaction() {
        return sideReaction;
    }

    public void setSideReaction(SideReaction sideReaction) {
        this.sideReaction = sideReaction;
    }

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public String getDelayedCause() {
        return delayedCause;
    }

    public void setDelayedCause(String delayedCause) {
        this.delayedCause = delayedCause;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public List<MedicinePlan> getMedicinePlan() {
        return medicinePlan;
    }

    /**
     * Stores the given list reference as is; edits the caller makes to that list afterwards are
     * visible through getMedicinePlan.
     */
    public void setMedicinePlan(List<MedicinePlan> medicinePlan) {
        this.medicinePlan = medicinePlan;
    }

    public Effect getEffect() {
        return effect;
    }

    public void setEffect(Effect effect) {
        this.effect = effect;
    }

    @Override
    public String toString() {
        return "Chrt [name=" + name + ", time=" + time + ", property=" + property + ", opportunity=" + opportunity
                + ", period=" + period + ", periodIndex=" + periodIndex + ", sideReaction=" + sideReaction + ", delay="
                + delay + ", delayedCause=" + delayedCause + ", cost=" + cost + ", medicinePlan=" + medicinePlan
                + ", effect=" + effect + "]";
    }
}
