/*
 * Holds two task lists, main and daily, with accessors; toString prints both through each
 * TaskItem's toString.
 */
package com.peltator.goldenglass.model;

import java.util.List;

public class TaskInfo {

	private List<TaskItem> main;
	private List<TaskItem> daily;


	public List<TaskItem> getMain() {
		return main;
	}

	/**
	 * Keeps the caller's list reference.
	 */
	public void setMain(List<TaskItem> main) {
		this.main = main;
	}

	public List<TaskItem> getDaily() {
		return daily;
	}

	public void setDaily(List<TaskItem> daily) {
		this.daily = daily;
	}

	@Override
	public String toString() {
		return "TaskInfo [main=" + main + ", daily=" + daily + "]";
	}

}
