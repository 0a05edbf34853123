/*
 * Binds each RecruitProjectItem to a row showing its title, an orange line saying how many points
 * successful enrolment earns, and its deadline. Rows are recycled through the ViewHolder stored in
 * each view's tag, so the view lookups happen only when a row is first inflated.
 */
package com.peltator.goldenglass.adapter.patient;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.model.patient.RecruitProjectItem;

import java.util.List;

public class RecruitProjectListAdapter extends MyBaseAdapter<RecruitProjectItem>{

    public RecruitProjectListAdapter(Context context, List<RecruitProjectItem> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row gets its holder built and attached via setTag, and a recycled row reads the
        // same holder back with getTag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_recruit_project_list, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.project_name);
            holder.tvDes = (TextView) convertView.findViewById(R.id.project_des);
            holder.tvDate = (TextView) convertView.findViewById(R.id.project_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RecruitProjectItem item = getItem(position);
        // For a null item nothing is rebound, so a recycled row keeps the text from the item it
        // last showed.
        if (item != null) {
            holder.tvTitle.setText(item.projectTitle);
            // Html.fromHtml turns the two font tags into coloured spans, and projectScore sits
            // inside the second one.
            holder.tvDes.setText(Html.fromHtml("<font color='#f0a400'>成功入组即可获得</font><font color='#f0a400'>" + item.projectScore+"积分</font>"));
            holder.tvDate.setText("截止时间：" + item.exceedDate);
        }

        return convertView;
    }

    class ViewHolder {
        TextView tvTitle, tvDes, tvDate;
    }

}
