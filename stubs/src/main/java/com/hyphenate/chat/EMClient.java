// Stand-in for the Hyphenate chat SDK's EMClient (the real SDK loads Android native libraries,
// which a JVM can't). No chat server is reachable here: login reports error 300 (server not
// reachable) through EMCallBack.onError and the client stays logged out; logout of a client that
// is not logged in succeeds at once. The last user name asked for is kept.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;

public class EMClient {

    /** Error code of a request that could not reach the chat server. */
    public static final int SERVER_NOT_REACHABLE = 300;

    private static EMClient sInstance;
    private final EMGroupManager mGroupManager = new EMGroupManager();
    private Context mContext;
    private EMOptions mOptions;
    private String mLastLoginUser;
    private boolean mLoggedIn;

    public static synchronized EMClient getInstance() {
        if (sInstance == null) {
            sInstance = new EMClient();
        }
        return sInstance;
    }

    public void init(Context context, EMOptions options) {
        mContext = context;
        mOptions = options;
    }

    public void login(String userName, String password, EMCallBack callback) {
        mLastLoginUser = userName;
        if (callback != null) {
            callback.onError(SERVER_NOT_REACHABLE, "chat server is not reachable");
        }
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        mLoggedIn = false;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isLoggedInBefore() {
        return mLoggedIn;
    }

    public String getLastLoginUser() {
        return mLastLoginUser;
    }

    public EMGroupManager groupManager() {
        return mGroupManager;
    }
}
