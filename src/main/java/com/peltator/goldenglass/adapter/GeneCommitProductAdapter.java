/*
 * Reuses the cart item layout to list the ordered products with title and price, hiding the
 * layout's check control so the rows cannot be ticked.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.model.GeneticProductItem;

import java.util.List;

/**
 * 下单确认页的检测产品：与购物车同样的行(产品名、价格)，不带勾选框。
 */
public class GeneCommitProductAdapter extends MyBaseAdapter<GeneticProductItem> {

    public GeneCommitProductAdapter(Context context, List<GeneticProductItem> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_gene_cart, parent, false);
            // Hidden once, at inflation; recycled rows stay hidden because nothing in this adapter
            // shows the control again.
            convertView.findViewById(R.id.item_gene_cart_check).setVisibility(View.GONE);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.item_gene_cart_title);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.item_gene_cart_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null item leaves the recycled row showing its previous product.
        GeneticProductItem item = getItem(position);
        if (item == null) {
            return convertView;
        }
        holder.tvTitle.setText(item.productName);
        // The price is wrapped by a currency sign in front and a unit character after; e.g.
        // productPrice 199 shows as ¥199元.
        holder.tvPrice.setText("¥" + item.productPrice + "元");
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvPrice;
    }
}
