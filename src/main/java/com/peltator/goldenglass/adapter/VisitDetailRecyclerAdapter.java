package com.peltator.goldenglass.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltator.goldenglass.activities.ImageZoomActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of image URLs as thumbnails in a RecyclerView. Tapping one opens ImageZoomActivity
 * at that position in read-only mode. The list of items for the zoom screen is built on the first
 * tap and reused until setData replaces the URLs.
 */
public class VisitDetailRecyclerAdapter extends RecyclerView.Adapter<VisitDetailRecyclerAdapter.ViewHolder> {

    /**
     * May be null; getItemCount then reports zero rows, so onBindViewHolder is never called.
     */
    private List<String> urlList;
    private Activity mContext;
    /**
     * Built once on the first thumbnail tap and cleared by setData, so it always matches the
     * current urlList.
     */
    private List<ImageItem> imageItemList;

    public VisitDetailRecyclerAdapter(Activity context, List<String> urlList) {
        this.urlList = urlList;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_visit_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The position is final and captured by the click listener, so a tap opens the zoom screen
        // at the index this holder was last bound to.
        String url = urlList.get(position);
        ImageLoaderUtils.loadTopic(url, holder.iv, true);
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Build the zoom list lazily from the current urls
                if (imageItemList == null) {
                    imageItemList = new ArrayList<ImageItem>();
                    for (String path : urlList) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.sourcePath = path;
                        imageItemList.add(imageItem);
                    }
                }
                Intent intent = new Intent(mContext, ImageZoomActivity.class);
                // The image list goes to the zoom screen through the static
                // MyApplication.currentDataList and not through the intent; only the start index
                // and the isEditAble flag travel as extras.
                MyApplication.currentDataList = imageItemList;
                intent.putExtra("current_img_position", position);
                intent.putExtra("isEditAble", false);
                mContext.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return urlList == null ? 0 : urlList.size();
    }

    /**
     * Replaces the URL source and clears the cached zoom list, so the next tap rebuilds it from
     * the new data and never shows stale images, then redraws every row.
     */
    public void setData(List<String> data) {
        this.urlList = data;
        imageItemList = null;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv);

        }

    }

}
