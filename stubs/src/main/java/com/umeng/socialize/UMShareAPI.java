// Stand-in for the Umeng share SDK's UMShareAPI. No sign-in service is reachable here: isInstall
// asks the package manager for the platform's app; getPlatformInfo, doOauthVerify and deleteOauth
// keep the request (getRequests), call onStart and then, on the main thread, the listener's
// onError. Nothing is ever authorised.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMShareAPI {

    private static UMShareAPI sInstance;
    private final List<String> mRequests = Collections.synchronizedList(new ArrayList<String>());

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

    /** Whether the app serving the platform is installed. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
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
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform, action, new Throwable("sign-in service unavailable: " + platform));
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
