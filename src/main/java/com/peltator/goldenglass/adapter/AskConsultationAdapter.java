/*
 * Binds each category model's name into a single-text dialog-style row, reusing recycled rows
 * through a view holder kept in the row's tag.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.model.CategoryListModel;

import java.util.List;

/**
 * 客服问题分类：每行一个分类名称。
 */
public class AskConsultationAdapter extends MyBaseAdapter<CategoryListModel> {

    public AskConsultationAdapter(Context context, List<CategoryListModel> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated and its TextView cached in the tag only when no recycled view is
        // offered; otherwise the cached holder is reused.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.common_item_dialog, parent, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.cid_item_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null item returns the row untouched, so a recycled row keeps its previous text.
        CategoryListModel item = getItem(position);
        if (item == null) {
            return convertView;
        }
        holder.tvName.setText(item.categoryName);
        return convertView;
    }

    /**
     * Caches the row's text view so findViewById runs once per inflated row.
     */
    class ViewHolder {
        TextView tvName;
    }
}
