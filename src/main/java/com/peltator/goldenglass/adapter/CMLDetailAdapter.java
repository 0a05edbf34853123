/*
 * Shows each case of a patient's detail as one row labelled with its case number, using the shared
 * single-text dialog row layout and holder-based reuse.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.model.CmlPatientDetailModel;

import java.util.List;

/**
 * 患者详情里的病例列表：每行一个病例编号。
 */
public class CMLDetailAdapter extends MyBaseAdapter<CmlPatientDetailModel.CaseList> {

    public CMLDetailAdapter(Context context, List<CmlPatientDetailModel.CaseList> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and the lookup happen only for fresh rows; recycled rows bring their holder in
        // the tag.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.common_item_dialog, parent, false);
            holder.tvCaseNo = (TextView) convertView.findViewById(R.id.cid_item_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry returns the row unchanged, keeping whatever text a recycled row last held.
        CmlPatientDetailModel.CaseList item = getItem(position);
        if (item == null) {
            return convertView;
        }
        // The label prefix is joined to caseNo as plain text; e.g. caseNo "A12" shows as the
        // prefix followed by A12.
        holder.tvCaseNo.setText("病例编号：" + item.caseNo);
        return convertView;
    }

    class ViewHolder {
        TextView tvCaseNo;
    }
}
