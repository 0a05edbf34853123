/*
 * Binds recommended-article rows from InfoDetailNewModel.RecommendListBean entries into the shared
 * information_list_item layout, reusing a ViewHolder kept in each row's tag. Each getView call
 * fetches the item, loads the preview image through ImageLoaderUtils, and writes the title plus
 * the read and comment counts.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.InfoDetailNewModel;
import com.peltator.goldenglass.view.XCRoundRectImageView;

import java.util.List;

public class InfoRecommendAdapter extends MyBaseAdapter<InfoDetailNewModel.RecommendListBean> {
    private LayoutInflater inflater;

    public InfoRecommendAdapter(Context context, List<InfoDetailNewModel.RecommendListBean> data) {
        super(context, data);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is fetched before any null or empty check, so unlike the sibling adapters this
        // one expects position to be valid for the data list.
        InfoDetailNewModel.RecommendListBean item = getItem(position);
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
        // Image, title and counts are rewritten on every bind, so a recycled row never shows the
        // previous item's values.
        ImageLoaderUtils.displayNews(item.previewImageUrl, holder.info_item_image, true);
        holder.info_item_title.setText(mData.get(position).subject);
        // The count is joined to a suffix, so a readCount of 120 shows "120 阅读". The comment count
        // below follows the same pattern with "评论".
        holder.info_item_read_count.setText(item.readCount + " 阅读");
        holder.info_item_comment_count.setText(item.commentCount + " 评论");
        return convertView;
    }

    class ViewHolder {
        public XCRoundRectImageView info_item_image;
        public TextView info_item_title;
        public TextView info_item_read_count;
        public TextView info_item_comment_count;

    }

}
