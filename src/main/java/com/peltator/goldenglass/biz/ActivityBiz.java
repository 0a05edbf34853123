/*
 * Fetches the activity list for a given status from the server, keeps the parsed list on this
 * object, and signals through an EventBus event when it is ready. reqActivityList sends the stored
 * access token and shows a loading dialog while the request runs. When the reply's status equals
 * NET_CODE_OK, it replaces activitiesModelList and then posts NET_ACTIVITY_LIST_SUCCESS.
 * Subscribers should therefore call getActivitiesModelList only after that event arrives.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.base.MyBaseBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.fragment.IndexFragment;
import com.peltator.goldenglass.model.ActivitiesModel;
import com.peltator.goldenglass.model.ActivityInfoModel;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ActivityBiz extends MyBaseBiz {
	public ActivityBiz(Context context) {
		super(context);
	}

	/**
	 * Holds the list from the last successful reply. It is null until the first one arrives, and
	 * each later success replaces the whole list.
	 */
	private List<ActivityInfoModel> activitiesModelList;

	public List<ActivityInfoModel> getActivitiesModelList() {
		return activitiesModelList;
	}

	/**
	 * status goes out as the query parameter and, on success, decides whether the shared
	 * activities list is rebuilt; only 0 rebuilds it. It must not be null, because the success
	 * path unboxes it for that comparison.
	 */
	public void reqActivityList(final Integer status){
		RequestParams params = new RequestParams();
		params.put("status", status);
		// Falls back to an empty string when no token is saved.
		final String token = SPUtil.getSharedSettingMode(mContext,
				"X-Glaze-Access-Token", "");

		RequestClient.get(ConfigUtil.NET_ROOT_URL + "/activity/list", params, token,
				new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog();
					}

					@Override
					public void onSuccess(Header[] headers, String response) {
						JSONObject jsonObject = JSONObject.parseObject(response);
						// Any other status leaves the previous list in place and posts no event,
						// so a screen waiting on the event gets no signal.
						if (jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
							String info = jsonObject.getString("list");
							activitiesModelList = JSON.parseArray(info,ActivityInfoModel.class);
							// Running activities also fill the IMModel activities list (activity id as infoId), which
							// the RECOMMEND_ACTIVITY task of MyTaskActivity opens.
							if (status == 0) {
								List<ActivitiesModel> activitiesList = new ArrayList<ActivitiesModel>();
								for (ActivityInfoModel activity : activitiesModelList) {
									ActivitiesModel model = new ActivitiesModel();
									model.setInfoId(activity.activityId);
									// A type 1 activity gets a URL made by appending its id to a
									// configured prefix, so id 42 yields that prefix followed by
									// 42. Every other type keeps the url sent by the server.
									model.setUrl(activity.type == 1 ? ConfigUtil.NET_ACTIVITY_USER_DEFINED + activity.activityId : activity.url);
									activitiesList.add(model);
								}
								IndexFragment.getIMModel().setActivitiesList(activitiesList);
							}
							// Posted only after the list, and the shared list when status is 0,
							// have been written, so subscribers read fresh data.
							EventBus.getDefault().post(Event.NET_ACTIVITY_LIST_SUCCESS);
						}
					}

					@Override
					public void onFailure(String error, String msg) {
						super.onFailure(error, msg);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// This is the only place the dialog opened in onStart is hidden.
						hideLoadingDialog();
					}
				}));
	}
}
