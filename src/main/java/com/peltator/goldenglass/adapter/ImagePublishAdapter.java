/*
 * Feeds a grid of images being uploaded, followed by an add tile while there are fewer than
 * maxSize images. getCount, getItem and isShowAddItem share one rule: the add tile sits at
 * position mDataList.size(). For maxSize 9 and 3 images there are 4 cells and position 3 is the
 * add tile, while at 9 images only the 9 images show. getView inflates a new cell on each call and
 * hands its image view to the ImageItem through progressImg.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.utils.ImageDisplayer;
import com.peltator.goldenglass.view.RectUploadImageView;

import java.util.List;

public class ImagePublishAdapter extends BaseAdapter {
    private Context mContext;
    private List<ImageItem> mDataList;
    private int maxSize;

    public ImagePublishAdapter(Context context, List<ImageItem> dataList, int maxSize) {
        mContext = context;
        mDataList = dataList;
        this.maxSize = maxSize;
    }


    @Override
    public int getCount() {
        if (mDataList == null) {
            // A null list yields a single cell, the add tile.
            return 1;
        } else if (mDataList.size() == maxSize) {
            return maxSize;
        } else {
            return mDataList.size() + 1;
        }
    }

    public List<ImageItem> getmDataList() {
        return mDataList;
    }

    @Override
    public ImageItem getItem(int position) {
        if (mDataList != null && (mDataList.size() == maxSize)) {
            return mDataList.get(position);
        } else if (mDataList != null && (position >= 0) && (position < mDataList.size())) {
            return mDataList.get(position);
        } else {
            // The add tile position has no item, so it returns null.
            return null;
        }
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        System.out.println("position1:" + position);
        // A new view is inflated on each call and convertView is ignored, so progressImg always
        // points at the view last returned for that item.
        View view = View.inflate(mContext, R.layout.item_publish, null);
        RectUploadImageView imageIv = (RectUploadImageView) view.findViewById(R.id.item_grid_image);
        if (isShowAddItem(position)) {
            imageIv.closeProgress();
            imageIv.setImageResource(R.drawable.btn_photograph_upload_normal);
            imageIv.setBackgroundResource(R.color.bg_gray);
        } else {
            //只做view的缓存
            mDataList.get(position).progressImg = imageIv;
            ImageItem bean = mDataList.get(position);
            if (bean != null) {
                if (bean.isUploadFinish) {
                    imageIv.closeProgress();
                    // 本地图片直接显示，网络图片按缩略图地址加载
                    if(!bean.sourcePath.contains("http") && !bean.sourcePath.contains("https")){
                        ImageDisplayer.getInstance(mContext).
                                displayBmp(imageIv, bean.thumbnailPath, bean.sourcePath);
                    }else{
                        ImageLoaderUtils.displayNews(bean.sourcePath + "?imageView2/0/w/100/h/100", imageIv, true);
                    }
                    if (bean.key != null) {
                        // The item's key goes into the tag as dictvalue, so it can be read back
                        // from the image view.
                        TagModel tag = new TagModel();
                        tag.setDictvalue(bean.key);
                        tag.setName("name_stub");
                        imageIv.setTag(tag);
                    }
                } else {
                    imageIv.setImageResource(R.drawable.icon_load_fail);
                }
            }
        }

        return view;
    }


    private boolean isShowAddItem(int position) {
        int size = mDataList == null ? 0 : mDataList.size();
        return position == size;
    }


    /**
     * Appends to the current list in place, so mDataList must not be null; setData replaces the
     * reference instead.
     */
    public void addData(List<ImageItem> dataList) {
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void setData(List<ImageItem> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }
}
