package com.peltator.goldenglass.interf;

public interface ProgressViewInterf {
    public void startProgress();
    public void closeProgress();
    /**
     * setProgress takes an int named Max; start and close take no arguments.
     */
    public void setProgress(int Max);
}
