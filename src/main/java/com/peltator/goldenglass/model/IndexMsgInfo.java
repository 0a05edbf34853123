/*
 * Describes one tile of the home service grid by three int resource ids set through the only
 * constructor. There is no no-argument constructor.
 */
package com.peltator.goldenglass.model;

/**
 * 首页服务宫格的一项：all three are resource ids.
 */
public class IndexMsgInfo {

	private int icon;
	private int title;
	private int msg;

	public IndexMsgInfo(int icon, int title, int msg) {
		this.icon = icon;
		this.title = title;
		this.msg = msg;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getTitle() {
		return title;
	}

	public void setTitle(int title) {
		this.title = title;
	}

	public int getMsg() {
		return msg;
	}

	public void setMsg(int msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		// Prints the raw ids, not the strings or drawable they point to.
		return "IndexMsgInfo [icon=" + icon + ", title=" + title + ", msg=" + msg + "]";
	}

}
