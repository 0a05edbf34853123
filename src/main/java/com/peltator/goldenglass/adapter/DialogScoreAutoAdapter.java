/*
 * Lists reason dictionary items as text rows and stores each item's value as the row's tag, so a
 * click handler can read the reason back from the clicked view.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.model.dict.Item;

import java.util.List;

/**
 * 关闭自动转入的原因列表：每行一个原因名称，行的 tag 是原因的值(点击时调用者从 tag 取原因 id)。
 */
public class DialogScoreAutoAdapter extends BaseAdapter {

    private Context mContext;
    private List<Item> list;

    public DialogScoreAutoAdapter(Context context, List<Item> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 行的 tag 留给原因值，所以不用 ViewHolder
        if (convertView == null) {
            // Only inflation is skipped for recycled rows; the text view is looked up again on
            // every bind because there is no holder.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.common_item_dialog, parent, false);
        }
        Item item = list.get(position);
        TextView tvReason = (TextView) convertView.findViewById(R.id.cid_item_txt);
        tvReason.setText(item.getName());
        // The tag is set on every bind, so a recycled row never carries the previous item's value.
        convertView.setTag(item.getValue());
        return convertView;
    }
}
