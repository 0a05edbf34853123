/*
 * Fills each row of a reward list with the giver's avatar, nickname, reward time and score from a
 * RewardListItemModel, reusing row views through a ViewHolder kept in the view tag.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.community.RewardListItemModel;
import com.peltator.goldenglass.view.CircleImageView;

import java.util.List;

public class CommunityRewardAdapter extends MyBaseAdapter<RewardListItemModel> {
    public CommunityRewardAdapter(Context context, List<RewardListItemModel> data){
        super(context,data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and has its four views looked up; a recycled row gets them
        // back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_community_reward_list, parent, false);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.reward_avatar);
            holder.nike = (TextView) convertView.findViewById(R.id.reward_nick);
            holder.time = (TextView) convertView.findViewById(R.id.reward_time);
            holder.score = (TextView) convertView.findViewById(R.id.reward_score);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With no data the row is returned unfilled instead of reading an item that does not
        // exist.
        if (mData == null || mData.size() == 0) {
            return convertView;
        }

        RewardListItemModel rewardListItemModel = mData.get(position);

        ImageLoaderUtils.display(rewardListItemModel.avatar,holder.avatar,true);
        holder.nike.setText(rewardListItemModel.nickName);
        holder.time.setText(rewardListItemModel.rewardTime);
        // The score is followed by a points label, e.g. rewardScore 50 shows "50 积分".
        holder.score.setText(rewardListItemModel.rewardScore + " 积分");

        return convertView;
    }


    /**
     * Holds one row's four views so getView can fill them without repeated lookups.
     */
    class ViewHolder{
        CircleImageView avatar;
        TextView nike;
        TextView time;
        TextView score;
    }
}
