/*
 * Lists the device's image folders from the media store and, when one is tapped, passes that
 * folder's images to ImageChooseActivity through the static mSelImageList, along with the extras
 * this screen received. onCreate reads the extras, builds the list, then starts a background
 * query. The query's result replaces mBucketList on the UI thread and the adapter redraws from it.
 * Grouping, ordering and cover choice all come from queryBuckets, so each folder's first image is
 * its newest.
 */
package com.peltator.goldenglass.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.ImageBucket;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.utils.IntentConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册（图片文件夹）选择界面，点选一个相册后进入 ImageChooseActivity 选图
 * 所选相册的图片通过静态的 mSelImageList 交给 ImageChooseActivity。
 */
public class ImageBucketChooseActivity extends Activity {

    /** 当前所选相册的图片，ImageChooseActivity 从这里读取 */
    public static List<ImageItem> mSelImageList;

    private ListView mListView;
    private BucketAdapter mAdapter;
    private LinearLayout cancelTv;
    private TextView mTitleTv;
    /** 相册列表 */
    private List<ImageBucket> mBucketList = new ArrayList<>();

    private Event event;
    private int availableSize;
    private boolean isControlSize;
    private boolean isDcw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_bucket_choose);
        // 选图完成或预览提交时由 ImageChooseActivity / DcwImageZoomActivity 关闭本页
        MyApplication.mBucketChooseActivity = this;
        event = (Event) getIntent().getSerializableExtra(IntentConstants.GET_PHOTO_EVENT);
        // 15 is used when the caller passes no EXTRA_CAN_ADD_IMAGE_SIZE. isControlSize defaults to
        // true and isDcw to false. All four values are forwarded unchanged to ImageChooseActivity
        // on every folder tap.
        availableSize = getIntent().getIntExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE, 15);
        isControlSize = getIntent().getBooleanExtra("isControlSize", true);
        isDcw = getIntent().getBooleanExtra("isDcw", false);
        initView();
        // Runs after initView because the background result calls mAdapter.notifyDataSetChanged,
        // so the adapter must already exist.
        loadBuckets();
    }

    private void initView() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mTitleTv.setText("相册");
        findViewById(R.id.btn_right).setVisibility(View.GONE);
        cancelTv = (LinearLayout) findViewById(R.id.btn_back);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.bucket_listview);
        mAdapter = new BucketAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mBucketList directly, which matches the rows because the
                // adapter reads the same list.
                ImageBucket bucket = mBucketList.get(position);
                // 每次进入都从未选中开始
                for (ImageItem item : bucket.imageList) {
                    item.isSelected = false;
                }
                // The static field is assigned the bucket's own list, so ImageChooseActivity works
                // on the same ImageItem objects whose flags were just cleared.
                mSelImageList = bucket.imageList;
                Intent intent = new Intent(ImageBucketChooseActivity.this, ImageChooseActivity.class);
                intent.putExtra(IntentConstants.GET_PHOTO_EVENT, event);
                intent.putExtra(IntentConstants.EXTRA_BUCKET_NAME, bucket.bucketName);
                intent.putExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE, availableSize);
                intent.putExtra("isControlSize", isControlSize);
                intent.putExtra("isDcw", isDcw);
                startActivity(intent);
            }
        });
    }

    /**
     * 在后台线程按相册分组读取媒体库中的图片，最新的在前
     */
    private void loadBuckets() {
        // The media query runs on a plain worker thread. Only the list swap and the redraw are
        // posted to the UI thread, where the adapter reads mBucketList.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ImageBucket> buckets = queryBuckets();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is replaced rather than appended to. Until then the initial
                        // empty list shows no rows.
                        mBucketList = buckets;
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Rows come newest first and are grouped by BUCKET_ID in a LinkedHashMap, so folders appear in
     * order of their newest image and each folder keeps its images newest first. For example, rows
     * A/x, B/y, A/z give [A: x, z] then [B: y]. Rows with a null DATA path are skipped. On any
     * exception the trace is printed and the folders gathered so far are returned. The cursor is
     * closed in finally either way.
     */
    private List<ImageBucket> queryBuckets() {
        LinkedHashMap<String, ImageBucket> map = new LinkedHashMap<>();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            // A null cursor leaves the map empty, so an empty list is returned.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    if (path == null) {
                        continue;
                    }
                    String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                    ImageBucket bucket = map.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        // The folder name is read only from the first row seen for that bucket id.
                        bucket.bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                        bucket.imageList = new ArrayList<>();
                        map.put(bucketId, bucket);
                    }
                    ImageItem item = new ImageItem();
                    item.imageId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    item.sourcePath = path;
                    bucket.imageList.add(item);
                    // count grows with each add, so it equals imageList.size() for every bucket
                    // built here.
                    bucket.count++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Copies the map values in insertion order, which is newest-folder first.
        return new ArrayList<>(map.values());
    }

    /**
     * 相册列表：封面（第一张图）、相册名和图片数
     */
    class BucketAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mBucketList.size();
        }

        @Override
        public ImageBucket getItem(int position) {
            return mBucketList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are inflated only when there is none to reuse; reused rows get their
            // ViewHolder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(ImageBucketChooseActivity.this, R.layout.item_image_bucket, null);
                holder.cover = (ImageView) convertView.findViewById(R.id.bucket_cover);
                holder.name = (TextView) convertView.findViewById(R.id.bucket_name);
                holder.count = (TextView) convertView.findViewById(R.id.bucket_count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageBucket bucket = getItem(position);
            holder.name.setText(bucket.bucketName);
            holder.count.setText(bucket.count + "张");
            // The cover is the folder's first image, which is its most recently modified one.
            if (bucket.imageList != null && !bucket.imageList.isEmpty()) {
                ImageLoaderUtils.displayLocal(bucket.imageList.get(0).sourcePath, holder.cover);
            } else {
                // Clears a reused row's cover so the previous folder's image does not stay
                // visible.
                holder.cover.setImageDrawable(null);
            }
            return convertView;
        }
    }

    static class ViewHolder {
        ImageView cover;
        TextView name;
        TextView count;
    }
}
