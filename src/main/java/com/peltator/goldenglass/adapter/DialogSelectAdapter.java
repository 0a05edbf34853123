/*
 * Feeds a dialog's list with one text row per BaseIdName, showing only its name. setData swaps in
 * a whole new list and calls notifyDataSetChanged so the dialog redraws, and item ids are simply
 * the row positions.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.model.BaseIdName;

import java.util.List;

public class DialogSelectAdapter extends BaseAdapter {

    private Context mContext;
    private List<BaseIdName> mList;

    public DialogSelectAdapter(Context mContext, List<BaseIdName> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }


    /**
     * Stores the given list reference without copying it. A null list would make getCount throw on
     * its next call.
     */
    public void setData(List<BaseIdName> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DialogSelectHolder dialogSelectHolder;

        // Inflates and caches the text view only for a new row; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            dialogSelectHolder = new DialogSelectHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.common_item_dialog, parent, false);

            dialogSelectHolder.cid_item_txt = (TextView) convertView.findViewById(R.id.cid_item_txt);

            convertView.setTag(dialogSelectHolder);
        } else {

            dialogSelectHolder = (DialogSelectHolder) convertView.getTag();
        }

        // The text is set on every call, so a recycled row never keeps the previous item's name.
        dialogSelectHolder.cid_item_txt.setText(mList.get(position).getName());

        return convertView;
    }

    class DialogSelectHolder {

        TextView cid_item_txt;
    }
}
