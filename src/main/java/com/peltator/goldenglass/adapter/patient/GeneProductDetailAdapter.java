/*
 * Builds one table row per GeneDetectionOrg, showing its organisation name, its specimen codes
 * converted by TNMPickerBiz.getSpecimenValue and joined with "、", and its period followed by the
 * working-days suffix. The first row is painted light grey and every other row white, so position
 * 0 stands apart from the rest.
 */
package com.peltator.goldenglass.adapter.patient;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.model.gene.GeneDetectionOrg;

import java.util.List;

public class GeneProductDetailAdapter extends MyBaseAdapter<GeneDetectionOrg> {
    public GeneProductDetailAdapter(Context context, List<GeneDetectionOrg> serviceList) {
        super(context, serviceList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call inflates and binds a new row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_gene_product_detail,parent,false);
        TextView tv=(TextView)view.findViewById(R.id.tv);
        TextView tv_1=(TextView)view.findViewById(R.id.tv_1);
        TextView tv_2=(TextView)view.findViewById(R.id.tv_2);

        GeneDetectionOrg org = getItem(position);
        tv.setText(org.orgName);
        // When specimen is null, tv_1 is left with whatever text the layout gives it.
        if (org.specimen != null){
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < org.specimen.size(); i++) {
                String s = org.specimen.get(i);
                // The separator goes after every entry but the last, so three codes become "A、B、C"
                // with no trailing mark.
                if (i != org.specimen.size()-1){
                    builder.append(TNMPickerBiz.getSpecimenValue(org.specimen.get(i)) + "、");
                }else {
                    builder.append(TNMPickerBiz.getSpecimenValue(org.specimen.get(i)));
                }
            }
            tv_1.setText(builder.toString());
        }
        tv_2.setText(org.period+"个工作日");

        // All three cells share one colour, so the whole first row turns grey rather than a single
        // cell.
        if (position==0){
            tv.setBackgroundColor(Color.parseColor("#f2f2f2"));
            tv_1.setBackgroundColor(Color.parseColor("#f2f2f2"));
            tv_2.setBackgroundColor(Color.parseColor("#f2f2f2"));
        }else {
            tv.setBackgroundColor(Color.WHITE);
            tv_1.setBackgroundColor(Color.WHITE);
            tv_2.setBackgroundColor(Color.WHITE);
        }
        return view;
    }





}
