/*
 * Binds community message rows and chooses the visible views and the text by messageType. Types 0
 * to 4 come from another user and show that user's avatar, nickname and time; other types hide
 * those three views. Types 5 to 8 also hide the second line that quotes the original post or
 * comment. Tapping the avatar or the name opens the sender's user detail screen. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.peltator.goldenglass.adapter.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.community.CommunityUserDetailActivity;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.biz.community.CommonBiz;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.community.MessageModel;
import com.peltator.goldenglass.view.CircleImageView;

import java.util.List;

public class MessageListAdapter extends MyBaseAdapter<MessageModel> {
	private CommonBiz commonBiz;
	
	public MessageListAdapter(Context context, List<MessageModel> data){
		super(context, data);
		commonBiz = new CommonBiz(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_community_msg_list,
					parent, false);
			holder.ivAvator = (CircleImageView) convertView.findViewById(R.id.iv_avator);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tvOriginalContent = (TextView) convertView.findViewById(R.id.tv_original_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// With no data there is nothing to bind, so the row is returned as it was inflated or
		// recycled.
		if(mData == null || mData.size() == 0)
			return convertView;
		
		final MessageModel model = mData.get(position);
		
		// Both branches set visibility explicitly because a recycled row may still carry the state
		// left by a different message type.
		if(model.messageType == 0 || model.messageType == 1 || model.messageType == 2 || model.messageType == 3 || model.messageType == 4){
			holder.ivAvator.setVisibility(View.VISIBLE);
			holder.tvName.setVisibility(View.VISIBLE);
			holder.tvDate.setVisibility(View.VISIBLE);
			ImageLoaderUtils.displayAvator(model.fromUserImage, holder.ivAvator, true);
			holder.tvName.setText(model.fromUserNickName);
			holder.tvDate.setText(model.createTime);
		}else{
			holder.ivAvator.setVisibility(View.GONE);
			holder.tvName.setVisibility(View.GONE);
			holder.tvDate.setVisibility(View.GONE);
		}
		
		if(model.messageType == 5 || model.messageType == 6 || model.messageType == 7 || model.messageType == 8){
			holder.tvOriginalContent.setVisibility(View.GONE);
		}else{
			holder.tvOriginalContent.setVisibility(View.VISIBLE);
		}
		// Builds the text for each type. Type 0 is a comment on a post: the comment, then the
		// sender and the article. Type 1 is a reply: the reply addressed to userNickName, then the
		// comment it answers. Types 2 and 3 are praise of a post or a comment, and type 4 is a
		// reward on a post. Type 5 and any other value show only noticeContent.
		switch (model.messageType) {
			case 0:
				holder.tvContent.setText(model.comment);
				holder.tvOriginalContent.setText("@"+model.fromUserNickName+":"+model.article);
				break;
			case 1:
				holder.tvContent.setText("回复@"+model.userNickName+":"+model.reply);
				holder.tvOriginalContent.setText(model.userNickName+":"+model.comment);
				break;
			case 2:
				holder.tvContent.setText("赞了您的帖子");
				holder.tvOriginalContent.setText("@"+model.userNickName+":"+model.article);
				break;
			case 3:
				holder.tvContent.setText("赞了您的评论");
				holder.tvOriginalContent.setText("@"+model.userNickName+":"+model.comment);
				break;
			case 4:
				holder.tvContent.setText("打赏了您的帖子");
				holder.tvOriginalContent.setText("@"+model.userNickName+":"+model.article);
				break;
			case 5:
				holder.tvContent.setText(model.noticeContent);
				break;
			default:
				holder.tvContent.setText(model.noticeContent);
				break;
		}
		
		// Both listeners pass fromUserId under the "userId" extra. They are attached for every
		// type, but for types outside 0 to 4 these views are GONE and receive no taps.
		holder.ivAvator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_user_detail = new Intent(mContext,CommunityUserDetailActivity.class);
				intent_user_detail.putExtra("userId", model.fromUserId);
				mContext.startActivity(intent_user_detail);
			}
		});
		holder.tvName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_user_detail = new Intent(mContext,CommunityUserDetailActivity.class);
				intent_user_detail.putExtra("userId", model.fromUserId);
				mContext.startActivity(intent_user_detail);
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		CircleImageView ivAvator;
		TextView tvName;
		TextView tvDate;
		TextView tvContent;
		TextView tvOriginalContent;
	}
	
	/**
	 * setCompoundDrawables draws nothing without bounds, so the drawable is first sized to its
	 * minimum width and height and then set as tv's left drawable.
	 */
	private void setLeftImage(TextView tv , int res){
		Drawable icon = mContext.getResources().getDrawable(res);
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		tv.setCompoundDrawables(icon, null, null, null);	
	}
}
