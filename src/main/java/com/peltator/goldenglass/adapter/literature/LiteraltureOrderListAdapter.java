/*
 * Lists literature-search orders in an adapter built on MyBaseAdapter, using its inherited
 * mInflater and mData. Each row shows the order number, article count, submit time and fee. The
 * numeric orderState picks the status text, decides whether the cancel and pay buttons show, and
 * decides whether the fee is replaced by a dash. Cancel and pay taps report the row position to
 * the listener set through setOnItemClickListener.
 */
package com.peltator.goldenglass.adapter.literature;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.interf.OnLiteratureOrderItemClickListener;
import com.peltator.goldenglass.model.literature.LiteratureOrderListItem;

import java.util.List;

public class LiteraltureOrderListAdapter extends MyBaseAdapter<LiteratureOrderListItem>
{
    /**
     * Receives the row position from cancel and pay taps; set via setOnItemClickListener.
     */
    private OnLiteratureOrderItemClickListener listener;

    public LiteraltureOrderListAdapter(Context context, List<LiteratureOrderListItem> data)
    {
        super(context, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // Child views are looked up only when a new row is inflated; recycled rows get their
        // holder back from the tag.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_literature_order_list,parent,false);
            holder.tvOrderCode = (TextView) convertView.findViewById(R.id.tv_order_code);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tvLiteratureNum = (TextView) convertView.findViewById(R.id.tv_literature);
            holder.tvCommitDate = (TextView) convertView.findViewById(R.id.tv_commit_date);
            holder.tvCancelOrder = (TextView) convertView.findViewById(R.id.tv_cancel_order);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tvPay = (TextView) convertView.findViewById(R.id.tv_go_to_pay);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        LiteratureOrderListItem item = mData.get(position);
        if(item != null){
            // These four texts are written before the state switch, so the cases below can
            // overwrite the fee text.
            holder.tvOrderCode.setText("订单编号：" + item.orderNo);
            holder.tvLiteratureNum.setText("查找文献：" + item.totalCount + "篇");
            holder.tvCommitDate.setText("提交时间：" + item.commitDate);
            holder.tvPrice.setText("服务费：" + item.totalValue + "元");
            // Every case sets both button visibilities, so recycled rows never keep buttons from
            // another state. Only 15 shows both buttons, and 20 shows cancel only. States 3, 10
            // and 20 replace the fee with a dash. Example: an order with totalValue 30 and
            // orderState 3 first gets the fee text with 30, then case 3 overwrites it with the
            // dash.
            switch (item.orderState){
                case 1 :
                    holder.tvStatus.setText("服务中");
                    holder.tvCancelOrder.setVisibility(View.GONE);
                    holder.tvPay.setVisibility(View.GONE);
                    break;
                case 2 :
                    holder.tvStatus.setText("已完成");
                    holder.tvCancelOrder.setVisibility(View.GONE);
                    holder.tvPay.setVisibility(View.GONE);
                    break;
                case 3 :
                    holder.tvStatus.setText("已取消");
                    holder.tvCancelOrder.setVisibility(View.GONE);
                    holder.tvPay.setVisibility(View.GONE);
                    holder.tvPrice.setText("服务费：--");
                    break;
                case 10 :
                    holder.tvStatus.setText("评估不通过");
                    holder.tvCancelOrder.setVisibility(View.GONE);
                    holder.tvPay.setVisibility(View.GONE);
                    holder.tvPrice.setText("服务费：--");
                    break;
                case 15 :
                    holder.tvStatus.setText("待付费");
                    holder.tvCancelOrder.setVisibility(View.VISIBLE);
                    holder.tvPay.setVisibility(View.VISIBLE);
                    break;
                case 20 :
                    holder.tvStatus.setText("需求评估中");
                    holder.tvCancelOrder.setVisibility(View.VISIBLE);
                    holder.tvPay.setVisibility(View.GONE);
                    holder.tvPrice.setText("服务费：--");
                    break;

                // Any unlisted state shows the unknown label with no buttons and keeps the
                // computed fee.
                default:
                    holder.tvStatus.setText("未知");
                    holder.tvCancelOrder.setVisibility(View.GONE);
                    holder.tvPay.setVisibility(View.GONE);
                    break;
            }
            // Handlers are reattached on each bind so the captured position matches the row now
            // shown; they are attached even when the button is hidden.
            holder.tvCancelOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCancelClick(position);
                }
            });
            holder.tvPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPayClick(position);
                }
            });
        }
        return convertView;
    }

    /**
     * Must be called before a cancel or pay button is tapped, because the tap handlers call the
     * listener directly.
     */
    public void setOnItemClickListener(OnLiteratureOrderItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Cached in the row's tag so getView finds child views only once per inflated row.
     */
    class ViewHolder{
        TextView tvOrderCode;
        TextView tvStatus;
        TextView tvLiteratureNum;
        TextView tvCommitDate;
        TextView tvCancelOrder;
        TextView tvPrice;
        TextView tvPay;
    }
}
