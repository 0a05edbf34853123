/*
 * Shows a grid of dictionary Items, each with its name and a selected or unselected icon, and
 * tracks which items are chosen. Callers toggle an item with changeState, switch click behaviour
 * with setUnable, and read the selection back through isAtLeaseCheckedOne or getChosenValueList.
 * All of these work on the list the adapter was given and change its Items in place.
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

import java.util.ArrayList;
import java.util.List;

public class IllCmlGridViewAdapter extends BaseAdapter {
    private List<Item> list;
    private LayoutInflater inflater;
    /**
     * Starts true, so item views are not clickable until setUnable(false) is called.
     */
    private boolean editAble = true;
    private Context context;

    public IllCmlGridViewAdapter(List<Item> list, Context c) {
        this.list = list;
        this.context = c;
        this.inflater = LayoutInflater.from(c);
    }

    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so the caller must refresh the grid
     * afterwards.
     */
    public void setList(List<Item> list) {
        this.list = list;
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
            convertView = inflater.inflate(R.layout.illcml_gridview_item, parent, false);
            holder.illcase_gridview_imageview = (ImageView) convertView.findViewById(R.id.illcase_gridview_imageview);
            holder.illcase_gridview_textview = (TextView) convertView.findViewById(R.id.illcase_gridview_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.illcase_gridview_textview.setText(list.get(position).getName());
        Boolean isChosen = list.get(position).isChosen();
        // The icon follows the item's chosen flag, so every rebind shows the latest changeState.
        if (isChosen) {
            holder.illcase_gridview_imageview.setImageResource(R.drawable.icon_cml_sel);
        } else {
            holder.illcase_gridview_imageview.setImageResource(R.drawable.icon_cml_unsel);
        }
        /**
         * true 的时候可点击
         */
        convertView.setClickable(!editAble);
        return convertView;
    }

    /**
     * 改变状态
     */
    public void changeState(int position) {
        // Flips the flag on the shared Item and redraws, so a second call at the same position
        // restores the original state.
        Boolean isChosen = list.get(position).isChosen();
        list.get(position).setChosen(!isChosen);
        notifyDataSetChanged();
    }

    public List<Item> getList() {
        return list;
    }

    public void setUnable(boolean editAble) {
        this.editAble = editAble;
        notifyDataSetChanged();
    }

    /**
     * 判断是否有选中项
     *
     * @return
     */
    public boolean isAtLeaseCheckedOne() {
        // Stops at the first chosen item; an empty list returns false.
        boolean flag = false;
        for (Item item : list) {
            if (item.isChosen()) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 获取选中的值的列表
     *
     * @return
     */
    public List<String> getChosenValueList() {
        // Values keep list order; with nothing chosen the result is an empty list, never null.
        ArrayList<String> valueList = new ArrayList<String>();
        for (Item item : list) {
            if (item.isChosen()) {
                valueList.add(item.getValue());
            }
        }
        return valueList;
    }

    class ViewHolder {
        public ImageView illcase_gridview_imageview;
        public TextView illcase_gridview_textview;
    }
}
