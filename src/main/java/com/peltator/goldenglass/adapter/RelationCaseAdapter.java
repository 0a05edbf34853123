/*
 * Binds case records into list rows and lets the user mark at most one of them as the linked case.
 * getView fills each row's subject, number, formatted creation time and a status label from
 * setDcwStatus, then setEvent attaches the select toggle. The chosen case number is the only
 * shared state. It lives in SharedPreferences under "gene_case_selected_code" through SPUtil, with
 * an empty string meaning nothing is chosen, so both the bind and every click read it again rather
 * than keeping it in the adapter.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.model.GeneticDcw;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.TimeUtils;
import com.peltator.goldenglass.utils.UIUtils;

import java.util.List;

public class RelationCaseAdapter extends MyBaseAdapter<GeneticDcw> {


    public RelationCaseAdapter(Context context, List<GeneticDcw> list) {
        super(context, list);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.activity_case_edit_item, parent, false);
            holder.caseSubject = (TextView) convertView.findViewById(R.id.gene_case_subject);
            holder.caseTime = (TextView) convertView.findViewById(R.id.gene_case_time);
            holder.caseId = (TextView) convertView.findViewById(R.id.gene_case_id);
            holder.caseStatus = (TextView) convertView.findViewById(R.id.gene_case_status);
            holder.caseSelectBtn = (ImageView) convertView.findViewById(R.id.gene_case_select_btn);
            holder.caseSelectRl = (RelativeLayout) convertView.findViewById(R.id.gene_case_select_btn_rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // When the list is null or empty, the row is returned as inflated or recycled, with no
        // text set.
        if (mData == null || mData.size() == 0) {
        } else {
            final GeneticDcw geneticDcw = mData.get(position);
            holder.caseSubject.setText(geneticDcw.subject);
            holder.caseId.setText(geneticDcw.caseNo);
            setDcwStatus(geneticDcw, holder);
            String time = TimeUtils.getFormatData(geneticDcw.createTime);
            holder.caseTime.setText(time);
            // The selection is reread from preferences on each bind, so after a click changes it,
            // the marks on other rows catch up only when those rows are bound again.
            final String selected_caseNo = SPUtil.getSharedSettingMode(mContext, "gene_case_selected_code", "");
            if (mData.get(position).caseNo.equals(selected_caseNo)) {
                holder.caseSelectBtn.setSelected(true);
            } else {
                holder.caseSelectBtn.setSelected(false);
            }
            setEvent(holder, geneticDcw, position);
        }
        return convertView;
    }


    /**
     * Each click has three outcomes. With nothing stored, this row is marked and its caseNo saved.
     * With this row's own caseNo stored, the mark is cleared and an empty string saved. With
     * another case stored, only a toast is shown and nothing changes, so switching cases needs a
     * deselect first.
     */
    private void setEvent(final ViewHolder holder, final GeneticDcw geneticDcw, final int position) {
        holder.caseSelectRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String selected_caseNo = SPUtil.getSharedSettingMode(mContext, "gene_case_selected_code", "");
                if (selected_caseNo.isEmpty() || "".equals(selected_caseNo)) {
                    holder.caseSelectBtn.setSelected(true);
                    SPUtil.setSharedSettingMode(mContext, "gene_case_selected_code", geneticDcw.caseNo);
                } else {
                    if (!selected_caseNo.isEmpty() && !"".equals(selected_caseNo)) {
                        if (selected_caseNo.equals(mData.get(position).caseNo)) {
                            holder.caseSelectBtn.setSelected(false);
                            SPUtil.setSharedSettingMode(mContext, "gene_case_selected_code", "");
                        } else {
                            UIUtils.showToast("只能关联一份病例哦");
                        }
                    }
                }
            }
        });
    }

    /**
     * Maps status codes "1" to "4" to their labels. Any other value, null included, sets no text,
     * so a reused row keeps the label of the item it showed before.
     */
    private void setDcwStatus(GeneticDcw geneticDcw, ViewHolder holder) {
        final String status = geneticDcw.status;
        if ("1".equals(status)) {
            holder.caseStatus.setText("草稿");
        }
        if ("2".equals(status)) {
            holder.caseStatus.setText("审核中");
        }
        if ("3".equals(status)) {
            holder.caseStatus.setText("未通过");
        }
        if ("4".equals(status)) {
            holder.caseStatus.setText("审核通过");
        }
    }


    class ViewHolder {
        TextView caseSubject;
        TextView caseTime;
        TextView caseId;
        TextView caseStatus;
        ImageView caseSelectBtn;
        RelativeLayout caseSelectRl;
    }
}
