// Stand-in for the MPAndroidChart Entry: one point of a data set (x position, y value), with the
// 3.x accessors (getX/getY) and the 2.x ones the app also calls (getXIndex/getVal).
package com.github.mikephil.charting.data;

public class Entry {

    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    /** 2.x name: the x index of the entry (its x position, truncated). */
    public int getXIndex() {
        return (int) x;
    }

    /** 2.x name of getY(). */
    public float getVal() {
        return y;
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + y;
    }
}
