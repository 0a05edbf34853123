/*
 * Callback that delivers every selected DataBackModel item at once after a multi-selection.
 */
package com.peltator.goldenglass.interf;

import com.peltator.goldenglass.model.common.DataBackModel;

import java.util.List;

public interface OnItemMultiSelectListener {
    void onMultiItemClick(List<DataBackModel> info);
}
