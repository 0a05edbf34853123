/*
 * Maps a numeric page type and an optional business id to an in-app screen, starts it, and returns
 * whether the type was recognized. Types 17, 18 and 21 open MainActivity and differ only in the
 * whichFragment extra. Many types first check MyApplication.isLogin and open the login screen
 * instead when the user is not logged in. Type 16 is asynchronous: it fetches activity info
 * through AppGlobalBiz, may fetch a second URL, and ends in skipToNewActivityPage. Static values
 * set through setIsJpush and setActivityName are read by that path and by type 31, so callers
 * should set them before calling skipToPage.
 */
package com.peltator.goldenglass.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.peltator.goldenglass.activities.LoginActivity;
import com.peltator.goldenglass.activities.MainActivity;
import com.peltator.goldenglass.activities.community.CommunityFeedDetailActivity;
import com.peltator.goldenglass.activities.community.TopicDetailActivity;
import com.peltator.goldenglass.activities.gene.MyGeneDetectionActivity;
import com.peltator.goldenglass.activities.gene.MyGeneDetectionProductDetailActivity;
import com.peltator.goldenglass.activities.index.IndexServiceActivity;
import com.peltator.goldenglass.activities.index.LiteratureDetailNewActivity;
import com.peltator.goldenglass.activities.index.TreasureShipActivity;
import com.peltator.goldenglass.activities.information.InfoDetailActivity;
import com.peltator.goldenglass.activities.information.InformationFragmentAct2;
import com.peltator.goldenglass.activities.information.NewActivityActivity;
import com.peltator.goldenglass.activities.integral.IntegralShopActivity;
import com.peltator.goldenglass.activities.literature.LiteratureIndexActivity;
import com.peltator.goldenglass.activities.literature.LiteratureSearchActivity;
import com.peltator.goldenglass.activities.my.MyScoreAutoInActivity;
import com.peltator.goldenglass.activities.my.MyScorePayActivity;
import com.peltator.goldenglass.activities.my.MyScorePayTurnInActivity;
import com.peltator.goldenglass.activities.patient.RecruitPorjectDetailActivity;
import com.peltator.goldenglass.activities.patient.RecruitPorjectListActivity;
import com.peltator.goldenglass.activities.specialist.SpecialistActivity;
import com.peltator.goldenglass.activities.specialist.SpecialistDetailActivity;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.application.MyConstant;
import com.peltator.goldenglass.biz.AppGlobalBiz;
import com.peltator.goldenglass.interf.OnRequestResultListener;
import com.peltator.goldenglass.model.ActivityInfoModel;
import com.peltator.goldenglass.utils.ConfigUtil;

public class PeltatorRouter {

	/**
	 * Passed on every activity-detail launch and never reset here, so it keeps its last set value.
	 */
	private static boolean isJpush = false;
	/**
	 * Static result flag shared by every call of skipToPage.
	 */
	private static boolean isHaveCurrentType = true;
	/**
	 * Read only by type 31; it keeps its last set value across calls.
	 */
	private static String activityName;

	public static void setIsJpush(boolean isJpush) {
		PeltatorRouter.isJpush = isJpush;
	}

	public static void setActivityName(String activityName) {
		PeltatorRouter.activityName = activityName;
	}

	/**
	 * 跳转内部页面
	 * 
	 * @param context
	 * @param type
	 *            跳转类型
	 * @param businessId
	 *            业务id
	 * @return 是否存在对应的跳转类型
	 */
	public static boolean skipToPage(final Context context, int type, String businessId) {
		// Reset first because an earlier unknown type leaves the static flag false.
		isHaveCurrentType = true;
		switch (type) {
		case 16:// 活动详情
			// Logs statistics type 60 with the business id before the request starts; the method
			// returns true once the request is sent, not when the page opens.
			MyApplication.onEvent(MyConstant.STATISTICSTYPE_60, businessId, null);
			final AppGlobalBiz appGlobalBiz = new AppGlobalBiz(context);
			// The listener has both a model callback and a string callback; this request answers
			// through the model one, so the string one is left empty.
			appGlobalBiz.reqGetActivityInfo(businessId, new OnRequestResultListener() {
				@Override
				public void onRequestResult(final ActivityInfoModel activityInfoModel) {
					// Type 3 needs a second request that turns activityInfoModel.url into the
					// final URL, which arrives through the string callback.
					if (activityInfoModel.type == 3) {// 兑吧活动，先去拿兑吧url，在跳转
						appGlobalBiz.reqGetDui8Url(activityInfoModel.url, new OnRequestResultListener() {
							@Override
							public void onRequestResult(ActivityInfoModel model) {

							}

							@Override
							public void onRequestResult(String url) {
								skipToNewActivityPage(context, activityInfoModel.activityId, url);
							}
						});
					} else {
						String url;
						// Type 1 appends the activity id to the configured base, so id "42" gives
						// the base followed by "42"; other types apart from 3 use the response URL
						// as is.
						if (activityInfoModel.type == 1) {// 定制活动公开版
							url = ConfigUtil.NET_ACTIVITY_USER_DEFINED + activityInfoModel.activityId;
						} else {
							url = activityInfoModel.url;
						}
						skipToNewActivityPage(context, activityInfoModel.activityId, url);
					}
				}

				@Override
				public void onRequestResult(String s) {

				}
			});

			break;
		case 17:// 首页搜索栏
			Intent searchIntent = new Intent(context, MainActivity.class);
			searchIntent.putExtra("whichFragment", "searchFragment");
			context.startActivity(searchIntent);
			break;
		case 18:// 资讯列表
			Intent infoIntent = new Intent(context, MainActivity.class);
			infoIntent.putExtra("whichFragment", "informationFragment");
			context.startActivity(infoIntent);
			break;
		case 19:// 话题详情
			// Without a login the topic is not opened and the business id is dropped; the user
			// sees only the login screen.
			if (MyApplication.isLogin) {
				TopicDetailActivity.actionStart(context, businessId);
			} else {
				LoginActivity.actionStart(context);
			}
			break;
		case 20:// 社区动态详情
			if (MyApplication.isLogin) {
				CommunityFeedDetailActivity.actionStart(context, businessId);
			} else {
				LoginActivity.actionStart(context);
			}
			break;
		case 21:// 社区
			if (MyApplication.isLogin) {
				Intent shareIntent = new Intent(context, MainActivity.class);
				shareIntent.putExtra("whichFragment", "shareFragment");
				context.startActivity(shareIntent);
			} else {
				LoginActivity.actionStart(context);
			}
			break;
		case 22:// 积分支付
			if (MyApplication.isLogin) {
				MyScorePayActivity.actionStart(context);
			} else {
				LoginActivity.actionStart(context);
			}
			break;
		case 23:// 支付赠送链接
			if (MyApplication.isLogin) {
				MyScorePayTurnInActivity.actionStart(context);
			} else {
				LoginActivity.actionStart(context);
			}
			break;
		case 24:// 微信积分链接
			if (MyApplication.isLogin) {
				MyScoreAutoInActivity.actionStart(context);
			} else {
				LoginActivity.actionStart(context);
			}
			break;
		case 25:// 文献馆
			LiteratureIndexActivity.actionStart(context);
			break;
		case 26:// 文献馆频道点击3级列表
			LiteratureSearchActivity.actionStart(context, 2, businessId);
			break;
		case 27:// 文献详情
			LiteratureDetailNewActivity.actionStart(context, businessId);
			break;
		case 28:
			InformationFragmentAct2.actionStart(context);
			break;
		case 29:
			InfoDetailActivity.actionStart(context, businessId, null);
			break;
		case 30:
			if (MyApplication.isLogin) {
				IntegralShopActivity.actionStart(context);
			} else {
				LoginActivity.actionStart(context);
			}
			break;
		case 31: // 行为立减金兑换
			if (MyApplication.isLogin) {
				// The only branch that passes activityName, so whatever the last setActivityName
				// call stored goes to the shop page.
				IntegralShopActivity.actionStart(context, businessId, activityName);
			} else {
				LoginActivity.actionStart(context);
			}
			break;
		case 32: // 新手礼包信息页面
			TreasureShipActivity.actionStart(context);
			break;
		case 33: // 基因检测
			MyGeneDetectionActivity.actionStart(context, false);
			break;
		case 34: // 基因检测产品详情
			// An empty id opens nothing, yet the method still returns true; an id that is not
			// numeric makes parseInt throw NumberFormatException.
			if (!TextUtils.isEmpty(businessId))
				MyGeneDetectionProductDetailActivity.actionStart(context, Integer.parseInt(businessId), false);
			break;
		case 35: // 服务中心
			// The int argument picks the starting section: 2 for the service center, 0 for the
			// hero list and 1 for the ranking list.
			IndexServiceActivity.actionStart(context,2);
			break;
		case 36: // 服务中心英雄列表
			IndexServiceActivity.actionStart(context,0);
			break;
		case 37: // 服务中心榜单列表
			IndexServiceActivity.actionStart(context,1);
			break;
		case 38: // 专题项目列表
			RecruitPorjectListActivity.actionStart(context);
			break;
		case 39: // 专题项目详情
			RecruitPorjectDetailActivity.actionStart(context,businessId);
			break;
		case 40: // 专业人士与专家
			if (MyApplication.isLogin)
				SpecialistActivity.actionStart(context, true);
			 else
				LoginActivity.actionStart(context);
			break;

		case 41: // 专业人士与专家详情
			SpecialistDetailActivity.actionStart(context,businessId,false);
			break;
		default:
			// Unknown types start nothing and return false, so the caller can handle the link
			// itself.
			isHaveCurrentType = false;
			break;
		}
		return isHaveCurrentType;
	}

	/**
	 * 展示模块的Webview
	 * 
	 * @param context
	 * @param infoId
	 * @param url
	 */
	private static void skipToNewActivityPage(Context context, String infoId, String url) {
		// The bundle carries the activity id, the final URL and isNewActivity set to true; isJpush
		// is passed separately.
		Bundle bundle = new Bundle();
		bundle.putString("infoId", infoId);
		bundle.putString("url", url);
		bundle.putBoolean("isNewActivity", true);
		NewActivityActivity.actionStart(isJpush, context, bundle);
	}
}
