/*
 * Callback with two overloads: one takes raw result text, the other a parsed ActivityInfoModel.
 */
package com.peltator.goldenglass.interf;

import com.peltator.goldenglass.model.ActivityInfoModel;

public interface OnRequestResultListener {
    void onRequestResult(String result);
    void onRequestResult(ActivityInfoModel info);
}
