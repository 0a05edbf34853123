/*
 * Binds article rows from InformationListModel into information_list_item, keeping six child views
 * per row in a ViewHolder. initData sets the preview image, title and counts. Two extra views
 * depend on state: the column name is shown only after setIsRecomentColumn(true), and the top
 * badge follows the item's isTop string.
 */
package com.peltator.goldenglass.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.InformationListModel;
import com.peltator.goldenglass.view.XCRoundRectImageView;

import java.util.List;

public class InformationListAdapter extends MyBaseAdapter<InformationListModel> {
    private LayoutInflater inflater;
    /**
     * Defaults to false and is read on every bind. After changing it through setIsRecomentColumn,
     * a notifyDataSetChanged call redraws the visible rows with the new setting.
     */
    private boolean isRecomentColumn;

    public InformationListAdapter(Context context, List<InformationListModel> data) {
        super(context, data);
        inflater = LayoutInflater.from(context);
    }

    public void setIsRecomentColumn(boolean flag) {
        isRecomentColumn = flag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.information_list_item, parent, false);
            holder.info_item_image = (XCRoundRectImageView) convertView.findViewById(R.id.info_item_image);
            holder.info_item_title = (TextView) convertView.findViewById(R.id.info_item_title);
            holder.info_item_read_count = (TextView) convertView.findViewById(R.id.info_item_read_count);
            holder.info_item_comment_count = (TextView) convertView.findViewById(R.id.info_item_comment_count);
            holder.name = (TextView) convertView.findViewById(R.id.info_item_name);
            holder.top = (TextView) convertView.findViewById(R.id.info_item_top);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mData != null && mData.size() != 0) {
            initData(holder, position);
        }
        return convertView;
    }

    class ViewHolder {
        public XCRoundRectImageView info_item_image;
        public TextView info_item_title;
        public TextView info_item_read_count;
        public TextView info_item_comment_count;
        public TextView name;
        public TextView top;
    }

    @SuppressLint("SimpleDateFormat")
    private void initData(ViewHolder holder, int position) {
        String imageUrl = mData.get(position).previewImageUrl;
        ImageLoaderUtils.displayNews(imageUrl, holder.info_item_image, true);
        // When the flag is false, the name view's visibility and text are not touched here.
        if (isRecomentColumn) {
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(mData.get(position).menuName);
        }
        // isTop is compared as a string: "1" shows the top badge, "0" hides it, and any other
        // value or null leaves the view's visibility as it was. Calling equals on the literal
        // avoids a NullPointerException when isTop is null.
        if ("1".equals(mData.get(position).isTop)) {
            holder.top.setVisibility(View.VISIBLE);
        } else if ("0".equals(mData.get(position).isTop)) {
            holder.top.setVisibility(View.GONE);
        }
        // The text fields come from getItem, while the image URL and flags come from mData
        // directly, both for the same position. For example, a commentCount of 7 shows "7 评论".
        holder.info_item_title.setText(getItem(position).subject);
        holder.info_item_read_count.setText(getItem(position).readCount + " 阅读");
        holder.info_item_comment_count.setText(getItem(position).commentCount + " 评论");
    }
}
