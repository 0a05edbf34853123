/*
 * Binds a list of home-page entries, each an icon resource, a title and a message, into grid
 * cells, reusing each cell's views through IndexViewHolder.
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
import com.peltator.goldenglass.model.IndexMsgInfo;

import java.util.List;

/**
 * 首页GridView适配器
 */
public class IndexAdapter extends BaseAdapter {
    private List<IndexMsgInfo> mList;
    private Context mContext;

    public IndexAdapter(Context context, List<IndexMsgInfo> list) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // There is no null check, so the list passed to the constructor must not be null.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    @SuppressWarnings("deprecation")
    public View getView(int position, View convertView, ViewGroup parent) {
        IndexViewHolder indexHolder;
        // Child views are looked up only when a cell is first inflated; recycled cells get them
        // back from the tag.
        if (convertView == null) {
            indexHolder = new IndexViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_index_gridview, parent, false);
            indexHolder.index_item_icon = (ImageView) convertView.findViewById(R.id.index_item_icon);
            indexHolder.index_item_title = (TextView) convertView.findViewById(R.id.index_item_title);
            indexHolder.index_item_msg = (TextView) convertView.findViewById(R.id.index_item_msg);
            convertView.setTag(indexHolder);
        } else {
            indexHolder = (IndexViewHolder) convertView.getTag();
        }
        // getIcon must return a drawable resource id, since it goes straight to setImageResource.
        indexHolder.index_item_icon.setImageResource(mList.get(position).getIcon());
        indexHolder.index_item_title.setText(mList.get(position).getTitle());
        indexHolder.index_item_msg.setText(mList.get(position).getMsg());
        return convertView;
    }

    class IndexViewHolder {
        ImageView index_item_icon;
        TextView index_item_title;
        TextView index_item_msg;
    }
}
