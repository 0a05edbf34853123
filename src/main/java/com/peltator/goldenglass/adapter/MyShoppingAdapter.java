/*
 * Turns each OrderResult into a row showing the amount, order number, status and application time,
 * each with a fixed label prefix. Rows are recycled through a ViewHolder kept in the view's tag,
 * so each bind must reset every view an earlier bind may have changed, as happens with the reason
 * view's visibility. When an order has a reason, tapping that view opens a dialog with the reason
 * text and a button that closes it.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.model.OrderResult;
import com.peltator.goldenglass.view.MyDialogUtils;

import java.util.List;

public class MyShoppingAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<OrderResult> list;
	private Context context;

	public MyShoppingAdapter(Context context, List<OrderResult> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows. getItem has no such
		// check and needs a non-null list and a valid position.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is used as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_myshopping, parent,false);
			holder = new ViewHolder();
			holder.item_myshopping_image = (ImageView) convertView.findViewById(R.id.item_myshopping_image);
			holder.item_myshopping_name = (TextView) convertView.findViewById(R.id.item_myshopping_name);
			holder.item_myshopping_price = (TextView) convertView.findViewById(R.id.item_myshopping_price);
			holder.item_myshopping_orderNum = (TextView) convertView.findViewById(R.id.item_myshopping_orderNum);
			holder.item_myshopping_order_state = (TextView) convertView.findViewById(R.id.item_myshopping_order_state);
			holder.item_myshopping_orderTime = (TextView) convertView.findViewById(R.id.item_myshopping_orderTime);
			holder.reason = (TextView) convertView.findViewById(R.id.item_myshopping_reason);
			// Keeping the holder in the tag lets later calls with a recycled view skip the
			// findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// When the list is null or empty, the view is returned without binding.
		if (list != null && list.size() !=0)
			initView(holder,position);
		return convertView;
	}

	private void initView(ViewHolder holder, final int position) {
		holder.item_myshopping_name.setText("申请额度："+list.get(position).amount);
		holder.item_myshopping_orderNum.setText(list.get(position).orderNo);
		holder.item_myshopping_order_state.setText(list.get(position).status);
		holder.item_myshopping_orderTime.setText("申请时间："+list.get(position).applyTime);
		// Both branches are needed because a recycled row that showed a reason must be hidden
		// again when the new order has none.
		if (list.get(position).reason != null) {
			holder.reason.setVisibility(View.VISIBLE);
			holder.reason.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is final so that the dismiss listener below can close this same
					// instance.
					final MyDialogUtils dialog = new MyDialogUtils(context);
					dialog.showCheckDialog(3, R.string.dialog_tip, list.get(position).reason, null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismissDialog();
						}
					}, null, null, false,-1,R.drawable.icon_full);
				}
			});
		}else{
			holder.reason.setVisibility(View.GONE);
		}

	}

	class ViewHolder {
		ImageView item_myshopping_image;
		TextView item_myshopping_name;
		TextView item_myshopping_price;
		TextView item_myshopping_orderNum;
		TextView item_myshopping_order_state;
		TextView item_myshopping_orderTime;
		TextView reason;
	}
}
