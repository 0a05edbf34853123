/*
 * Lists message notices, each row showing title, formatted creation time, content and an unread
 * marker. getView reuses or inflates a row, caches its views in a holder, and passes the notice at
 * the position to setDataForView, which writes every field and sets the marker's visibility from
 * the read state.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.model.MessageNoticeModel;
import com.peltator.goldenglass.utils.TimeUtils;

import java.util.List;

public class MessageNoticeAdapter extends MyBaseAdapter<MessageNoticeModel> {

	public MessageNoticeAdapter(Context context, List<MessageNoticeModel> data) {
		super(context, data);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_message_notice,
					parent, false);
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.item_message_notice_title);
			holder.mTime = (TextView) convertView
					.findViewById(R.id.item_message_notice_time);
			holder.mContent = (TextView) convertView
					.findViewById(R.id.item_message_notice_content);
			holder.mPoint = (ImageView) convertView.findViewById(R.id.item_message_notice_point);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// An absent or empty list returns the row unbound instead of calling get.
		if (mData == null || mData.size() == 0) {
			return convertView;
		}
		MessageNoticeModel messageNoticeModel = mData.get(position);
		setDataForView(holder, messageNoticeModel);
		
		return convertView;
	}
	
	private void setDataForView(ViewHolder holder, MessageNoticeModel messageNoticeModel) {
		
		holder.mTitle.setText(messageNoticeModel.getTitle());
		// TimeUtils.getFormatData converts the creation time to the displayed string.
		String time = TimeUtils.getFormatData(messageNoticeModel.getCreateTime());
		holder.mTime.setText(time);
		holder.mContent.setText(messageNoticeModel.getContent());
		// Read state 1 hides the marker and 0 shows it; any other value leaves whatever visibility
		// the recycled row already had.
		if (messageNoticeModel.getReadState() == 1) {
			holder.mPoint.setVisibility(View.GONE);
		} else if (messageNoticeModel.getReadState() == 0) {
			holder.mPoint.setVisibility(View.VISIBLE);
		}
	}
	
	class ViewHolder {
		TextView mTitle;
		TextView mTime;
		TextView mContent;
		ImageView mPoint;
	}

}
