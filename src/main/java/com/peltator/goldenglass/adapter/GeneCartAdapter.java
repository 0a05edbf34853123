/*
 * Shows gene products in the shopping cart, each row holding a checkbox, the product name and the
 * price in yuan. Ticking or unticking a checkbox updates the item's isCheck flag and the shared
 * static GeneCartActivity.commitOrderList. It then posts an EventBus event so subscribers can
 * react to the added or removed product. Each row's tick is drawn from isCheck, so that flag and
 * the shared list are changed together.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.gene.GeneCartActivity;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.GeneticProductItem;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 基因商品购物车列表适配器
 */
public class GeneCartAdapter extends MyBaseAdapter<GeneticProductItem> {

    public GeneCartAdapter(Context context, List<GeneticProductItem> data) {
        super(context, data);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_gene_cart, parent, false);
            holder.mItemGeneCartCheck = (CheckBox) convertView.findViewById(R.id.item_gene_cart_check);
            holder.mItemGeneCartTitle = (TextView) convertView.findViewById(R.id.item_gene_cart_title);
            holder.mItemGeneCartPrice = (TextView) convertView.findViewById(R.id.item_gene_cart_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mData == null || mData.size() == 0) return convertView;
        final GeneticProductItem geneticProductItem = mData.get(position);

        holder.mItemGeneCartTitle.setText(geneticProductItem.productName);
        // Formats the price as a yuan amount; for example productPrice 1200 shows as "¥1200元".
        holder.mItemGeneCartPrice.setText("¥" + geneticProductItem.productPrice + "元");
        // Restoring the tick from the model is needed because a recycled row would otherwise keep
        // the previous item's checkbox state.
        holder.mItemGeneCartCheck.setChecked(geneticProductItem.isCheck);
        setClick(geneticProductItem, holder);
        return convertView;
    }

    /**
     * Runs on every bind and replaces the listener left by the row's previous item. The new
     * listener closes over this item and holder.
     */
    private void setClick(final GeneticProductItem geneticProductItem, final ViewHolder holder) {
        View.OnClickListener mClicker = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onClick runs after the CheckBox has toggled itself, so isChecked already reports
                // the new state.
                if (holder.mItemGeneCartCheck.isChecked()) {
                    // Checked: the item is appended to the shared order list, marked as checked,
                    // and GENE_COMMIT_ADD_PRODUCT_SUCCESS is posted.
                    GeneCartActivity.commitOrderList.add(geneticProductItem);

                    geneticProductItem.isCheck = true;
                    EventBus.getDefault().post(Event.GENE_COMMIT_ADD_PRODUCT_SUCCESS);
                } else {


                    // Unchecked: the loop looks for entries with the same productId. On each match
                    // it removes this item object from the list, clears isCheck and posts
                    // GENE_COMMIT_DELETE_PRODUCT_SUCCESS.
                    if (GeneCartActivity.commitOrderList != null) {
                        for (int i = 0; i < GeneCartActivity.commitOrderList.size(); i++) {
                            if (geneticProductItem.productId == GeneCartActivity.commitOrderList.get(i).productId) {
                                GeneCartActivity.commitOrderList.remove(geneticProductItem);

                                geneticProductItem.isCheck = false;
                                EventBus.getDefault().post(Event.GENE_COMMIT_DELETE_PRODUCT_SUCCESS);
                            }
                        }
                    }
                }
            }
        };

        holder.mItemGeneCartCheck.setOnClickListener(mClicker);

    }

    static
    class ViewHolder {
        TextView mItemGeneCartTitle;
        CheckBox mItemGeneCartCheck;
        TextView mItemGeneCartPrice;
    }

}
