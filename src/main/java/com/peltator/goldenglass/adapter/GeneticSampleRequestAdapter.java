/*
 * Binds each product of a genetic test order into a row showing product name, testing
 * organisation, sample time and required sample types, plus a text button for logistics. Sample
 * type ids become readable names through TNMPickerBiz's dictionary lookup. The logistics button
 * reads the order from the static GeneOrderDetailActivity.geneticOrderNewDetail and passes its
 * order id with the row's product id to GeneticTestingBiz. An empty organisation, time or sample
 * text falls back to "暂无" (none yet).
 */
package com.peltator.goldenglass.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.gene.GeneOrderDetailActivity;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.biz.GeneticTestingBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.model.GeneticProductItem;
import com.peltator.goldenglass.utils.UIUtils;

import java.util.List;

/**
 * 基因检测样本需求适配器
 */
public class GeneticSampleRequestAdapter extends MyBaseAdapter<GeneticProductItem> {
    private TNMPickerBiz tnmPickerBiz;// 通过dictId获取对应的dictValue
    private GeneticTestingBiz geneticTestingBiz;

    /**
     * The context is cast to Activity for GeneticTestingBiz.getInstance, so passing a Context that
     * is not an Activity throws ClassCastException here.
     */
    public GeneticSampleRequestAdapter(Context context, List<GeneticProductItem> data) {
        super(context, data);
        tnmPickerBiz = new TNMPickerBiz(context);
        new GeneticTestingBiz();
        geneticTestingBiz = GeneticTestingBiz.getInstance((Activity) context);
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_sample_request, parent, false);
            holder.productTV = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.sampleRequsetTV = (TextView) convertView.findViewById(R.id.tv_sample_request);
            holder.lookupTV = (TextView) convertView.findViewById(R.id.tv_lookfor);
            holder.productMechanismTv = (TextView) convertView.findViewById(R.id.tv_product_mechanism);
            holder.sampleTimeTv = (TextView) convertView.findViewById(R.id.tv_sample_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mData == null || mData.size() == 0) {
            return convertView;
        }

        // Kept in a final local so the click listener below uses this row's product id.
        final GeneticProductItem geneticProductItem = mData.get(position);
        holder.productTV.setText(geneticProductItem.productName);
        if (TextUtils.isEmpty(geneticProductItem.orgName)) {
            holder.productMechanismTv.setText("暂无");
        } else {
            holder.productMechanismTv.setText(geneticProductItem.orgName);
        }

        if (TextUtils.isEmpty(geneticProductItem.sampleTime)) {
            holder.sampleTimeTv.setText("暂无");
        } else {
            holder.sampleTimeTv.setText(geneticProductItem.sampleTime);
        }

        // sampleType is a comma-separated list of dictionary ids; each one is looked up under the
        // "specimen" category and the results are joined with commas, so "3,5" becomes value(3) +
        // "," + value(5). A null sampleType leaves string null, which shows "暂无".
        String string = null;
        if (geneticProductItem.sampleType != null) {
            String[] split = geneticProductItem.sampleType.split(",");
            for (int i = 0; i < split.length; i++) {
                if (i == 0) {
                    string = tnmPickerBiz.getDataValueFromDict(split[i], "specimen");
                } else {
                    string = string + "," + tnmPickerBiz.getDataValueFromDict(split[i], "specimen");
                }
            }
        }
        if (!TextUtils.isEmpty(string)) {
            holder.sampleRequsetTV.setText(string);
        } else {
            holder.sampleRequsetTV.setText("暂无");
        }

        // The order is read from the static field when the click happens, not when the row is
        // bound, so that field must be set by then. An appStatus of "2" only shows a toast saying
        // no logistics information exists yet; any other status requests the logistics for this
        // order and product.
        holder.lookupTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("2".equals(GeneOrderDetailActivity.geneticOrderNewDetail.appStatus)) {
                    UIUtils.showToast("尚未产生物流信息");
                } else
                    geneticTestingBiz.reqGetGeneticLogistics(GeneOrderDetailActivity.geneticOrderNewDetail.orderId, geneticProductItem.productId);
            }
        });
        return convertView;
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void addData(List<GeneticProductItem> data) {
        super.addData(data);
    }

    class ViewHolder {
        TextView productTV;
        TextView sampleRequsetTV;
        TextView lookupTV;
        TextView productMechanismTv;
        TextView sampleTimeTv;
    }
}
