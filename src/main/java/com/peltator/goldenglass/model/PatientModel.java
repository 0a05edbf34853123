/*
 * Patient data; gender and age are ints, and checkPhoto is a list of strings.
 */
package com.peltator.goldenglass.model;

import java.util.List;

public class PatientModel {
	public String id;
	public String patientName;
	public int patientGender;
	public List<String> checkPhoto;
	public String diseaseDescription;
	public int patientAge;
}
