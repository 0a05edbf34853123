// Stand-in for the Umeng share SDK's UMImage: an image to share, from a resource or a URL/path.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final int mResId;
    private final String mUrl;

    public UMImage(Context context, int resId) {
        mResId = resId;
        mUrl = null;
    }

    public UMImage(Context context, String url) {
        mResId = 0;
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
