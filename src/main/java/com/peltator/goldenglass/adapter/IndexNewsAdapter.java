/*
 * Binds home-page news items into rows with a preview image, title, column name, and read and
 * comment counts. getView reuses the row's ViewHolder and, when data exists, hands off to
 * initData. initData also stores the item's id and link on the image view's tag as a Bundle, so
 * the row's article can be found from that view.
 */
package com.peltator.goldenglass.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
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

/**
 * 首页新闻列表适配器
 */
public class IndexNewsAdapter extends MyBaseAdapter<Information> {
    /**
     * Built in the constructor from the same context given to the base class, and used to inflate
     * each new row.
     */
    private LayoutInflater inflater;

    public IndexNewsAdapter(Context context, List<Information> data) {
        super(context, data);
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * getView获取View
     */
    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.index_news_item, parent, false);
            holder.week_news_item_image = (XCRoundRectImageView) convertView.findViewById(R.id.week_news_item_image);
            holder.week_news_item_title = (TextView) convertView.findViewById(R.id.week_news_item_title);
            holder.week_news_item_detail = (TextView) convertView.findViewById(R.id.week_news_item_detail);
            holder.week_news_item_read_count = (TextView) convertView.findViewById(R.id.week_news_item_read_count);
            holder.week_news_item_comment_count = (TextView) convertView.findViewById(R.id.week_news_item_comment_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With no data the row is returned without being filled.
        if (mData == null || mData.size() == 0) {
            return convertView;
        } else {
            initData(holder, position);
        }
        return convertView;
    }

    /**
     * 初始化数据
     */
    @SuppressLint("SimpleDateFormat")
    private void initData(ViewHolder holder, int position) {
        // 设置新闻网址、新闻ID
        Bundle bundle = new Bundle();
        // Stored under "infoId" and "url"; the Bundle replaces any tag left on a recycled image
        // view, so the tag matches the position being bound.
        String infoId = mData.get(position).getInfoId();
        bundle.putString("infoId", infoId);
        // 设置新闻链接
        bundle.putString("url", mData.get(position).getUrl());
        holder.week_news_item_image.setTag(bundle);
        // The preview URL is passed straight to ImageLoaderUtils.displayNews, which loads it into
        // the rounded image view.
        String imageUrl = mData.get(position).getPreviewImageUrl();
        // 加载图片
        ImageLoaderUtils.displayNews(imageUrl, holder.week_news_item_image, true);
        // 文章标题
        holder.week_news_item_title.setText(mData.get(position).getSubject());
        // 所属栏目
        holder.week_news_item_detail.setText(mData.get(position).getMenuName());
        // Each count is joined with a trailing label, so a count of 12 shows as "12 阅读" (reads)
        // and "12 评论" (comments).
        holder.week_news_item_read_count.setText(getItem(position).getReadCount() + " 阅读");
        holder.week_news_item_comment_count.setText(getItem(position).getCommentCount() + " 评论");
    }

    class ViewHolder {
        XCRoundRectImageView week_news_item_image;
        TextView week_news_item_title;
        TextView week_news_item_detail;
        TextView week_news_item_read_count;
        TextView week_news_item_comment_count;
    }
}
