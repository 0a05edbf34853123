/*
 * Shows credit point payment records, one per row, each with a project title and registration date
 * plus up to five optional fields: points, paid points, remaining points, cash top-up and
 * deadline. Each optional field is shown only when it is not null, so a row lists just the parts
 * that apply to its record. Row views are reused through a ViewHolder kept in the view tag.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.model.CreditPaymentDetailModel;

import java.util.List;

public class CreditPointAdapter extends MyBaseAdapter<CreditPaymentDetailModel.DetailPage.DetailList> {
    public CreditPointAdapter(
            Context context,
            List<CreditPaymentDetailModel.DetailPage.DetailList> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row is inflated and has its seven views looked up; a recycled row gets them
        // from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_credit, parent, false);
            viewHolder.mItemCreditProject = (TextView) convertView.findViewById(R.id.item_credit_project);
            viewHolder.mItemCreditDate = (TextView) convertView.findViewById(R.id.item_credit_date);
            viewHolder.mItemCreditPoints = (TextView) convertView.findViewById(R.id.item_credit_points);
            viewHolder.mItemCreditPayCash = (TextView) convertView.findViewById(R.id.item_credit_paycash);
            viewHolder.mItemCreditPaidPoint = (TextView) convertView.findViewById(R.id.item_credit_paid_point);
            viewHolder.mItemCreditRemanent = (TextView) convertView.findViewById(R.id.item_credit_remanent);
            viewHolder.mItemCreditDeadline = (TextView) convertView.findViewById(R.id.item_credit_deadline);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // With no data the row is returned unfilled instead of reading an item that does not
        // exist.
        if (mData == null || mData.size() == 0) {
            return convertView;
        }

        CreditPaymentDetailModel.DetailPage.DetailList creditPaymentDetailModel = mData.get(position);
        viewHolder.mItemCreditProject.setText(creditPaymentDetailModel.projectTitle);
        viewHolder.mItemCreditDate.setText(creditPaymentDetailModel.registerDate);

        // Each optional field sets both visibility states because rows are recycled: a row that
        // skipped the GONE case could keep showing an earlier record's text. For example, points
        // 30 shows "30积分".
        if (creditPaymentDetailModel.points != null){
            viewHolder.mItemCreditPoints.setVisibility(View.VISIBLE);
            viewHolder.mItemCreditPoints.setText(creditPaymentDetailModel.points + "积分");
        }else {
            viewHolder.mItemCreditPoints.setVisibility(View.GONE);
        }

        // Paid points get a repaid label, e.g. 10 shows "已偿还：10积分".
        if (creditPaymentDetailModel.paidPoints != null){
            viewHolder.mItemCreditPaidPoint.setVisibility(View.VISIBLE);
            viewHolder.mItemCreditPaidPoint.setText("已偿还：" +creditPaymentDetailModel.paidPoints + "积分");
        }else {
            viewHolder.mItemCreditPaidPoint.setVisibility(View.GONE);
        }

        // Points still owed get their own label, e.g. 20 shows "剩余待偿还：20积分".
        if (creditPaymentDetailModel.pointsRemanent != null){
            viewHolder.mItemCreditRemanent.setVisibility(View.VISIBLE);
            viewHolder.mItemCreditRemanent.setText("剩余待偿还：" + creditPaymentDetailModel.pointsRemanent + "积分");
        }else {
            viewHolder.mItemCreditRemanent.setVisibility(View.GONE);
        }

        // The cash top-up is in yuan, e.g. 5 shows "补齐现金：5元".
        if (creditPaymentDetailModel.payCash != null){
            viewHolder.mItemCreditPayCash.setVisibility(View.VISIBLE);
            viewHolder.mItemCreditPayCash.setText("补齐现金：" + creditPaymentDetailModel.payCash + "元");
        }else {
            viewHolder.mItemCreditPayCash.setVisibility(View.GONE);
        }

        // The deadline is shown as received, after a fixed label.
        if (creditPaymentDetailModel.deadline != null){
            viewHolder.mItemCreditDeadline.setVisibility(View.VISIBLE);
            viewHolder.mItemCreditDeadline.setText("偿还截止时间：" + creditPaymentDetailModel.deadline);
        }else {
            viewHolder.mItemCreditDeadline.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds one row's seven text views so getView can fill them without repeated lookups.
     */
    class ViewHolder {
        TextView mItemCreditProject;
        TextView mItemCreditDate;
        TextView mItemCreditPoints;
        TextView mItemCreditPayCash;
        TextView mItemCreditPaidPoint;
        TextView mItemCreditRemanent;
        TextView mItemCreditDeadline;
    }
}
