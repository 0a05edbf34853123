/*
 * Fetches a user's profile from /userinfo using the id and token the caller supplies, and caches
 * the reply's "info" JSON under "userinfo". When the status equals NET_CODE_OK it posts
 * NET_USER_INFO. Unlike LoginBiz's overloads of the same request, its onFinish posts no
 * NET_USER_INFO_FINISH, so listeners get no signal when the request fails.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class MyInfoBiz {
    private Context mContext;

    public MyInfoBiz(Context context){
        this.mContext = context;
    }

    /**
     * Without network nothing is sent and no event is posted.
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
                        // getIntValue yields 0 when "status" is absent, so such a reply is treated
                        // as not OK unless NET_CODE_OK is 0.
                        int status = jsonObj.getIntValue("status");

                        if (status == ConfigUtil.NET_CODE_OK) {
                            // Stores "info" as a raw JSON string, overwriting any profile cached
                            // before; a parse failure leaves the old value and posts nothing.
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
                    // Only the base handling runs here; no finish event is posted.
                    super.onFinish();
                }
            }));
        }
    }
}
