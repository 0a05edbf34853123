/*
 * Binds CommentModel.ListEntity comments into item_comment_list rows showing avatar, author name,
 * content and date, and colours the name by whether the comment is the user's own. Rows are reused
 * through a ViewHolder tag. The list is passed in at construction and has no setter, so the owner
 * must change that same list and call notifyDataSetChanged itself.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.CommentModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The final field pins the reference only; the list contents can still change underneath the
	 * adapter.
	 */
	private final List<CommentModel.ListEntity> mCommentData;

	public CommentAdapter(Context context, List<CommentModel.ListEntity> commentData) {
		mContext = context;
		mCommentData = commentData;
	}

	@Override
	public int getCount() {
		return mCommentData.size();
	}

	@Override
	public Object getItem(int position) {
		return mCommentData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment_list, parent, false);
			viewHolder.mHeaderIcon = (ImageView) convertView.findViewById(R.id.comment_header_icon);
			viewHolder.mDate = (TextView) convertView.findViewById(R.id.comment_item_time);
			viewHolder.mName = (TextView) convertView.findViewById(R.id.comment_item_name);
			viewHolder.mDetail = (TextView) convertView.findViewById(R.id.comment_item_detail);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		CommentModel.ListEntity mCommentDetail = mCommentData.get(position);
		ImageLoaderUtils.display(mCommentDetail.getAuthorAvatar(), viewHolder.mHeaderIcon, true);
		viewHolder.mName.setText(mCommentDetail.getAuthorName());
		viewHolder.mDetail.setText(mCommentDetail.getContent());
		// 时间
		Date date = new Date(mCommentDetail.getCommentAt());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String time = sdf.format(date);
		viewHolder.mDate.setText(time);
		// The user's own comments show the author name in red and others in #70bdc4; both branches
		// set a colour, so a recycled row never keeps the wrong one.
		if (mCommentDetail.isMine()) {
			viewHolder.mName.setTextColor(Color.parseColor("#ff0000"));
		} else {
			viewHolder.mName.setTextColor(Color.parseColor("#70bdc4"));
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView mHeaderIcon;
		TextView mName;
		TextView mDate;
		TextView mDetail;
	}
}
