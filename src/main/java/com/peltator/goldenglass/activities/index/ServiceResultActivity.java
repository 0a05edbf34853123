/*
 * Shows the state of a result document whose URL arrives in the "docUrl" intent extra, and either
 * downloads it into the external-storage folder dirType/mydownload or opens the local copy with an
 * ACTION_VIEW intent. initData derives the suffix and base name from the URL and picks the
 * downloaded or to-download look by checking that folder, and onClick repeats the same check to
 * choose between openFile and doDownload. doDownload starts a downloadTask thread that splits the
 * file among FileDownloadThread workers writing a .tmp file. When all workers finish, the thread
 * renames that file, and each second it posts the running byte count to mHandler, which redraws
 * the progress on the main thread. The fields current and total are shared between that background
 * thread and the UI code.
 */
package com.peltator.goldenglass.activities.index;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.net.FileDownloadThread;
import com.peltator.goldenglass.utils.DataCleanManager;
import com.peltator.goldenglass.utils.SPUtil;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ServiceResultActivity extends MyBaseActivity {
    private static final String TAG = "ServiceResultActivity";
    private ImageView ivDownloadStatus;
    private TextView tvDownloadStatus;
    private Button btnTranslate;
    private DownloadManager downloadManager;
    private String docUrl;
    private String docSuffix;
    private long downloadId;
    /**
     * Static, so one pool of three threads is shared by every instance of this activity;
     * downloadDoc schedules the polling command on it.
     */
    public static ScheduledExecutorService scheduledExecutorService = Executors
            .newScheduledThreadPool(3);
    /**
     * current holds bytes downloaded so far and total the expected length; the progress text is
     * current / total * 100, so 512 of 2048 bytes shows 25%.
     */
    private int current;
    private int total;
    private String docName;

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("服务成果");
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_service_result;
    }

    @Override
    protected void initView() {
        ivDownloadStatus = (ImageView) findViewById(R.id.iv_download_status);
        tvDownloadStatus = (TextView) findViewById(R.id.tv_download_status);
        btnTranslate = (Button) findViewById(R.id.btn_translate);

        btnTranslate.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        docUrl = getIntent().getStringExtra("docUrl");
        // Splitting on dots and keeping the last piece gives the suffix, so a URL ending in
        // report.pdf gives "pdf"; a URL with no dot yields the whole URL as its only piece.
        String[] multipleSegments = docUrl.split("\\.");
        if (multipleSegments == null || multipleSegments[multipleSegments.length - 1] == null) {

        } else {
            docSuffix = multipleSegments[multipleSegments.length - 1];
        }

        // Takes the last path segment and keeps the text before its first dot, so report.pdf gives
        // "report" and a.b.pdf gives "a".
        String[] multipleSegments1 = docUrl.split("/");
        if (multipleSegments1 == null || multipleSegments1[multipleSegments1.length - 1] == null) {

        } else {
            String[] split = multipleSegments1[multipleSegments1.length - 1].split("\\.");
            if (split == null || split[0] == null) {

            } else {
                docName = split[0];
            }

        }

        // 判断文档是否存在
        if (!TextUtils.isEmpty(docSuffix)) {
            // Looks for "<name>.<suffix>" in the download folder, so a file fetched on an earlier
            // visit shows as already downloaded.
            if (isHavePdf(docUrl)) {
                tvDownloadStatus.setText("翻译成果文档");
                btnTranslate.setText("转移翻译成果");
                tvDownloadStatus.setTextColor(getResources().getColor(R.color.common_title_bg));
                ivDownloadStatus.setImageResource(R.drawable.service_downloaded);
            } else {
                // 文档需要在下载状态
                tvDownloadStatus.setText("翻译成果文档");
                btnTranslate.setText("下载");
                tvDownloadStatus.setTextColor(getResources().getColor(R.color.color_777777));
                ivDownloadStatus.setImageResource(R.drawable.service_downloading);
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_translate:
                // 根据点击的不同状态判断去向
                if (isHavePdf(docUrl)) {
                    // This path and the name from getFileName must match doDownload's target, or
                    // the file opened would not be the one downloaded.
                    File path = new File(Environment.getExternalStorageDirectory()
                            + "/dirType/mydownload");
                    File file = new File(path, getFileName(docUrl) + "." + docSuffix);
                    openFile(file);
                } else {
                    // 下载方法
                    try {
                        // 进入下载状态，更改状态的方法
                        doDownload();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks for any suffix, not only pdf, by asking DataCleanManager.isContainFile for the name
     * built from getFileName and docSuffix.
     */
    private boolean isHavePdf(String docUrl) {
        File path = new File(Environment.getExternalStorageDirectory() + "/dirType/mydownload");
        return DataCleanManager.isContainFile(path, getFileName(docUrl) + "." + docSuffix);
    }

    /**
     * Enqueues the URL with the system DownloadManager under dirType/mydownload, naming the file
     * by docUrl.hashCode() plus the suffix, stores the id in SPUtil under "downloadId" and starts
     * the once-a-second progress poll.
     */
    private void downloadDoc(String docUrl) {
        btnTranslate.setText("下载中");
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(docUrl));
        request.setDestinationInExternalPublicDir("dirType", "/mydownload/" + docUrl.hashCode()
                + "." + docSuffix);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        downloadId = downloadManager.enqueue(request);
        SPUtil.setSharedSettingMode(getApplicationContext(), "downloadId", "" + downloadId);
        downloadManager.getUriForDownloadedFile(downloadId);
        // First run is immediate, then one run every second on the shared pool.
        scheduledExecutorService.scheduleAtFixedRate(command, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * Reads bytes and size for downloadId off the main thread, then applies them on the UI thread;
     * while DownloadManager has no row both values are -1, so neither branch below runs.
     */
    Runnable command = new Runnable() {
        @Override
        public void run() {
            int[] bytesAndStatus = getBytesAndStatus(downloadManager, downloadId);
            current = bytesAndStatus[0];
            total = bytesAndStatus[1];
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 判断当前是否下载成功，成功则可展示相应布局数据
                    if (current < total) {
                        btnTranslate.setEnabled(false);
                        btnTranslate.setText("下载中");
                        tvDownloadStatus.setText("文档下载中..."
                                + (int) ((float) current / (float) total * 100) + "%");
                        tvDownloadStatus.setTextColor(getResources().getColor(R.color.color_777777));
                        ivDownloadStatus.setImageResource(R.drawable.service_downloading);
                    } else if (current > 0) {
                        // 走这里说明下载成功
                        btnTranslate.setEnabled(true);
                        tvDownloadStatus.setText("翻译成果文档");
                        btnTranslate.setText("转移翻译成果");
                        tvDownloadStatus
                                .setTextColor(getResources().getColor(R.color.common_title_bg));
                        ivDownloadStatus.setImageResource(R.drawable.service_downloaded);
                    }
                }
            });
        }
    };
    /**
     * Built during activity construction on the main thread, so handleMessage runs there and may
     * touch views; downloadTask sends it the summed byte count under "size".
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            current = msg.getData().getInt("size");// 当下载的大小
            // total was set by downloadTask before any message is sent, and messages are only sent
            // when it is positive, so the division cannot be by zero.
            if (current < total) {
                btnTranslate.setEnabled(false);
                btnTranslate.setText("下载中");
                tvDownloadStatus.setText("文档下载中..."
                        + (int) ((float) current / (float) total * 100) + "%");
                tvDownloadStatus.setTextColor(getResources().getColor(R.color.color_777777));
                ivDownloadStatus.setImageResource(R.drawable.service_downloading);
            } else if (current > 0) {
                btnTranslate.setEnabled(true);
                tvDownloadStatus.setText("翻译成果文档");
                btnTranslate.setText("转移翻译成果");
                tvDownloadStatus.setTextColor(getResources().getColor(R.color.common_title_bg));
                ivDownloadStatus.setImageResource(R.drawable.service_downloaded);
            }
        }
    };

    /**
     * Returns {bytes so far, total size, status}, keeping -1, -1, 0 when the query finds no row
     * for the id.
     */
    public int[] getBytesAndStatus(DownloadManager downloadManager, long downloadId) {
        int[] bytesAndStatus = new int[] {
                -1, -1, 0
        };
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);

        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                System.out.println("-------" + bytesAndStatus[0] + "--------" + bytesAndStatus[1]);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;

    }

    /**
     * The MIME type depends only on docSuffix: doc and docx open as application/msword, every
     * other suffix as application/pdf.
     */
    public void openFile(File file) {
        Intent intent = new Intent();
        // NEW_TASK lets the viewer app start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        if ("doc".equals(docSuffix) || "docx".equals(docSuffix)) {
            intent.setDataAndType(Uri.fromFile(file), "application/msword");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        }
        startActivity(intent);
    }

    /**
     * Downloads to the same folder and file name that isHavePdf and onClick look for, splitting
     * the work across five threads.
     */
    private void doDownload() {
        String filePath = Environment.getExternalStorageDirectory() + "/dirType/mydownload/";
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        String fileName = getFileName(docUrl) + "." + docSuffix;

        int threadNum = 5;
        String filepath = filePath + fileName;

        Log.d(TAG, "download file  path:" + filepath);
        downloadTask task = new downloadTask(docUrl, threadNum, filepath);
        task.start();

    }

    /**
     * Called from the download thread, so the view changes are posted to the UI thread; the button
     * is re-enabled with the download text so the user can retry.
     */
    private void showDownloadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnTranslate.setEnabled(true);
                btnTranslate.setText("下载");
                tvDownloadStatus.setText("文档下载失败");
                tvDownloadStatus.setTextColor(getResources().getColor(R.color.color_777777));
                ivDownloadStatus.setImageResource(R.drawable.service_downloading);
            }
        });
    }

    /**
     * Uses docName when the URL yielded one, else the decimal hash of the URL, which can be
     * negative, e.g. "-12345".
     */
    private String getFileName(String docUrl) {
        String fileName = "";
        if (TextUtils.isEmpty(docName)) {
            fileName = docUrl.hashCode() + "";
        } else {
            fileName = docName;
        }

        return fileName;
    }

    /**
     * Runs the split download off the main thread and reports progress through mHandler until
     * every worker reports completion.
     */
    class downloadTask extends Thread {
        private String downloadUrl;// 下载链接地址
        private int threadNum;// 开启的线程数
        private String filePath;// 保存文件的路径地址
        private int blockSize;// 每一个线程需要下载的文件块大小

        public downloadTask(String downloadUrl, int threadNum, String fileptah) {
            this.downloadUrl = downloadUrl;
            this.threadNum = threadNum;
            this.filePath = fileptah;
        }

        @Override
        public void run() {
            FileDownloadThread[] threads = new FileDownloadThread[threadNum];
            try {
                URL url = new URL(downloadUrl);
                Log.d(TAG, "download file http path:" + downloadUrl);
                URLConnection conn = url.openConnection();
                // 读取下载文件总大小
                int fileSize = conn.getContentLength();
                // Set before the workers start so the handler's percentage has a denominator.
                total = fileSize;
                if (fileSize <= 0) {
                    System.out.println("读取文件失败");
                    showDownloadFailed();
                    return;
                }
                // 计算每条线程下载的数据长度
                blockSize = (fileSize % threadNum) == 0 ? fileSize / threadNum : fileSize
                        / threadNum + 1;
                Log.d(TAG, "fileSize:" + fileSize + "  blockSize:" + blockSize);

                // Workers write to "<path>.tmp", so isHavePdf, which looks for the final name,
                // cannot see a partial file until the rename.
                File file = new File(filePath + ".tmp");
                for (int i = 0; i < threads.length; i++) {
                    // 启动线程，分别下载每个线程需要下载的部分
                    threads[i] = new FileDownloadThread(url, file, blockSize, (i + 1));
                    threads[i].setName("Thread:" + i);
                    threads[i].start();
                }
                boolean isfinished = false;
                int downloadedAllSize = 0;
                // Polls once a second: sums every worker's length and stays unfinished while any
                // worker is incomplete; on the finishing pass the rename runs before the last
                // message, so the handler shows completion only once the final file exists.
                while (!isfinished) {
                    isfinished = true;
                    // 当前所有线程下载总量
                    downloadedAllSize = 0;
                    for (int i = 0; i < threads.length; i++) {
                        downloadedAllSize += threads[i].getDownloadLength();
                        if (!threads[i].isCompleted()) {
                            isfinished = false;// 如果某条线程没有完成，继续循环
                        }
                    }
                    // A failed rename throws, which the IOException catch turns into the failed
                    // state.
                    if (isfinished && !file.renameTo(new File(filePath))) {
                        throw new IOException("rename failed");
                    }
                    // 通知handler去更新视图组件
                    Message msg = new Message();
                    msg.getData().putInt("size", downloadedAllSize);
                    mHandler.sendMessage(msg);
                    Thread.sleep(1000);
                }
                Log.d(TAG, " all of downloadSize:" + downloadedAllSize);

            } catch (MalformedURLException e) {
                e.printStackTrace();
                showDownloadFailed();
            } catch (IOException e) {
                e.printStackTrace();
                showDownloadFailed();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
