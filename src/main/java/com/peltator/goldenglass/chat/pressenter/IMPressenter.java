/*
 * Asks the server to register the signed-in member for instant messaging, and announces success on
 * the event bus. The member id comes from shared settings, and the request is a POST with no body
 * parameters. The reply is handled by a LoadCacheResponseLoginouthandler wrapped around an
 * anonymous LoadDatahandler. Only onSuccess adds behaviour; the other callbacks defer to the base
 * handler.
 */
package com.peltator.goldenglass.chat.pressenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

/**
 * 注册IM
 */
public class IMPressenter extends MyBaseBiz {

	
	
	public IMPressenter(Context context) {
		super(context);
	}
	
	
	/**
	 * im注册
	 */
	public void reqPostRegistIm() {
		
		// With no saved id the default is "", so the URL ends in "memberId=" with an empty value.
		String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
		String mUrl = ConfigUtil.NET_ROOT_URL + "/im/regist?memberId=" + userId;
		
		RequestClient.post(mContext, mUrl, null,
				new LoadCacheResponseLoginouthandler(mContext,
						new LoadDatahandler(){
			

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoadCaches(String content) {
				super.onLoadCaches(content);
			}

			//成功返回
			@Override
			public void onSuccess(Header[] headers, String content) {
				super.onSuccess(headers, content);

				System.out.println(getClass().getName() + "获取的数据===" + content);
				
				try {
					
					// A reply without "status" makes parseInt(null) throw; that and any malformed
					// JSON are caught below, so no event is posted.
					int status = Integer.parseInt(JSONObject.parseObject(content).getString("status"));
					if(status == ConfigUtil.NET_CODE_OK){
						// Callers learn of success only through this event; a failed request posts
						// nothing.
						EventBus.getDefault().post(Event.NET_IM_REGIST_SUCCESS);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}


			}
			//失败返回
			@Override
			public void onFailure(String error, String msg) {
				super.onFailure(error, msg);

			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
					
					
		}));
		
	}

}
