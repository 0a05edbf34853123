package com.peltator.goldenglass.model;

/**
 * MyTaskActivity only declares a field of this type.
 */
public class TaskModel {
}
