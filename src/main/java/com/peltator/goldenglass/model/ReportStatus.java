/*
 * Report states; valueOf relies on these exact lowercase names.
 */
package com.peltator.goldenglass.model;

public enum ReportStatus {

    init,
    delivered,
    done;
}
