/*
 * Sends the login request and the user-info requests to the server root from ConfigUtil, and turns
 * their JSON replies into stored settings and EventBus events that screens listen for. reqPutLogin
 * runs checkLogin first, then opens the loading dialog through showmeidialog. The dialog field is
 * shared between that start and the request's callbacks, and each callback dismisses and clears
 * it. On a good login status the access token from the response header and the user id are written
 * through SPUtil. Both reqGetUserInfo overloads send the same /userinfo GET: one with a
 * caller-supplied id and token, the other reading the values the login stored.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.Base64;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.view.LodingProgressDialog;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class LoginBiz{
    private Context mContext;
    /**
     * Holds the loading dialog that showmeidialog creates. Whichever login callback dismisses it
     * first sets it to null, so the null check stops the later callbacks from dismissing it again.
     */
    private LodingProgressDialog dialog;

    public LoginBiz(Context context) {
        this.mContext = context;
    }

    /**
     * Nothing is sent when checkLogin rejects the input. The outcome arrives later,
     * asynchronously, as NET_LOGIN_SUCCESS or NET_LOGIN_FAILED events rather than as a return
     * value.
     */
    public void reqPutLogin(String username, String password,String registerId) {
        if (checkLogin(username, password)) {
            showmeidialog();
            JSONObject params = new JSONObject();
            params.put("mobileNumber", username);
            params.put("password", Base64.getBase64(password));
            params.put("registerId", registerId);
            // A PUT with a JSON body to NET_ROOT_URL + "/login"; the anonymous LoadDatahandler is
            // wrapped by LoadCacheResponseLoginouthandler, which drives the callbacks below.
            RequestClient.put(mContext, ConfigUtil.NET_ROOT_URL + "/login", params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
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
                    // The dialog is closed before parsing, so it goes away even when the parse
                    // below throws.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }

                    try {
                        JSONObject jsonObj = JSONObject.parseObject(content);
                        int status = jsonObj.getIntValue("status");
                        // Only a status equal to NET_CODE_OK stores anything; with any other
                        // parsed status this method posts no event.
                        if (status == ConfigUtil.NET_CODE_OK) {
                            UserInfoModel userInfo = JSONObject.parseObject(jsonObj.getString("info"), UserInfoModel.class);
                            // Header names are compared with exact case. If no such header
                            // arrives, the token stored earlier is left in place.
                            for (Header header : headers) {
                                if("X-Glaze-Access-Token".equals(header.getName()))
                                    SPUtil.setSharedSettingMode(mContext, "X-Glaze-Access-Token", header.getValue());
                            }
                            SPUtil.setSharedSettingMode(mContext, "userid", userInfo.getUserId());
                            SPUtil.setSharedSettingMode(mContext, "isFirst", true);
                            MyApplication.activityInfoId = userInfo.infoId;
                            MyApplication.activityUrl = userInfo.url;
                            // Posted only after the token, user id and activity fields are
                            // written, so subscribers that read SPUtil or MyApplication then see
                            // the new values.
                            EventBus.getDefault().post(Event.NET_LOGIN_SUCCESS);
                        }
                    } catch (Exception e) {
                        // Any exception here, such as content that is not JSON or a missing "info"
                        // object, posts NET_LOGIN_FAILED instead of success.
                        EventBus.getDefault().post(Event.NET_LOGIN_FAILED);
                    }
                }

                @Override
                public void onFailure(String errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }

                    try {
                        // errorNo arrives as a string. A non-numeric value throws
                        // NumberFormatException, which is swallowed. As a result only 403 posts
                        // NET_LOGIN_FAILED, and other failure codes post nothing from here.
                        int statusCode = Integer.parseInt(errorNo);
                        if( statusCode == 403){
                            EventBus.getDefault().post(Event.NET_LOGIN_FAILED);
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Dismisses the dialog when neither onSuccess nor onFailure already did; once
                    // one of them has set the field to null, this check skips it.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            }));
        }

    }

    /**
     * Uses the id and token passed in. Without network nothing is sent and no event is posted, not
     * even NET_USER_INFO_FINISH.
     */
    public void reqGetUserInfo(String userId,String token) {
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            RequestParams params = new RequestParams();
            params.add("userId", userId);

            String url = ConfigUtil.NET_ROOT_URL + "/userinfo";
            RequestClient.get(url, params, token, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {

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
                    try {
                        LogUtils.i("O_OGetUserInfo   "+content);
                        JSONObject jsonObj = JSONObject.parseObject(content);
                        int status = jsonObj.getIntValue("status");

                        if (status == ConfigUtil.NET_CODE_OK) {
                            // The "info" object is stored as a raw JSON string under "userinfo",
                            // for readers to parse later.
                            SPUtil.setSharedSettingMode(mContext, "userinfo", jsonObj.getString("info"));
                            EventBus.getDefault().post(Event.NET_USER_INFO);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(String errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                }

                @Override
                public void onFinish() {
                    // Posted before super.onFinish, for success and failure alike, so listeners
                    // can end a waiting state either way.
                    EventBus.getDefault().post(Event.NET_USER_INFO_FINISH);
                    super.onFinish();
                }
            }));
        }
    }

    /**
     * Reads the "userid" and token that a successful reqPutLogin stored. Before any login both
     * default to "", so the request goes out with an empty id and token.
     */
    public void reqGetUserInfo() {
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            RequestParams params = new RequestParams();
            params.add("userId", SPUtil.getSharedSettingMode(mContext, "userid", ""));

            String token = SPUtil.getSharedSettingMode(mContext, "X-Glaze-Access-Token", "");
            String url = ConfigUtil.NET_ROOT_URL + "/userinfo";
            RequestClient.get(url, params, token, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {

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
                    try {
                        LogUtils.i("O_OGetUserInfo   "+content);
                        JSONObject jsonObj = JSONObject.parseObject(content);
                        int status = jsonObj.getIntValue("status");

                        if (status == ConfigUtil.NET_CODE_OK) {
                            SPUtil.setSharedSettingMode(mContext, "userinfo", jsonObj.getString("info"));
                            EventBus.getDefault().post(Event.NET_USER_INFO);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(String errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                }

                @Override
                public void onFinish() {
                    EventBus.getDefault().post(Event.NET_USER_INFO_FINISH);
                    super.onFinish();
                }
            }));
        }
    }


    /**
     * Each call builds a new dialog and overwrites the field, so a dialog that is still showing is
     * no longer reachable through it.
     */
    public void showmeidialog() {
        dialog = new LodingProgressDialog(mContext, "正在加载中", R.anim.loading_animation);
        dialog.show();
    }

    /**
     * Checks run in order: empty username, then empty password, then no network. The first failure
     * shows its toast and returns false. The username and password are dereferenced directly, so
     * null input throws instead of returning false.
     */
    public boolean checkLogin(String username, String password) {
        if (username.isEmpty()) {
            Toast.makeText(mContext, R.string.login_username_nul_err, Toast.LENGTH_SHORT).show();
            return false;
        } else if (password.isEmpty()) {
            Toast.makeText(mContext, R.string.login_password_nul_err, Toast.LENGTH_SHORT).show();
            return false;
        } else if (!NetworkManager.getInstance().hasNetWork(mContext)) {
            Toast.makeText(mContext, R.string.net_conn_err, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }
}
