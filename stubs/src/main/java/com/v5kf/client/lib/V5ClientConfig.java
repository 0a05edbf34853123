// Stand-in for the V5KF customer-service SDK's V5ClientConfig: keeps the visitor's id, nickname
// and avatar that the app hands to customer service.
package com.v5kf.client.lib;

import android.content.Context;

public class V5ClientConfig {

    private static V5ClientConfig sInstance;
    private String mUid;
    private String mNickname;
    private String mAvatar;

    public static synchronized V5ClientConfig getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new V5ClientConfig();
        }
        return sInstance;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public String getAvatar() {
        return mAvatar;
    }
}
