/*
 * Drives a first-level menu list in which each entry's isChecked flag, read on every bind, decides
 * its highlight. A click sets the clicked entry as the only checked one, redraws, and then reports
 * the position to OnItemSelectListener, so the listener sees the list already in its new state.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.interf.OnItemSelectListener;
import com.peltator.goldenglass.model.dict.Items;

import java.util.List;

/**
 * 级联选择的第一级列表：选中的一项(isChecked)高亮，点一项时只选中它并回调 OnItemSelectListener。
 */
public class MyMenuPickerAdapter extends BaseAdapter {

    private Context mContext;
    private List<Items> list;
    private OnItemSelectListener mListener;

    public MyMenuPickerAdapter(Context context, List<Items> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Optional; without a listener clicks still move the highlight.
     */
    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_menu_picker, parent, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Background goes on the whole row and colour on the label, both in each branch, so
        // recycled rows lose the old styling.
        Items items = list.get(position);
        holder.tvName.setText(items.getName());
        if (items.isChecked) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.common_green_font));
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.common_bg));
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }
        // A new listener per bind captures the final position, and the whole row receives the
        // click.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One pass sets the clicked entry true and every other false; e.g. clicking 2 in a
                // list of 4 leaves only index 2 checked, even if several were checked before.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).isChecked = i == position;
                }
                // Redraws before the callback so the highlight has already moved when the listener
                // runs.
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onPageItemClick(position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
    }
}
