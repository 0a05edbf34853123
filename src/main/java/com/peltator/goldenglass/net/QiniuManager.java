/*
 * Uploads an image item's file to Qiniu storage, reports the result through EventBus and drives
 * the item's progress view. putFile builds the UploadManager and starts doUpload. The completion
 * callback saves the returned key in shared settings and on the item. Progress callbacks become
 * Handler messages that start, update or close the view. cancell sets a flag the upload polls.
 */
package com.peltator.goldenglass.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.interf.ProgressViewInterf;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.utils.SPUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.Zone;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * Description 七牛上传管理类
 */
public class QiniuManager {
    private UploadManager uploadManager;
    /**
     * Highest whole percent already sent as an update; an update goes out only when a new percent
     * exceeds it.
     */
    private int oldProgress;

    // 进度开始
    private static final int MSG_PROGRESS_START = 100;
    // 进度更新
    private static final int MSG_PROGRESS_INVALIDATE = 101;
    // 进度完成
    private static final int MSG_PROGRESS_FINISH = 102;

    /**
     * Volatile so the upload's threads see a cancel set from another thread.
     */
    private volatile boolean isCancelled = false;

    public void putFile(final Context context, final ImageItem item, String ETag, String uptoken, final String key, final Event event) {
        if (uploadManager == null) {
            // Chunk size is 262144 bytes and the put threshold 524288 bytes; files above the
            // threshold are uploaded in chunks.
            Configuration config = new Configuration.Builder()
                    .chunkSize(256 * 1024)
                    .putThreshhold(512 * 1024)
                    .connectTimeout(10) // 连接超时10秒
                    .responseTimeout(60) // 服务器响应超时60秒
                    .zone(Zone.zone0) // 设置区域
                    .build();
            uploadManager = new UploadManager(config);
            doUpload(context, uptoken, item, key, event);
        }
    }

    private void doUpload(final Context context, String uptoken, final ImageItem item, final String key, final Event event) {
        // No key is passed with the file. The stored key comes from the key field of the
        // completion JSON.
        uploadManager.put(item.sourcePath, null, uptoken, new UpCompletionHandler() {
            @Override
            public void complete(String s, ResponseInfo rinfo, JSONObject jsonObject) {
                try {
                    System.out.println("七牛rinfo==" + rinfo.toString());
                    // On 200 the key is saved as a setting named by the key, with the source path
                    // as value. It is also saved under dorcor_licence_key and pic_key, which each
                    // later upload overwrites. The item is then marked finished and the caller's
                    // event posted.
                    if (rinfo.statusCode == 200) {
                        String tempString = s + ", " + rinfo + ", " + jsonObject;
                        SPUtil.setSharedSettingMode(context, jsonObject.getString("key"), item.sourcePath);
                        item.key = jsonObject.getString("key");
                        item.isUploadFinish = true;
                        SPUtil.setSharedSettingMode(context, "dorcor_licence_key", jsonObject.getString("key"));
                        SPUtil.setSharedSettingMode(context, "pic_key", jsonObject.getString("key"));

                        EventBus.getDefault().post(event);
                        Log.i("qiniutest", tempString);
                        if (item.progressImg != null) {
                            Message msg = new Message();
                            msg.what = MSG_PROGRESS_FINISH;
                            msg.obj = item.progressImg;
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        // Any other status posts the fixed failure event instead of the caller's
                        // event.
                        EventBus.getDefault().post(Event.NET_ORIGINAL_RECORD_PATH_FAILURE);
                    }

                } catch (Exception e) {
                }
            }
        }, new UploadOptions(null, "test-type", true, new UpProgressHandler() {
            public void progress(String key, double percent) {
                if (item.progressImg != null) {
                    // percent runs from 0 to 1 and is truncated to a whole percent. Below 0.01 a
                    // start message is sent; a higher percent sends an update. Example: 0.375
                    // gives 37, so with oldProgress 30 the view shows 37, oldProgress becomes 37,
                    // and a later 0.372 sends nothing.
                    if ((int) (percent * 100) <= 0) {
                        Message msg = new Message();
                        msg.what = MSG_PROGRESS_START;
                        msg.obj = item.progressImg;
                        mHandler.sendMessage(msg);
                    } else if ((int) (percent * 100) > oldProgress) {
                        Message msg = new Message();
                        msg.what = MSG_PROGRESS_INVALIDATE;
                        msg.obj = item.progressImg;
                        msg.arg1 = (int) (percent * 100);
                        mHandler.sendMessage(msg);
                        oldProgress = (int) (percent * 100);
                    }
                }
            }
        }, new UpCancellationSignal() {
            // Polled by the library during the upload; returning true after cancell stops it.
            public boolean isCancelled() {
                return QiniuManager.this.isCancelled;
            }
        }));
    }


    /**
     * Created with no Looper argument, so it runs on the constructing thread's looper. msg.obj
     * must implement ProgressViewInterf or the cast fails.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProgressViewInterf progressView = null;
            switch (msg.what) {
                case MSG_PROGRESS_START:
                    progressView = (ProgressViewInterf) msg.obj;
                    progressView.startProgress();
                    break;

                case MSG_PROGRESS_INVALIDATE:
                    progressView = (ProgressViewInterf) msg.obj;
                    progressView.setProgress(msg.arg1);
                    break;

                case MSG_PROGRESS_FINISH:
                    progressView = (ProgressViewInterf) msg.obj;
                    progressView.closeProgress();
                    break;
            }
        }
    };

    /**
     * Only sets the flag; the running upload stops when the library next polls the cancellation
     * signal.
     */
    public void cancell() {
        isCancelled = true;
    }
}
