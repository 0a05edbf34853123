/*
 * Lists gene products in one of two modes fixed at construction. With type 2, each row shows the
 * product name and a view-report link, and clicking the link lists the product's report names in a
 * dialog. Picking one starts ReportCheckActivity with that name as "reportNo". Any other type
 * shows name and price, plus a stopped marker when isStop is 1, and tapping the row opens the
 * product detail screen through MyGeneDetectionProductDetailActivity.actionStart.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.gene.MyGeneDetectionProductDetailActivity;
import com.peltator.goldenglass.activities.gene.ReportCheckActivity;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.GeneticProductItem;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 基因产品列表适配器
 */
public class GeneticProductListAdapter extends MyBaseAdapter<GeneticProductItem> {
    String report = null;

    /**
     * Only the value 2 selects the report mode; every other value selects the price mode.
     */
    private int type;//type = 2 ,查看报告

    public GeneticProductListAdapter(Context context, List<GeneticProductItem> data, int type) {
        super(context, data);
        this.type = type;

    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_gene_list, parent, false);
            holder.productNameTV = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.productName1TV = (TextView) convertView.findViewById(R.id.tv_product_name_1);
            holder.productStopTV = (TextView) convertView.findViewById(R.id.tv_product_stop);
            holder.priceTV = (TextView) convertView.findViewById(R.id.tv_price);
            holder.productRL = (RelativeLayout) convertView.findViewById(R.id.rl_product);
            holder.priceLL = (LinearLayout) convertView.findViewById(R.id.ll_price);
            holder.reportTV = (TextView) convertView.findViewById(R.id.tv_report);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mData == null || mData.size() == 0)
            return convertView;

        final GeneticProductItem geneticProductItem = mData.get(position);


        // Report mode hides the price block and writes the name into productName1TV, a separate
        // view from the productNameTV used by the price mode.
        if (type == 2) {
            holder.priceLL.setVisibility(View.GONE);
            holder.reportTV.setVisibility(View.VISIBLE);
            holder.productName1TV.setVisibility(View.VISIBLE);
            holder.productName1TV.setText(geneticProductItem.productName);

            // Each report name string is wrapped in a BaseIdName with only its name set, the item
            // type the selection dialog takes. A null reportNames leaves this list empty, which
            // makes the click show a no-report toast instead of the dialog.
            final List<BaseIdName> reportNames = new ArrayList<>();
            if (geneticProductItem.reportNames != null) {
                for (String name : geneticProductItem.reportNames) {
                    BaseIdName baseIdName = new BaseIdName();
                    baseIdName.setName(name);
                    reportNames.add(baseIdName);
                }
            }

            holder.reportTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (reportNames.size() != 0) {
                        DialogUtils.getInstance(mContext).showCheckDialog(1, R.string.view_report, -1, reportNames, null, null, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(mContext, ReportCheckActivity.class);
                                intent.putExtra("reportNo", reportNames.get(position).getName());
                                mContext.startActivity(intent);

                                // Dismisses through the same DialogUtils.getInstance lookup that
                                // was used to show the dialog.
                                DialogUtils.getInstance(mContext).dismissDialog();
                            }
                        }, false, -1);
                    } else {
                        UIUtils.showToast("暂无报告");
                    }

                }
            });
        } else {
            holder.productNameTV.setText(geneticProductItem.productName);
            holder.priceLL.setVisibility(View.VISIBLE);
            holder.reportTV.setVisibility(View.GONE);
            holder.priceTV.setText("¥" + geneticProductItem.productPrice);
            // isStop equal to 1 shows the stopped marker; any other value hides it, which also
            // resets a recycled row.
            if (geneticProductItem.isStop == 1) {
                holder.productStopTV.setVisibility(View.VISIBLE);
            } else {
                holder.productStopTV.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind, so a recycled row opens the detail screen
            // for its current product id.
            holder.productRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MyGeneDetectionProductDetailActivity.actionStart(mContext, geneticProductItem.productId, false);
                }
            });
        }


        return convertView;
    }


    static
    class ViewHolder {
        TextView productNameTV;
        TextView productName1TV;
        TextView productStopTV;
        TextView priceTV;
        LinearLayout priceLL;
        RelativeLayout productRL;
        TextView reportTV;
    }
}
