/*
 * Shows one medal icon per grid cell from an int array of drawable ids. The adapter keeps the
 * caller's array itself, so writing a new id into an entry and calling notifyDataSetChanged
 * changes that cell.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.peltator.goldenglass.activities.R;

/**
 * 勋章格子：每格一个勋章图标。图标数组由调用者改写(点亮)后 notifyDataSetChanged。
 */
public class MedalAdapter extends BaseAdapter {

    private Context mContext;
    private int[] icons;

    public MedalAdapter(Context context, int[] icons) {
        this.mContext = context;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        // A null array is treated as empty.
        return icons == null ? 0 : icons.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable id boxed as an Integer; unlike getCount there is no null guard.
        return icons[position];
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_medal, parent, false);
            holder.ivMedal = (ImageView) convertView.findViewById(R.id.iv_medal);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each entry must be a valid drawable resource id; the image is set on every bind so
        // recycled cells show the current id.
        holder.ivMedal.setImageResource(icons[position]);
        return convertView;
    }

    class ViewHolder {
        ImageView ivMedal;
    }
}
