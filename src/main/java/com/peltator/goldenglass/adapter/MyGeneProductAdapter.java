/*
 * Binds genetic product items to list rows and lets the user add a product to the cart from its
 * row. getView fills a recycled row, chooses one of five backgrounds by position, and shows a grey
 * cart icon when the item's cartStatus is "1". Tapping the icon on an item not yet added passes
 * the productId and the icon view to the listener set through setOnGeneItemCartClickListener, then
 * marks the item with cartStatus "1". Later taps on that item only show a toast.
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
import com.peltator.goldenglass.interf.OnGeneItemCartClickListener;
import com.peltator.goldenglass.model.GeneticProductItem;
import com.peltator.goldenglass.utils.UIUtils;

import java.util.List;

public class MyGeneProductAdapter extends MyBaseAdapter<GeneticProductItem> {

    /**
     * Backgrounds rotate by row position modulo the array length; for example, position 7 gives 7
     * % 5 = 2 and uses gene_product_bg3.
     */
    private int[] bgIds = {R.drawable.gene_product_bg1, R.drawable.gene_product_bg2, R.drawable.gene_product_bg3, R.drawable.gene_product_bg4, R.drawable.gene_product_bg5};
    /**
     * Stays null until setOnGeneItemCartClickListener is called, and while it is null, taps on
     * items not yet in the cart do nothing.
     */
    private OnGeneItemCartClickListener itemCartClickListener;

    public MyGeneProductAdapter(Context context, List<GeneticProductItem> data) {
        super(context, data);
    }

    class ViewHolder {
        TextView productName;
        TextView productPrice;
        TextView productDiscript;
        ImageView productSelectBtn;
        RelativeLayout rlBg;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GeneticProductItem item = getItem(position);
        ViewHolder holder;
        // A new row is inflated and its views are looked up only once; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_combo_list_new, parent, false);
            holder.productName = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.productPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.productDiscript = (TextView) convertView.findViewById(R.id.tv_product_descript);
            holder.productSelectBtn = (ImageView) convertView.findViewById(R.id.iv_shopping_cart);
            holder.rlBg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Text, icon and click handling are bound only when getItem returns an item for this
        // position.
        if (item != null) {
            holder.rlBg.setBackgroundResource(bgIds[position % bgIds.length]);
            holder.productName.setText(item.productName);
            holder.productDiscript.setText(item.description);
            holder.productPrice.setText("¥ " + item.productPrice);
            if ("1".equals(item.cartStatus)) {
                holder.productSelectBtn.setImageResource(R.drawable.btn_shopping_cart_grey);
            } else {
                holder.productSelectBtn.setImageResource(R.drawable.item_btn_shopping_cart);
            }
            // The anonymous click listener below needs a final reference, so the holder is copied
            // into a final local.
            final ViewHolder holder1 = holder;
            // The listener is replaced on every bind, so a recycled icon always acts on the item
            // now shown in the row.
            holder.productSelectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cartStatus is read when the tap happens, not when the row was bound, so a
                    // change made by an earlier tap is seen here.
                    if ("1".equals(item.cartStatus)) {
                        UIUtils.showToast("该商品已添加到购物车");
                    } else {
                        if (itemCartClickListener != null) {
                            itemCartClickListener.OnGeneItemCartClick(item.productId,holder1.productSelectBtn);
                            // The item is marked only after the listener call, and only when a
                            // listener exists, so a second tap goes to the toast branch; the icon
                            // turns grey on the next getView for this row unless the listener
                            // changes the view it was given.
                            getItem(position).cartStatus = "1";
                        }
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Replaces any earlier listener; passing null turns cart taps on items not yet added into
     * no-ops.
     */
    public void setOnGeneItemCartClickListener(OnGeneItemCartClickListener itemCartClickListener) {
        this.itemCartClickListener = itemCartClickListener;
    }
}
