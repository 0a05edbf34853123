/*
 * Changes the user's password through an authenticated PUT and reports the result with EventBus
 * events. reqPutChangePassword opens a loading dialog, and the response handlers close it. A
 * status of 204 saves the new access token from the response headers and posts the success event;
 * 400 posts the failure event; any other status shows the raw response. On a failed request, 409
 * shows the server message, and any other status posts the failure event and a toast.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.LodingProgressDialog;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

/**
 * 修改密码Biz
 * 
 */
public class ChangePasswordBiz {
	/**
	 * The context is used to build the dialog, to show toasts and to write shared settings.
	 */
	private Context context;
	/**
	 * The dialog stays null while none is open; dialogCancle resets it after closing.
	 */
	private LodingProgressDialog dialog;

	public ChangePasswordBiz(Context context) {
		this.context = context;
	}

	public void showmeidialog() {
		// A new dialog is built on each call, so a dialog already showing would be replaced
		// without being dismissed.
		dialog = new LodingProgressDialog(context, "正在修改中", R.anim.loading_animation);
		dialog.show();
	}

	/**
	 * The dialog is closed from onSuccess, onFailure and onFinish, and the null check keeps the
	 * later calls harmless.
	 */
	private void dialogCancle() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		}
	}

	/**
	 * 
	 * @param url
	 *            路径
	 * @param jsonObject
	 *            修改密码内容
	 * @param token
	 *            获取 Access Token
	 * @return void
	 */
	public void reqPutChangePassword(String url, JSONObject jsonObject, String token) {
		// The dialog opens before the request is sent, rather than from onStart.
		showmeidialog();
		RequestClient.put(context, url, jsonObject,token, new LoadCacheResponseLoginouthandler(context, new LoadDatahandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoadCaches(String responseString) {
				super.onLoadCaches(responseString);
			}

			@Override
			public void onSuccess(Header[] headers, String responseString) {
				super.onSuccess(headers, responseString);
				dialogCancle();
				System.out.println("获取的数据===" + responseString);
				try {
					// The status arrives as a string and is parsed. A missing or non-numeric value
					// throws, and the catch below only prints the stack trace, so no event is
					// posted.
					int status = Integer.parseInt(JSONObject.parseObject(responseString).getString("status"));
					if (ConfigUtil.NET_CODE_400 == status) {
						EventBus.getDefault().post(Event.Net_USERINFO_CHANGEPWD_FAILURE);
					} else if (ConfigUtil.NET_CODE_204 == status) {
						// Every response header is scanned, and if the token header appears more
						// than once, the last value is the one saved.
						for (Header header : headers) {
							if ("X-Glaze-Access-Token".equals(header.getName())) {
								SPUtil.setSharedSettingMode(context, "X-Glaze-Access-Token", header.getValue());
							}
						}
						EventBus.getDefault().post(Event.Net_USERINFO_CHANGEPWD_SUCCESS);
					} else {
						Toast.makeText(context, responseString, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error, String content) {
				super.onFailure(error, content);
				dialogCancle();
				
				System.out.println("修改密码---error----"+content);
				// The failure content is parsed as JSON to read the status; 409 only shows the
				// server message and posts no event.
				int status=Integer.parseInt(JSONObject.parseObject(content).getString("status"));
				if (ConfigUtil.NET_CODE_409==status) {
					UIUtils.showToast(JSONObject.parseObject(content).getString("message"));
				}else{
					EventBus.getDefault().post(Event.Net_USERINFO_CHANGEPWD_FAILURE);
					JSONObject jo = JSONObject.parseObject(content);
					Toast.makeText(context, "修改密码失败！\n" + jo.getString("message"), Toast.LENGTH_SHORT).show();
					System.out.println("message==" + content);
				}
			}

			@Override
			public void onFinish() {
				// The dialog is closed before the base onFinish, in case neither onSuccess nor
				// onFailure has closed it.
				dialogCancle();
				super.onFinish();
			}
		}));
	}

}
