/*
 * Wraps a single level number. An unset level reads as 0 because the field is a primitive int.
 */
package com.peltator.goldenglass.model;

/**
 * 用户概况（/snapshot）。
 */
public class SnapShot {

	private int currentLevel; // 当前等级

	public int getCurrentLevel() {
		return currentLevel;
	}

	public void setCurrentLevel(int currentLevel) {
		this.currentLevel = currentLevel;
	}

	@Override
	public String toString() {
		return "SnapShot [currentLevel=" + currentLevel + "]";
	}

}
