/*
 * Shows a list of strings as selectable rows, binding each entry's toString() into the title
 * TextView of a recycled, holder-cached row.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;

import java.util.List;

public class KpiSelectAdapter extends MyBaseAdapter {
	private LayoutInflater mInflater;

	public KpiSelectAdapter(Context context, List<String> data) {
		super(context, data);
		// The class keeps its own LayoutInflater built from the context, which getView uses to
		// inflate rows.
		mInflater = LayoutInflater.from(context);
		setData(data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_kpi_select,
					parent, false);
			holder.mSelectIcon = (ImageView) convertView
					.findViewById(R.id.item_kpi_select);
			holder.mSelectTitle = (TextView) convertView
					.findViewById(R.id.item_kpi_select_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the title is bound; the icon view is looked up but left as the layout defines it.
		holder.mSelectTitle.setText(mData.get(position).toString());
		return convertView;
	}

	class ViewHolder {
		ImageView mSelectIcon;
		TextView mSelectTitle;
	}

}
