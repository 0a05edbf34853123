/*
 * Lists an order's source files as text rows, showing only the last path segment of each string,
 * with holder-based row reuse.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;

import java.util.List;

/**
 * 文献订单的原文文件：每行一个文件名(路径最后一段)。
 */
public class LiteratureOrderPDFListAdapter extends MyBaseAdapter<String> {

    public LiteratureOrderPDFListAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.common_item_dialog, parent, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.cid_item_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String item = getItem(position);
        // A null entry returns the row unchanged, keeping a recycled row's old file name.
        if (item == null) {
            return convertView;
        }
        // lastIndexOf gives -1 when there is no slash, so the whole string is shown; e.g.
        // "a/b/c.pdf" and "c.pdf" both show c.pdf, and a trailing slash gives empty text.
        holder.tvName.setText(item.substring(item.lastIndexOf("/") + 1));
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
    }
}
