/*
 * One entry of an information list; isTop is kept as a String and publishTime as a long.
 */
package com.peltator.goldenglass.model;

import com.peltator.goldenglass.base.MyBaseModel;

public class InformationListModel extends MyBaseModel{
	public int commentCount;
	public String previewImageUrl;
	public String subject;
	public String isTop;
	public String infoId;
	public String menuName;
	public long publishTime;
	public int readCount;
}
