package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.PictureItem;
import com.peltator.goldenglass.utils.BitmapUtil;

import java.io.File;
import java.util.List;

public class TaskPicAdapter extends BaseAdapter {

    private Context mContext;
    private List<PictureItem> mList;
    public CallBack mCallBack;
    private boolean mState = false;
    private boolean mIsUpLoad = false;
    private int source;

    public interface CallBack {
        void removeDatas(int position);
        void removeDoctorDatas(int position);
    }

    public TaskPicAdapter(Context context, List<PictureItem> list, boolean isUpLoad,int source) {
        mContext = context;
        mList = list;
        // The Context itself is cast to CallBack, so it must implement that interface or
        // construction throws ClassCastException.
        mCallBack = (CallBack) context;
        this.source = source;
    }

    /**
     * Replaces the list and redraws it; the new list's last entry will be drawn as the add button,
     * whatever it holds.
     */
    public void setData(List<PictureItem> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setIsUpLoad(boolean isUpLoad) {
    }

    /**
     * true shows delete icons on every picture row and false hides them; the add-button row hides
     * its icon either way.
     */
    public void setState(boolean state) {
        mState = state;
        notifyDataSetChanged();
    }

    class TaskPicHolder {
        ImageView itp_icon, itp_del;
    }

    /**
     * Reassigned on each getView call and used only within that call, so it holds no per-row
     * state.
     */
    private TaskPicHolder taskPicHolder;
    private File file;

    @Override
    public int getCount() {
        // There is no null check here, so the list must be non-null; an empty list shows nothing,
        // not even the add button.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        taskPicHolder = null;
        if (convertView == null) {
            taskPicHolder = new TaskPicHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_task_pic, parent, false);
            taskPicHolder.itp_icon = (ImageView) convertView.findViewById(R.id.itp_icon);
            taskPicHolder.itp_del = (ImageView) convertView.findViewById(R.id.itp_del);
            convertView.setTag(taskPicHolder);
        } else {
            taskPicHolder = (TaskPicHolder) convertView.getTag();
        }
        Bitmap originBitmap, bitmap;
        String path;
        // The add button uses CENTER scaling and has its delete icon hidden, so the click listener
        // set below never fires for this row.
        if (position == mList.size() - 1) {
            taskPicHolder.itp_icon.setScaleType(ImageView.ScaleType.CENTER);// 居中显示，如果图片大于该视图，进行裁剪(即显示中间部分)
            taskPicHolder.itp_icon.setImageResource(R.drawable.btn_add_select);
            taskPicHolder.itp_del.setVisibility(View.GONE);
        } else {
            if (mState) {
                taskPicHolder.itp_del.setVisibility(View.VISIBLE);
            } else {
                taskPicHolder.itp_del.setVisibility(View.GONE);
            }
            taskPicHolder.itp_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);// 按比例缩放填满视图，居中裁剪
            if (mList.get(position).isUpFailure()) {
                taskPicHolder.itp_icon.setImageResource(R.drawable.icon_load_fail);
            } else if (mIsUpLoad) {
                // In this branch the second-to-last entry, which is the last real picture, shows a
                // waiting image instead of its thumbnail.
                if (position == mList.size() - 2) {
                    taskPicHolder.itp_icon.setImageResource(R.drawable.image_loader_wait);
                } else {
                    if (mList.get(position).getName().contains("file://")) {
                        path = mList.get(position).getName().replace("file://", "");
                        file = new File(path);
                        originBitmap = BitmapUtil.getBitmapFromFile(file, 150, 150);
                        bitmap = BitmapUtil.rotateBitmap(originBitmap, BitmapUtil.getPictureDegree(path));
                        taskPicHolder.itp_icon.setImageBitmap(bitmap);
                    } else {
                        ImageLoaderUtils.display(mList.get(position).getName(), taskPicHolder.itp_icon, true);
                    }
                }
            } else {
                if (mList.get(position).getName().contains("file://")) {
                    path = mList.get(position).getName().replace("file://", "");
                    file = new File(path);
                    originBitmap = BitmapUtil.getBitmapFromFile(file, 150, 150);
                    bitmap = BitmapUtil.rotateBitmap(originBitmap, BitmapUtil.getPictureDegree(path));
                    taskPicHolder.itp_icon.setImageBitmap(bitmap);
                } else {
                    ImageLoaderUtils.display(mList.get(position).getName(), taskPicHolder.itp_icon, true);
                }
            }
        }

        // The listener captures this call's position, so a recycled row's icon reports the
        // position it was last bound to.
        taskPicHolder.itp_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (source == 0){
                    mCallBack.removeDatas(position);
                }else {
                    mCallBack.removeDoctorDatas(position);
                }
            }
        });

        return convertView;
    }
}
