/*
 * Checks a password-reset form and, if it passes, sends the reset to the server and handles the
 * reply. reqPutResetpwd calls checkForgetPassword first. On success it shows a loading dialog and
 * PUTs the phone number, the Base64-encoded password and the code to the resetpwd endpoint. The
 * dialog field is shared between showmeidialog and the handler callbacks that dismiss it. An OK
 * reply stores the user id and access token, then posts an EventBus event. A failure reply shows
 * the server's message as a toast.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.Base64;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.view.LodingProgressDialog;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class ForgetPasswordBiz {

	/**
	 * Set by showmeidialog and set back to null by whichever callback dismisses it first, so later
	 * callbacks skip the dismiss.
	 */
	private LodingProgressDialog dialog;
	/**
	 * Used with String.matches, so the whole input must be a 1 followed by exactly ten digits. For
	 * example, "13800000000" passes, while "23800000000" or a 10-digit number fails.
	 */
	private String telRegex = "[1]\\d{10}";
	private Context mContext;

	public ForgetPasswordBiz(Context context) {
		super();
		this.mContext = context;
	}

	/**
	 * Resets the password after validating the input.
	 */
	public void reqPutResetpwd(String username, String password,
			String newPass, String verification) {
		// When validation fails, nothing is sent and no dialog appears, because
		// checkForgetPassword has already shown the reason as a toast.
		if (checkForgetPassword(username, password, newPass, verification)) {
			showmeidialog();
			JSONObject request = new JSONObject();
			request.put("mobileNumber", username);
			// Only password goes out; newPass serves solely as the confirmation compared in
			// checkForgetPassword.
			request.put("password", Base64.getBase64(password));
			request.put("code", verification);

			RequestClient.put(mContext, ConfigUtil.NET_ROOT_URL
					+ "/resetpwd", request,
					new LoadCacheResponseLoginouthandler(mContext,
							new LoadDatahandler() {
								@Override
								public void onStart() {
									super.onStart();
								}

								@Override
								public void onLoadCaches(String resopnseBody) {
									super.onLoadCaches(resopnseBody);

								}

								@Override
								public void onSuccess(Header[] header,
										String result) {
									super.onSuccess(header, result);
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
										dialog = null;
									}// end of if

									try {
										JSONObject json = JSONObject
												.parseObject(result);
										int status = json.getIntValue("status");
										// Any other status leaves stored settings untouched and
										// posts no event.
										if (status == ConfigUtil.NET_CODE_OK) {
											UserInfoModel response = JSONObject.parseObject(json.getString("info"), UserInfoModel.class);

											// The user id and the token are both written before
											// the event is posted, so subscribers reacting to it
											// can read the new values.
											SPUtil.setSharedSettingMode(mContext,
													"userid", response.getUserId());
											// the access token is taken from the header of that name
											for (Header h : header) {
												// Header names are compared ignoring case; if
												// several headers match, the last one's value is the
												// one kept.
												if ("X-Glaze-Access-Token".equalsIgnoreCase(h.getName())) {
													SPUtil.setSharedSettingMode(
															mContext,
															"X-Glaze-Access-Token",
															h.getValue());
												}
											}
											EventBus.getDefault()
											.post(Event.Net_USERINFO_FORGET_CHANGEPWD_SUCCESS);
										}// end of if
									} catch (Exception e) {

									}// end of try
								}

								@Override
								public void onFailure(String error,
										String result) {
									super.onFailure(error, result);
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
										dialog = null;
									}// end of if
									try {
										JSONObject json = JSONObject
												.parseObject(result);
										int status = json.getIntValue("status");
										// The toast text is the message field of the error body.
										String message = json
												.getString("message");

										Toast.makeText(mContext, message,
												Toast.LENGTH_SHORT).show();
									} catch (Exception e) {

									}// end of try

								}

								@Override
								public void onFinish() {
									super.onFinish();
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
										dialog = null;
									}// end of if
								}

							}));
		}
	}

	/**
	 * 验证输入数据是否合法
	 * 
	 * @param username
	 * @param password
	 * @param newPass
	 * @param verification
	 * @return true if the input is valid and the network is available
	 */
	public boolean checkForgetPassword(String username, String password,
			String newPass, String verification) {
		// Checks run in order and stop at the first failure, each showing its own toast, so the
		// user sees one error at a time. Result stays false unless every check passes. All
		// arguments must be non-null, since isEmpty and matches are called on them directly.
		boolean result = false;
		if (username.isEmpty()) {
			Toast.makeText(mContext, R.string.login_phone_nul_err,

			Toast.LENGTH_SHORT).show();
		} else if (!username.matches(telRegex)) {
			Toast.makeText(mContext, R.string.register_phone_err,
					Toast.LENGTH_SHORT).show();
		} else if (password.isEmpty()) {
			Toast.makeText(mContext, R.string.login_password_nul_err,
					Toast.LENGTH_SHORT).show();
		} else if (password.length() < 5 || password.length() > 16) {
			Toast.makeText(mContext, R.string.register_password_length_err,
					Toast.LENGTH_SHORT).show();
		} else if (newPass.isEmpty()) {
			Toast.makeText(mContext, R.string.forgetpassword_newpassword_nul_err,
					Toast.LENGTH_SHORT).show();
		} else if (!password.equals(newPass)) {
			Toast.makeText(mContext, R.string.forgetpassword_password_not_equals,
					Toast.LENGTH_SHORT).show();
		} else if (verification.isEmpty()) {
			Toast.makeText(mContext, R.string.register_verification_nul_err,
					Toast.LENGTH_SHORT).show();
		} else if (!NetworkManager.getInstance().hasNetWork(mContext)) {
			Toast.makeText(mContext, R.string.net_conn_err, Toast.LENGTH_SHORT)
					.show();
		} else {
			result = true;
		}
		return result;
	}// end of check

	/**
	 * Each call replaces the dialog field with a new dialog, which the request callbacks later
	 * dismiss.
	 */
	public void showmeidialog() {
		dialog = new LodingProgressDialog(mContext,
				"正在加载中", R.anim.loading_animation);
		dialog.show();
	}

}
