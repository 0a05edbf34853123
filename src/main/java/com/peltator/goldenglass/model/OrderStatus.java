/*
 * Order states; valueOf needs the exact lowercase names and ordinal follows declaration order, so
 * renaming or reordering changes both.
 */
package com.peltator.goldenglass.model;

public enum OrderStatus {

    init,
    canceled,
    testing,
    reported,
    order_auditing,
    order_audit_failed,
    done,
    exception,
    pre_audit_fail,
    pre_audit_pass,
    apply_bill,
    bill_confirmed,
    receive_payment_confirmed,
    mail,
    stop,
    difu_confirmed,
    difu_completed,
    audit_pass;
}
