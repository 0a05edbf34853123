/*
 * Extends the EaseUI chat screen only to set the activity title: after the base view is built, it
 * shows the toChatUserName argument, or the chat account when that is empty, in tv_title if the
 * activity has one.
 */
package com.peltator.goldenglass.chat.ui;

import android.text.TextUtils;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.hyphenate.easeui.ui.EaseChatFragment;

/**
 * 
 * 聊天页面
 * ChatActivity 传入 chatType、userId（对方的环信账号）以及 businessType、businessKey、
 * toChatUserName、nickName、avatarUrl；消息列表和输入栏由 EaseChatFragment 提供，
 * 标题显示对方的名字。
 *
 */
public class ChatFragment extends EaseChatFragment {

	@Override
	protected void initView() {
		super.initView();
		// 标题显示对方的名字，没有名字时显示账号
		String toChatUserName = fragmentArgs.getString("toChatUserName");
		if (TextUtils.isEmpty(toChatUserName)) {
			toChatUserName = toChatUsername;
		}
		TextView title = (TextView) getActivity().findViewById(R.id.tv_title);
		if (title != null && !TextUtils.isEmpty(toChatUserName)) {
			title.setText(toChatUserName);
		}
	}
}
