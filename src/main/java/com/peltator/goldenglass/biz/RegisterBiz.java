/*
 * Drives the sign-up flow: fetching a verify token for a phone number, requesting a dynamic code,
 * looking up the area of a hospital and posting the completed registration. Local validation runs
 * first through checkRegister or checkUsername, which show a toast for the first failing field and
 * return false. Responses come back through LoadDatahandler callbacks. These callbacks store state
 * on this object (verifyToken, areaModel), push a countdown into the calling Activity, or save the
 * user id and access token with SPUtil before posting an Event on the default EventBus.
 * reqGetVerifyToken leaves a verifyToken on this object that a caller can hand to reqGetDynamic.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.RegisterActivity;
import com.peltator.goldenglass.activities.integral.IntegralTranslateActivity;
import com.peltator.goldenglass.activities.my.ForgetPasswordActivity;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.AreaModel;
import com.peltator.goldenglass.model.DynamicCodeModel;
import com.peltator.goldenglass.model.RegisterModel;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.LodingProgressDialog;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public class RegisterBiz {

	private Context mContext;
	/**
	 * Last hospital area parsed by reqGetAreaForHid; it stays null until one succeeds and is
	 * exposed through getAreaData.
	 */
	private AreaModel areaModel;
	/**
	 * Loading dialog used only during registration; the registration callbacks dismiss it and set
	 * the field back to null.
	 */
	private LodingProgressDialog dialog;
	/**
	 * Public so a subscriber to NET_GETVERIFYTOKEN_SUCCESS can read it; it is assigned before that
	 * event is posted.
	 */
	public String verifyToken;

	/**
	 * String.matches needs the whole string to match: a 1 followed by exactly ten more digits. For
	 * example, 13800001111 passes, while 23800001111 or a 12-digit number fails.
	 */
	private String telRegex = "[1]\\d{10}";

	public RegisterBiz(Context context) {
		mContext = context;
	}


	/**
	 * 提交注册信息
	 */
	public void reqPostRegister(final RegisterModel registerModel) {
		// Every field, and network availability, is validated before the dialog appears; a failed
		// check has already shown its own toast, so nothing more happens.
		if (checkRegister(registerModel.getMobileNumber(), registerModel.getPassword(), registerModel.getCode(),registerModel.getName(),
				registerModel.getRegion(),registerModel.getHospitalId(),registerModel.getSection(),registerModel.getProfessionalTitle(),registerModel.getLicenseImage())) {
            showmeidialog();
            JSONObject postData = new JSONObject();
            postData.put("mobileNumber", registerModel.getMobileNumber());
            postData.put("code", registerModel.getCode());
            postData.put("inviteCode", registerModel.getInviteCode());
            // Only the password is transformed before sending, through the app's Base64.getBase64
            // helper; the other fields go as entered.
            postData.put("password", com.peltator.goldenglass.utils.Base64.getBase64(registerModel.getPassword()));
            postData.put("name", registerModel.getName());
            postData.put("region", registerModel.getRegion());
            postData.put("hospitalId", registerModel.getHospitalId());
            postData.put("section", registerModel.getSection());
            postData.put("professionalTitle", registerModel.getProfessionalTitle());
            postData.put("licenseImage", registerModel.getLicenseImage());
            postData.put("registerId", registerModel.getRegisterId());
            RequestClient.post(mContext, ConfigUtil.NET_ROOT_URL + "/register/v2.0",
                    postData, new LoadCacheResponseLoginouthandler(mContext,new LoadDatahandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onLoadCaches(String cache) {
                    super.onLoadCaches(cache);
                }

                @Override
                public void onSuccess(Header[] headers, String response) {
                    super.onSuccess(headers, response);
                    // The dialog is dismissed first, so it closes even when the body cannot be
                    // parsed.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    try {
                        JSONObject json = JSONObject.parseObject(response);
                        int status = json.getIntValue("status");
                        LogUtils.e(json.toString());
                        // The body's status, not the HTTP code, decides success; any other value,
                        // or a parse error swallowed by the empty catch, posts no event.
                        if (status == HttpStatus.SC_OK) {
                            UserInfoModel userInfo = JSONObject.parseObject(json.getString("info"), UserInfoModel.class);

                            // The user id stored here under "userid" is the one
                            // RewardBiz.reqPostReward reads back for its query string.
                            SPUtil.setSharedSettingMode(mContext,"userid",userInfo.getUserId());

                            for (Header header : headers) {
                                // The token header is matched case-insensitively, since HTTP
                                // header names are case-insensitive; if no such header arrives,
                                // SPUtil is not called for the token.
                                if ("X-Glaze-Access-Token".equalsIgnoreCase(header.getName())) {
                                    SPUtil.setSharedSettingMode(mContext, "X-Glaze-Access-Token",header.getValue());
                                }
                            }

                            // Posted only after the user id and token are saved, so a subscriber
                            // can read both from SPUtil at once.
                            EventBus.getDefault().post(Event.NET_REGISTER_SUCCESS);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(String errorInfo, String responseString) {
                    super.onFailure(errorInfo, responseString);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    try {
                        // responseString is expected to be JSON with a message field; otherwise
                        // the exception is swallowed and no toast appears.
                        String msg = JSONObject.parseObject(responseString).getString("message");
                        LogUtils.e(msg);
                        Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // This repeats the dismissal from onSuccess and onFailure; the null check
                    // makes a second pass do nothing.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            }));
        }
	}

    /**
     * 动态验证码
     *
     * @param mobileNumber
     *            手机号
     * @param type
     *            类型
     * @param verifyToken
     *            验证令牌
     */
    public void reqGetDynamic(String mobileNumber, String type,String verifyToken) {
        // Offline calls do nothing; no toast or event signals it.
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            RequestParams param = new RequestParams();
            param.put("mobileNumber", mobileNumber);
            param.put("verifyToken", verifyToken);
            param.put("type", type);
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/dynamic_code", param, new LoadCacheResponseLoginouthandler(mContext,new LoadDatahandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onLoadCaches(String cache) {
                    super.onLoadCaches(cache);
                }

                @Override
                public void onSuccess(Header[] headers, String response) {
                    super.onSuccess(headers, response);
                    try {
                        JSONObject json = JSONObject.parseObject(response);
						// info is parsed before status is checked; an absent info gives a null
						// dynamiccode, which the branch below reports by toast as a code that has
						// not yet expired.
						DynamicCodeModel dynamiccode = JSONObject.parseObject(json.getString("info"), DynamicCodeModel.class);
                        if (json.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
                            // The countdown goes to whichever of the three Activities issued the
                            // request, found by instanceof on mContext, and any other context gets
                            // none. expiredIn is parsed as an int, so "60" calls setTimeCount(60),
                            // while a non-numeric value throws into the empty catch and nothing is
                            // shown.
                            if (dynamiccode==null) {
                                UIUtils.showToast("验证码未过期，请稍后再获取");
                            }else if (mContext instanceof RegisterActivity) {
                                ((RegisterActivity) mContext).setTimeCount(Integer.parseInt(dynamiccode.getExpiredIn()));
                            }else if(mContext instanceof ForgetPasswordActivity){
                                ((ForgetPasswordActivity) mContext).setTimeCount(Integer.parseInt(dynamiccode.getExpiredIn()));
                            }else if(mContext instanceof IntegralTranslateActivity){
                                if (dynamiccode==null) {
                                    UIUtils.showToast("验证码未过期，请稍后再获取");
                                }else {
                                    ((IntegralTranslateActivity) mContext).setTimeCount(Integer.parseInt(dynamiccode.getExpiredIn()));
                                }
                            }
                        }else{
                            // A non-OK status shows the server's message as a toast.
                            UIUtils.showToast(json.getString("message"));
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(String errorInfo, String responseString) {
                    super.onFailure(errorInfo, responseString);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            }));
        }
    }

    /**
     * 获取验证令牌
     *
     * @param mobileNumber
     *            手机号
     */
    public void reqGetVerifyToken(String mobileNumber) {
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            RequestParams param = new RequestParams();
            param.put("mobileNumber", mobileNumber);
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/getVerifyToken", param,  new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onLoadCaches(String cache) {
                    super.onLoadCaches(cache);
                }

                @Override
                public void onSuccess(Header[] headers, String response) {
                    super.onSuccess(headers, response);
                    try {
                        JSONObject json = JSONObject.parseObject(response);
                        // On success, verifyToken is overwritten with info.verifyToken before the
                        // event is posted; a failed status shows the server message and leaves the
                        // previous token in place.
                        if (json.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
                            JSONObject infoObject = JSONObject.parseObject(json.getString("info"));
                            verifyToken = infoObject.getString("verifyToken");
							EventBus.getDefault().post(Event.NET_GETVERIFYTOKEN_SUCCESS);
                        }else{
                            UIUtils.showToast(json.getString("message"));
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(String errorInfo, String responseString) {
                    super.onFailure(errorInfo, responseString);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            }));
        }
    }

	/**
	 * 询问注册的地区名字
	 *
	 * @param hospitalId 医院ID
	 */
	public void reqGetAreaForHid(String hospitalId) {
		// Offline calls return silently.
		if (NetworkManager.getInstance().hasNetWork(mContext)) {
            RequestParams param = new RequestParams();
            param.put("hospitalId", hospitalId);
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/hospital_area_info", param, new LoadCacheResponseLoginouthandler(mContext,new LoadDatahandler() {
                @Override
                public void onStart() {

                    super.onStart();
                }

                @Override
                public void onLoadCaches(String cache) {
                    super.onLoadCaches(cache);
                }

                @Override
                public void onSuccess(Header[] headers, String response) {
                    super.onSuccess(headers, response);
                    try {
                        JSONObject json = JSONObject.parseObject(response);
						// No status check is made: the success event is posted for any body that
						// parses, whatever info holds.
						areaModel = JSONObject.parseObject(json.getString("info"), AreaModel.class);
						EventBus.getDefault().post(Event.NET_REGISTER_AREA_SUCCESS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String errorInfo, String responseString) {
                    super.onFailure(errorInfo, responseString);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            }));
        }
	}

	/**
	 * Returns the last area parsed, or null before any reqGetAreaForHid success; read it after
	 * NET_REGISTER_AREA_SUCCESS.
	 */
	public AreaModel getAreaData(){
		return areaModel;
	}
	/**
	 * 检测注册的信息
	 *
	 * @param mobileNumber
	 *            手机号
	 * @param password
	 *            密码
	 *            验证码
     *  姓名
     *  地址
     *  医院id
     *  科室
     *  职务
     *  照片
	 *
	 */
	public boolean checkRegister(String mobileNumber, String password,
			String verification,String name,String[]region,String hospitalId,String section,String professionalTitle,String licenseImage) {
		// Checks run in a fixed order and stop at the first failure: phone present, phone format,
		// password present, password length, code present, network, then name, region, hospital,
		// section, title and licence image. Each failure shows one toast. A null mobileNumber,
		// password, verification or name throws NullPointerException from isEmpty, while the later
		// fields use TextUtils.isEmpty, which treats null as empty.
		if (mobileNumber.isEmpty()) {
			Toast.makeText(mContext, R.string.login_phone_nul_err,
					Toast.LENGTH_SHORT).show();
			return false;
		} else {
			if (!mobileNumber.matches(telRegex)) {
				Toast.makeText(mContext, R.string.register_phone_err,
						Toast.LENGTH_SHORT).show();
				return false;
			} else {
				if (password.isEmpty()) {
					Toast.makeText(mContext, R.string.login_password_nul_err,
							Toast.LENGTH_SHORT).show();
					return false;
				} else {
					// Lengths from 5 to 16 characters inclusive are accepted: 4 fails, 5 and 16
					// pass, 17 fails.
					if (password.length() < 5 || password.length() > 16) {
						Toast.makeText(mContext,
								R.string.register_password_length_err,
								Toast.LENGTH_SHORT).show();
						return false;
					} else {
						if (verification.isEmpty()) {
							Toast.makeText(mContext,
									R.string.register_verification_nul_err,
									Toast.LENGTH_SHORT).show();
							return false;
						} else {
							// Connectivity is checked here rather than in reqPostRegister, so a
							// true result also means the network was available at validation time.
							if (NetworkManager.getInstance().hasNetWork(
									mContext)) {
								if (name.isEmpty()) {
									Toast.makeText(mContext, "姓名不能为空",
											Toast.LENGTH_SHORT).show();
									return false;
								}
								// Only null is rejected; an empty region array passes.
								if (region==null) {
									Toast.makeText(mContext, "地址不能为空",
											Toast.LENGTH_SHORT).show();
									return false;
								}
								if (TextUtils.isEmpty(hospitalId)) {
									Toast.makeText(mContext, "医院不能为空",
											Toast.LENGTH_SHORT).show();
									return false;
								}
								if (TextUtils.isEmpty(section)) {
									Toast.makeText(mContext, "科室不能为空",
											Toast.LENGTH_SHORT).show();
									return false;
								}
								if (TextUtils.isEmpty(professionalTitle)) {
									Toast.makeText(mContext, "职务不能为空",
											Toast.LENGTH_SHORT).show();
									return false;
								}
								// An empty licenseImage also covers an upload still in progress,
								// as the toast asks the user to retry once the upload has
								// finished.
								if (TextUtils.isEmpty(licenseImage)) {
									Toast.makeText(mContext, "请上传医生资格证或等上传成功后重试",
											Toast.LENGTH_SHORT).show();
									return false;
								}
								return true;
							} else {
								Toast.makeText(mContext,
										R.string.net_conn_err,
										Toast.LENGTH_SHORT).show();
								return false;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 检测询问的信息
	 *
	 * @param username
	 *            用户名
	 */
	public boolean checkUsername(String username) {
		// Same phone checks and toasts as the first two steps of checkRegister; a null username
		// throws from isEmpty.
		if (username.isEmpty()) {
			Toast.makeText(mContext, R.string.login_phone_nul_err,
					Toast.LENGTH_SHORT).show();
			return false;
		} else {
			if (!username.matches(telRegex)) {
				Toast.makeText(mContext, R.string.register_phone_err,
						Toast.LENGTH_SHORT).show();
				return false;
			} else {
				return true;
			}
		}
	}

    public void showmeidialog() {
        // The new dialog replaces the field, and the registration callbacks dismiss whichever
        // dialog it then holds.
        dialog = new LodingProgressDialog(mContext,"正在加载中",R.anim.loading_animation);
        dialog.show();
    }
}
