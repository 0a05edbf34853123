package com.peltator.goldenglass.interf;

public interface ProgressViewInterf {
    public void startProgress();
    public void closeProgress();
    /**
     * setProgress takes the progress value; start and close take no arguments.
     */
    public void setProgress(int progress);
}
