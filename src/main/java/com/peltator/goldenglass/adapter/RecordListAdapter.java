/*
 * Shows recruitment records from the base adapter's data, each row with project name, date,
 * patient name, record type and a status label. Status codes 6, 8 and 9 share one fixed label, and
 * every other code is looked up in the recruit_record_status dictionary through TNMPickerBiz. Only
 * records with status 20 show two actions. One asks CROBiz to send a message to the patient's
 * phone, and the other asks it to cancel the record by its id.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.biz.CROBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.model.RecruitRecordListModel;

import java.util.List;

/**
 * 要约记录
 *
 */
public class RecordListAdapter extends MyBaseAdapter<RecruitRecordListModel> {

    /**
     * Both helpers are built once in the constructor and reused for every row.
     */
    private final TNMPickerBiz tnmPickerBiz;
    private final CROBiz mCroBiz;

    public RecordListAdapter(Context context, List<RecruitRecordListModel> data) {
        super(context, data);
        tnmPickerBiz = new TNMPickerBiz(context);
        mCroBiz = new CROBiz(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_record_list, parent, false);
            holder.mItemRecordListTitle=(TextView) convertView.findViewById(R.id.item_record_list_title);
            holder.mItemRecordListStatus=(TextView) convertView.findViewById(R.id.item_record_list_status);
            holder.mItemRecordListTime=(TextView) convertView.findViewById(R.id.item_record_list_time);
            holder.mItemRecordListName=(TextView) convertView.findViewById(R.id.item_record_list_name);
            holder.mItemRecordListSend=(TextView) convertView.findViewById(R.id.item_record_list_send);
            holder.mItemRecordListCancel=(TextView) convertView.findViewById(R.id.item_record_list_cancel);
            holder.mItemRecordListType=(TextView) convertView.findViewById(R.id.item_record_list_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // When the data is null or empty, the view is returned without binding.
        if (mData != null && mData.size() != 0){
            // Final so the click listeners below act on the record bound to this row in this call.
            final RecruitRecordListModel recruitRecordListModel = mData.get(position);
            holder.mItemRecordListTitle.setText(recruitRecordListModel.projectName);
            holder.mItemRecordListTime.setText(recruitRecordListModel.recordDate);
            holder.mItemRecordListName.setText("患者姓名："+recruitRecordListModel.patientName);
            holder.mItemRecordListType.setText("报名方式："+recruitRecordListModel.recordType);
            String status = "";
            // Calling equals on the constant keeps these comparisons from throwing on a null
            // status. For example, status 8 gets the fixed label, while status 3 goes to the
            // dictionary lookup.
            if("6".equals(recruitRecordListModel.status) || "8".equals(recruitRecordListModel.status) || "9".equals(recruitRecordListModel.status)){
                status = "入组成功";
            }else{
                status = tnmPickerBiz.getDataValueFromDict(recruitRecordListModel.status, "recruit_record_status");
            }
            holder.mItemRecordListStatus.setText(status);
            // Visibility is set in both branches so a recycled row that showed the buttons loses
            // them for other statuses. The listeners are set again on each such bind so they point
            // at the current record.
            if("20".equals(recruitRecordListModel.status)){
               holder.mItemRecordListSend.setVisibility(View.VISIBLE);
               holder.mItemRecordListCancel.setVisibility(View.VISIBLE);
                holder.mItemRecordListSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//提醒患者
                        mCroBiz.reqPostMsgSend(recruitRecordListModel.patientPhone);
                    }
                });
                holder.mItemRecordListCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//取消要约
                        mCroBiz.reqPostCROCancel(recruitRecordListModel.recordId);
                    }
                });
            }else{
                holder.mItemRecordListSend.setVisibility(View.GONE);
                holder.mItemRecordListCancel.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class ViewHolder{
        /**
         * Caches the seven text views, which are looked up once when the row is inflated.
         */
        TextView mItemRecordListTitle,mItemRecordListStatus,mItemRecordListTime,mItemRecordListName,mItemRecordListType
                ,mItemRecordListSend,mItemRecordListCancel;
    }

}
