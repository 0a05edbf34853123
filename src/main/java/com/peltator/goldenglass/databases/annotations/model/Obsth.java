/*
 * Four separate counts that describe pregnancy and birth history, each stored as an int with a
 * getter and setter and printed together by toString.
 */
package com.peltator.goldenglass.databases.annotations.model;

public class Obsth //妊娠分娩情况
{
    /**
     * Nothing here ties the counts together or rejects negative values, and each count defaults to
     * 0 when never set.
     */
    private int fullMonthChildren; //足月活产
    private int lackMonthChildren; //难产
    private int abortionChildren; //流产
    private int currentChildren; //目前存活
    public int getFullMonthChildren()
    {
        return fullMonthChildren;
    }
    public void setFullMonthChildren(int fullMonthChildren)
    {
        this.fullMonthChildren = fullMonthChildren;
    }
    public int getLackMonthChildren()
    {
        return lackMonthChildren;
    }
    public void setLackMonthChildren(int lackMonthChildren)
    {
        this.lackMonthChildren = lackMonthChildren;
    }
    public int getAbortionChildren()
    {
        return abortionChildren;
    }
    public void setAbortionChildren(int abortionChildren)
    {
        this.abortionChildren = abortionChildren;
    }
    public int getCurrentChildren()
    {
        return currentChildren;
    }
    public void setCurrentChildren(int currentChildren)
    {
        this.currentChildren = currentChildren;
    }

    /**
     * Produces one line such as "Obsth [fullMonthChildren=2, lackMonthChildren=0,
     * abortionChildren=1, currentChildren=2]" for logging.
     */
    @Override
    public String toString() {
        return "Obsth [fullMonthChildren=" + fullMonthChildren
                + ", lackMonthChildren=" + lackMonthChildren
                + ", abortionChildren=" + abortionChildren
                + ", currentChildren=" + currentChildren + "]";
    }

}
