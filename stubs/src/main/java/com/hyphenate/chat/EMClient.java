// Stand-in for the Hyphenate chat SDK's EMClient (the real SDK loads Android native libraries,
// which a JVM can't), a plain chat service: login with a non-empty user name and password succeeds
// (EMCallBack.onSuccess) and the client stays logged in; an empty one is refused through onError
// with the SDK's code (101 user name, 102 password). logout logs out and succeeds. The last user
// name asked for is kept.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;

public class EMClient {

    /** Error codes of a login with an empty user name or password. */
    public static final int INVALID_USER_NAME = 101;
    public static final int INVALID_PASSWORD = 102;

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
        int error = userName == null || userName.isEmpty() ? INVALID_USER_NAME
                : password == null || password.isEmpty() ? INVALID_PASSWORD : 0;
        mLoggedIn = error == 0;
        if (callback != null && mLoggedIn) {
            callback.onSuccess();
        } else if (callback != null) {
            callback.onError(error, error == INVALID_USER_NAME ? "user name is empty" : "password is empty");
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
