/*
 * Holds one task as a bean. The server-side fields describe the task and its progress, while the
 * two position fields place it in a grouped list on the client. Nothing here relates completed to
 * total or checks the positions. toString prints every field, positions included.
 */
package com.peltator.goldenglass.model;

/**
 * 任务。groupPosition and childPosition are set locally to put a replacement task back where
 * the old one was.
 */
public class TaskItem {

	private int taskId;
	private String key; // 任务类型，决定点击后去哪里
	private String name;
	private String image;
	private int score;
	/**
	 * Nothing keeps completed at or below total. For example, total 3 with completed 1 means two
	 * more completions are needed.
	 */
	private int total; // 需完成次数
	private int completed; // 已完成次数
	/**
	 * A primitive boolean, so it is false when never set.
	 */
	private boolean canBeChanged; // 可否更换
	/**
	 * Both positions default to 0, the same as the first group and its first child, until set.
	 */
	private int groupPosition;
	/**
	 * Together with groupPosition, this gives the slot where a replacement task is put back.
	 */
	private int childPosition;

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getCompleted() {
		return completed;
	}

	public void setCompleted(int completed) {
		this.completed = completed;
	}

	public boolean isCanBeChanged() {
		return canBeChanged;
	}

	public void setCanBeChanged(boolean canBeChanged) {
		this.canBeChanged = canBeChanged;
	}

	public int getGroupPosition() {
		return groupPosition;
	}

	public void setGroupPosition(int groupPosition) {
		this.groupPosition = groupPosition;
	}

	public int getChildPosition() {
		return childPosition;
	}

	public void setChildPosition(int childPosition) {
		this.childPosition = childPosition;
	}

	@Override
	public String toString() {
		return "TaskItem [taskId=" + taskId + ", key=" + key + ", name=" + name + ", image=" + image
				+ ", score=" + score + ", total=" + total + ", completed=" + completed
				+ ", canBeChanged=" + canBeChanged + ", groupPosition=" + groupPosition
				+ ", childPosition=" + childPosition + "]";
	}

}
