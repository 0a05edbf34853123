/*
 * Shows each selected cancer entry as one text row that joins its category and name, reusing rows
 * through a view holder.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.model.Cancer;

import java.util.List;

/**
 * 下单时选择的疾病：每行“分类  名称”。
 */
public class GeneCommitDiseaseAdapter extends MyBaseAdapter<Cancer> {

    public GeneCommitDiseaseAdapter(Context context, List<Cancer> data) {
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
        // A null item returns the row unchanged, keeping a recycled row's old text.
        Cancer item = getItem(position);
        if (item == null) {
            return convertView;
        }
        // Two spaces separate the fields; e.g. category "Lung" and name "X" show as "Lung  X", and
        // a null field is appended as the text null.
        holder.tvName.setText(item.category + "  " + item.name);
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
    }
}
