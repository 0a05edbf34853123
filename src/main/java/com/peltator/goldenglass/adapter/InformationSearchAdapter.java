/*
 * Binds search results, held as Information objects, into the shared information_list_item layout.
 * getView reuses a ViewHolder kept in the row's tag. When the list has data, initData sets the
 * preview image, title, read count and comment count through Information's getters.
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
import com.peltator.goldenglass.model.Information;
import com.peltator.goldenglass.view.XCRoundRectImageView;

import java.util.List;

public class InformationSearchAdapter extends MyBaseAdapter<Information> {
    private LayoutInflater inflater;

    public InformationSearchAdapter(Context context, List<Information> data) {
        super(context, data);
        inflater = LayoutInflater.from(context);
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
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Nothing is bound for a null or empty list, so the recycled row keeps its old content.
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
    }

    @SuppressLint("SimpleDateFormat")
    private void initData(ViewHolder holder, int position) {
        // The image URL is read through mData, while the texts below use getItem, both for the
        // same position.
        String imageUrl = mData.get(position).getPreviewImageUrl();
        ImageLoaderUtils.displayNews(imageUrl, holder.info_item_image, true);
        holder.info_item_title.setText(getItem(position).getSubject());
        // Getter values are joined to a suffix, so a read count of 35 shows "35 阅读".
        holder.info_item_read_count.setText(getItem(position).getReadCount() + " 阅读");
        holder.info_item_comment_count.setText(getItem(position).getCommentCount() + " 评论");
    }

}
