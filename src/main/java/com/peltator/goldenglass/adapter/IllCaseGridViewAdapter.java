/*
 * Binds dictionary items into grid cells that show a name and a chosen or unchosen icon, and
 * toggles the chosen flag on the list's own objects. The editAble flag is shared by all cells and
 * read on every bind, so setUnable with its redraw changes every visible cell at once. getList
 * returns the same list the adapter changes, which is where callers read the selections.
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
import com.peltator.goldenglass.model.dict.Item;

import java.util.List;

/**
 * 病例编辑里的字典多选格子：每格显示条目名称和选中/未选中图标，点一下切换选中。
 * setUnable(false) 后格子自己消费点击，网格的条目点击不再触发(查看模式)。
 */
public class IllCaseGridViewAdapter extends BaseAdapter {
    private List<Item> list;
    private LayoutInflater inflater;
    /**
     * Starts editable, so cells stay non-clickable and grid item clicks fire until
     * setUnable(false) is called.
     */
    private boolean editAble = true;
    private Context context;

    public IllCaseGridViewAdapter(List<Item> list, Context c) {
        this.list = list;
        this.context = c;
        this.inflater = LayoutInflater.from(c);
    }

    public int getCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.illcase_gridview_item, parent, false);
            holder.illcase_gridview_imageview = (ImageView) convertView.findViewById(R.id.illcase_gridview_imageview);
            holder.illcase_gridview_textview = (TextView) convertView.findViewById(R.id.illcase_gridview_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both icon states are set explicitly because recycled cells carry the previous item's
        // icon.
        holder.illcase_gridview_textview.setText(list.get(position).getName());
        if (list.get(position).isChosen()) {
            holder.illcase_gridview_imageview.setImageResource(R.drawable.icon_cml_sel);
        } else {
            holder.illcase_gridview_imageview.setImageResource(R.drawable.icon_cml_unsel);
        }
        // 不可编辑时格子可点击，吃掉点击，网格的条目点击不再触发
        convertView.setClickable(!editAble);
        return convertView;
    }

    /**
     * 改变状态
     */
    public void changeState(int position) {
        // Flips the flag on the shared item; an out-of-range position throws.
        Item item = list.get(position);
        item.setChosen(!item.isChosen());
        notifyDataSetChanged();
    }

    public List<Item> getList() {
        // Returns the live list, not a copy, so callers see every toggled flag.
        return list;
    }

    /**
     * false 时不可再选
     */
    public void setUnable(boolean editAble) {
        // Redraws so every visible cell applies setClickable with the new flag.
        this.editAble = editAble;
        notifyDataSetChanged();
    }

    class ViewHolder {
        public ImageView illcase_gridview_imageview;
        public TextView illcase_gridview_textview;
    }
}
