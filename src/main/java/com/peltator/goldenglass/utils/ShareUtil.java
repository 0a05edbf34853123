/*
 * Shares a web link card through the Umeng social SDK to WeChat chat, WeChat Moments or QQ. Each
 * of the three methods builds the same UMWeb from title, URL, description and a thumbnail chosen
 * from the icon argument, then starts a ShareAction on its platform with a listener. Only the
 * success callback acts: it shows a toast, and for both WeChat targets it also posts
 * Event.NET_INFORMATION_SHARE_COMPLETE_SUCCESS on the default EventBus.
 */
package com.peltator.goldenglass.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.event.Event;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import de.greenrobot.event.EventBus;

public class ShareUtil {
    public static void shareToWechat(Activity activity, String describe, String title, String urlWeb, String icon) {
        // A null or empty describe is replaced with a fixed default text, so the card never
        // carries an empty description.
        if (TextUtils.isEmpty(describe)) {
            describe = "金琉璃";
        }

        UMImage image = null;
        // icon works as a switch: the literal "qq" selects a bundled drawable, null or empty falls
        // back to the app icon drawable, and any other string is handed to UMImage as the image
        // source.
        if ("qq".equals(icon)) {
            image = new UMImage(activity, R.drawable.share_qq_pdf);
        } else {
            if (TextUtils.isEmpty(icon)) {
                image = new UMImage(activity, R.drawable.icon);
            } else {
                image = new UMImage(activity, icon);
            }
        }
        UMWeb web = new UMWeb(urlWeb);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(describe);//描述

        // The start, error and cancel callbacks have empty bodies, so failures and cancellations
        // give no toast and post no event.
        UMShareListener callBackListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                UIUtils.showToast("微信分享成功");
                // Subscribers on the default EventBus receive this value after a successful WeChat
                // chat share.
                EventBus.getDefault().post(Event.NET_INFORMATION_SHARE_COMPLETE_SUCCESS);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {

            }
        };

        // The activity passed in hosts the share flow and is also the context for the thumbnail
        // built above; the listener reports the outcome.
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(callBackListener).share();
    }

    /**
     * Same card and thumbnail rules as shareToWechat, but targets WeChat Moments with its own
     * toast text; the same completion event is posted.
     */
    public static void shareToWechatCircle(Activity activity, String describe, String title, String urlWeb, String icon) {
        if (TextUtils.isEmpty(describe)) {
            describe = "金琉璃";
        }
        UMImage image = null;
        if ("qq".equals(icon)) {
            image = new UMImage(activity, R.drawable.share_qq_pdf);
        } else {
            if (TextUtils.isEmpty(icon)) {
                image = new UMImage(activity, R.drawable.icon);
            } else {
                image = new UMImage(activity, icon);
            }
        }

        UMWeb web = new UMWeb(urlWeb);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(describe);//描述

        UMShareListener callBackListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                UIUtils.showToast("朋友圈分享成功");
                EventBus.getDefault().post(Event.NET_INFORMATION_SHARE_COMPLETE_SUCCESS);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {

            }
        };

        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(callBackListener).share();
    }

    /**
     * Same card and thumbnail rules as the WeChat methods, targeting QQ; its success callback only
     * toasts and posts no EventBus event.
     */
    public static void shareToQQ(Activity activity, String describe, String title, String urlWeb, String icon) {
        if (TextUtils.isEmpty(describe)) {
            describe = "金琉璃";
        }

        UMImage image = null;
        if ("qq".equals(icon)) {
            image = new UMImage(activity, R.drawable.share_qq_pdf);
        } else {
            if (TextUtils.isEmpty(icon)) {
                image = new UMImage(activity, R.drawable.icon);
            } else {
                image = new UMImage(activity, icon);
            }
        }

        UMWeb web = new UMWeb(urlWeb);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(describe);//描述

        UMShareListener callBackListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                UIUtils.showToast("QQ分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {

            }
        };

        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).withMedia(web).setCallback(callBackListener).share();
    }
}
