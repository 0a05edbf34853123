/*
 * One video in a list; VideoDetailModel repeats these fields and adds isCollect and isPay.
 */
package com.peltator.goldenglass.model;

import com.peltator.goldenglass.base.MyBaseModel;

public class VideoModel extends MyBaseModel{
    public String id;
    /**
     * payValue, playCount and videoTime are ints; the other fields are Strings.
     */
    public int payValue;
    public String glamourName;
    public String hospitalName;
    public String videoType;
    public String videoPath;
    public String videoImagePath;
    public String speaker;
    public String videoDesc;
    public int playCount;
    public int videoTime;
    public String title;
    public String academicAchievement;
}
