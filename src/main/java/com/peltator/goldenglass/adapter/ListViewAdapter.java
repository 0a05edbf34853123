/*
 * Turns a flat item list into a sectioned picker: rows whose name is one character and whose value
 * is null become headers, and all others become clickable options. In single-select mode a click
 * passes the item straight to the listener. In multi-select mode a click flips the item's chosen
 * flag, builds a DataBackModel pairing the parent from setFirstItem with the clicked item, redraws
 * and then reports the new state. Mode, alignment and parent are adapter-wide fields read at bind
 * or click time, so setFirstItem should come before any click.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.model.common.DataBackModel;
import com.peltator.goldenglass.model.dict.Item;

import java.util.List;

/**
 * 带字母索引的选择列表：只有单个字符名称、没有值的条目是索引标题行(不可点)，其余是选项行。
 * 单选时点选项回调 onitemClick(Item)；多选时点选项切换选中并回调
 * onitemClick(DataBackModel, 是否选中)，DataBackModel 带上 setFirstItem 给出的上一级。
 */
public class ListViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<Item> list;
    private ItemClickListener mListener;
    private boolean isMultipleSel = false;
    /**
     * Default alignment for option text; setGravity replaces it for all rows.
     */
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    /**
     * The parent name and value are copied into every multi-select callback and stay null until
     * setFirstItem is called.
     */
    private String firstName;
    private String firstValue;

    public ListViewAdapter(Context context, List<Item> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Replaces the list reference and redraws; a null list shows zero rows.
     */
    public void setData(List<Item> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnitemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 是否多选
     */
    public void setIsMultipleSel(boolean isMultipleSel) {
        this.isMultipleSel = isMultipleSel;
        notifyDataSetChanged();
    }

    /**
     * 选项文字的对齐方式
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        notifyDataSetChanged();
    }

    /**
     * 这些选项所属的上一级(多选回调里带出)
     */
    public void setFirstItem(String firstName, String firstValue) {
        // No redraw is needed because these values are read only when an option is clicked.
        this.firstName = firstName;
        this.firstValue = firstValue;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_picker_list, parent, false);
            holder.tvCatalog = (TextView) convertView.findViewById(R.id.tv_catalog);
            holder.rlContent = convertView.findViewById(R.id.rl_content);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Item item = list.get(position);
        // Null names become empty text, so such items fall into the option branch and show blank.
        String name = item.getName() == null ? "" : item.getName();
        // Example: name "A" with a null value is a header, while name "A" with value "1", or name
        // "AB", is an option.
        if (name.length() == 1 && item.getValue() == null) {
            // 索引标题行(只有名称的单字符条目)
            holder.tvCatalog.setVisibility(View.VISIBLE);
            holder.tvCatalog.setText(name);
            holder.rlContent.setVisibility(View.GONE);
            // Clears any listener a recycled option row left on the now hidden content.
            holder.rlContent.setOnClickListener(null);
        } else {
            holder.tvCatalog.setVisibility(View.GONE);
            holder.rlContent.setVisibility(View.VISIBLE);
            holder.tvName.setText(name);
            holder.tvName.setGravity(gravity);
            // The tick shows only in multi-select mode, so chosen flags stay hidden in
            // single-select mode.
            holder.ivCheck.setVisibility(isMultipleSel && item.isChosen() ? View.VISIBLE : View.GONE);
            // A new listener is made on each bind and captures this row's item, so a recycled row
            // acts on the item last bound to it.
            holder.rlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener a click does nothing at all, not even toggling the chosen
                    // flag.
                    if (mListener == null) {
                        return;
                    }
                    if (isMultipleSel) {
                        item.setChosen(!item.isChosen());
                        DataBackModel model = new DataBackModel();
                        model.firstName = firstName;
                        model.firstValue = firstValue;
                        model.secondName = item.getName();
                        model.secondValue = item.getValue();
                        // The redraw comes before the callback, so the tick is already updated and
                        // the listener receives the state after the toggle.
                        notifyDataSetChanged();
                        mListener.onitemClick(model, item.isChosen());
                    } else {
                        mListener.onitemClick(item);
                    }
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvCatalog;
        View rlContent;
        TextView tvName;
        ImageView ivCheck;
    }

    public interface ItemClickListener {
        /**
         * 单选时点了选项
         */
        void onitemClick(Item item);

        /**
         * 多选时点了选项，isSelect 为点后的选中状态
         */
        void onitemClick(DataBackModel model, boolean isSelect);
    }
}
