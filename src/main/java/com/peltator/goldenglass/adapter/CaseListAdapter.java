/*
 * Shows CaseListItem records in activity_allcaselist_item rows. getView inflates a row or reuses
 * one through its ViewHolder tag, and initData fills every field from the item at that position.
 * mType, fixed in the constructor, decides whether the status text is visible and how an approved
 * case is worded. setData swaps in a new list and redraws.
 */
package com.peltator.goldenglass.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.model.CaseListItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class CaseListAdapter extends BaseAdapter {

	private Context context;
	private List<CaseListItem> list;
	private LayoutInflater inflater;
	/**
	 * Only 0 and 5 show the status text, and 5 also changes the approved wording to frozen points.
	 */
	private int mType;

	public CaseListAdapter(Context context, List<CaseListItem> list, int type) {
		this.context = context;
		this.list = list;
		mType = type;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list makes this throw.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not follow an item after setData reorders the
		// list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_allcaselist_item, parent, false);
			holder.activity_allcaselist_item_title = (TextView) convertView.findViewById(R.id.activity_allcaselist_item_title);
			holder.warn_repeat_rl = (RelativeLayout) convertView.findViewById(R.id.warn_repeat_rl);
			holder.activity_allcaselist_item_ill_number = (TextView) convertView.findViewById(R.id.activity_allcaselist_item_ill_number);
			holder.activity_allcaselist_item_time = (TextView) convertView.findViewById(R.id.activity_allcaselist_item_time);
			holder.activity_status = (TextView) convertView.findViewById(R.id.txt_status);
			holder.activity_allcaselist_item_isSeries = (TextView) convertView.findViewById(R.id.activity_allcaselist_item_isSeries);
			holder.allListItemCreator = (TextView) convertView.findViewById(R.id.allListItemCreator);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		initData(holder, position);
		return convertView;
	}

	private void initData(ViewHolder holder, int position) {
		// 只有类型0和5才显示状态
		if (mType == 0 || mType == 5) {
			holder.activity_status.setVisibility(View.VISIBLE);
		} else {
			holder.activity_status.setVisibility(View.GONE);
		}
		// 判断重复病例，设置显示或隐藏
		if (list.get(position).getScore() == -1) {
			holder.warn_repeat_rl.setVisibility(View.VISIBLE);
		} else {
			holder.warn_repeat_rl.setVisibility(View.GONE);
		}
		// Statuses 1 to 4 map to draft, pending audit, returned and approved; for any other status
		// no branch sets the text or colour, so the view keeps what it last held.
		if (list.get(position).getStatus() == 1) {
			holder.activity_status.setText(R.string.share_case_draft);
			holder.activity_status.setTextColor(context.getResources().getColor(R.color.common_num_left_font));
		} else if (list.get(position).getStatus() == 2) {
			holder.activity_status.setText(R.string.share_case_pending_audit);
			holder.activity_status.setTextColor(context.getResources().getColor(R.color.common_num_left_font));
		} else if (list.get(position).getStatus() == 3) {
			holder.activity_status.setText(R.string.share_case_return);
			holder.activity_status.setTextColor(context.getResources().getColor(R.color.common_red_font));
		} else if (list.get(position).getStatus() == 4) {
			// 积分列表单独处理:已通过要显示 冻结积分
			if (mType == 5) {
				// For example, mType 5, status 4 and score 20 give "冻结积分20".
				holder.activity_status.setText("冻结积分" + list.get(position).getScore());
			} else {
				holder.activity_status.setText("已通过");
			}

			holder.activity_status.setTextColor(context.getResources().getColor(R.color.common_green_font));
		}
		// The empty string clears the label on recycled rows whose item is not linked.
		if (list.get(position).getIsSeries() == 1) {
			holder.activity_allcaselist_item_isSeries.setText("已关联");
		} else {
			holder.activity_allcaselist_item_isSeries.setText("");
		}
		holder.activity_allcaselist_item_title.setText(list.get(position).getSubject());
		// Concatenating "" turns the number into text; passing an int to setText would be read as
		// a string resource id.
		holder.activity_allcaselist_item_ill_number.setText(list.get(position).getCaseNo() + "");

		// 创建人
		if (list.get(position).getCreateType() == 0) {
			holder.allListItemCreator.setText("大数据服务工程师");
		} else if (list.get(position).getCreateType() == 1) {
			holder.allListItemCreator.setText("我自己");
		}
		// 时间处理
		Date date = new Date(list.get(position).getLastModifiedTime());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		String time = sdf.format(date);
		holder.activity_allcaselist_item_time.setText(time);

	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show up
	 * on the next redraw.
	 */
	public void setData(List<CaseListItem> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	class ViewHolder {
		TextView activity_allcaselist_item_title;// 标题
		TextView activity_allcaselist_item_ill_number;// 病例编号
		TextView activity_allcaselist_item_time;// 创建/修改时间
		TextView activity_status;// 病例状态
		TextView activity_allcaselist_item_isSeries;// 是否关联
		TextView allListItemCreator;// 创建人
		RelativeLayout warn_repeat_rl;
	}
}
