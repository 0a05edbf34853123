/*
 * Shows a row of days (DateWeek items) and feeds the time slots of the chosen day to a
 * ConsultationTimeAdapter. Selection is held in each DateWeek's isSelected flag. setData marks the
 * second day selected and loads its slots. Tapping a day that has slots loads them and clears the
 * flag on every other day. The time adapter has to exist before any list is set, because setData
 * and the tap handler both call it.
 */
package com.peltator.goldenglass.adapter.consultation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.model.consultation.DateWeek;
import com.peltator.goldenglass.utils.UIUtils;

import java.util.List;

public class ConsultationWeekAdapter extends RecyclerView.Adapter<ConsultationWeekAdapter.ViewHolder>
{
    private List<DateWeek> dateWeekList;
    private Context mContext;
    /**
     * Shared with the time list: its rows change whenever a day is chosen here.
     */
    private ConsultationTimeAdapter adapter;

    public ConsultationWeekAdapter(Context mContext , List<DateWeek> dateWeekList , ConsultationTimeAdapter adapter)
    {
        this.mContext = mContext;
        this.adapter = adapter;
        // Runs after adapter is assigned because setData immediately pushes the default day's
        // slots into it.
        setData(dateWeekList);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consultation_date_week, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        final DateWeek dateWeek = dateWeekList.get(position);
        if(dateWeek != null){
            holder.tvWeek.setText(dateWeek.week);
            holder.tvDate.setText(dateWeek.date);
            // Both branches set the outer background, inner background and both text colours, so a
            // recycled holder never keeps the look of the day it showed before.
            if(dateWeek.isSelected){
                holder.rlContentOutSide.setBackgroundResource(R.drawable.icon_selected_week);
                holder.rlContent.setBackgroundColor(mContext.getResources().getColor(R.color.translate));
                holder.tvDate.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.tvWeek.setTextColor(mContext.getResources().getColor(R.color.white));
            }else{
                holder.rlContentOutSide.setBackgroundColor(mContext.getResources().getColor(R.color.translate));
                holder.rlContent.setBackgroundColor(mContext.getResources().getColor(R.color.ce_bar_bg));
                holder.tvDate.setTextColor(mContext.getResources().getColor(R.color.color_555555));
                holder.tvWeek.setTextColor(mContext.getResources().getColor(R.color.color_555555));
            }
            holder.rlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A day whose slot list is null or empty only shows a toast; the selection and
                    // the time list stay as they were.
                    if (dateWeek.timeDetailList == null || dateWeek.timeDetailList.size() == 0) {
                        UIUtils.showToast("该时段暂无可以预约时间");
                    } else {
                        // The time list switches first, then the flags are reset and this row of
                        // days is redrawn.
                        adapter.setData(dateWeek.timeDetailList);
                        ResetStatus(dateWeekList, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount()
    {
        return dateWeekList == null ? 0 : dateWeekList.size();
    }

    public void setData(List<DateWeek> dateWeekList){
        this.dateWeekList = dateWeekList;

        // 默认选中第二项
        if(dateWeekList != null && dateWeekList.size() > 1 && dateWeekList.get(1) != null){
            dateWeekList.get(1).isSelected = true;
            adapter.setData(dateWeekList.get(1).timeDetailList);
        }
        notifyDataSetChanged();
    }

    /**
     * 选中指定的周，其余的周都重置为未选中状态
     */
    private void ResetStatus(List<DateWeek> dateWeekList , int pos){
        for(int i = 0 ; i < dateWeekList.size() ; i++){
            if(i != pos){
                dateWeekList.get(i).isSelected = false;
            }else{
                dateWeekList.get(pos).isSelected = true;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the outer layout, which carries the selected-day drawable, and the inner layout that
     * takes taps.
     */
    static class ViewHolder extends RecyclerView.ViewHolder
    {
        RelativeLayout rlContentOutSide;
        RelativeLayout rlContent;
        TextView tvWeek;
        TextView tvDate;

        public ViewHolder(View itemView)
        {
            super(itemView);
            this.rlContent = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            this.rlContentOutSide = (RelativeLayout) itemView.findViewById(R.id.rl_content_outside);
            this.tvWeek = (TextView) itemView.findViewById(R.id.tv_week);
            this.tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
