/*
 * Video detail carrying every field of VideoModel plus two int flags.
 */
package com.peltator.goldenglass.model;

import com.peltator.goldenglass.base.MyBaseModel;

public class VideoDetailModel extends MyBaseModel{
    public String id;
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
    /**
     * isCollect and isPay are ints and default to 0 until set.
     */
    public int isCollect;
    public int isPay;
}
