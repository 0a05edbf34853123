/*
 * Renders CollectInfoItem favourites into information_week_news_item rows with preview image,
 * title, summary and publish time. Inflated rows are reused through a ViewHolder kept as the view
 * tag, and every field is rebound on each call.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.CollectInfoItem;
import com.peltator.goldenglass.utils.UIUtils;

import java.util.List;

public class CollectListAdapter extends MyBaseAdapter<CollectInfoItem> {
	public CollectListAdapter(Context context, List<CollectInfoItem> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		CollectInfoItem collectInfoItem = getItem(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.information_week_news_item, null);
			holder.week_news_item_image = (ImageView) convertView.findViewById(R.id.week_news_item_image);
			holder.week_news_item_title = (TextView) convertView.findViewById(R.id.week_news_item_title);
			holder.week_news_item_time = (TextView) convertView.findViewById(R.id.week_news_item_time);
			holder.week_news_item_detail = (TextView) convertView.findViewById(R.id.week_news_item_detail);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoaderUtils.displayNews(collectInfoItem.previewImageUrl, holder.week_news_item_image, true);
		// publishTime is a string parsed as a long before formatting; a null or non-numeric value
		// throws NumberFormatException out of getView.
		holder.week_news_item_time.setText(UIUtils.getTime(Long.parseLong(collectInfoItem.publishTime)));
		holder.week_news_item_title.setText(collectInfoItem.subject);
		holder.week_news_item_detail.setText(collectInfoItem.summary);
		return convertView;
	}

	/**
	 * Being static, the holder keeps no reference to the adapter.
	 */
	static class ViewHolder {
		private ImageView week_news_item_image;
		private TextView week_news_item_title;
		private TextView week_news_item_detail;
		private TextView week_news_item_time;
	}

}
