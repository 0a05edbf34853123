/*
 * Requests the share case list for a given Type when the network is available. It sends the type
 * with offset and limit set to 0 and parses the whole response body as an array of ShareCaseModel.
 * Apart from logging, every callback defers to the base handler.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.model.ShareCaseModel;
import com.peltator.goldenglass.model.Type;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class ShareCaseListBiz {

	private Context mContext;


	public ShareCaseListBiz(Context context) {
		this.mContext = context;

	}

	/**
	 * 获取案例列表
	 * 
	 */
	public void reqGetShareCaseList(Type type) {
		// With no network it returns without sending a request.
		if (!NetworkManager.getInstance().hasNetWork(mContext)) {
			return;
		}
        String url=ConfigUtil.NET_ROOT_URL + "/share_case/list";
		RequestParams params =new RequestParams();
		// The type is sent as its ordinal, so reordering the Type constants changes the value
		// sent.
		params.add("type", type.ordinal()+"");
		params.add("offset", "0");
		params.add("limit", "0");

		// This get overload takes no request token, unlike the calls in ShareBiz.
		RequestClient.get(url, params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {



			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoadCaches(String content) {
				super.onLoadCaches(content);
			}

			@Override
			public void onSuccess(Header[] headers, String content) {
				super.onSuccess(headers, content);


				// Logs every response header, then prints the raw body.
				for (Header header : headers
						) {
					Log.e("wangqdb", header.getName() + "  --  " + header.getValue());

				}
				System.out.println("拉倒的数据"+content);

				try {
					// Unlike ShareBiz, the whole body is parsed as a top-level array, and parse
					// errors are logged.
					JSONObject.parseArray(content, ShareCaseModel.class);

				} catch (Exception e) {
					Log.e("ShareCaseListBiz", "share case list parse failed", e);
				}

			}

			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
			}

			@Override
			public void onFinish() {

				super.onFinish();
			}

		}));


	}



}
