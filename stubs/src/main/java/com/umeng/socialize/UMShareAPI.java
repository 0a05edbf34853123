// Stand-in for the Umeng share SDK's UMShareAPI, a plain WeChat sign-in: isInstall answers true
// for WeChat (WEIXIN, WEIXIN_CIRCLE); getPlatformInfo, doOauthVerify and deleteOauth keep the
// request (getRequests), call onStart and then, on the main thread, the listener's onComplete.
// The profile (unionid, openid, name, iconurl) is the stand-in's own WeChat account: an id made
// once and kept, a plain name, no picture.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private static UMShareAPI sInstance;
    private final List<String> mRequests = Collections.synchronizedList(new ArrayList<String>());
    private final String mAccountId = UUID.randomUUID().toString().replace("-", "");

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** Requests made so far ("share ...", "getPlatformInfo WEIXIN", ...). */
    public List<String> getRequests() {
        return mRequests;
    }

    void record(String request) {
        mRequests.add(request);
    }

    /** Whether the app serving the platform is installed: WeChat's, which this stand-in plays. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return SHARE_MEDIA.WEIXIN.getPackageName().equals(platform.getPackageName());
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        auth("getPlatformInfo", platform, UMAuthListener.ACTION_GET_PROFILE, listener);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        auth("doOauthVerify", platform, UMAuthListener.ACTION_AUTHORIZE, listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        auth("deleteOauth", platform, UMAuthListener.ACTION_DELETE, listener);
    }

    private void auth(String request, final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        record(request + " " + platform);
        if (listener == null) {
            return;
        }
        final Map<String, String> data = new HashMap<String, String>();
        if (action == UMAuthListener.ACTION_GET_PROFILE) {
            data.put("unionid", "u" + mAccountId);
            data.put("openid", "o" + mAccountId);
            data.put("name", "微信用户");
            data.put("iconurl", "");
        }
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, data);
            }
        });
    }

    /** Results of the platform's activities: none come back here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        record("onActivityResult " + requestCode + " " + resultCode);
    }

    public void release() {
        record("release");
    }
}
