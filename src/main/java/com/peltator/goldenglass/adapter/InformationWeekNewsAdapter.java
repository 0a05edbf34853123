/*
 * Binds weekly news rows from Information objects into information_week_news_item, recycling rows
 * through a ViewHolder kept in each row's tag. Each bind sets the image, title, summary and a
 * relative time label. It also attaches a Bundle holding the item's infoId and url as the image
 * view's tag, so code that receives that view can read the current item's identifiers.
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
import com.peltator.goldenglass.utils.TimeUtils;
import com.peltator.goldenglass.view.XCRoundRectImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InformationWeekNewsAdapter extends MyBaseAdapter<Information> {
    private LayoutInflater inflater;

    public InformationWeekNewsAdapter(Context context, List<Information> data) {
        super(context, data);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.information_week_news_item, parent, false);
            holder.week_news_item_image = (XCRoundRectImageView) convertView.findViewById(R.id.week_news_item_image);
            holder.week_news_item_title = (TextView) convertView.findViewById(R.id.week_news_item_title);
            holder.week_news_item_time = (TextView) convertView.findViewById(R.id.week_news_item_time);
            holder.week_news_item_detail = (TextView) convertView.findViewById(R.id.week_news_item_detail);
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
        public XCRoundRectImageView week_news_item_image;
        public TextView week_news_item_title;
        public TextView week_news_item_time;
        public TextView week_news_item_detail;

    }

    @SuppressLint("SimpleDateFormat")
    private void initData(ViewHolder holder, int position) {
        // A new Bundle is built on every bind, so a recycled row's tag always matches the item now
        // shown rather than the one the row was created for.
        Bundle bundle = new Bundle();
        String infoId = mData.get(position).getInfoId();
        bundle.putString("infoId", infoId);
        bundle.putString("url", mData.get(position).getUrl());
        holder.week_news_item_image.setTag(bundle);

        String imageUrl = mData.get(position).getPreviewImageUrl();
        ImageLoaderUtils.displayNews(imageUrl, holder.week_news_item_image, true);

        // getPublishTime goes to Date(long), so it is read as epoch milliseconds.
        Date time = new Date(mData.get(position).getPublishTime());
        int timeFlag = TimeUtils.isYeaterday(time, new Date());
        // Same flag rules as the comment list: -1 shows "今天", 0 shows "昨天", and 1 shows the date
        // with dots as yyyy.MM.dd. Any other value leaves the old text in place.
        if (timeFlag == -1) {
            holder.week_news_item_time.setText("今天");
        } else if (timeFlag == 0) {
            holder.week_news_item_time.setText("昨天");
        } else if (timeFlag == 1) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            String date = sdf.format(time);
            holder.week_news_item_time.setText(date);
        }
        holder.week_news_item_title.setText(mData.get(position).getSubject());
        // The summary goes into the detail view under the title.
        holder.week_news_item_detail.setText(mData.get(position).getSummary());

    }

}
