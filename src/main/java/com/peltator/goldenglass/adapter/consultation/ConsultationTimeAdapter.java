/*
 * Shows the time slots of one day as a list, with one row per DateTime inflated from
 * item_consultation_date_time. Rows with status "3" show the status label on the bar background
 * and ignore taps. Rows with status "2" hide the label on white and pass their viewTime and
 * viewDate to the registered OnWeekDateItemClickListener. ConsultationWeekAdapter swaps the list
 * through setData when a day is chosen, and each swap redraws every row.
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
import com.peltator.goldenglass.interf.OnWeekDateItemClickListener;
import com.peltator.goldenglass.model.consultation.DateTime;

import java.util.List;

public class ConsultationTimeAdapter extends RecyclerView.Adapter<ConsultationTimeAdapter.ViewHolder>
{

    /**
     * Replaced as a whole by setData; may be null, which getItemCount reports as zero rows.
     */
    private List<DateTime> dateTimeList;
    private Context mContext;
    private OnWeekDateItemClickListener mListener;

    /**
     * The list is kept by reference, so later changes to it show after the next notify.
     */
    public ConsultationTimeAdapter(Context mContext , List<DateTime> dateTimeList)
    {
        this.dateTimeList = dateTimeList;
        this.mContext = mContext;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consultation_date_time, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position)
    {
        final DateTime dateTime = dateTimeList.get(position);
        if(dateTime != null){
            holder.tvTime.setText(dateTime.viewTime);
            // The string constant is compared first, so a null status matches neither branch and
            // nothing is thrown.
            if("3".equals(dateTime.status)){
                //已经被占用(显示状态，背景重置为预约表的底色，不可点击)
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.rlContent.setBackgroundColor(mContext.getResources().getColor(R.color.ce_bar_bg));
                // Holders are recycled, so the click handler a previously bound slot row attached
                // is removed here.
                holder.rlContent.setOnClickListener(null);
            }else if("2".equals(dateTime.status)){
                //可以选择(背景改为白色)
                holder.tvStatus.setVisibility(View.GONE);
                holder.rlContent.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                // mListener is read when the tap happens, not when the row is bound, so a listener
                // set after binding still gets clicks and a null listener makes the tap do
                // nothing.
                holder.rlContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mListener != null){
                            mListener.OnItemClick(dateTime.viewTime , dateTime.viewDate);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount()
    {
        return dateTimeList == null ? 0 : dateTimeList.size();
    }

    /**
     * Swaps the list reference and redraws all rows; no per-item change is computed.
     */
    public void setData(List<DateTime> dateTimeList){
        this.dateTimeList = dateTimeList;
        notifyDataSetChanged();
    }

    public void setOnWeekDateItemClickListener(OnWeekDateItemClickListener listener){
        this.mListener = listener;
    }

    /**
     * Looks up the three child views once per inflated row so later binds reuse them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder
    {
        RelativeLayout rlContent;
        TextView tvTime;
        TextView tvStatus;

        public ViewHolder(View itemView)
        {
            super(itemView);
            this.rlContent = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            this.tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            this.tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }
}
