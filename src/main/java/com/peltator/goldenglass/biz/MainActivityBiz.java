/*
 * Fetches dictionary data and the system global configuration by GET, and caches each successful
 * JSON reply in SPUtil for later reads. Both methods take the full URL from the caller and compare
 * the reply's "status" field with NET_CODE_OK before storing. reqGetDict stores under "Dict_root"
 * and posts no event. reqGetGlobalConfig stores under "systm_global" and posts
 * NET_GLOBAL_CONFIG_SUCCESS or NET_GLOBAL_CONFIG_FAILURE, so listeners know whether the cache was
 * refreshed.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.GlobalConfigMode;
import com.peltator.goldenglass.model.dict.Root;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class MainActivityBiz {
    private Context context;

    public MainActivityBiz(Context context) {
        this.context = context;
    }

    /**
     * The first argument is the caller's complete URL, despite its constant-like name. No network
     * check is made before sending.
     */
    public void reqGetDict(String NET_ROOT_URL, RequestParams param) {
        RequestClient.get(NET_ROOT_URL, param, new LoadCacheResponseLoginouthandler(context, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onLoadCaches(String content) {
                super.onLoadCaches(content);
            }

            @Override
            public void onSuccess(Header[] headers, String content) {
                super.onSuccess(headers, content);
                LogUtils.i(getClass().getName() + "获取的数据===" + content);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(content);
                    String status = jsonObject.getString("status");
                    // The status is read as a string and parsed. A missing status makes parseInt
                    // throw NumberFormatException, which the catch below logs, and nothing is
                    // cached.
                    int statusCode = Integer.parseInt(status);
                    if (statusCode == ConfigUtil.NET_CODE_OK) {
                        Root root = JSONObject.parseObject(content,Root.class);
                        LogUtils.i("root===="+root.toString());
                        // Dereferences the info object. If it is absent, this throws and the cache
                        // write below is skipped, so only replies that map onto Root are stored.
                        root.getInfo().getSingleDict();
                        root.getInfo().getCascadeDict();
                        root.getInfo().getVersion();
                        // Stores the whole reply, not just "info", so readers must parse it from
                        // the Root level.
                        SPUtil.setSharedSettingMode(context,"Dict_root",content);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                LogUtils.i("获取字典错误提示：" + strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }));
    }

    /**
     * dict and glassProductNo are passed to RequestClient.get after the handler, and no query
     * parameters are sent.
     */
    public void reqGetGlobalConfig(String NET_SYSTEM_GLOBAL_CONFIG, String dict, String glassProductNo) {
        RequestClient.get(NET_SYSTEM_GLOBAL_CONFIG, null, new LoadCacheResponseLoginouthandler(context, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onLoadCaches(String content) {
                super.onLoadCaches(content);
            }

            @Override
            public void onSuccess(Header[] headers, String content) {
                super.onSuccess(headers, content);
                LogUtils.i(getClass().getName() + "获取的数据===" + content);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(content);
                    String status = jsonObject.getString("status");
                    int statusCode = Integer.parseInt(status);
                    if (statusCode == ConfigUtil.NET_CODE_OK) {
                        // The parse to GlobalConfigMode only checks and logs the reply. A missing
                        // "info" leaves global null, so toString throws and the catch posts the
                        // failure event; the stored value is the full content.
                        GlobalConfigMode global = JSONObject.parseObject(JSONObject.parseObject(content).getString("info"), GlobalConfigMode.class);
                        LogUtils.i("global====" + global.toString());
                        SPUtil.setSharedSettingMode(context, "systm_global", content);
                        EventBus.getDefault().post(Event.NET_GLOBAL_CONFIG_SUCCESS);
                    } else {
                        EventBus.getDefault().post(Event.NET_GLOBAL_CONFIG_FAILURE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors post the same failure event as a bad status, so listeners need
                    // only one failure case.
                    EventBus.getDefault().post(Event.NET_GLOBAL_CONFIG_FAILURE);
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Transport failures post the same event as a bad reply.
                EventBus.getDefault().post(Event.NET_GLOBAL_CONFIG_FAILURE);
                LogUtils.i("O_O获取系统全局配置错误提示：" + strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }),dict,glassProductNo);
    }
}
