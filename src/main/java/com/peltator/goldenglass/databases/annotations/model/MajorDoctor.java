package com.peltator.goldenglass.databases.annotations.model;

/**
 * 专科情况: the type of Patient.majorDoctor.
 * Nothing reads or writes its contents, so it holds none.
 */
public class MajorDoctor {
}
