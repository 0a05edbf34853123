/*
 * Backs an image grid for service details, each cell showing one picture URL from a string array
 * loaded at thumbnail size. Unlike the list adapters here it extends BaseAdapter directly and
 * keeps the array and a context for inflating cells itself.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;

/**
 * 服务详情里的图片格子：每格一张网络图片。
 */
public class ServiceDisplayAdapter extends BaseAdapter {

    private Context mContext;
    private String[] pics;

    public ServiceDisplayAdapter(Context context, String[] pics) {
        this.mContext = context;
        this.pics = pics;
    }

    @Override
    public int getCount() {
        // A null array counts as an empty grid, so the adapter can be built before the pictures
        // are known.
        return pics == null ? 0 : pics.length;
    }

    @Override
    public Object getItem(int position) {
        return pics[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New cells are inflated once and their ImageView cached in the tag. Each bind, recycled
        // or not, asks for the image at the current position, so a reused cell is pointed at its
        // new picture.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_community_gird_iv, parent, false);
            holder.iv = (ImageView) convertView.findViewById(R.id.item_community_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 按缩略尺寸加载
        ImageLoaderUtils.displayNews(pics[position] + "?imageView2/0/w/200/h/200", holder.iv, true);
        // The URL gets a resize query appended, asking for an image bounded by 200 by 200.
        return convertView;
    }

    class ViewHolder {
        ImageView iv;
    }
}
