/*
 * Binds comment rows for an info detail screen from InfoDetailNewModel.CommentListBean entries.
 * getView inflates item_info_comment only when no recycled row is given, and keeps the four child
 * views in a ViewHolder stored as the row's tag. initData then fills them from the item at the
 * position. The avatar is loaded through ImageLoaderUtils, and the comment time becomes a relative
 * label chosen by TimeUtils.isYeaterday.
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
import com.peltator.goldenglass.model.InfoDetailNewModel;
import com.peltator.goldenglass.utils.TimeUtils;
import com.peltator.goldenglass.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InfoCommentAdapter extends MyBaseAdapter<InfoDetailNewModel.CommentListBean> {
    /**
     * Created once in the constructor from the adapter's context and reused for every row
     * inflation.
     */
    private LayoutInflater inflater;

    public InfoCommentAdapter(Context context, List<InfoDetailNewModel.CommentListBean> data) {
        super(context, data);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing parent with attachToRoot false applies the parent's layout params while
            // leaving it to the list to add the row.
            convertView = inflater.inflate(R.layout.item_info_comment, parent, false);
            holder.info_item_image = (CircleImageView) convertView.findViewById(R.id.item_author_iv);
            holder.authorTV = (TextView) convertView.findViewById(R.id.item_comment_name);
            holder.commentTV = (TextView) convertView.findViewById(R.id.item_comment);
            holder.timeTV = (TextView) convertView.findViewById(R.id.item_comment_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding is skipped for a null or empty data list, so the row is returned with whatever
        // its views held before.
        if (mData != null && mData.size() != 0) {
            initData(holder, position);
        }

        return convertView;
    }

    class ViewHolder {
        public CircleImageView info_item_image;
        public TextView authorTV;
        public TextView commentTV;
        public TextView timeTV;
    }

    @SuppressLint("SimpleDateFormat")
    private void initData(ViewHolder holder, int position) {
        String imageUrl = mData.get(position).authorAvatar;
        ImageLoaderUtils.displayNews(imageUrl, holder.info_item_image, true);
        // commentAt goes to Date(long), so it is read as milliseconds since the epoch.
        Date time = new Date(mData.get(position).commentAt);
        int timeFlag = TimeUtils.isYeaterday(time, new Date());
        // The flag picks the label: -1 gives "今天" (today), 0 gives "昨天" (yesterday), and 1 gives
        // the full date as yyyy-MM-dd. Any other value writes nothing, so a recycled row keeps its
        // earlier time text.
        if (timeFlag == -1) {
            holder.timeTV.setText("今天");
        } else if (timeFlag == 0) {
            holder.timeTV.setText("昨天");
        } else if (timeFlag == 1) {
            // A new formatter is built on each bind, which keeps the non-thread-safe
            // SimpleDateFormat local to this call.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdf.format(time);
            holder.timeTV.setText(date);
        }
        holder.authorTV.setText(mData.get(position).authorName);
        holder.commentTV.setText(mData.get(position).content);
    }
}
