/*
 * Shows candidate case records for recruitment as a single-choice list, each row giving subject,
 * short name and an inpatient or record number. Tapping a row's status area calls
 * notifyCheckStatus, which marks that row alone as selected and stores it in selectedDcwItem for
 * callers to read. Tapping the content opens CaseDetailActivity for that case. setData and addData
 * drop from the list the entry whose caseNo matches the item passed to the constructor.
 */
package com.peltator.goldenglass.adapter.patient;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.dcw.CaseDetailActivity;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.model.CaseListItem;
import com.peltator.goldenglass.model.patient.RecruitDcwItem;

import java.util.List;

public class RecruitSecectDcwAdapter extends MyBaseAdapter<RecruitDcwItem> {

    /**
     * Holds the row most recently chosen through notifyCheckStatus; it stays null until a choice
     * is made and is not reset by setData or addData.
     */
    public RecruitDcwItem selectedDcwItem;
    /**
     * The case kept out of the list by caseNo; when null, setData and addData remove nothing, and
     * when set its caseNo must be non-null for the equals call.
     */
    private RecruitDcwItem recruitDcwItem;

    public RecruitSecectDcwAdapter(Context context, List<RecruitDcwItem> data, RecruitDcwItem recruitDcwItem) {
        super(context, data);
        this.recruitDcwItem = recruitDcwItem;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (null == view) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_select_dcw, viewGroup, false);
            holder.tvSubject = (TextView) view.findViewById(R.id.tv_dcw_subject);
            holder.tvShortName = (TextView) view.findViewById(R.id.tv_dcw_shortname_content);
            holder.tvAdmissionNoLabel = (TextView) view.findViewById(R.id.tv_admission_no_label);
            holder.tvAdmissionNo = (TextView) view.findViewById(R.id.tv_admission_no);
            holder.ivStatus = (ImageView) view.findViewById(R.id.iv_status);
            holder.rlStatus = (RelativeLayout) view.findViewById(R.id.rl_status);
            holder.llContent = (LinearLayout) view.findViewById(R.id.ll_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final RecruitDcwItem item = getItem(position);
        if (item != null) {
            holder.tvSubject.setText(item.subject);
            holder.tvShortName.setText(item.shortName);
            // The inpatient number wins when present; otherwise the label switches and
            // caseNoInHospital is shown in its place.
            if (!TextUtils.isEmpty(item.admissionNo)) {
                holder.tvAdmissionNoLabel.setText("住院号：");
                holder.tvAdmissionNo.setText(item.admissionNo);
            } else {
                holder.tvAdmissionNoLabel.setText("病历号：");
                holder.tvAdmissionNo.setText(item.caseNoInHospital);
            }

            // The status icon follows the item's isSelected flag, which notifyCheckStatus sets.
            if (mData.get(position).isSelected) {
                holder.ivStatus.setImageResource(R.drawable.recruit_dcw_selected);
            } else {
                holder.ivStatus.setImageResource(R.drawable.recruit_dcw_unselected);
            }

            // Listeners are set again on every bind so a recycled row captures the current
            // position and item, not those of the row it showed before.
            holder.rlStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyCheckStatus(position);
                }
            });
            holder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen gets case_type 2 and a CaseListItem carrying only this
                    // record's caseNo.
                    Intent intent = new Intent(mContext, CaseDetailActivity.class);
                    CaseListItem listItem = new CaseListItem();
                    listItem.setCaseNo(item.caseNo);
                    intent.putExtra("case_type", 2);
                    intent.putExtra("case_item", listItem);
                    mContext.startActivity(intent);
                }
            });
        }
        return view;
    }

    @Override
    public void setData(List<RecruitDcwItem> data) {
        // mData becomes the caller's own list, so the removal below changes that list too.
        mData = data;
        if (data != null) {
            for (int i = 0; i < mData.size(); i++){
                RecruitDcwItem Item = mData.get(i);
                if (recruitDcwItem != null && recruitDcwItem.caseNo.equals(Item.caseNo)){
                    mData.remove(i);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void addData(List<RecruitDcwItem> data) {
        // The first batch is adopted as the list itself and later batches are appended, then the
        // exclusion filter runs over the whole list again.
        if (mData == null) {
            mData = data;
        } else {
            mData.addAll(data);
        }
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++){
                RecruitDcwItem Item = mData.get(i);
                if (recruitDcwItem != null && recruitDcwItem.caseNo.equals(Item.caseNo)){
                    mData.remove(i);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * With three rows and position 1, rows 0 and 2 are cleared and row 1 is set and stored in
     * selectedDcwItem; a position outside the list clears every row and leaves selectedDcwItem
     * unchanged.
     */
    public void notifyCheckStatus(int position) {
        for (int i = 0; i < mData.size(); i++) {
            if (position == i) {
                mData.get(i).isSelected = true;
                selectedDcwItem = mData.get(i);
            } else {
                mData.get(i).isSelected = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the row's subviews so a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView tvSubject, tvShortName, tvAdmissionNoLabel, tvAdmissionNo;
        ImageView ivStatus;
        RelativeLayout rlStatus;
        LinearLayout llContent;
    }
}
