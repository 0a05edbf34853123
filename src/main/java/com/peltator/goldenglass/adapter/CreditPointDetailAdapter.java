/*
 * Shows credit point history entries, each with a type label, point change, creation time and
 * remark taken from a PageList item, reusing row views through a ViewHolder kept in the view tag.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.model.CreditDetailListModel;

import java.util.List;

public class CreditPointDetailAdapter extends MyBaseAdapter<CreditDetailListModel.PageList> {
    /**
     * The list is taken without a type argument, so it must hold PageList objects; getView casts
     * each item it reads, and any other type fails there.
     */
    public CreditPointDetailAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_credit_detail, parent, false);
            holder.mItemCreditDetailType = (TextView) convertView.findViewById(R.id.item_credit_detail_type);
            holder.mItemCreditDetailScore = (TextView) convertView.findViewById(R.id.item_credit_detail_score);
            holder.mItemCreditDetailTime = (TextView) convertView.findViewById(R.id.item_credit_detail_time);
            holder.mItemCreditDetailRemark = (TextView) convertView.findViewById(R.id.item_credit_detail_remark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With no data the row is returned unfilled instead of reading an item that does not
        // exist.
        if (mData == null || mData.size() == 0)
        {
            return convertView;
        }

        CreditDetailListModel.PageList pageList = mData.get(position);
        // Only the "tour" business type sets a label here. Other types clear the type text.
        if ("tour".equals(pageList.businessType)){
            holder.mItemCreditDetailType.setText("偿还信用积分");
        } else {
            // Clearing matters because a recycled row would otherwise keep a previous row's label.
            holder.mItemCreditDetailType.setText("");
        }
        // The point change is followed by a points label, e.g. offset 20 shows "20积分".
        holder.mItemCreditDetailScore.setText(pageList.offset + "积分");
        holder.mItemCreditDetailTime.setText(pageList.createDate);
        holder.mItemCreditDetailRemark.setText(pageList.remarks);

        return convertView;
    }


    class ViewHolder{
        TextView mItemCreditDetailType;
        TextView mItemCreditDetailScore;
        TextView mItemCreditDetailTime;
        TextView mItemCreditDetailRemark;
    }

}
