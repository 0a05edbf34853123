/*
 * Renders gene logistics records, each row showing content, courier company and number, shipping
 * time, note, confirmation time and contact number. getView inflates and caches seven TextViews
 * for each new row, then rewrites all of them from the GeneLogisticsModel at the position, so
 * recycled rows carry no earlier values.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.model.GeneLogisticsModel;
import com.peltator.goldenglass.utils.UIUtils;

import java.util.List;

public class LogisticAdapter extends MyBaseAdapter<GeneLogisticsModel> {
	
	
	public LogisticAdapter(Context context, List<GeneLogisticsModel> data) {
		super(context, data);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_gene_logistics,
					parent, false);
			holder.mContent = (TextView) convertView
					.findViewById(R.id.gene_logistics_content);
			holder.mExpressCompany = (TextView) convertView
					.findViewById(R.id.gene_logistics_expressCompany);
			holder.mExpressNo = (TextView) convertView
					.findViewById(R.id.gene_logistics_expressNo);
			holder.mExpressTime = (TextView) convertView
					.findViewById(R.id.gene_logistics_expressTime);
			holder.mNote = (TextView) convertView
					.findViewById(R.id.gene_logistics_note);
			holder.mConfirmTime = (TextView) convertView
					.findViewById(R.id.gene_logistics_confirmTime);
			holder.mExpressPhone = (TextView) convertView
					.findViewById(R.id.gene_logistics_contactNumber);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With no data the row comes back unbound rather than calling get on an empty list.
		if (mData == null || mData.size() == 0) {
			return convertView;
		}
		holder.mContent.setText(mData.get(position).getContent());
		holder.mExpressCompany.setText(mData.get(position).getExpressCompany());
		// A null or empty tracking number shows the placeholder "无" instead.
		if (!TextUtils.isEmpty(mData.get(position).getExpressNo())) {
			holder.mExpressNo.setText(mData.get(position).getExpressNo());			
		} else {
			holder.mExpressNo.setText("无");			
		}
		// UIUtils.getTime turns the stored shipping time into display text.
		String expressTime = UIUtils.getTime(mData.get(position).getExpressTime());
		holder.mExpressTime.setText(expressTime);
		holder.mNote.setText(mData.get(position).getNote());
		// A confirm time of 0 is shown as blank; the field is cleared rather than skipped so a
		// recycled row does not keep the previous record's date.
		if (mData.get(position).getConfirmTime() != 0) {
			String confirmTime = UIUtils.getTime(mData.get(position).getConfirmTime());
			holder.mConfirmTime.setText(confirmTime);
		} else {
			holder.mConfirmTime.setText("");
		}
		holder.mExpressPhone.setText(mData.get(position).getContactNumber());
		return convertView;
	}
	
	class ViewHolder {
		TextView mContent;
		TextView mExpressCompany;
		TextView mExpressNo;
		TextView mExpressTime;
		TextView mNote;
		TextView mConfirmTime;
		TextView mExpressPhone;
	}
}
