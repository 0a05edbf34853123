/*
 * Binds expert records into list rows with name, post, department, hospital, area, a round avatar,
 * a star rating and a fee. addStar rebuilds the rating on each bind from expertGrade as a row of
 * images: yellow up to the grade, then plain ones up to five. A fee of 0 is shown as free. Any
 * other fee is shown with a currency sign and a per-visit suffix, so 50 becomes "¥50/次".
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.ExpertListModel;
import com.peltator.goldenglass.utils.DensityUtil;
import com.peltator.goldenglass.view.CircleImageView;

import java.util.List;

public class SpecialistAdapter extends MyBaseAdapter<ExpertListModel> {


    public SpecialistAdapter(Context context, List<ExpertListModel> list) {
        super(context, list);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_specialist_doctor, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.doctor_name);
            holder.doctorIv = (CircleImageView) convertView.findViewById(R.id.doctor_iv);
            holder.job = (TextView) convertView.findViewById(R.id.doctor_job);
            holder.department = (TextView) convertView.findViewById(R.id.doctor_department);
            holder.hospital = (TextView) convertView.findViewById(R.id.doctor_hospital);
            holder.region = (TextView) convertView.findViewById(R.id.doctor_region);
            holder.stars = (LinearLayout) convertView.findViewById(R.id.doctor_stars);
            holder.price = (TextView) convertView.findViewById(R.id.doctor_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With a null or empty list, the row is returned without any data bound.
        if (mData == null || mData.size() == 0) {
        } else {
            final ExpertListModel expertListModel = mData.get(position);
            holder.name.setText(expertListModel.expertName);
            holder.job.setText(expertListModel.expertPostName);
            holder.department.setText(expertListModel.expertDeptName);
            holder.hospital.setText(expertListModel.expertHospitalName);
            holder.region.setText(expertListModel.area);
            addStar(holder, expertListModel. expertGrade);
            ImageLoaderUtils.displayAvator(expertListModel.positivePhoto, holder.doctorIv, true);
            if (expertListModel.fee == 0){
                holder.price.setText("免费");
            }else {
                holder.price.setText("¥" + expertListModel. fee + "/次");
            }
        }
        return convertView;
    }

    /**
     * Old stars are removed first because a recycled row still holds the images from its previous
     * expert.
     */
    private void addStar(final ViewHolder holder, int finalStar) {
        holder.stars.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The left, top and bottom margins all use DensityUtil.dip2px(mContext, 2); the right
        // margin is 0 in these shared params.
        int marginLeft = DensityUtil.dip2px(mContext,2);
        int marginTop= DensityUtil.dip2px(mContext,2);;
        int marginBottom= DensityUtil.dip2px(mContext,2);;
        layoutParams.setMargins(marginLeft, marginTop, 0, marginBottom);

        // Every yellow star and the first plain star share this one LayoutParams object, which has
        // no right margin.
        for (int i = 0; i < finalStar; i++) {
            ImageView view = new ImageView(mContext);
            view.setImageResource(R.drawable.icon_star_yellow);
            view.setLayoutParams(layoutParams);
            holder.stars.addView(view);
        }
        // For grade 3 this adds 3 yellow stars, then 2 plain ones. A grade above 5 gives no plain
        // stars and more than five yellow ones. A grade of 0 or below gives no yellow stars and 5
        // minus the grade plain ones.
        for (int i = 0; i < (5 - finalStar); i++) {
            ImageView view = new ImageView(mContext);
            view.setImageResource(R.drawable.icon_star);

            // Only plain stars after the first get separate params with a right margin, which adds
            // space after each of them.
            if (i < 1) {
                view.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params1.setMargins(marginLeft, marginTop, marginLeft, marginBottom);
                view.setLayoutParams(params1);
            }
            holder.stars.addView(view);
        }
    }


    class ViewHolder {
        TextView name;
        CircleImageView doctorIv;
        TextView job;
        TextView department;
        TextView hospital;
        TextView region;
        LinearLayout stars;
        TextView price;
    }
}
