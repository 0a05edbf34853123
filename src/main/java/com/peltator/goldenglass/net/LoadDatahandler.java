/*
 * Callbacks for a request's lifecycle. All are empty except onFailure, which toasts the error text
 * unless it is null or empty.
 */
package com.peltator.goldenglass.net;

import android.text.TextUtils;

import com.peltator.goldenglass.utils.UIUtils;

import org.apache.http.Header;

public class LoadDatahandler {
	public void onStart() {
	}

	public void onLoadCaches(String jsonString) {
	}

	public void onSuccess(Header[] headers, String rerspone) {

	}

	public void onFailure(String error, String errorResponse) {
		if (!TextUtils.isEmpty(errorResponse)) {
			UIUtils.showToast(errorResponse);
		}
	}

	public void onFinish() {

	}
}
