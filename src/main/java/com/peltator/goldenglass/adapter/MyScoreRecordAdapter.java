/*
 * Renders score account records as rows showing type, signed change, remaining balance and date.
 * The type string alone decides the label, the sign and the colour of the change, so every row
 * falls into exactly one of the two styles.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.model.integral.ScoreBaoAccountItem;

import java.util.List;

/**
 * 积分宝收支记录：类型(1 收益 / 2 支出)、变化积分(收益带 +，支出带 -)、剩余积分、日期。
 */
public class MyScoreRecordAdapter extends MyBaseAdapter<ScoreBaoAccountItem> {

    public MyScoreRecordAdapter(Context context, List<ScoreBaoAccountItem> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_score_record, parent, false);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
            holder.tvRemain = (TextView) convertView.findViewById(R.id.tv_remain);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ScoreBaoAccountItem item = getItem(position);
        // A null item leaves a recycled row showing the previous record.
        if (item == null) {
            return convertView;
        }
        // Only the exact string "1" counts as income, and calling equals on the literal also
        // handles a null type; any other value, null included, is shown as expense.
        boolean isIncome = "1".equals(item.type);
        holder.tvType.setText(isIncome ? "收益" : "支出");
        // The sign is prefixed to the raw count; e.g. a count of 50 shows +50 for type "1" and -50
        // for type "2".
        holder.tvCount.setText((isIncome ? "+" : "-") + item.opearateCount);
        // Colour is set in both cases so recycled rows do not keep the previous record's colour.
        holder.tvCount.setTextColor(mContext.getResources().getColor(
                isIncome ? R.color.common_green_font : R.color.common_red_font));
        // The remaining balance is appended after its label as plain text.
        holder.tvRemain.setText("剩余积分：" + item.opearateRemainSum);
        holder.tvDate.setText(item.date);
        return convertView;
    }

    class ViewHolder {
        TextView tvType;
        TextView tvCount;
        TextView tvRemain;
        TextView tvDate;
    }
}
