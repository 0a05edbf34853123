/*
 * One question with its answer, both as plain strings.
 */
package com.peltator.goldenglass.model;

import com.peltator.goldenglass.base.MyBaseModel;

public class QuestionListModel extends MyBaseModel{
	public String question;
	public String answer;
}
