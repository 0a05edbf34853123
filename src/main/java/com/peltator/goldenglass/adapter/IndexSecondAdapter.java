/*
 * Binds home-page service entries, each with an icon resource, title and message, into grid cells
 * using the item_second_index_gridview layout and the base class's data list. Cell views are
 * inflated once and cached on the cell through IndexViewHolder.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.model.IndexMsgInfo;

import java.util.List;

/**
 * 首页GridView适配器
 */
public class IndexSecondAdapter extends MyBaseAdapter<IndexMsgInfo> {

    public IndexSecondAdapter(Context context, List<IndexMsgInfo> serviceList) {
        super(context, serviceList);
    }


    @Override
    @SuppressWarnings("deprecation")
    public View getView(int position, View convertView, ViewGroup parent) {
        IndexViewHolder indexHolder;
        if (convertView == null) {
            indexHolder = new IndexViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_second_index_gridview, parent, false);
            indexHolder.index_item_icon = (ImageView) convertView
                    .findViewById(R.id.index_item_icon);
            indexHolder.index_item_title = (TextView) convertView
                    .findViewById(R.id.index_item_title);
            indexHolder.index_item_msg = (TextView) convertView
                    .findViewById(R.id.index_item_msg);
            convertView.setTag(indexHolder);
        } else {
            indexHolder = (IndexViewHolder) convertView.getTag();
        }
        // There is no empty-data check, so mData must hold an item at every requested position;
        // getIcon must return a drawable resource id for setImageResource.
        indexHolder.index_item_icon.setImageResource(mData.get(position).getIcon());
        indexHolder.index_item_title.setText(mData.get(position).getTitle());
        indexHolder.index_item_msg.setText(mData.get(position).getMsg());

        return convertView;
    }


    /**
     * Holds the three child views found when a cell is first inflated.
     */
    class IndexViewHolder {
        ImageView index_item_icon;
        TextView index_item_title;
        TextView index_item_msg;
    }
}
