/*
 * Creates carousel pages: a full-size ImageView that scales its picture with CENTER_CROP, to cover
 * both dimensions and cut off the overflow. Loading the picture from the given URL is handed to
 * ImageLoaderUtils.displayAdvertising.
 */
package com.peltator.goldenglass.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltator.goldenglass.imageloader.ImageLoaderUtils;

/**
 * 轮播图页面的 ImageView 工厂。
 */
public class ViewFactory {

    /**
     * 铺满的图片页，按地址加载图片
     */
    public static ImageView getImageView(Context context, String url) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderUtils.displayAdvertising(url, imageView, true);
        return imageView;
    }
}
