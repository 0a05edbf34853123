// Stand-in for the Umeng share SDK's ShareAction. No share service or platform app is reachable
// here: share() keeps the request (UMShareAPI.get(...).getRequests()), calls the listener's
// onStart and then, on the main thread, onError, as a share fails when the platform's app is
// missing. It never reports a share as done.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private UMWeb mWeb;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return mPlatform;
    }

    public UMWeb getWeb() {
        return mWeb;
    }

    public void share() {
        UMShareAPI.get(mActivity).record("share " + mPlatform + " " + (mWeb != null ? mWeb.toUrl() : null));
        final UMShareListener listener = mListener;
        final SHARE_MEDIA platform = mPlatform;
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform, new Throwable("share service unavailable: " + platform + " is not installed"));
            }
        });
    }
}
