/*
 * Lists points-exchange cart items, showing each item's name, point price, image, shelf state and
 * an editable quantity that is written back into the ShoppingCartItem in mList. The minus and plus
 * buttons and direct typing all go through the same count field. Button clicks set the field's
 * text and the item's count, and the TextWatcher attached last in initView turns any text change
 * into setCount on the item. The delete link sends a delete request through ShoppingCartBiz with
 * the stored user id and access token; the adapter itself does not remove the item from mList.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.biz.ShoppingCartBiz;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.ShoppingCartItem;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class ShoppingCartAdapter extends BaseAdapter {

    private Context mContext;
    private List<ShoppingCartItem> mList;
    private ShoppingCartBiz cartBiz;

    public ShoppingCartAdapter(Context context, List<ShoppingCartItem> list) {
        mContext = context;
        mList = list;
        cartBiz = new ShoppingCartBiz(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shopping_cart, null);
            holder.item_shoppingcart_shopping_name = (TextView) convertView.findViewById(R.id.item_shoppingcart_shopping_name);
            holder.item_shoppingcart_shopping_price = (TextView) convertView.findViewById(R.id.item_shoppingcart_shopping_price);
            holder.item_shoppingcart_image = (ImageView) convertView.findViewById(R.id.item_shoppingcart_image);
            holder.item_shoppingcart_state = (TextView) convertView.findViewById(R.id.item_shoppingcart_state);
            holder.item_shoppingcart_cannel = (TextView) convertView.findViewById(R.id.item_shoppingcart_cannel);
            holder.edt_count = (EditText) convertView.findViewById(R.id.edt_count);
            holder.btn_minus = (Button) convertView.findViewById(R.id.btn_minus);
            holder.btn_plus = (Button) convertView.findViewById(R.id.btn_plus);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        initView(holder, position);

        return convertView;
    }

    private void initView(final ViewHolder holder, final int position) {
        holder.item_shoppingcart_shopping_name.setText(mList.get(position).getName());
        holder.item_shoppingcart_shopping_price.setText("积分" + mList.get(position).getScore());
        // Only an exact empty string selects the failure icon; any other value, null included,
        // goes to ImageLoaderUtils.
        if("".equals(mList.get(position).getImageUrl())){
            holder.item_shoppingcart_image.setImageResource(R.drawable.icon_load_fail);
        }else{
            ImageLoaderUtils.display(mList.get(position).getImageUrl(), holder.item_shoppingcart_image, true);
        }

        // Status 1 shows on-shelf and 2 shows off-shelf. Any other value is shown as an unknown
        // field together with the raw number.
        final int status = mList.get(position).getStatus();
        if(1 == status){
            holder.item_shoppingcart_state.setText("上架");
        }else if(2 == status){
            holder.item_shoppingcart_state.setText("下架");
        }else{
            holder.item_shoppingcart_state.setText("未知字段："+ status);
        }

        // Counts above 9999 are clamped in the model before display, matching the ceiling the plus
        // button enforces.
        if (mList.get(position).getCount() > 9999) {
            mList.get(position).setCount(9999);
        }

        // A recycled row still carries the watcher of its previous item
        if (holder.countWatcher != null) {
            holder.edt_count.removeTextChangedListener(holder.countWatcher);
        }

        // This text is set while no watcher is attached, so filling a recycled row does not write
        // it into the item the row showed before.
        holder.edt_count.setText("" + mList.get(position).getCount());

        // The delete request carries the user id and item id. The access token is read with a null
        // default, so a missing token is passed on as null.
        holder.item_shoppingcart_cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = ConfigUtil.NET_ROOT_URL + "/exchange/cart/item";
                RequestParams params = new RequestParams();
                params.put("userId", SPUtil.getSharedSettingMode(mContext, "userid", ""));
                params.put("itemId", mList.get(position).getItemId());
                cartBiz.reqDelete(url, params,SPUtil.getSharedSettingMode(mContext, "X-Glaze-Access-Token", null));
            }
        });

        holder.btn_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editcount = holder.edt_count.getText().toString();
                if (editcount == null || editcount.equals("")) {
                } else {
                    // At 1 the decrement is refused with a toast, so this button never takes the
                    // quantity below 1. For example, 3 becomes 2 in both the field and the model.
                    int count = Integer.parseInt(editcount);
                    if(count -1 < 1){
                        Toast.makeText(mContext,"商品数量不能再少了",Toast.LENGTH_SHORT).show();
                    }else if (count >= 2) {
                        count--;
                        holder.edt_count.setText("" + count);
                        mList.get(position).setCount(count);
                    } else {
                        holder.edt_count.setText("1");
                        mList.get(position).setCount(1);
                    }
                }

            }
        });

        holder.btn_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editCount = holder.edt_count.getText().toString();
                // An empty field is treated as 1, so the first tap shows 2.
                int count = 1;
                if (editCount == null || editCount.equals("")) {
                    count = 1;
                } else {
                    count = Integer.parseInt(editCount);
                }

                // Below 9999 the count rises by one, so 9998 becomes 9999. At 9999 or above, a
                // toast is shown and both the field and the model are reset to 9999.
                if (count < 9999) {
                    count++;
                    holder.edt_count.setText("" + count);
                    mList.get(position).setCount(count);
                } else {
                    count = 9999;
                    Toast.makeText(mContext,"商品数量不能再多了",Toast.LENGTH_SHORT).show();
                    holder.edt_count.setText("" + count);
                    mList.get(position).setCount(count);
                }
            }
        });

        // The button handlers change the field's text, so this watcher also fires for them and
        // sets the same count again. Typed text reaches the model only through here.
        holder.countWatcher = new TextWatcher() {
            //输入字符之前
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            //监听到输入字符改变
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            //输入字符结束后
            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();

                // A lone "0" is cleared. Clearing edits the text, so afterTextChanged runs again
                // with an empty string, and both passes store a count of 0. Longer text such as
                // "05" is parsed to 5.
                if (s.toString().length() == 1 && "0".equals(editable)) {
                    s.clear();
                }

                if (s == null || "".equals(s.toString())) {
                    mList.get(position).setCount(0);
                } else {
                    mList.get(position).setCount(Integer.parseInt(s.toString()));
                }

            }
        };
        holder.edt_count.addTextChangedListener(holder.countWatcher);
    }

    private class ViewHolder {
        private TextView item_shoppingcart_shopping_name,item_shoppingcart_shopping_price,item_shoppingcart_state;
        private ImageView item_shoppingcart_image;
        private TextView item_shoppingcart_cannel;
        private EditText edt_count;
        private Button btn_minus, btn_plus;
        private TextWatcher countWatcher;
    }
}
