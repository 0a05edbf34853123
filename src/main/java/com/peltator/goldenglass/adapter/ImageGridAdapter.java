/*
 * Shows the picker's images as grid cells: a thumbnail loaded through ImageDisplayer, with a tick
 * shown only on items flagged selected. The flag lives on each ImageItem, so whoever toggles it
 * must call notifyDataSetChanged for the tick to change.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.utils.ImageDisplayer;

import java.util.List;

/**
 * 选图界面的图片格子：缩略图，选中(isSelected)的图片右上角显示勾。
 */
public class ImageGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<ImageItem> mDataList;

    public ImageGridAdapter(Context context, List<ImageItem> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up once per inflated cell and kept in the holder.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_choose, parent, false);
            holder.gridview_item_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.gridview_item_select_state = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageItem item = mDataList.get(position);
        // Called on every bind so a recycled cell's ImageView is given the current item's paths
        // rather than keeping the old picture.
        ImageDisplayer.getInstance(mContext).displayBmp(holder.gridview_item_image, item.thumbnailPath, item.sourcePath);
        // The else branch hides the tick, so a recycled cell never keeps a previous item's tick.
        if (item.isSelected) {
            holder.gridview_item_select_state.setImageResource(R.drawable.tag_select);
            holder.gridview_item_select_state.setVisibility(View.VISIBLE);
        } else {
            holder.gridview_item_select_state.setVisibility(View.GONE);
        }
        return convertView;
    }
}
