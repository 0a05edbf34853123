/*
 * Lists topics to choose from when posting, each row showing a TopicModel's logo and title. It
 * relies on MyBaseAdapter for the data and getItem, and on a ViewHolder kept in each row's tag so
 * recycled rows skip the view lookups.
 */
package com.peltator.goldenglass.adapter.community;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.community.TopicModel;

import java.util.List;

/**
 * 发帖时选择话题的列表：话题图标和标题。
 */
public class SelectTopicListAdapter extends MyBaseAdapter<TopicModel> {

	public SelectTopicListAdapter(Context context, List<TopicModel> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only newly inflated rows get a new holder. Recycled rows read theirs back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_select_topic, parent, false);
			holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_topic_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TopicModel item = getItem(position);
		// A null item, from an out-of-range position, leaves the row as it was.
		if (item == null) {
			return convertView;
		}
		ImageLoaderUtils.displayNews(item.logo, holder.ivLogo, true);
		holder.tvTitle.setText(item.title);
		return convertView;
	}

	class ViewHolder {
		ImageView ivLogo;
		TextView tvTitle;
	}
}
