/*
 * Shows a list of image URLs as grid cells, loading each URL with a 250 by 250 size query
 * appended. When built with isLimit true, cell size and alignment depend on how many images the
 * list holds. The two-argument constructor leaves isLimit false, so cells keep the sizes from
 * their layout file.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.utils.UIUtils;

import java.util.List;

public class ContentPicturesAdapter extends MyBaseAdapter<String> {
    /**
     * Stays false unless the three-argument constructor sets it.
     */
    private boolean isLimit;
    public ContentPicturesAdapter(Context context, List<String> data) {
        super(context, data);
    }

    public ContentPicturesAdapter(Context context, List<String> data,boolean isLimit) {
        super(context, data);
        this.isLimit = isLimit;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_community_gird_iv, parent, false);
            holder = new ViewHolder();
            holder.iv = (ImageView) convertView.findViewById(R.id.item_community_iv);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.item_community_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null list, as CommunityDetailAdapter passes for a comment without images, leaves the
        // cell unfilled.
        if (mData == null) {
            return convertView;
        }

        // With isLimit set: one image gets a 234 by 176 dp cell aligned left, exactly four get 156
        // by 136 dp centred, and any other count gets 116 dp squares centred, each size first
        // going through UIUtils.dip2px.
        if(mData.size() == 1 && isLimit){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.dip2px(mContext,234), UIUtils.dip2px(mContext,176));
            holder.iv.setLayoutParams(params);
            holder.ll.setGravity(Gravity.LEFT);
        }else if(mData.size() == 4 && isLimit ){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.dip2px(mContext,156), UIUtils.dip2px(mContext,136));
            holder.iv.setLayoutParams(params);
            holder.ll.setGravity(Gravity.CENTER);

        }else if(isLimit) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.dip2px(mContext,116), UIUtils.dip2px(mContext,116));
            holder.iv.setLayoutParams(params);
            holder.ll.setGravity(Gravity.CENTER);

        }

        ImageLoaderUtils.displayNews(mData.get(position) + "?imageView2/0/w/250/h/250", holder.iv, true);
        return convertView;
    }

    class ViewHolder {
        ImageView iv;
        LinearLayout ll;
    }
}
