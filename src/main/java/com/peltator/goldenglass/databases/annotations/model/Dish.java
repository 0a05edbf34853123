/*
 * Groups four nested objects, Smoke, Drink, History and Obsth; each reference stays null until its
 * setter is called, and toString prints each through its own toString or as the word null.
 */
package com.peltator.goldenglass.databases.annotations.model;

public class Dish {
    private Smoke smoke;// 吸烟
    private Drink drink;// 饮酒
    private History history;// 家族史
    private Obsth obsth;// 月经生育史

    public Smoke getSmoke() {
        return smoke;
    }

    public void setSmoke(Smoke smoke) {
        this.smoke = smoke;
    }

    public Drink getDrink() {
        return drink;
    }

    public void setDrink(Drink drink) {
        this.drink = drink;
    }

    public History getHistory() {
        return history;
    }

    public void setHistory(History history) {
        this.history = history;
    }

    public Obsth getObsth() {
        return obsth;
    }

    public void setObsth(Obsth obsth) {
        this.obsth = obsth;
    }

    /**
     * The drink part of this text comes from Drink.toString, e.g. Drink [detail=0, years=0,
     * measuresOfDay=0] for a fresh Drink.
     */
    @Override
    public String toString() {
        return "Dish [smoke=" + smoke + ", drink=" + drink + ", history=" + history + ", obsth=" + obsth + "]";
    }
}
