/*
 * Settings screen where a list of rows opens password change, cache clearing, the update check,
 * the about page and logout. The update flow reads the cached global config JSON stored under
 * "systm_global" and parses its "info" member into GlobalConfigMode. initData uses that config for
 * the new-version badge, while a tap on the version row or a global-config success event shows the
 * update dialog. Confirming the dialog does one of two things. It installs an already downloaded
 * APK whose package, signatures and version all match, or it queues a new download through
 * DownloadManager and records the download id in shared settings so a later attempt can detect a
 * task still in progress.
 */
package com.peltator.goldenglass.activities.my;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.LoginActivity;
import com.peltator.goldenglass.activities.MainActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.application.MyConstant;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.StatisticsLogDataBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.GlobalConfigMode;
import com.peltator.goldenglass.utils.AppUtil;
import com.peltator.goldenglass.utils.DataCleanManager;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class SettingActivity extends MyBaseActivity implements View.OnClickListener {
    private Intent intent;
    /**
     * Fetched from the system service on the first download attempt and reused after that.
     */
    private DownloadManager downloadManager;// 下载器
    /**
     * Id of the last enqueued request. The same value is also written as a decimal string under
     * "app_update_download_id", and that stored copy is what the next download attempt reads.
     */
    private long downloadId;//最新版本apk下载ID
    /**
     * Created with the first update dialog and then reused, so the dismiss calls in the button
     * handlers act on the dialog that was shown.
     */
    private MyDialogUtils myDialogUtils;
    private ImageView mNew;
    private TextView mCurrentCount;
    /**
     * Config parsed in initData; it stays null when nothing is cached, and the badge is then
     * hidden.
     */
    private GlobalConfigMode global;

    @Override
    protected int getRootView() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("设置");
    }

    @Override
    protected void initView() {
        findViewById(R.id.rl_edit_pass).setOnClickListener(this);
        findViewById(R.id.rl_clear_cache).setOnClickListener(this);
        findViewById(R.id.rl_current_version).setOnClickListener(this);
        findViewById(R.id.rl_about_us).setOnClickListener(this);
        findViewById(R.id.btn_exit).setOnClickListener(this);
        mNew = (ImageView) findViewById(R.id.my_version_update_promotion);//new
        mCurrentCount = (TextView) findViewById(R.id.my_version_update_count);//当前的版本
    }

    @Override
    protected void initData() {
        // 全局配置信息
        String data = SPUtil.getSharedSettingMode(this, "systm_global", null);
        // With no cached config the parse is skipped, global stays null and the badge ends up
        // hidden below.
        if (data != null) {
            global = JSONObject.parseObject(JSONObject.parseObject(data).getString("info"), GlobalConfigMode.class);
        }
        mCurrentCount.setText(AppUtil.getVersionName(this));

        //版本更新提示
        if (global != null && global.getRelease() != null && !"".equals(global.getRelease())) {
            // The badge shows only when the release version is newer than the installed version name,
            // compared part by part, e.g. "2.10.0" after "2.9.3". An equal version hides it.
            if (AppUtil.isGreaterThanCurrentVersion(getApplicationContext(), global.getRelease().getVersion())) {
                mNew.setVisibility(View.VISIBLE);
            } else {
                mNew.setVisibility(View.GONE);
            }
        } else {
            mNew.setVisibility(View.GONE);
        }
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_edit_pass:
                intent = new Intent(this, ChangePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_clear_cache:
                // The toast appears before clearing starts. Both steps then run synchronously on
                // the click: first the image loader's disk cache, then the files under the
                // external mydownload directory.
                UIUtils.showToast("清理缓存成功~");
                ImageLoader.getInstance().clearDiskCache();
                File filePath = new File(Environment.getExternalStorageDirectory() + "/dirType/mydownload");
                DataCleanManager.deleteFilesByDirectory(filePath);
                break;
            case R.id.rl_current_version:
                // Re-reads the cached config instead of using the global field, so a config saved
                // after initData is taken into account. When the installed version is already
                // current, the tap does nothing.
                String data = SPUtil.getSharedSettingMode(SettingActivity.this, "systm_global", null);
                if (data != null) {
                    GlobalConfigMode global = JSONObject.parseObject(JSONObject.parseObject(data).getString("info"), GlobalConfigMode.class);
                    if (global != null && global.getRelease() != null && !"".equals(global.getRelease())) {
                        if (AppUtil.isGreaterThanCurrentVersion(getApplicationContext(), global.getRelease().getVersion())) {
                            // Passes false for isForce, so the dialog is shown in its non-forced
                            // form.
                            showUpdateDialogNew(global,false);
                        }
                    }
                }
                break;
            case R.id.rl_about_us:
                AboutUsActivity.actionStart(this);
                break;
            case R.id.btn_exit:
                // The statistics event and its upload run while the stored user id and token still
                // hold their values. Those entries are blanked to empty strings only afterwards.
                MyApplication.isLogin = false;
                MyApplication.onEvent(MyConstant.STATISTICSTYPE_21, null, null);
                StatisticsLogDataBiz.getInstance().reqPostComment();

                SPUtil.setSharedSettingMode(SettingActivity.this, "userid", "");
                SPUtil.setSharedSettingMode(this, "userinfo", "");
                SPUtil.setSharedSettingMode(SettingActivity.this, "X-Glaze-Access-Token", "");
                // The login screen starts before the chat logout, and finish removes settings from
                // the back stack. The chat logout result only reaches the log.
                intent = new Intent(this, LoginActivity.class);
                intent.putExtra("isNew", false);
                startActivity(intent);
                logoutEaseChat();//环信登出
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 退出环信
     */
    private void logoutEaseChat() {
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtils.d("注销登录成功----");
            }
            @Override
            public void onProgress(int progress, String status) {

            }
            @Override
            public void onError(int code, String message) {
                LogUtils.d("登录聊天服务器失败！code:" + code + "-------" + message);
            }
        });
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            // Fired when a fresh global config has been fetched. It runs the same check as the
            // version row against the newly cached JSON, so the update dialog can pop up while
            // this screen is open.
            case NET_GLOBAL_CONFIG_SUCCESS://新版本更新
                String data = SPUtil.getSharedSettingMode(this, "systm_global", null);
                if (data != null) {
                    GlobalConfigMode global = JSONObject.parseObject(JSONObject.parseObject(data).getString("info"), GlobalConfigMode.class);
                    if (global != null && global.getRelease() != null && !"".equals(global.getRelease())) {
                        if (AppUtil.isGreaterThanCurrentVersion(getApplicationContext(), global.getRelease().getVersion())) {
                          showUpdateDialogNew(global,false);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * 显示新的升级提示框
     *
     * @param global
     * @param isForce
     */
    private void showUpdateDialogNew(final GlobalConfigMode global, final boolean isForce) {
        if (myDialogUtils == null) {
            myDialogUtils = new MyDialogUtils(SettingActivity.this);
        }
        // The confirm listener dismisses the dialog before starting the download, so the dialog is
        // gone when the toasts from downloadNewVersion appear. The cancel listener only dismisses.
        myDialogUtils.showUpdateDialog(isForce, global.getRelease().getDescription(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialogUtils.dismissDialog();
                downloadNewVersion(global.getRelease().getDownloadUrl(), global.getRelease().getVersion(), isForce);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialogUtils.dismissDialog();
            }
        });
    }

    /**
     * 下载最新版本安装包
     *
     * @param url
     * @param versionName
     */
    private void downloadNewVersion(String url, String versionName, final boolean isForce) {
        //判断APK文件是否有效，如果有效直接调取安装程序
        File targetApkFile = new File(MainActivity.PATH_APK);//获取软件存储在SD卡的路径
        // Reuse path: the existing file counts as valid only if it parses as an archive, is signed
        // like this app, and its versionName equals the requested one. For example, a request for
        // "2.1.0" with a cached "2.0.9" falls through to a fresh download.
        if (targetApkFile.exists()) {
            PackageManager pm = getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(MainActivity.PATH_APK, PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
            if (info != null && isSignedAsThisApp(info)) {
                String apkVersion = info.versionName;
                if (TextUtils.equals(versionName, apkVersion)) {
                    //版本一致说明文件有效，调取安装程序
                    installApk();
                    return;
                }
            }
        }

        if (downloadManager == null) {
            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        }

        // The empty default means no earlier download was recorded, and the status query is
        // skipped.
        String downloadTaskId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "app_update_download_id", "");
        DownloadManager.Query query = new DownloadManager.Query();
        if (!TextUtils.isEmpty(downloadTaskId)) {
            query.setFilterById(Long.parseLong(downloadTaskId));
            Cursor cur = downloadManager.query(query);
            // An id the DownloadManager no longer knows gives an empty cursor, so the code goes on
            // to a new download. Finished or failed tasks also go on to a new download.
            if (cur.moveToFirst()) {
                int columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = cur.getInt(columnIndex);
                // 若文件状态为下载中，暂停中，等待中，不启动任何任务
                if (DownloadManager.STATUS_RUNNING == status ||DownloadManager.STATUS_PAUSED== status ||DownloadManager.STATUS_PENDING== status) {
                    // Closed here because this early return skips the shared close below.
                    cur.close();
                    UIUtils.showToast("正在下载安装包，请稍后...");
                    return;
                }
            }
            cur.close();
        }


        // Any leftover file at the APK path is deleted first. By this point it either failed the
        // checks above or no download is in progress.
        File apkFile = new File(MainActivity.PATH_APK);
        if (apkFile.exists()) {
            apkFile.delete();
        }
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        //设置下载目录
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "peltator_android/peltator_android.apk");
        //添加下载，记录下载ID
        downloadId = downloadManager.enqueue(request);
        // Persisted so the in-progress check above works across activity instances, where the
        // downloadId field starts over.
        SPUtil.setSharedSettingMode(MyApplication.getContext(), "app_update_download_id", "" + downloadId);
        UIUtils.showToast("正在后台下载中...");
    }

    /**
     * 判断安装包的包名和签名是否与当前应用一致
     */
    private boolean isSignedAsThisApp(PackageInfo archiveInfo) {
        // Rejects archives that have no signatures, or whose package name differs from this app's,
        // before any signature comparison.
        if (archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !TextUtils.equals(getPackageName(), archiveInfo.packageName)) {
            return false;
        }
        try {
            Signature[] own = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Signatures are compared as sets, so order and duplicates don't matter: own {A, B}
            // matches an archive's {B, A}, but not {A} alone. If this app's own package info can't
            // be found, the result is false.
            return own != null && own.length > 0
                    && new HashSet<>(Arrays.asList(own)).equals(new HashSet<>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 安装新版本APK，包名相同，自动升级
     */
    private void installApk() {
        // Opens the APK at the same path the reuse check inspected, through a file Uri with the
        // package-archive MIME type. NEW_TASK starts the installer in its own task.
        File apkFile = new File(MainActivity.PATH_APK);
        Uri uri = Uri.fromFile(apkFile);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

}
