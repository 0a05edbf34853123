/*
 * Handles broadcasts from the JPush SDK. A custom message whose body matches one fixed text raises
 * a counter kept in shared settings and posts an EventBus event. When the user opens a
 * notification, its JSON extras are parsed into a JPushModel and routed to a screen. onReceive
 * stores the broadcast context in mContext, and every helper below reads that field, so onReceive
 * must run first. openAppForType either launches MainActivity with the model attached or calls
 * turnToNoticePage, which marks messages read, switches on the type string and starts the matching
 * activity.
 */
package com.peltator.goldenglass.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.LoginActivity;
import com.peltator.goldenglass.activities.MainActivity;
import com.peltator.goldenglass.activities.community.CommunityFeedDetailActivity;
import com.peltator.goldenglass.activities.community.TopicDetailActivity;
import com.peltator.goldenglass.activities.dcw.CaseDetailActivity;
import com.peltator.goldenglass.activities.gene.GeneOrderDetailActivity;
import com.peltator.goldenglass.activities.gene.MyGeneDetectionActivity;
import com.peltator.goldenglass.activities.gene.ReportCheckActivity;
import com.peltator.goldenglass.activities.index.ActivityAreaActivity;
import com.peltator.goldenglass.activities.index.IndexServiceActivity;
import com.peltator.goldenglass.activities.index.LiteratureDetailNewActivity;
import com.peltator.goldenglass.activities.index.SignInActivity;
import com.peltator.goldenglass.activities.index.VideoDetailActivity;
import com.peltator.goldenglass.activities.index.VideoListActivity;
import com.peltator.goldenglass.activities.information.InfoDetailActivity;
import com.peltator.goldenglass.activities.information.InformationFragmentAct2;
import com.peltator.goldenglass.activities.information.NewActivityActivity;
import com.peltator.goldenglass.activities.integral.IntegralOrderFailureActivity;
import com.peltator.goldenglass.activities.integral.IntegralShopActivity;
import com.peltator.goldenglass.activities.integral.MyIntegralActivity;
import com.peltator.goldenglass.activities.integral.MyIntegralDetailActivity;
import com.peltator.goldenglass.activities.literature.LiteratureFindActivity;
import com.peltator.goldenglass.activities.literature.LiteratureIndexActivity;
import com.peltator.goldenglass.activities.literature.LiteratureOrderDetailActivity;
import com.peltator.goldenglass.activities.my.CommonH5PageActivity;
import com.peltator.goldenglass.activities.my.MyShoppingActivity;
import com.peltator.goldenglass.activities.my.TranslateServiceDetailActivity;
import com.peltator.goldenglass.activities.patient.RecruitPorjectListActivity;
import com.peltator.goldenglass.activities.patient.RecruitRecordDetailActivity;
import com.peltator.goldenglass.activities.specialist.ConsultationDetailActivity;
import com.peltator.goldenglass.activities.specialist.SpecialistDetailActivity;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.biz.AppGlobalBiz;
import com.peltator.goldenglass.biz.MessageNoticeBiz;
import com.peltator.goldenglass.biz.community.MessageBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.interf.OnRequestResultListener;
import com.peltator.goldenglass.model.ActivityInfoModel;
import com.peltator.goldenglass.model.CaseListItem;
import com.peltator.goldenglass.model.JPushModel;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 自定义接收器
 */
public class MyJPushReceiver extends BroadcastReceiver {
	private static final String TAG = "MyJPushReceiver";
    /**
     * Context from the latest onReceive call. isExistMainActivity, the startActivity calls and the
     * asynchronous callbacks in handleNewActivity all read it, so a callback that fires after a
     * newer broadcast uses the newer context.
     */
    private Context mContext;
	@Override
	public void onReceive(Context context, Intent intent) {
        // Stored before any branch so that every helper called for this broadcast sees the current
        // context rather than one from an earlier broadcast.
        mContext = context;
		// The extras carry the JPush payload: EXTRA_MESSAGE is read for custom messages and
		// EXTRA_EXTRA for opened notifications.
		Bundle bundle = intent.getExtras();
		LogUtils.d("MyJPushReceiveronReceive - " + intent.getAction());
		// Registration-ID broadcasts are matched but ignored, so they are not logged as unhandled
		// below.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			LogUtils.i("收到了自定义消息。消息内容是：" +
					bundle.getString(JPushInterface.EXTRA_MESSAGE));
            // Only a custom message whose body equals this exact text counts toward the v5
            // counter. Any other custom message is only logged.
            if ("v5消息推送".equals(bundle.getString(JPushInterface.EXTRA_MESSAGE))) {
                // The count is stored as a string. An empty value means nothing has been stored
                // yet and is treated as zero.
                String count = SPUtil.getSharedSettingMode(mContext, "v5_message_count", "");
                int countInt = 0;
                if (!TextUtils.isEmpty(count)) {
                    // A stored value that is not a decimal integer makes parseInt throw
                    // NumberFormatException, and in that case the counter is not updated.
                    countInt = Integer.parseInt(count);

                }
                // Writes back the incremented value, so a stored "4" becomes "5" and an empty
                // value becomes "1". The log line that follows prints the value from before the
                // increment.
                SPUtil.setSharedSettingMode(mContext, "v5_message_count", (countInt + 1) + "");
                LogUtils.i("收到了自定义消息。v5消息个数" + countInt);
                // Posted only after the new count has been written, so a subscriber that reads the
                // setting sees the updated value.
                EventBus.getDefault().post(Event.V5_UPDATE_MESSAGE_COUNT);
            }
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			LogUtils.i("收到了通知");
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogUtils.i("用户点击打开了通知");
            // EXTRA_EXTRA holds the notification's JSON extras, which openAppForType parses into a
            // JPushModel.
            String bundleExtra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            LogUtils.i(bundleExtra);
            openAppForType(bundleExtra, context);
		} else {
			LogUtils.d("MyJPushReceiverUnhandled intent - " + intent.getAction());
		}
	}

    /**
     * If parsing yields no model, nothing opens. Types 1, 5, 6, 17 and 28 always go through
     * MainActivity. So does every type when no running task has MainActivity as its base activity.
     * In all other cases the type is routed directly to its target screen.
     */
    private void openAppForType(String bundleExtra, Context context) {
        JPushModel jPushModel = JSONObject.parseObject(bundleExtra, JPushModel.class);
        if (jPushModel != null) {
            String type = jPushModel.getType();
            LogUtils.i(type + ",this is type");
            //以下为需要打开APP主界面进行跳转的接口，其他接口不需要
            if (isExistMainActivity(MainActivity.class)
                    && !"1".equals(type)
                    && !"5".equals(type)
                    && !"6".equals(type)
                    && !"17".equals(type)
                    && !"28".equals(type)
                    ) {
                // While the main task is running, an empty type opens nothing at all, whereas the
                // else branch would still have launched MainActivity.
                if (!TextUtils.isEmpty(type)) {
                    turnToNoticePage(context, jPushModel, type);
                }
            } else {
                // MainActivity receives the whole model under the key "bundleExtra", which
                // requires JPushModel to be Serializable. NEW_TASK is needed because a receiver
                // context is not an activity context.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bundleExtra", jPushModel);
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, MainActivity.class);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Returns true only when the class resolves through the package manager and is the base
     * activity of one of at most 15 running tasks. On newer Android versions getRunningTasks
     * reports only the caller's own tasks.
     */
    private boolean isExistMainActivity(Class<?> activity) {
        Intent intent = new Intent(mContext, activity);
        // A null ComponentName means no component handles the intent. The method then returns
        // false without querying the running tasks.
        ComponentName cmpName = intent.resolveActivity(mContext.getPackageManager());
        if (cmpName != null) {
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(15);
            Iterator<ActivityManager.RunningTaskInfo> iterator = taskInfoList.iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningTaskInfo taskInfo = iterator.next();
                // Only the task's base activity is compared, so MainActivity sitting higher in
                // some other task's stack does not count.
                if (taskInfo.baseActivity.equals(cmpName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Marks the notice and any community message as read, then opens the screen chosen by type.
     * Most branches pass businessKey as the id extra and set FLAG_ACTIVITY_NEW_TASK because the
     * context comes from a receiver. Type "20" and unknown types open nothing.
     */
    public void turnToNoticePage(Context context, JPushModel bundleExtra, String type) {
        // The user id comes from shared settings and is an empty string when none is stored. It is
        // sent with the notice-read request.
        String userid = SPUtil.getSharedSettingMode(context, "userid", "");
        ArrayList<Integer> ids = new ArrayList<>();
        if (bundleExtra != null) {
            // The message id is parsed as an int, so "123" becomes the list [123]. Non-numeric
            // text throws here, before any screen opens. Neither read request is awaited before
            // navigation.
            if (!TextUtils.isEmpty(bundleExtra.getMessageId())) {
                ids.add(Integer.parseInt(bundleExtra.getMessageId()));
                MessageNoticeBiz biz = new MessageNoticeBiz(context);
                biz.reqPutNoticeRead(userid, ids);
            }
            // The community message id is passed as a string without parsing.
            if (!TextUtils.isEmpty(bundleExtra.communityMessageId)) {
                MessageBiz messageBiz = new MessageBiz(context);
                messageBiz.reqPutMsgRead(bundleExtra.communityMessageId);
            }

            // Most branches use businessKey as the id of the record to open. It is not checked for
            // emptiness here.
            String businesskey = bundleExtra.getBusinessKey();
            // Within this class the method is reached only with a non-empty type. A null type
            // would throw NullPointerException in the string switch.
            switch (type) {
                //资讯页面
                case "2":
                    Bundle bundle = new Bundle();
                    bundle.putString("infoId", bundleExtra.infoId);
                    bundle.putString("url", bundleExtra.url);
                    // When isActivity is 0, the info detail screen opens by infoId. Any other
                    // value opens NewActivityActivity with the infoId and url bundle built above.
                    if (bundleExtra.isActivity == 0) {
                        InfoDetailActivity.actionStart(context, bundleExtra.infoId, null, true);
                    } else {
                        NewActivityActivity.actionStart(true, mContext, bundle);
                    }
                    break;
                //会员介绍
                case "3":
                    // This case uses a fixed page URL and none of the payload fields.
                    String url = "https://api.vendor.example/common/member_introduction.html";
                    CommonH5PageActivity.actionStartWithFlag(context, "金琉璃会员介绍", url);
                    break;
                //会员兑换未成功
                case "4":
                    // Reads the cached user-info JSON. The failure page opens only if that JSON
                    // parses and authIdea is non-empty, in which case authIdea is passed along.
                    // Otherwise nothing opens.
                    String userinfo = SPUtil.getSharedSettingMode(context, "userinfo", "");
                    UserInfoModel mUserInfoModel = JSONObject.parseObject(userinfo, UserInfoModel.class);
                    if (mUserInfoModel != null && !TextUtils.isEmpty(mUserInfoModel.getAuthIdea())) {
                        Intent intent = new Intent();
                        intent.putExtra("authIdea", mUserInfoModel.getAuthIdea());
                        intent.setClass(context, IntegralOrderFailureActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                    break;
                case "7":
                    // Types 7 and 8 build the same placeholder CaseListItem, with the case number
                    // from businessKey, score 0 and status 3. They differ only in the "case_type"
                    // extra, which is 7 here and 3 for type 8.
                    Intent intent7 = new Intent();
                    CaseListItem item7 = new CaseListItem();
                    item7.setCaseNo(businesskey);
                    item7.setScore(0);
                    item7.setStatus(3);
                    intent7.setClass(context, CaseDetailActivity.class);
                    intent7.putExtra("case_item", item7);
                    intent7.putExtra("case_type", 7);
                    intent7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent7);
                    break;
                case "8":
                    Intent intent8 = new Intent();
                    CaseListItem item8 = new CaseListItem();
                    item8.setCaseNo(businesskey);
                    item8.setScore(0);
                    item8.setStatus(3);
                    intent8.setClass(context, CaseDetailActivity.class);
                    intent8.putExtra("case_item", item8);
                    intent8.putExtra("case_type", 3);
                    intent8.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent8);
                    break;
                //报告单
                case "9":
                    Intent intent9 = new Intent();
                    // businessKey is passed as the report number.
                    intent9.putExtra("reportNo", businesskey);
                    intent9.setClass(context, ReportCheckActivity.class);
                    intent9.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent9);
                    break;
                //检测单
                case "10":
                    Intent intent10 = new Intent(context, GeneOrderDetailActivity.class);
                    // businessKey is passed under the key "no" as the order number.
                    intent10.putExtra("no", businesskey);
                    intent10.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent10);
                    break;
                case "11":
                    // Types 11 and 12 both open MyShoppingActivity and pass no extras.
                    Intent intent11 = new Intent();
                    intent11.setClass(context, MyShoppingActivity.class);
                    intent11.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent11);
                    break;
                case "12":
                    Intent intent12 = new Intent();
                    intent12.setClass(context, MyShoppingActivity.class);
                    intent12.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent12);
                    break;
                case "13":
                    Intent intent13 = new Intent();
                    intent13.putExtra("serviceId", businesskey);
                    intent13.setClass(context, TranslateServiceDetailActivity.class);
                    intent13.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent13);
                    break;
                // Types 14, 15 and 16 share this branch, and type 30 below opens the same feed
                // detail screen with the same "articleId" extra.
                case "14":
                case "15":
                case "16":
                    Intent intent16 = new Intent(context, CommunityFeedDetailActivity.class);
                    intent16.putExtra("articleId", businesskey);
                    intent16.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent16);
                    break;
                case "18":
                    Intent intent18 = new Intent(context, ActivityAreaActivity.class);
                    // ActivityAreaActivity receives businessKey under the "articleId" key.
                    intent18.putExtra("articleId", businesskey);
                    intent18.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent18);
                    break;
                // Type 20 is recognised but deliberately opens nothing.
                case "20":
                    break;
                case "19":
                    Intent intent19 = new Intent(context, LiteratureIndexActivity.class);
                    intent19.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent19);
                    break;
                case "21":
                    LiteratureFindActivity.actionStart(context, true);
                    break;
                //名家课堂列表
                case "22":
                    Intent intent22 = new Intent(context, VideoListActivity.class);
                    intent22.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent22);
                    break;
                //资讯列表
                case "23":
                    Intent intent23 = new Intent(context, InformationFragmentAct2.class);
                    intent23.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent23.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent23);
                    break;
                case "24":
                    // Types 24, 25 and 26 open the same service screen with the "type" extra set
                    // to 0, 1 and 2 respectively.
                    Intent intent24 = new Intent(context, IndexServiceActivity.class);
                    intent24.putExtra("type", 0);
                    intent24.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent24);
                    break;
                case "25":
                    Intent intent25 = new Intent(context, IndexServiceActivity.class);
                    intent25.putExtra("type", 1);
                    intent25.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent25);
                    break;
                case "26":
                    Intent intent26 = new Intent(context, IndexServiceActivity.class);
                    intent26.putExtra("type", 2);
                    intent26.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent26);
                    break;
                case "27":
                    MyGeneDetectionActivity.actionStart(mContext, true);
                    break;
                case "29":
                    Intent intent29 = new Intent(context, TopicDetailActivity.class);
                    // businessKey is the topic id.
                    intent29.putExtra("topicId", businesskey);
                    intent29.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent29);
                    break;
                case "30":
                    Intent intent30 = new Intent(context, CommunityFeedDetailActivity.class);
                    intent30.putExtra("articleId", businesskey);
                    intent30.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent30);
                    break;
                case "31":
                    LiteratureDetailNewActivity.actionStart(context, businesskey);
                    break;
                case "32":
                    // Unlike type 2, type 32 always opens the info detail screen, whatever the
                    // value of isActivity.
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("infoId", bundleExtra.infoId);
                    bundle1.putString("url", bundleExtra.url);
                    InfoDetailActivity.actionStart(context, bundleExtra.infoId, null, true);
                    break;
                //视频详情
                case "33":
                    Intent intent33 = new Intent(context, VideoDetailActivity.class);
                    intent33.putExtra("videoId", businesskey);
                    intent33.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent33);
                    break;
                // Types 34 to 41 and 44 to 47 open consultation detail for businessKey. The last
                // argument is 2 for types 34, 37, 39, 46 and 47, and 1 for types 35, 36, 38, 40,
                // 41, 44 and 45.
                case "34":
                    ConsultationDetailActivity.actionStart(true, context, businesskey, 2);
                    break;
                case "35":
                    ConsultationDetailActivity.actionStart(true, context, businesskey, 1);
                    break;
                case "36":
                    ConsultationDetailActivity.actionStart(true, context, businesskey, 1);
                    break;
                case "37":
                    ConsultationDetailActivity.actionStart(true, context, businesskey, 2);
                    break;
                case "38":
                    ConsultationDetailActivity.actionStart(true, context, businesskey, 1);
                    break;
                case "39":
                    ConsultationDetailActivity.actionStart(true, context, businesskey, 2);
                    break;
                case "40":
                    ConsultationDetailActivity.actionStart(true, context, businesskey, 1);
                    break;
                case "41":
                    ConsultationDetailActivity.actionStart(true, context, businesskey, 1);
                    break;
                case "42":
                    // Types 42 and 43 open the specialist detail for the stored user id and ignore
                    // businessKey.
                    SpecialistDetailActivity.actionStart(context,
                            SPUtil.getSharedSettingMode(context, "userid", ""), true);
                    break;
                case "43":
                    SpecialistDetailActivity.actionStart(context,
                            SPUtil.getSharedSettingMode(context, "userid", ""), true);
                    break;
                case "44":
                    ConsultationDetailActivity.actionStart(true, context, businesskey, 1);
                    break;
                case "45":
                    ConsultationDetailActivity.actionStart(true, context, businesskey, 1);
                    break;
                case "46":
                    ConsultationDetailActivity.actionStart(true, context, businesskey, 2);
                    break;
                case "47":
                    ConsultationDetailActivity.actionStart(true, context, businesskey, 2);
                    break;
                //我的积分
                case "48":
                    MyIntegralActivity.actionStart(context, true);
                    break;
                case "55":
                    // Type 55 is the only caller here whose boolean argument comes first.
                    MyIntegralDetailActivity.actionStart(true, context);
                    break;
                //正在招募中的项目列表
                case "56":
                    RecruitPorjectListActivity.actionStart(context, true);
                    break;
                //项目报名结果页
                case "57":
                    RecruitRecordDetailActivity.actionStart(context, businesskey, true);
                    break;
                //积分商城
                case "58":
                    // Types 58 and 59 check the static login flag. When it is false, the login
                    // screen opens and this code never opens the requested page afterward.
                    if (MyApplication.isLogin) {
                        IntegralShopActivity.actionStart(context, true);
                    } else {
                        LoginActivity.actionStart(context);
                    }
                    break;
                //签到页
                case "59":
                    if (MyApplication.isLogin) {
                        SignInActivity.actionStart(context, true);
                    } else {
                        LoginActivity.actionStart(context);
                    }
                    break;
                // Types 60 to 63 all open the literature order detail for businessKey.
                case "60":
                case "61":
                case "62":
                case "63":
                    LiteratureOrderDetailActivity.actionStart(context, businesskey, true);
                    break;
                //新活动页
                case "64":
                    // The screen for type 64 opens later, from network callbacks, once the
                    // activity info has been fetched.
                    handleNewActivity(mContext, businesskey);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fetches the activity info for businessKey, then chooses the page URL by model.type. Type 3
     * makes a second request with model.url and opens the returned URL. Type 1 builds the URL from
     * a configured prefix plus the activityId, so id "42" gives that prefix followed by "42". Any
     * other type uses model.url as it is.
     */
    private void handleNewActivity(Context context, String businessKey) {
        final AppGlobalBiz appGlobalBiz = new AppGlobalBiz(context);
        appGlobalBiz.reqGetActivityInfo(businessKey, new OnRequestResultListener() {
            @Override
            public void onRequestResult(final ActivityInfoModel model) {
                if (model.type == 3) {
                    // Only the String overload of this second listener acts. Its ActivityInfoModel
                    // overload is left empty.
                    appGlobalBiz.reqGetDui8Url(model.url, new OnRequestResultListener() {
                        @Override
                        public void onRequestResult(String url) {
                            // Uses the field mContext rather than the context parameter, so the
                            // page opens with whatever context the latest broadcast stored.
                            skipToNewActivityPage(mContext, model.activityId, url);
                        }

                        @Override
                        public void onRequestResult(ActivityInfoModel other) {

                        }
                    });
                } else {
                    String url;
                    if (model.type == 1) {
                        url = ConfigUtil.NET_ACTIVITY_USER_DEFINED + model.activityId;
                    } else {
                        url = model.url;
                    }
                    skipToNewActivityPage(mContext, model.activityId, url);
                }
            }

            // Only the ActivityInfoModel overload of the first listener acts. This String overload
            // is empty.
            @Override
            public void onRequestResult(String s) {

            }
        });
    }

    /**
     * Uses the same "infoId" and "url" keys as the type 2 bundle and adds isNewActivity=true,
     * which lets NewActivityActivity tell this path apart from type 2.
     */
    private static void skipToNewActivityPage(Context context, String activityId, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("infoId", activityId);
        bundle.putString("url", url);
        bundle.putBoolean("isNewActivity", true);
        NewActivityActivity.actionStart(true, context, bundle);
    }
}
