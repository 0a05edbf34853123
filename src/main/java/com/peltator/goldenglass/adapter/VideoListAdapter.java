/*
 * Renders video entries as list rows: a cover image, title, hospital, the glamourName field,
 * duration, play count and an optional points badge. getView reuses rows through a tagged
 * ViewHolder and reads each entry straight from mData by position.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.VideoModel;
import com.peltator.goldenglass.view.XCRoundRectImageView;

import java.util.List;

public class VideoListAdapter extends MyBaseAdapter<VideoModel> {
    public VideoListAdapter(Context context, List<VideoModel> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row inflates the layout and looks up its views; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_video_list, parent, false);
            viewHolder.mScore = (TextView) convertView.findViewById(R.id.video_score);
            viewHolder.mImageView = (XCRoundRectImageView) convertView.findViewById(R.id.video_image);
            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.video_title);
            viewHolder.mHospital = (TextView) convertView.findViewById(R.id.video_hospital);
            viewHolder.mJob = (TextView) convertView.findViewById(R.id.video_job);
            viewHolder.mTime = (TextView) convertView.findViewById(R.id.video_time);
            viewHolder.mDemand = (TextView) convertView.findViewById(R.id.video_demand);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding is skipped when mData is null or empty, and the row is returned as it is.
        if (mData != null && mData.size() != 0) {
            VideoModel videoModel = mData.get(position);
            // A positive payValue shows the badge, so 20 becomes "20积分". Zero or a negative value
            // hides it with GONE, which also clears a badge left on a recycled row.
            if (videoModel.payValue > 0) {
                viewHolder.mScore.setVisibility(View.VISIBLE);
                viewHolder.mScore.setText(videoModel.payValue + "积分");
            } else {
                viewHolder.mScore.setVisibility(View.GONE);

            }
            // The cover is loaded through ImageLoaderUtils.displayVideo, with true passed as its
            // third argument.
            ImageLoaderUtils.displayVideo(videoModel.videoImagePath, viewHolder.mImageView, true);
            viewHolder.mTitle.setText(videoModel.title);
            viewHolder.mHospital.setText(videoModel.hospitalName);
            viewHolder.mJob.setText(videoModel.glamourName);
            // Duration is written in minutes, so a videoTime of 45 shows "时长：45分钟".
            viewHolder.mTime.setText("时长：" + videoModel.videoTime + "分钟");
            viewHolder.mDemand.setText("点播量：" + videoModel.playCount);
        }
        return convertView;
    }

    class ViewHolder {
        TextView mScore;
        XCRoundRectImageView mImageView;
        TextView mTitle;
        TextView mHospital;
        TextView mJob;
        TextView mTime;
        TextView mDemand;
    }
}
