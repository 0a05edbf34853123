/*
 * Lists point-exchange goods and lets the user add one to the cart straight from the row. It
 * extends BaseAdapter itself and keeps its own list, so counting, item lookup and ids are all
 * defined here. Each bind shows the image, name, point price and an optional hot label, then sets
 * a cart listener that checks the saved user id. A guest is sent to LoginActivity and the current
 * screen closes. A logged-in user triggers IntegralExchangeBiz.reqPut with a cart URL and the
 * stored access token.
 */
package com.peltator.goldenglass.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltator.goldenglass.activities.LoginActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.biz.IntegralExchangeBiz;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.IntegralExchangeItem;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;

import java.util.List;

public class IntegralExchangeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<IntegralExchangeItem> list;
    /**
     * Built once per adapter from the same context and shared by the cart clicks of every row.
     */
    private IntegralExchangeBiz exchangeBiz;

    public IntegralExchangeAdapter(Context context, List<IntegralExchangeItem> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        exchangeBiz = new IntegralExchangeBiz(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // There is no null check here, but getItem is only reached for positions below getCount,
        // which is 0 when the list is null.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_integralexchange, parent, false);
            holder = new ViewHolder();
            holder.item_integralexchange_image = (ImageView) convertView.findViewById(R.id.item_integralexchange_image);
            holder.item_integralexchange_shopping_name = (TextView) convertView.findViewById(R.id.item_shoppingcart_shopping_name);
            holder.item_integralexchange_shopping_price = (TextView) convertView.findViewById(R.id.item_shoppingcart_shopping_price);
            holder.item_integralexchange_state = (TextView) convertView.findViewById(R.id.item_shoppingcart_state);
            holder.item_integralexchange_shoppingcart = (ImageView) convertView.findViewById(R.id.item_integralexchange_shoppingcart);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Unlike the MyBaseAdapter subclasses, binding runs on every call with no empty-list
        // guard, since getView is only asked for counted positions.
        initView(holder, position);
        return convertView;
    }

    class ViewHolder {
        public ImageView item_integralexchange_image;
        public TextView item_integralexchange_shopping_name;
        public TextView item_integralexchange_shopping_price;
        public TextView item_integralexchange_state;
        public ImageView item_integralexchange_shoppingcart;
    }

    private void initView(ViewHolder holder, final int position) {
        String imgUrl = list.get(position).getImageUrl();
        ImageLoaderUtils.display(imgUrl, holder.item_integralexchange_image, true);
        holder.item_integralexchange_shopping_name.setText(list.get(position).getName());
        // The price is the prefix plus the score, so a score of 200 shows "积分200".
        holder.item_integralexchange_shopping_price.setText("积分" + list.get(position).getScore());
        // The hot label is hidden explicitly when the item is not hot, so a recycled row never
        // keeps the previous item's label.
        if (list.get(position).isHot()) {
            holder.item_integralexchange_state.setVisibility(View.VISIBLE);
            holder.item_integralexchange_state.setText("热销");
        } else {
            holder.item_integralexchange_state.setVisibility(View.GONE);
        }
        holder.item_integralexchange_shoppingcart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String userId = SPUtil.getSharedSettingMode(context, "userid", "");
                // The token defaults to null when none has been saved, and is passed to reqPut as
                // it is.
                String token = SPUtil.getSharedSettingMode(context, "X-Glaze-Access-Token", null);
                // A null or empty user id means the user is not logged in.
                if (userId == null || userId.isEmpty()) {
                    // A guest goes to LoginActivity, and the cast used to call finish() requires
                    // the adapter's context to be an Activity. Any other context type fails with a
                    // ClassCastException.
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                } else {
                    // Appending "" turns the id into text, so id 42 gives itemId "42". The URL
                    // ends with count=1, so each click asks for exactly one unit.
                    String itemId = list.get(position).getId() + "";
                    String url = ConfigUtil.NET_ROOT_URL + "/exchange/cart/item?userId=" + userId + "&itemId=" + itemId + "&count=1";
                    exchangeBiz.reqPut(url, token);
                }
            }
        });
    }

}
