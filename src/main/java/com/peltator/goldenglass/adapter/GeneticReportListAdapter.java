/*
 * Binds each genetic test report of an order into a row showing the product name, report number
 * and a sending status, with a button to open the report. getView reuses the row's ViewHolder and
 * fills in the name and number. It wires the button only when a report number exists, then calls
 * setDataToView for the status text. The button's click handler passes the report number to
 * ReportCheckActivity in an Intent extra named "reportNo".
 */
package com.peltator.goldenglass.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.gene.ReportCheckActivity;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.model.OrderReportsDetail;
import com.peltator.goldenglass.model.ReportStatus;

import java.util.List;

public class GeneticReportListAdapter extends MyBaseAdapter<OrderReportsDetail> {

    public GeneticReportListAdapter(Context context, List<OrderReportsDetail> data) {
        super(context, data);
    }

    @SuppressLint("ViewHolder")
    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_report_list, parent, false);
            holder.productName = (TextView) convertView.findViewById(R.id.report_product_name);
            holder.reportId = (TextView) convertView.findViewById(R.id.report_product_id);
            holder.reportStatus = (TextView) convertView.findViewById(R.id.report_product_status);
            holder.check = (Button) convertView.findViewById(R.id.bt_look);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With no data the freshly inflated or recycled row is returned unfilled, so a recycled
        // row keeps whatever it showed before.
        if (mData == null || mData.size() == 0) {
            return convertView;
        }

        // The colon is appended only to a real name; a null name is passed to setText as null
        // rather than becoming the text "null:".
        if (mData.get(position).name != null) {
            holder.productName.setText(mData.get(position).name + ":");
        } else {
            holder.productName.setText(mData.get(position).name);
        }

        // A report number means the report exists, so the button is shown and its listener is
        // bound again on every call; a recycled row may still hold the listener of another
        // position.
        if (mData.get(position).reportNo != null) {
            holder.reportId.setText("报告编号：" + mData.get(position).reportNo);
            holder.check.setVisibility(View.VISIBLE);
            startCheckView(position, holder);
        } else {
            // Without a number the row reads "Report number: not generated" and the button is
            // hidden, so any old listener on it cannot be reached.
            holder.reportId.setText("报告编号：未生成");
            holder.check.setVisibility(View.GONE);
        }

        setDataToView(holder, position);

        return convertView;
    }

    /**
     * 初始化数据
     *
     * @param holder
     * @param position
     */
    private void setDataToView(ViewHolder holder, int position) {
        // Status is matched against the enum constant names. Any other value, including null,
        // clears the text.
        if (ReportStatus.init.toString().equals(mData.get(position).status)) {
            // A status equal to the name of ReportStatus.init shows "not sent", delivered shows
            // "sent" and done shows "confirmed".
            holder.reportStatus.setText("未寄送");
        } else if (ReportStatus.delivered.toString().equals(mData.get(position).status)) {
            holder.reportStatus.setText("已寄送");

        } else if (ReportStatus.done.toString().equals(mData.get(position).status)) {
            holder.reportStatus.setText("已确认");
        } else {
            holder.reportStatus.setText("");
        }
    }

    private void startCheckView(int position, ViewHolder holder) {
        // The bundle is filled when the row is bound, so a click opens the report number this
        // position had at bind time, even if mData changes later.
        final Bundle bundle = new Bundle();
        bundle.putString("reportNo", mData.get(position).reportNo);
        holder.check.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(mContext, ReportCheckActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Holds the row's child views, found once when the row is inflated and cached on it with
     * setTag.
     */
    class ViewHolder {
        TextView productName;
        TextView reportId;
        TextView reportStatus;
        Button check;// 查看按钮
    }
}
