/*
 * Displays literature service results, one row per item showing its type, title and a combined
 * evaluation line. getView caches the three TextViews in a holder on first inflation and, for each
 * position, fills them from the matching LiteratureServiceResultItem.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.model.literature.LiteratureServiceResultItem;

import java.util.List;

public class LiteratureOrderAdapter extends MyBaseAdapter<LiteratureServiceResultItem> {

	public LiteratureOrderAdapter(Context context, List<LiteratureServiceResultItem> data) {
		super(context, data);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_literature_order_demand,
					parent, false);
			holder.mItemOrderDemandType = (TextView) convertView
					.findViewById(R.id.item_order_demand_type);
			holder.mItemOrderDemandTitle = (TextView) convertView.findViewById(R.id.item_order_demand_title);
			holder.mItemOrderDemandReasonResult = (TextView) convertView.findViewById(R.id.item_order_demand_reason_result);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Returning the row unbound when the list is null or empty avoids calling get on an empty
		// list.
		if ( mData == null || mData.size() == 0) {
			return convertView;
		}
		final LiteratureServiceResultItem item = mData.get(position);
		holder.mItemOrderDemandType.setText(item.literatureType);
		holder.mItemOrderDemandTitle.setText(item.literatureTitle);
		//显示评估结果和原因
		if (TextUtils.isEmpty(item.evaluateResult)) {
			// An empty result shows the reason alone, an empty reason shows the result alone, and
			// otherwise both join with a comma, so result "A" and reason "B" give "A,B". If both
			// are empty the reason is shown.
			holder.mItemOrderDemandReasonResult.setText(item.evaluateReason);
		} else if (TextUtils.isEmpty(item.evaluateReason)) {
			holder.mItemOrderDemandReasonResult.setText(item.evaluateResult);
		} else {
			holder.mItemOrderDemandReasonResult.setText(item.evaluateResult + "," + item.evaluateReason);			
		}
			
		return convertView;
	}
	
	class ViewHolder {
		TextView mItemOrderDemandType;
		TextView mItemOrderDemandTitle;
		TextView mItemOrderDemandReasonResult;
	}
}
