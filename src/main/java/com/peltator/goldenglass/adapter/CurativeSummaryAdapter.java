/*
 * Shows curative summary entries with one row per item. Each row shows the item's label and up to
 * three label:value pairs from its data set. Every call inflates a fresh row instead of reusing
 * convertView.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.model.CurativeSummary;

import java.util.List;

public class CurativeSummaryAdapter extends MyBaseAdapter<CurativeSummary> {

	public CurativeSummaryAdapter(Context context, List<CurativeSummary> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CurativeSummary item = getItem(position);
		// Because each call inflates anew, views hidden with GONE for a short row never carry over
		// to another row.
		convertView = mInflater.inflate(R.layout.frag_item_apicurative_summary, null, false);
		TextView tvLabel = (TextView) convertView.findViewById(R.id.tv_label);
		TextView tvTitle1 = (TextView) convertView.findViewById(R.id.tv_title1);
		TextView tvTitle2 = (TextView) convertView.findViewById(R.id.tv_title2);
		TextView tvTitle3 = (TextView) convertView.findViewById(R.id.tv_title3);
		TextView tvValue1 = (TextView) convertView.findViewById(R.id.tv_value1);
		TextView tvValue2 = (TextView) convertView.findViewById(R.id.tv_value2);
		TextView tvValue3 = (TextView) convertView.findViewById(R.id.tv_value3);

		tvLabel.setText(item.label);
		// One pair fills the first slot and hides the other two, and two pairs hide only the
		// third. More than two pairs show the first three and drop the rest. An empty data set
		// matches no branch and leaves the layout's default text.
		if (item.dataSet.size() == 1) {
			tvTitle1.setText(item.dataSet.get(0).label + ":");
			tvValue1.setText(item.dataSet.get(0).value);
			tvTitle2.setVisibility(View.GONE);
			tvTitle3.setVisibility(View.GONE);
			tvValue2.setVisibility(View.GONE);
			tvValue3.setVisibility(View.GONE);
		}
		if (item.dataSet.size() == 2) {
			tvTitle1.setText(item.dataSet.get(0).label + ":");
			tvValue1.setText(item.dataSet.get(0).value);
			tvTitle2.setText(item.dataSet.get(1).label + ":");
			tvValue2.setText(item.dataSet.get(1).value);
			tvTitle3.setVisibility(View.GONE);
			tvValue3.setVisibility(View.GONE);
		}
		if (item.dataSet.size() > 2) {
			tvTitle1.setText(item.dataSet.get(0).label + ":");
			tvValue1.setText(item.dataSet.get(0).value);
			tvTitle2.setText(item.dataSet.get(1).label + ":");
			tvValue2.setText(item.dataSet.get(1).value);
			tvTitle3.setText(item.dataSet.get(2).label + ":");
			tvValue3.setText(item.dataSet.get(2).value);
		}

		return convertView;
	}
}
