/*
 * Loads community topic lists and topic detail from the server, and sends follow and unfollow
 * requests for the stored user. Each request method reads the user id from shared preferences and
 * sends the request through RequestClient with a LoadDatahandler wrapped in
 * LoadCacheResponseLoginouthandler. On success the handler parses the JSON, checks "status"
 * against ConfigUtil.NET_CODE_OK, stores the parsed data in a public field, and then posts an
 * Event on the default EventBus. Subscribers should read the matching field only after that event
 * arrives, because the field is assigned just before the post. One instance is shared through
 * getInstance, so every screen reads the same fields.
 */
package com.peltator.goldenglass.biz.community;

import android.content.Context;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.community.TopicModel;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;

public class TopicBiz extends MyBaseBiz {
	/**
	 * Created on the first getInstance call. Later calls return this same instance and ignore
	 * their context argument.
	 */
	private static TopicBiz topicBiz;
	/**
	 * Set only by reqGetTopicDetail on an OK status. It stays null until the first successful
	 * response, and a failed request keeps the previous topic.
	 */
	public TopicModel topicDetail;  	  // 话题详情
	/**
	 * Set only by reqGetSelectTopic. It is null before the first OK response.
	 */
	public List<TopicModel> selectTopicList; // 精选话题
	/**
	 * Set only by reqGetAllTopic. It is null before the first OK response.
	 */
	public List<TopicModel> allTopicList; // 所有话题
	/**
	 * Written by both reqGetUserAttentionTopic and reqGetOtherUserAttentionTopic. Whichever
	 * response arrives last overwrites it, and the two posted events tell subscribers which list
	 * it now holds.
	 */
	public List<TopicModel> attentionTopicList; // 关注的话题

	/**
	 * Only the context from the first call reaches the constructor and is kept for the life of the
	 * instance.
	 */
	public static TopicBiz getInstance(Context context) {
		if (topicBiz == null) {
			topicBiz = new TopicBiz(context);
		}
		return topicBiz;
	}

	/**
	 * Private so that instances come only from getInstance.
	 */
	private TopicBiz(Context context) {
		super(context);
	}

	/**
	 * 发起请求加载当前用户关注了的话题列表
	 */
	public void reqGetUserAttentionTopic(){
		// With no network the method returns without sending anything, so no event is posted and
		// the caller gets no signal.
		if (NetworkManager.getInstance().hasNetWork(mContext)) {
			RequestParams param = new RequestParams();
			// The user id falls back to an empty string when none has been saved, and that empty
			// value is still sent.
			param.put("userId", SPUtil.getSharedSettingMode(
					MyApplication.getContext(), "userid", ""));
			RequestClient.get(ConfigUtil.NET_ROOT_URL + "/community/userAttentionTopic", param,
					new LoadCacheResponseLoginouthandler(mContext,
							new LoadDatahandler() {
								@Override
								public void onStart() {
									super.onStart();
								}

								@Override
								public void onLoadCaches(String response) {
									super.onLoadCaches(response);
								}

								@Override
								public void onSuccess(Header[] headers,
													  String response) {
									super.onSuccess(headers, response);
									try {
										JSONObject object = JSONObject.parseObject(response);
										// A response without "status" gives 0 from getIntValue,
										// which fails the OK check, so the list and event are
										// skipped.
										int status = object.getIntValue("status");
										if(status==ConfigUtil.NET_CODE_OK){
											// The list is replaced only on an OK status. Any other
											// status, or a parse exception caught below, leaves
											// the previous list and posts nothing.
											attentionTopicList = JSONObject.parseArray(object.getString("list"), TopicModel.class);
											EventBus.getDefault().post(Event.NET_COMMUNITY_USERATTENTIONTOPIC_SUCCESS);
										}
									} catch (Exception e) {
									}
								}

								@Override
								public void onFailure(String errorCode,
													  String message) {
									super.onFailure(errorCode, message);
								}

								@Override
								public void onFinish() {
									super.onFinish();
								}
							}));
		}
	}


	/**
	 * 发起请求加载指定用户的关注了的话题列表
	 */
	public void reqGetOtherUserAttentionTopic(String mUserId){
		// With no network this returns silently, like the other GET methods.
		if (NetworkManager.getInstance().hasNetWork(mContext)) {
			RequestParams param = new RequestParams();
			// "memberId" is the user whose followed topics are wanted, and "userId" is the
			// signed-in viewer from preferences.
			param.put("memberId", mUserId);
			param.put("userId", SPUtil.getSharedSettingMode(mContext, "userid", ""));

			RequestClient.get(ConfigUtil.NET_ROOT_URL + "/community/userAttentionTopicByOtherUser", param,
					new LoadCacheResponseLoginouthandler(mContext,
							new LoadDatahandler() {
								@Override
								public void onStart() {
									super.onStart();
								}

								@Override
								public void onLoadCaches(String response) {
									super.onLoadCaches(response);
								}

								@Override
								public void onSuccess(Header[] headers,
													  String response) {
									super.onSuccess(headers, response);
									try {
										JSONObject object = JSONObject.parseObject(response);
										int status = object.getIntValue("status");
										if(status==ConfigUtil.NET_CODE_OK){
											// This writes the same field as the own-user request,
											// so a later own-user response would replace this
											// list.
											attentionTopicList = JSONObject.parseArray(object.getString("list"), TopicModel.class);
											// The event differs from the own-user one so
											// subscribers can tell which list the shared field
											// holds.
											EventBus.getDefault().post(Event.NET_COMMUNITY_OTHER_USERATTENTIONTOPIC_SUCCESS);
										}
									} catch (Exception e) {
									}
								}

								@Override
								public void onFailure(String errorCode,
													  String message) {
									super.onFailure(errorCode, message);
								}

								@Override
								public void onFinish() {
									super.onFinish();
								}
							}));
		}
	}


	/**
	 * 发起请求加载所有话题
	 */
	public void reqGetAllTopic(){
		if (NetworkManager.getInstance().hasNetWork(mContext)) {
			RequestParams param = new RequestParams();

			// No topic filter is sent, only the viewer id.
			param.put("userId", SPUtil.getSharedSettingMode(
					MyApplication.getContext(), "userid", ""));

			RequestClient.get(ConfigUtil.NET_ROOT_URL + "/community/allTopic", param,
					new LoadCacheResponseLoginouthandler(mContext,
							new LoadDatahandler() {
								@Override
								public void onStart() {
									super.onStart();
								}

								@Override
								public void onLoadCaches(String response) {
									super.onLoadCaches(response);
								}

								@Override
								public void onSuccess(Header[] headers,
													  String response) {
									super.onSuccess(headers, response);
									try {
										JSONObject object = JSONObject.parseObject(response);
										int status = object.getIntValue("status");
										if(status==ConfigUtil.NET_CODE_OK){
											// An OK response replaces the whole list and does not
											// merge with the old one.
											allTopicList = JSONObject.parseArray(object.getString("list"), TopicModel.class);
											EventBus.getDefault().post(Event.NET_COMMUNITY_ALLTOPIC_SUCCESS);
										}
									} catch (Exception e) {
										// Parse errors are printed but otherwise leave
										// allTopicList unchanged and post no event.
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(String errorCode,
													  String message) {
									super.onFailure(errorCode, message);
								}

								@Override
								public void onFinish() {
									super.onFinish();
								}
							}));
		}
	}

	/**
	 * 发起请求精选话题列表
	 */
	public void reqGetSelectTopic(){
		if (NetworkManager.getInstance().hasNetWork(mContext)) {
			RequestParams param = new RequestParams();

			param.put("userId", SPUtil.getSharedSettingMode(
					MyApplication.getContext(), "userid", ""));

			RequestClient.get(ConfigUtil.NET_ROOT_URL + "/community/selectTopic", param,
					new LoadCacheResponseLoginouthandler(mContext,
							new LoadDatahandler() {
								@Override
								public void onStart() {
									super.onStart();
									// The dialog shown here is hidden in onFinish, so both steps
									// must stay paired. Adding a dialog to one callback without
									// the other would leave it open or close another request's
									// dialog.
									showLoadingDialog();
								}

								@Override
								public void onLoadCaches(String response) {
									super.onLoadCaches(response);
								}

								@Override
								public void onSuccess(Header[] headers,
													  String response) {
									super.onSuccess(headers, response);
									try {
										JSONObject object = JSONObject.parseObject(response);
										int status = object.getIntValue("status");
										if(status==ConfigUtil.NET_CODE_OK){
											// Replaced only on an OK status. Otherwise the
											// previous featured list stays in place.
											selectTopicList = JSONObject.parseArray(object.getString("list"), TopicModel.class);
											EventBus.getDefault().post(Event.NET_COMMUNITY_SELECTTOPIC_SUCCESS);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(String errorCode,
													  String message) {
									super.onFailure(errorCode, message);
								}

								@Override
								public void onFinish() {
									super.onFinish();
									// Pairs with showLoadingDialog in onStart.
									hideLoadingDialog();
								}
							}));
		}
	}

	/**
	 * 发起请求加载话题详情
	 */
	public void reqGetTopicDetail(String topicId){
		if (NetworkManager.getInstance().hasNetWork(mContext)) {
			RequestParams param = new RequestParams();
			// The topic id is passed through as given, with no check for null or empty.
			param.put("topicId", topicId);
			param.put("userId", SPUtil.getSharedSettingMode(
					MyApplication.getContext(), "userid", ""));
			RequestClient.get(ConfigUtil.NET_ROOT_URL + "/community/topicDetail", param,
					new LoadCacheResponseLoginouthandler(mContext,
							new LoadDatahandler() {
								@Override
								public void onStart() {
									super.onStart();
									// This uses the same show/hide pairing as reqGetSelectTopic,
									// with the dialog closed in onFinish.
									showLoadingDialog();
								}

								@Override
								public void onLoadCaches(String response) {
									super.onLoadCaches(response);
								}

								@Override
								public void onSuccess(Header[] headers,
													  String response) {
									super.onSuccess(headers, response);
									try {
										JSONObject object = JSONObject.parseObject(response);
										int status = object.getIntValue("status");
										if(status==ConfigUtil.NET_CODE_OK){
											// The detail is read from the "info" object, not from
											// "list", and parsed as a single TopicModel.
											topicDetail = JSONObject.parseObject(object.getString("info"), TopicModel.class);
											EventBus.getDefault().post(Event.NET_COMMUNITY_TOPICDETAIL_SUCCESS);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(String errorCode,
													  String message) {
									super.onFailure(errorCode, message);
								}

								@Override
								public void onFinish() {
									super.onFinish();
									hideLoadingDialog();
								}
							}));
		}
	}

	/**
	 * 关注话题
	 */
	public void reqPutTopicAttention(String topicId, final TextView tv) {
		// Unlike the GET methods, this sends even without a network check. The ids go into the
		// query string as raw text, and the body is an empty JSON object.
		String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");

		String url = ConfigUtil.NET_ROOT_URL + "/community/topic/attention?userId="
				+ userId + "&topicId=" + topicId;

		// The access token is read from preferences each time and passed to RequestClient.put. It
		// defaults to an empty string when none is stored.
		String token = SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");
		JSONObject jsonObject = new JSONObject();
		// tv is final so the anonymous handler can update that label after the response.
		RequestClient.put(mContext, url, jsonObject, token, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoadCaches(String response) {
				super.onLoadCaches(response);
			}

			@Override
			public void onSuccess(Header[] headers, String response) {
				super.onSuccess(headers, response);
				try {
					JSONObject object = JSONObject.parseObject(response);
					int status = object.getIntValue("status");
					// Both NET_CODE_OK and 201 count as a successful follow. The server message is
					// shown as a toast, and the label switches to the unfollow text so the same
					// view now offers the opposite action.
					if (status == ConfigUtil.NET_CODE_OK || status == 201) {
						String message = object.getString("message");
						UIUtils.showToast(message);
						tv.setText("取消关注");
						EventBus.getDefault().post(Event.NET_COMMUNITY_TOPIC_ATTENTION_SUCCESS);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String errorCode, String message) {
				super.onFailure(errorCode, message);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		}));
	}

	/**
	 * 取消关注话题
	 */
	public void reqDeleteTopicInattention(String mtopicCategory, final TextView tv) {
		// The parameter mtopicCategory is sent as the "topicId" query value.
		String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
		String url = ConfigUtil.NET_ROOT_URL + "/community/topic/inattention?userId="
				+ userId + "&topicId=" + mtopicCategory;

		String token = SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");
		// The params are empty because userId and topicId already travel in the URL.
		RequestParams params = new RequestParams();
		RequestClient.delete(mContext, url, params, token, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoadCaches(String response) {
				super.onLoadCaches(response);
			}

			@Override
			public void onSuccess(Header[] headers, String response) {
				super.onSuccess(headers, response);
				try {
					JSONObject object = JSONObject.parseObject(response);
					int status = object.getIntValue("status");
					// Only NET_CODE_OK counts here, unlike the follow request, which also accepts
					// 201. Any other status leaves the label unchanged and posts no event.
					if (status == ConfigUtil.NET_CODE_OK) {
						String message = object.getString("message");
						UIUtils.showToast(message);
						// The label is reset to the follow text, the reverse of
						// reqPutTopicAttention.
						tv.setText("+  关注");
						EventBus.getDefault().post(Event.NET_COMMUNITY_TOPIC_INATTENTION_SUCCESS);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String errorCode, String message) {
				super.onFailure(errorCode, message);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		}));
	}


	/**
	 * 关注精选话题
	 */
	public void reqPutAttentionTopicFirst() {
		// Follows the featured topics for the stored user, with only userId in the URL and an
		// empty JSON body.
		String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");

		String url = ConfigUtil.NET_ROOT_URL + "/community/topic/attentionTopicFirst?userId="
				+ userId ;

		String token = SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");
		JSONObject jsonObject = new JSONObject();
		RequestClient.put(mContext, url, jsonObject, token, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoadCaches(String response) {
				super.onLoadCaches(response);
			}

			@Override
			public void onSuccess(Header[] headers, String response) {
				// The response is not parsed here. No field is updated and no event is posted, so
				// callers cannot tell whether the follow succeeded.
				super.onSuccess(headers, response);
			}

			@Override
			public void onFailure(String errorCode, String message) {
				super.onFailure(errorCode, message);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		}));
	}
}
