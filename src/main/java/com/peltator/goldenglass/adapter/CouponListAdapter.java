/*
 * Shows coupons, one per row, with value, name, minimum spend, expiry date and a badge driven by
 * the coupon's flag. In pay mode a selection column replaces the detail area, and a check mark
 * follows each coupon's isChecked flag. The coupon whose item id matches the one passed to the
 * constructor is marked checked as it is drawn.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.model.CouponModel;

import java.util.List;

public class CouponListAdapter extends MyBaseAdapter<CouponModel> {
    /**
     * When true, each row shows the selection column and hides the detail area; when false, the
     * reverse.
     */
    private boolean mIsPay;
    /**
     * Item id of the coupon to preselect in pay mode.
     */
    private String mItemId;

    public CouponListAdapter(Context mcontext, List<CouponModel> data, boolean isPay, String itemid) {
        super(mcontext, data);
        mIsPay = isPay;
        mItemId = itemid;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Fetched before the holder work so the null check below can end early.
        CouponModel item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Unlike the other adapters, rows are inflated with no parent view.
            convertView = View.inflate(mContext, R.layout.item_coupon2, null);
            holder.will_overdue_image = (ImageView) convertView.findViewById(R.id.iv_will_overdue);
            holder.priceTV = (TextView) convertView.findViewById(R.id.tv_price);
            holder.couponNameTV = (TextView) convertView.findViewById(R.id.tv_couponname);
            holder.regualrTV = (TextView) convertView.findViewById(R.id.tv_regular);
            holder.dateTV = (TextView) convertView.findViewById(R.id.tv_date);
            holder.chooseLl = (LinearLayout) convertView.findViewById(R.id.item_coupon_ll);
            holder.chooseIv = (ImageView) convertView.findViewById(R.id.item_coupon_choose);
            holder.chooseDetail = (LinearLayout) convertView.findViewById(R.id.item_coupon_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (item == null) {
            return convertView;
        }
        // Values of 100 or more get 25 sp text instead of 40, e.g. a value of 150 uses 25 and 99
        // uses 40.
        if (item.getValue() >= 100)
            holder.priceTV.setTextSize(25);
        else
            holder.priceTV.setTextSize(40);
        if (mIsPay) {
            holder.chooseLl.setVisibility(View.VISIBLE);
            holder.chooseDetail.setVisibility(View.GONE);
            // The match sets isChecked on the model itself, so the mark stays on that coupon in
            // later redraws even outside this branch.
            if (item.getItemId().equals(mItemId)) {
                item.isChecked = true;
            }
        } else {
            holder.chooseLl.setVisibility(View.GONE);
            holder.chooseDetail.setVisibility(View.VISIBLE);
        }
        if (item.isChecked) {
            holder.chooseIv.setImageResource(R.drawable.tag_select);
        } else {
            holder.chooseIv.setImageResource(R.drawable.transparency);
        }
        // Only flag 1 shows the badge; any other value hides it.
        if(item.getFlag()==1){
            holder.will_overdue_image.setVisibility(View.VISIBLE);
        }else {
            holder.will_overdue_image.setVisibility(View.GONE);
        }
        // The empty-string prefix turns the numeric value into text for setText.
        holder.priceTV.setText(""+item.getValue());
        holder.couponNameTV.setText(item.getName());
        // The quota sits inside a fixed phrase, e.g. quota 200 shows "（满200元可用）".
        holder.regualrTV.setText("（满" + item.getQuota() + "元可用）");
        holder.dateTV.setText("有效日期：" + item.getEffectEndTime());
        return convertView;
    }

    class ViewHolder {
        private ImageView will_overdue_image;
        private TextView priceTV;
        private TextView couponNameTV;
        private TextView regualrTV;
        private TextView dateTV;
        public LinearLayout chooseLl;
        public ImageView chooseIv;
        public LinearLayout chooseDetail;
    }
}
