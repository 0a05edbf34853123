/*
 * Callback that passes the start and end date strings of a tapped week item.
 */
package com.peltator.goldenglass.interf;

public interface OnWeekDateItemClickListener {
    void OnItemClick(String startDate, String endDate);
}
