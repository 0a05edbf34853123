/*
 * Shows recommended genetic test products on the home page as a row of clickable logos in a
 * RecyclerView. onBindViewHolder loads each logo and attaches a click handler that checks the
 * stored user id. A logged-in user gets a statistics event and the product detail screen for that
 * good; anyone else is sent to LoginActivity. setData swaps the whole list and redraws.
 */
package com.peltator.goldenglass.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltator.goldenglass.activities.LoginActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.gene.MyGeneDetectionProductDetailActivity;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.application.MyConstant;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.RecommentMallModel;
import com.peltator.goldenglass.utils.SPUtil;

import java.util.List;

/**
 * 首页基因商城适配器
 */
public class IndexRecyclerAdapter extends RecyclerView.Adapter<IndexRecyclerAdapter.ViewHolder> {
    private List<RecommentMallModel> mallList;
    private Activity mContext;

    public IndexRecyclerAdapter(Activity context, List<RecommentMallModel> mallList) {
        this.mallList = mallList;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_recycler, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener uses the model bound to this position.
        final RecommentMallModel model = mallList.get(position);
        ImageLoaderUtils.loadTopic(model.goodLogoUrl, holder.ivDetection, true);
        holder.ivDetection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user id is read when the logo is clicked, not when it is bound, so logging
                // in after the list appears takes effect without a rebind.
                String userId = SPUtil.getSharedSettingMode(mContext, "userid", "");
                if (userId != null && !userId.isEmpty()) {
                    MyApplication.onEvent(MyConstant.STATISTICSTYPE_49, model.goodId, null);
                    // goodId must be a decimal integer string; otherwise Integer.parseInt throws
                    // NumberFormatException inside the click handler.
                    MyGeneDetectionProductDetailActivity.actionStart(mContext, Integer.parseInt(model.goodId), false);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so setData(null) clears the row.
        return mallList == null ? 0 : mallList.size();
    }

    public void setData(List<RecommentMallModel> mallList) {
        this.mallList = mallList;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDetection;

        public ViewHolder(View itemView) {
            super(itemView);
            ivDetection = (ImageView) itemView.findViewById(R.id.iv_detection);
        }
    }
}
