/*
 * Holds app-wide constants: an application name, a preference key for temporary images, and two
 * image-count limits.
 */
package com.peltator.goldenglass.utils;

public class CustomConstants {
	public static final String APPLICATION_NAME = "myApp";
	public final static String PREF_TEMP_IMAGES = "pref_temp_images";
	public final static int MAX_IMAGE_SIZE_DOC_ADVICE = 9;
	public final static int MAX_IMAGE_SIZE = 15;
}
