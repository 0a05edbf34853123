/*
 * Callback that hands back a single DataBackModel result to the caller.
 */
package com.peltator.goldenglass.interf;

import com.peltator.goldenglass.model.common.DataBackModel;

public interface OnResultBackListener {
    void onResultBack(DataBackModel info);
}
