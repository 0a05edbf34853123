/*
 * Renders subscription channels as grid cells whose colours reflect each channel's subscribed
 * flag. changeState flips that flag on the list's own element and then redraws, so the caller's
 * list always holds the current choices. getView reads the flag on every bind, so the cell colours
 * follow the list.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.model.InformationClassify;

import java.util.List;

/**
 * 资讯栏目订阅格子：已订阅的栏目绿底白字，点一下切换订阅状态。
 */
public class ChannelGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<InformationClassify> list;

    public ChannelGridViewAdapter(Context context, List<InformationClassify> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty rather than failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount there is no null guard, so callers must ask only for positions within
        // the list.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_channel_grid, parent, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both background and text colour are set in each branch because recycled cells carry the
        // previous item's styling.
        InformationClassify item = list.get(position);
        holder.tvName.setText(item.getName());
        if (item.isSubscripted()) {
            holder.tvName.setBackgroundColor(mContext.getResources().getColor(R.color.common_green_font));
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.tvName.setBackgroundColor(mContext.getResources().getColor(R.color.common_bg));
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }
        return convertView;
    }

    /**
     * 切换订阅状态
     */
    public void changeState(int position) {
        // The toggle works on the list's own object, so anyone holding the list sees it; an
        // out-of-range position throws.
        InformationClassify item = list.get(position);
        item.setSubscripted(!item.isSubscripted());
        // Redraws so getView applies the new colours.
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView tvName;
    }
}
