/*
 * Binds ActivityInfoModel items to item_activityarea rows and reuses inflated rows through a
 * ViewHolder stored as the view tag. One adapter-wide type decides whether every row looks ongoing
 * or finished. setType does not call notifyDataSetChanged, so rows already on screen keep their
 * look until the list redraws them.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.ActivityInfoModel;

import java.util.List;

public class ActivityListAdapter extends MyBaseAdapter<ActivityInfoModel> {
	/**
	 * 0 hides the finish marker on a translate background; any other value shows the marker on the
	 * finish background, for all rows at once.
	 */
	private int type = 0;

	public ActivityListAdapter(Context context, List<ActivityInfoModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ActivityInfoModel indexActivityModel = getItem(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_activityarea, null);
			holder.imageIV = (ImageView) convertView.findViewById(com.v5kf.client.R.id.image);
			holder.nameTV = (TextView) convertView.findViewById(R.id.tv_name);
			holder.dateTV = (TextView) convertView.findViewById(R.id.tv_date);
			holder.finishIV = (ImageView) convertView.findViewById(R.id.iv_activity_finish);
			holder.imgRl = (RelativeLayout) convertView.findViewById(R.id.rl_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageLoaderUtils.displayBanner(indexActivityModel.img, holder.imageIV, true);
		holder.nameTV.setText(indexActivityModel.name);
		// For example, start "A" and end "B" show as "活动时间：A —— B".
		holder.dateTV.setText("活动时间：" + indexActivityModel.startDate + " —— " + indexActivityModel.endDate);
		// Both branches set visibility and background, so a recycled row never keeps the previous
		// row's finished state.
		if (type == 0) {
			holder.finishIV.setVisibility(View.GONE);
			holder.imgRl.setBackgroundColor(mContext.getResources().getColor(R.color.translate));
		} else {
			holder.finishIV.setVisibility(View.VISIBLE);
			holder.imgRl.setBackgroundColor(mContext.getResources().getColor(R.color.activityarea_finish_bg));
		}
		return convertView;
	}

	/**
	 * 0是未完成的
	 * 
	 * @param newsType
	 */
	public void setType(int newsType) {
		this.type = newsType;
	}

	class ViewHolder {
		private ImageView imageIV;
		private TextView nameTV;
		private TextView dateTV;
		private ImageView finishIV;
		private RelativeLayout imgRl;
	}

}
