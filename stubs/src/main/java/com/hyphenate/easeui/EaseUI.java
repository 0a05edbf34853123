// Stand-in for the Hyphenate EaseUI kit's EaseUI: the kit's singleton, holding its notifier.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.model.EaseNotifier;

public class EaseUI {

    private static EaseUI sInstance;
    private final EaseNotifier mNotifier = new EaseNotifier();
    private Context mContext;

    public static synchronized EaseUI getInstance() {
        if (sInstance == null) {
            sInstance = new EaseUI();
        }
        return sInstance;
    }

    /** Initialises the kit and the chat client once; true the first time. */
    public synchronized boolean init(Context context, EMOptions options) {
        if (mContext != null) {
            return false;
        }
        mContext = context;
        EMClient.getInstance().init(context, options);
        return true;
    }

    public EaseNotifier getNotifier() {
        return mNotifier;
    }
}
