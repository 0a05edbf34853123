/*
 * Declares one custom permission name as a constant string for use in code.
 */
package com.peltator.goldenglass.activities;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.peltator.goldenglass.activities.permission.JPUSH_MESSAGE";
    }
}
