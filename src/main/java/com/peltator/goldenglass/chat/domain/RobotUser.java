/*
 * Chat user whose name is lower-cased first, so "Bot" and "bot" give the same user.
 */
package com.peltator.goldenglass.chat.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser{

	public RobotUser(String username) {
		super(username.toLowerCase());
	}
}
