/*
 * Turns each AdvertisingItemModel into a banner page: an ImageView inflated from view_banner is
 * filled from imgUrl by ImageLoaderUtils.displayAdvertising and added to the pager. A click logs
 * an event through MyApplication.onEvent with the source given at construction, the type as text
 * and businessId, then routes via PeltatorRouter.skipToPage, first passing the item name for type
 * 31. A toast asks the user to upgrade when no page exists for the type.
 */
package com.peltator.goldenglass.adapter.ultraviewpager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.PeltatorRouter;
import com.peltator.goldenglass.base.MyBasePagerAdapter;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.advertising.AdvertisingItemModel;
import com.peltator.goldenglass.utils.UIUtils;

import java.util.List;

public class MyPageBannerPagerAdapter extends MyBasePagerAdapter<AdvertisingItemModel> {

    private String source;

    public MyPageBannerPagerAdapter(Context context, List<AdvertisingItemModel> mData, String source) {
        super(context, mData);
        this.source = source;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final AdvertisingItemModel item = getItem(position);
        // The cast needs view_banner's root to be an ImageView, and inflating with a null parent
        // means its layout_ attributes are not applied.
        ImageView imageView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.view_banner, null);
        ImageLoaderUtils.displayAdvertising(item.imgUrl, imageView, true);
        container.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.onEvent(source, item.type + "", item.businessId);
                if (item.type == 31) {
                    PeltatorRouter.setActivityName(item.name);
                }
                // skipToPage returns false when it knows no page for this type, which is the only
                // case that shows the upgrade toast.
                boolean isHaveCurrentType = PeltatorRouter.skipToPage(mContext, item.type, item.businessId);
                if (!isHaveCurrentType) {
                    UIUtils.showToast("请升级到最新版本，查看活动详情");
                }
            }
        });
        return imageView;
    }
}
