/*
 * Shows one row per service order with its number, type and submission time, each inserted into a
 * fixed label through String.format, plus a status label. The status code is translated into
 * display text by the TNMPickerBiz built in the constructor, looked up in its "kysOrderStates"
 * dictionary.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.model.MyServiceModel;

import java.util.List;

public class ResearchServiceListAdapter extends MyBaseAdapter<MyServiceModel> {

    private final TNMPickerBiz tnmPickerBiz;


    public ResearchServiceListAdapter(Context context, List<MyServiceModel> list) {
        super(context, list);
        // Created once per adapter and reused for every row's status lookup.
        tnmPickerBiz = new TNMPickerBiz(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MyServiceModel myServiceModel = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_research_service, parent, false);
            viewHolder.tvOrderNum = (TextView) convertView.findViewById(R.id.tv_order_num);
            viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.tvServiceType = (TextView) convertView.findViewById(R.id.tv_service_type);
            viewHolder.tvCommitTime = (TextView) convertView.findViewById(R.id.tv_commit_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null item from getItem leaves the row's views as they were, which for a recycled row
        // means the previous order's text.
        if (myServiceModel != null) {
            viewHolder.tvOrderNum.setText(String.format("订单编号：%s", myServiceModel.serviceNo));
            viewHolder.tvServiceType.setText(String.format("服务类型：%s", myServiceModel.serviceType));
            viewHolder.tvCommitTime.setText(String.format("提交时间：%s", myServiceModel.submitTime));
            viewHolder.tvStatus.setText(tnmPickerBiz.getDataValueFromDict(myServiceModel.status, "kysOrderStates"));
        }

        return convertView;
    }

    class ViewHolder {
        TextView tvOrderNum;
        TextView tvStatus;
        TextView tvServiceType;
        TextView tvCommitTime;
    }
}
