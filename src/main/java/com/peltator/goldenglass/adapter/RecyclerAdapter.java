/*
 * Feeds a RecyclerView with topics, each row showing the topic title and its logo image. Tapping
 * the title opens TopicDetailActivity with the topic's id passed as the topicId extra. setData
 * replaces the list and redraws every row.
 */
package com.peltator.goldenglass.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.community.TopicDetailActivity;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.community.TopicModel;

import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
    private List<TopicModel> topList;
    /**
     * An Activity is kept because starting another activity from a non-Activity context needs the
     * new-task flag.
     */
    private Activity mContext;

    public RecyclerAdapter(Activity context, List<TopicModel> topList) {
        this.topList = topList;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView add the row itself, while the
        // parent still supplies the layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_index_topic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A new listener is set on each bind, so a reused holder always opens the topic it
        // currently shows.
        final TopicModel model = topList.get(position);
        holder.tvTopic.setText(model.title);
        ImageLoaderUtils.loadTopic(model.logo, holder.ivTopic, true);
        holder.tvTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TopicDetailActivity.class);
                intent.putExtra("topicId", model.id);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so no rows are bound until setData supplies a list.
        return topList == null ? 0 : topList.size();
    }

    public void setData(List<TopicModel> topList) {
        this.topList = topList;
        notifyDataSetChanged();
    }

    /**
     * Static, so holders keep no reference to the adapter. The two views are looked up once for
     * each created holder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTopic;
        ImageView ivTopic;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTopic = (TextView) itemView.findViewById(R.id.tv_topic);
            ivTopic = (ImageView) itemView.findViewById(R.id.iv_topic);
        }
    }
}
