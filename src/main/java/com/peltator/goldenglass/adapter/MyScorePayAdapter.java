/*
 * Lists score-treasure growth entries, one row each with a date, a weekly comparison and a daily
 * comparison, bound from the model's text fields through a view holder.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.model.integral.ScoreBaoPercentItem;

import java.util.List;

/**
 * 积分宝增值明细：日期、周同比、日同比。
 */
public class MyScorePayAdapter extends MyBaseAdapter<ScoreBaoPercentItem> {

    public MyScorePayAdapter(Context context, List<ScoreBaoPercentItem> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Fresh rows are inflated and their three text views cached; recycled rows reuse the
        // holder in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_score_pay, parent, false);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tvWeek = (TextView) convertView.findViewById(R.id.tv_week);
            holder.tvDay = (TextView) convertView.findViewById(R.id.tv_day);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ScoreBaoPercentItem item = getItem(position);
        // A null item returns the row unchanged, so a recycled row keeps the previous entry's
        // values.
        if (item == null) {
            return convertView;
        }
        holder.tvDate.setText(item.date);
        // The comparisons are shown as given, with no formatting or sign added here.
        holder.tvWeek.setText(item.weekProportion);
        holder.tvDay.setText(item.everydayProportion);
        return convertView;
    }

    class ViewHolder {
        TextView tvDate;
        TextView tvWeek;
        TextView tvDay;
    }
}
