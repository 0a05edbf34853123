/*
 * Plain mutable record of one video's size, ID, duration, title and file path.
 */
package com.peltator.goldenglass.chat.domain;

public class VideoEntity {

	public int size;
	public int ID;
	public int duration;
	public String title;
	public String filePath;
	
}
