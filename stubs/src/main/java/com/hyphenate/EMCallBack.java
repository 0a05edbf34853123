// Stand-in for the Hyphenate (环信) chat SDK's EMCallBack: how an asynchronous chat request ends.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
