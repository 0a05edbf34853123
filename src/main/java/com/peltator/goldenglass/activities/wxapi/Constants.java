/*
 * Runs the WeChat login chain: reqGetAccessToken parses the token response and passes its
 * access_token and openid to reqGetWeiXinInfo, which stores the user info in the static
 * wXUserInfo, attaches it to MyFragment's IMModel and starts a server check on the unionid through
 * IndexBiz. Each stage reports through EventBus events, and both requests route network failures
 * and parse errors to NET_EXCHANGE_ITEM_FAILURE. The static fields are shared state that each
 * successful userinfo response overwrites.
 */
package com.peltator.goldenglass.activities.wxapi;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.biz.IndexBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.fragment.MyFragment;
import com.peltator.goldenglass.model.AccessToken;
import com.peltator.goldenglass.model.WeiXinUserInfo;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.LogUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class Constants {
	// 微信配置
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String AppSecret = "YOUR_WECHAT_APP_SECRET";
	/**
	 * Replaced by a new IndexBiz on every successful userinfo response.
	 */
	public static IndexBiz indexBiz;

	/**
	 * Stays null until reqGetWeiXinInfo parses a response; later successful calls overwrite it.
	 */
	public static WeiXinUserInfo wXUserInfo = null;

	public Constants() {
	}

	/**
	 * 获取授权之后的信息
	 * 
	 * @param context
	 * @param url
	 * @param requestParams
	 */
	public static void reqGetAccessToken(final Context context, String url, RequestParams requestParams) {
		// The success callback below does not just hand back data: it issues the follow-up
		// userinfo request.
		RequestClient.get(url, requestParams, new LoadCacheResponseLoginouthandler(context, new LoadDatahandler() {
			public void onStart() {
				super.onStart();
			}

			public void onLoadCaches(String cacheStr) {
				super.onLoadCaches(cacheStr);
			}

			public void onSuccess(Header[] headers, String responseStr) {
				// 响应中含有access_token，不写入日志
				LogUtils.i(this.getClass().getName() + "获取的数据");
				try {
					// If parsing or reading the token throws, the exception is printed and the failure
					// event is posted: the userinfo request is not sent and NET_ACCESS_TOKEN_SUCCESS is not posted, but
					// super.onSuccess below still runs.
					AccessToken parseToAT = JSONObject.parseObject(responseStr, AccessToken.class);
					// 继续拿用户信息
					RequestParams params = new RequestParams();
					// These two values from the token response are the only parameters the
					// userinfo request carries.
					params.put("access_token", parseToAT.getAccess_token());
					params.put("openid", parseToAT.getOpenid());
					String url1 = "https://api.weixin.qq.com/sns/userinfo";

					reqGetWeiXinInfo(context, url1, params);

					// 告知本活动,token授权已完成
					EventBus.getDefault().post(Event.NET_ACCESS_TOKEN_SUCCESS);
				} catch (Exception e) {
					e.printStackTrace();
					// This is the same event posted on network failure, so listeners cannot tell a
					// parse error from a failed request.
					EventBus.getDefault().post(Event.NET_EXCHANGE_ITEM_FAILURE);
				}
				super.onSuccess(headers, responseStr);
			}

			public void onFailure(String t, String strMsg) {
				super.onFailure(t, strMsg);
				LogUtils.e("错误信息：" + strMsg);
				EventBus.getDefault().post(Event.NET_EXCHANGE_ITEM_FAILURE);
			}

			public void onFinish() {
				super.onFinish();
			}
		}));
	}

	/**
	 * 获取用户的微信信息
	 * 
	 * @param context
	 * @param url
	 * @param requestParams
	 */
	public static void reqGetWeiXinInfo(final Context context, String url, RequestParams requestParams) {
		RequestClient.get(url, requestParams, new LoadCacheResponseLoginouthandler(context, new LoadDatahandler() {
			public void onStart() {
				super.onStart();
			}

			public void onLoadCaches(String cacheStr) {
				super.onLoadCaches(cacheStr);
			}

			public void onSuccess(Header[] headers, String responseStr) {
				LogUtils.i(this.getClass().getName() + "获取的数据===" + responseStr);
				try {
					// The static is assigned before it is read on the next lines, so the IMModel
					// and the auth check use this response; if getIMModel returns null, the call
					// on it throws and ends up in the catch below.
					Constants.wXUserInfo = JSONObject.parseObject(responseStr, WeiXinUserInfo.class);
					IMModel imm = MyFragment.getIMModel();
					imm.setWeiXinUserInfo(wXUserInfo);
					LogUtils.i(this.getClass().getName() + "个人微信资料===" + wXUserInfo.toString());
					// 继续请求服务器校验
					indexBiz = new IndexBiz(context);
					// The check's result arrives later as NET_CHECK_AUTH_SUCCESS or
					// NET_CHECK_AUTH_FAILURE, separate from the event posted next.
					indexBiz.reqGetAuth(wXUserInfo.getUnionid(), Event.NET_CHECK_AUTH_SUCCESS, Event.NET_CHECK_AUTH_FAILURE);

					// 告知本活动,微信信息已获取
					EventBus.getDefault().post(Event.NET_WEIXIN_INFO_SUCCESS);
				} catch (Exception e) {
					e.printStackTrace();
					EventBus.getDefault().post(Event.NET_EXCHANGE_ITEM_FAILURE);
				}
				// Runs after both the success path and the caught exception.
				super.onSuccess(headers, responseStr);
			}

			public void onFailure(String t, String strMsg) {
				super.onFailure(t, strMsg);
				LogUtils.e("错误信息：" + strMsg);
				EventBus.getDefault().post(Event.NET_EXCHANGE_ITEM_FAILURE);
			}

			public void onFinish() {
				super.onFinish();
			}
		}));
	}

}
