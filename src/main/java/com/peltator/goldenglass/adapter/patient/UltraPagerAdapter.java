/*
 * Feeds a patient-recruitment banner carousel from a list of RecruitBannerItem, one ImageView page
 * per item showing its banner image. Taps go to an optional OnPageItemClickListener with the page
 * index. The listener can be set at any time, because the click handler reads the field only when
 * clicked.
 */
package com.peltator.goldenglass.adapter.patient;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.interf.OnPageItemClickListener;
import com.peltator.goldenglass.model.patient.RecruitBannerItem;

import java.util.List;

/**
 * 患者招募项目的轮播图：每页一张项目图，点图回调 OnPageItemClickListener(页序号)。
 */
public class UltraPagerAdapter extends PagerAdapter {

    private List<RecruitBannerItem> bannerList;
    private OnPageItemClickListener mListener;

    public UltraPagerAdapter(List<RecruitBannerItem> bannerList) {
        this.bannerList = bannerList;
    }

    public void setOnPageItemClickListener(OnPageItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives an empty carousel.
        return bannerList == null ? 0 : bannerList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent, so the layout's root must itself be an ImageView for the
        // cast. The view is added to the container below and removed again in destroyItem.
        ImageView imageView = (ImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.view_banner, null);
        ImageLoaderUtils.displayAdvertising(bannerList.get(position).projectBannerImg, imageView, true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (mListener != null) {
                    // The position captured when the page was built is passed, which is the index
                    // into bannerList.
                    mListener.onPageItemClick(position);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
