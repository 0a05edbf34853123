/*
 * Collects string keys shared by the chat screens: pseudo-user names for contact-list entries,
 * broadcast action names, account-state markers and a message attribute name. Extending
 * EaseConstant lets callers reach the library's constants through this class too.
 */
package com.peltator.goldenglass.chat;

import com.hyphenate.easeui.EaseConstant;

public class Constant extends EaseConstant{
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String CHAT_ROOM = "item_chatroom";
	public static final String CHAT_ROBOT = "item_robots";
	/**最近联系人联调，改变*/
	public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
	public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
	/**账号在别的设备登录*/
	public static final String ACCOUNT_CONFLICT = "conflict";
	/**账号被移除*/
	public static final String ACCOUNT_REMOVED = "account_removed";
	/**被禁止*/
	public static final String ACCOUNT_FORBIDDEN = "user_forbidden";

	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
}
