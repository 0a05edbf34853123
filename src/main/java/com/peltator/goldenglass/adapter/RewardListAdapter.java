/*
 * Shows reward records in a list, filling one recycled row per RewardItem with avatar, giver name,
 * time and points. MyBaseAdapter holds the list. getView inflates a row once, keeps its views in a
 * ViewHolder tag and rebinds all four for each position.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.RewardItem;
import com.peltator.goldenglass.view.CircleImageView;

import java.util.List;

/**
 * 打赏记录：头像、打赏人、时间、积分。自己打赏的一行昵称用绿色。
 */
public class RewardListAdapter extends MyBaseAdapter<RewardItem> {

    public RewardListAdapter(Context context, List<RewardItem> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_community_reward_list, parent, false);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.reward_avatar);
            holder.nick = (TextView) convertView.findViewById(R.id.reward_nick);
            holder.time = (TextView) convertView.findViewById(R.id.reward_time);
            holder.score = (TextView) convertView.findViewById(R.id.reward_score);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RewardItem item = getItem(position);
        // Null comes from getItem only for an out-of-range position, and the row is returned
        // showing whatever it held before.
        if (item == null) {
            return convertView;
        }
        ImageLoaderUtils.displayAvator(item.rewardAvatar, holder.avatar, true);
        holder.nick.setText(item.rewardBy);
        // The colour is set on every bind, not only for the user's own rows, because a recycled
        // row may still be green from an earlier own item.
        holder.nick.setTextColor(mContext.getResources().getColor(
                item.mine ? R.color.common_green_font : R.color.color_333333));
        holder.time.setText(item.rewardAt);
        // The value is followed by a space and the points label, so a value of 20 shows as 20 and
        // then the label.
        holder.score.setText(item.value + " 积分");
        return convertView;
    }

    class ViewHolder {
        CircleImageView avatar;
        TextView nick;
        TextView time;
        TextView score;
    }
}
