/*
 * Lists the options of a dropdown pop-up, one row per BaseIdName showing only its name. The data
 * list and getItem come from MyBaseAdapter, and getView binds each row through a ViewHolder kept
 * in the row's tag.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.model.BaseIdName;

import java.util.List;

/**
 * 下拉选择弹窗的选项：每行一个名称。
 */
public class PopwindowAdapter extends MyBaseAdapter<BaseIdName> {

    public PopwindowAdapter(Context context, List<BaseIdName> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so a new row is inflated and its
        // holder stored as the tag. Recycled rows read that holder back and skip the view lookup.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.common_item_dialog, parent, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.cid_item_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BaseIdName item = getItem(position);
        // getItem returns null only for an out-of-range position; the row is then returned without
        // rebinding.
        if (item == null) {
            return convertView;
        }
        holder.tvName.setText(item.getName());
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
    }
}
