/*
 * Turns each AdvertisingItemModel into a pager page holding an ImageView built by ViewFactory from
 * its imgUrl. A click logs an event through MyApplication.onEvent, tagged with the source given at
 * construction, the item type as text and businessId, then asks PeltatorRouter.skipToPage to open
 * the page for that type. When the router reports it has no page for the type, a toast asks the
 * user to upgrade to see the details.
 */
package com.peltator.goldenglass.adapter.ultraviewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.PeltatorRouter;
import com.peltator.goldenglass.base.MyBasePagerAdapter;
import com.peltator.goldenglass.model.advertising.AdvertisingItemModel;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.ViewFactory;

import java.util.List;

public class ActivityViewPagerAdapter extends MyBasePagerAdapter<AdvertisingItemModel> {

    private String source;

    public ActivityViewPagerAdapter(Context context, List<AdvertisingItemModel> mData, String source) {
        super(context, mData);
        this.source = source;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final AdvertisingItemModel item = getItem(position);
        ImageView imageView = ViewFactory.getImageView(mContext, item.imgUrl);
        // The page must be added to the container and returned, since the returned object is the
        // key the pager uses for this position.
        container.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.onEvent(source, item.type + "", item.businessId);
                // For type 31 the item name is handed to the router before skipToPage, so it is
                // already set when routing starts.
                if (item.type == 31) {
                    PeltatorRouter.setActivityName(item.name);
                }
                boolean isHaveCurrentType = PeltatorRouter.skipToPage(mContext, item.type, item.businessId);
                if (!isHaveCurrentType) {
                    UIUtils.showToast("请升级到最新版本，查看活动详情");
                }
            }
        });
        return imageView;
    }
}
