/*
 * Launch screen that recreates the shared statistics record, logs a start event, and after a
 * one-second Timer delay routes to MainActivity or SplashActivity. initDatas picks the route from
 * two stored settings. A saved user id goes straight to main. Otherwise the "frist_in_app" flag,
 * which defaults to true and is cleared by SplashActivity, sends a first launch to the intro.
 * onDestroy cancels the timer so a pending route does not run after the screen is gone, and
 * initExtras shows a crash toast when started with flag "crash".
 */
package com.peltator.goldenglass.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.application.MyConstant;
import com.peltator.goldenglass.model.statistics.StatisticsLogDataModel;
import com.peltator.goldenglass.utils.DeviceUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.umeng.analytics.AnalyticsConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced in initDatas by the stored setting, which defaults to true when the key has never
     * been written.
     */
    private boolean isFirstInApp = true;
    private String hasUserId;

    /**
     * Created in onCreate before initDatas, because initDatas schedules its routing task on this
     * timer.
     */
    Timer timer;
    TimerTask task;

    /**
     * 进入欢迎界面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        timer = new Timer();
        initDatas();
        initExtras();

        AnalyticsConfig.enableEncrypt(true);
        // Converts bytes to whole megabytes with integer division; for example, 268435456 / 1024 /
        // 1024 = 256. The value is only logged.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024 / 1024);

        LogUtils.i("maxmemory:" + maxMemory);
    }

    private void initDatas() {
        isFirstInApp = SPUtil.getSharedSettingMode(this,
                "frist_in_app", true);
        hasUserId = SPUtil.getSharedSettingMode(this, "userid", "");

        //初始化统计信息相关
        initStatistics();
        // The statistics holders are recreated just above, and the start event is recorded after
        // that.
        MyApplication.onEvent(MyConstant.STATISTICSTYPE_1, null, null);
        // Routing: a non-empty user id opens main; an empty id opens the intro if this is the
        // first launch, and main otherwise.
        if (!"".equals(hasUserId)) {
            task = new TimerTask() {
                @Override
                public void run() {
                    Intent it = new Intent(WelcomeActivity.this, MainActivity.class);
                    startActivity(it);
                    WelcomeActivity.this.finish();
                }
            };
            // The task runs after 1000 ms on the Timer's own thread, not on the UI thread.
            timer.schedule(task, 1000);

        } else {
            if (isFirstInApp) {
                task = new TimerTask() {
                    @Override
                    public void run() {
                        Intent it = new Intent(WelcomeActivity.this, SplashActivity.class);
                        startActivity(it);
                        WelcomeActivity.this.finish();
                    }
                };
                timer.schedule(task, 1000);

            } else {
                task = new TimerTask() {
                    @Override
                    public void run() {
                        Intent it = new Intent(WelcomeActivity.this, MainActivity.class);
                        startActivity(it);
                        WelcomeActivity.this.finish();
                    }
                };
                timer.schedule(task, 1000);

            }
        }
    }

    private void initExtras() {
        String flag = getIntent().getStringExtra("flag");
        // The null check comes first because the extra is absent on normal launches.
        if (null != flag && flag.equals("crash"))
            Toast.makeText(this, R.string.app_crash_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        // Cancelling drops any pending routing task, so leaving within the first second means no
        // navigation happens.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 初始化统计功能相关属性
     */
    private void initStatistics() {
        // Each launch replaces the model and the map with new empty ones, then fills device fields
        // from DeviceUtil; the channel comes from the "UMENG_CHANNEL" app meta-data.
        MyApplication.statisticsLogDataModel = new StatisticsLogDataModel();
        MyApplication.statisticsMap = new HashMap<>();
        MyApplication.statisticsLogDataModel.categoryItemList = new ArrayList<>();
        MyApplication.statisticsLogDataModel.manufacturer = DeviceUtil.getPhoneBrand(); // 厂商
        MyApplication.statisticsLogDataModel.deviceType = DeviceUtil.getPhoneModel(); // 机型
        MyApplication.statisticsLogDataModel.imei = DeviceUtil
                .getDeviceId(MyApplication.getContext()); // imei
        MyApplication.statisticsLogDataModel.operator = DeviceUtil
                .getMobileType(MyApplication.getContext()); // 运营商
        MyApplication.statisticsLogDataModel.network = DeviceUtil
                .getAPNType(MyApplication.getContext()); // 网络
        MyApplication.statisticsLogDataModel.version = DeviceUtil
                .getVersionName(MyApplication.getContext());// 版本号
        MyApplication.statisticsLogDataModel.channel = DeviceUtil
                .getAppMetaData(MyApplication.getContext(),
                        "UMENG_CHANNEL"); // 渠道
    }

}
