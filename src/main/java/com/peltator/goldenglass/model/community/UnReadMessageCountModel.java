/*
 * Unread message tallies in four integer counters: system, praise, comment and maryane.
 */
package com.peltator.goldenglass.model.community;

import com.peltator.goldenglass.base.MyBaseModel;

public class UnReadMessageCountModel extends MyBaseModel {
    public int systemCount;
    public int praiseCount;
    public int commentCount;
    public int maryaneCount;
}
