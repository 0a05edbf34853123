/*
 * Renders a patient's follow-up visit records as list rows. Each row shows the visit date, a
 * status label from the "access_status" dictionary, the visit types joined into one line with any
 * extra content, and the reminder frequencies. Status "1" rows offer edit and cancel. Edit opens
 * AddVisitActivity for the record with patientId attached, cancel reports the record id to the
 * listener set through setOnItemCancelListener, and tapping the content opens VisitDetailActivity.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.share.AddVisitActivity;
import com.peltator.goldenglass.activities.share.VisitDetailActivity;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.interf.OnItemCancelListener;
import com.peltator.goldenglass.model.CmlAccessListModel;

import java.util.List;

public class VisitListAdapter extends MyBaseAdapter<CmlAccessListModel> {

    /**
     * Built from the application context and not the constructor context; it is used only for the
     * status lookup, while type and frequency labels come from static TNMPickerBiz methods.
     */
    private final TNMPickerBiz tnmPickerBiz = new TNMPickerBiz(MyApplication.getContext());
    /**
     * Must be set through setOnItemCancelListener before a cancel button is tapped, because the
     * click handler calls it directly.
     */
    private OnItemCancelListener cancelListener;
    /**
     * Comes from the constructor and is copied onto a record only when its edit button is tapped.
     */
    private String patientId;

    public VisitListAdapter(Context context, List<CmlAccessListModel> data, String patientId) {
        super(context, data);
        this.patientId = patientId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_visit_lv, parent, false);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.tvEdit = (TextView) convertView.findViewById(R.id.tv_edit);
            viewHolder.tvCancel = (TextView) convertView.findViewById(R.id.tv_cancel);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tvRemindFrequency = (TextView) convertView.findViewById(R.id.tv_remind_frequency);
            viewHolder.llContent = (LinearLayout) convertView.findViewById(R.id.ll_content);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();

        }
        final CmlAccessListModel item = getItem(position);
        viewHolder.tvTime.setText(item.accessDate);
        viewHolder.tvStatus.setText(tnmPickerBiz.getDataValueFromDict(item.status, "access_status"));
        StringBuilder builder = new StringBuilder();
        // Visit types are joined with "、", and accessContent, if present, follows the last one
        // after "，". Types [a, b] with content "x" give "A、B，x". With an empty type list nothing
        // is appended, so the content is not shown either. The list must not be null.
        for (int i = 0; i < item.accessType.size(); i++) {
            if (i != item.accessType.size() - 1) {
                builder.append(TNMPickerBiz.getVisitTypeValue(item.accessType.get(i)));
                builder.append("、");
            } else {
                builder.append(TNMPickerBiz.getVisitTypeValue(item.accessType.get(i)));
                if (!TextUtils.isEmpty(item.accessContent)) {
                    builder.append("，");
                    builder.append(item.accessContent);
                }
            }
        }
        viewHolder.tvContent.setText(builder.toString());
        StringBuilder frequencyBuilder = new StringBuilder();
        frequencyBuilder.append("提醒频次：");
        // Frequencies are joined the same way after the "提醒频次：" prefix; an empty list leaves only
        // the prefix. The list must not be null.
        for (int i = 0; i < item.remindFrequency.size(); i++) {
            if (i != item.remindFrequency.size() - 1) {
                frequencyBuilder.append(TNMPickerBiz.getVisitFrequencyValue(item.remindFrequency.get(i)));
                frequencyBuilder.append("、");
            } else {
                frequencyBuilder.append(TNMPickerBiz.getVisitFrequencyValue(item.remindFrequency.get(i)));
            }
        }
        viewHolder.tvRemindFrequency.setText(frequencyBuilder.toString());
        // Status "1" hides the status label with INVISIBLE, so it keeps its space, and shows edit
        // and cancel. Any other status shows the label and removes both buttons with GONE. Both
        // branches set all three views, because rows are recycled.
        if ("1".equals(item.status)) {
            viewHolder.tvStatus.setVisibility(View.INVISIBLE);
            viewHolder.tvEdit.setVisibility(View.VISIBLE);
            viewHolder.tvCancel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvStatus.setVisibility(View.VISIBLE);
            viewHolder.tvEdit.setVisibility(View.GONE);
            viewHolder.tvCancel.setVisibility(View.GONE);

        }
        // Only the record id is reported; removing the row and refreshing the data are left to the
        // listener.
        viewHolder.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelListener.onCancel(item.id);
            }
        });

        viewHolder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Writes patientId onto the record object held in the adapter's list before
                // passing it on, so the change stays on that list entry after the screen opens.
                item.patientId = patientId;
                // Passes mode 2 with the record to AddVisitActivity.
                AddVisitActivity.actionStart(mContext, 2, item);
            }
        });
        // The click is attached to the content block and not the whole row, so only taps on that
        // block open the detail screen.
        viewHolder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VisitDetailActivity.actionStart(mContext, item);
            }
        });

        return convertView;



    }

    public void setOnItemCancelListener(OnItemCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    class ViewHolder {
        private TextView tvTime;
        private TextView tvStatus;
        private TextView tvEdit;
        private TextView tvCancel;
        private TextView tvContent;
        private TextView tvRemindFrequency;
        private LinearLayout llContent;
    }
}
