/*
 * Fills a three-field patient row from each list model: name, phone, and a case count followed by
 * a unit word, reusing rows through a tag-held view holder.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.model.CmlPatientListModel;

import java.util.List;

/**
 * 患者列表：姓名、手机号、病例数。
 */
public class CMLListAdapter extends MyBaseAdapter<CmlPatientListModel> {

    public CMLListAdapter(Context context, List<CmlPatientListModel> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the three findViewById lookups happen only for fresh rows; recycled rows
        // bring their holder in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_cml_list, parent, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CmlPatientListModel item = getItem(position);
        // A null item returns the row unchanged, so a recycled row keeps the previous patient's
        // fields.
        if (item == null) {
            return convertView;
        }
        holder.tvName.setText(item.name);
        holder.tvPhone.setText(item.phone);
        // Concatenating with the suffix always yields a String; e.g. a count of 3 shows as "3"
        // followed by the suffix.
        holder.tvCount.setText(item.patientCount + "份病例");
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvPhone;
        TextView tvCount;
    }
}
