/*
 * Lists referral service orders from the base adapter's data. Each row shows the order number, the
 * service item resolved through the referral_item dictionary, patient name, visit time, price in
 * yuan and a status label. A switch maps the status string to a fixed label, and a bottom layout
 * in the row is always hidden.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.model.MyServiceModel;

import java.util.List;

public class ReferralServiceListAdapter extends MyBaseAdapter<MyServiceModel> {
    /**
     * Built once in the constructor and used on every bind to resolve service item codes.
     */
    private final TNMPickerBiz tnmPickerBiz;

    public ReferralServiceListAdapter(Context context, List<MyServiceModel> data) {
        super(context, data);
        tnmPickerBiz = new TNMPickerBiz(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The item comes from the base adapter, and the row's text is filled only when it is
        // non-null.
        final MyServiceModel item = getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_translate_service, parent, false);
            holder.tvOrderNum = (TextView) convertView.findViewById(R.id.tv_order_num);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tvServiceType = (TextView) convertView.findViewById(R.id.tv_service_type);
            holder.tvArticleType = (TextView) convertView.findViewById(R.id.tv_article_type);
            holder.tvCommitTime = (TextView) convertView.findViewById(R.id.tv_commit_time);
            holder.tvServicePrice = (TextView) convertView.findViewById(R.id.tv_service_price);
            // This id comes from a different R class than the other views. If the inflated layout
            // has no view with it, findViewById returns null.
            holder.rlBottom = (RelativeLayout) convertView.findViewById(com.hyphenate.easeui.R.id.rl_bottom);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Hidden on every bind, before the null check, so recycled rows never show it.
        holder.rlBottom.setVisibility(View.GONE);
        if (item != null) {
            holder.tvOrderNum.setText("订单编号：" + item.serviceNo);
            holder.tvServiceType.setText("服务项目：" + tnmPickerBiz.getDataValueFromDict(item.serviceItem, "referral_item"));
            holder.tvArticleType.setText("患者姓名：" + item.patientName);
            holder.tvCommitTime.setText("就诊时间：" + item.visitTime);
            // For a price of 200 this shows the label, then 200, then the yuan unit.
            holder.tvServicePrice.setText("服务费：" + item.servicePrice + "元");

            // The status must not be null, since a switch on a null String throws
            // NullPointerException. Codes 2 and 6 share one label, and any other string shows the
            // unknown label.
            switch (item.status) {
                case "1":
                    holder.tvStatus.setText("待回访");
                    break;
                case "2":
                    holder.tvStatus.setText("已取消");
                    break;
                case "3":
                    holder.tvStatus.setText("待跟踪");
                    break;
                case "4":
                    holder.tvStatus.setText("跟踪中");
                    break;
                case "5":
                    holder.tvStatus.setText("已完成");
                    break;
                case "6":
                    holder.tvStatus.setText("已取消");
                    break;
                default:
                    holder.tvStatus.setText("未知");
                    break;
            }
        }

        return convertView;
    }

    class ViewHolder {
        TextView tvOrderNum;
        TextView tvStatus;
        TextView tvServiceType;
        TextView tvArticleType;
        TextView tvCommitTime;
        TextView tvServicePrice;
        RelativeLayout rlBottom;
    }
}
